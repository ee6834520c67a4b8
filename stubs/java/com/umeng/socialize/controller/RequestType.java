// Stand-in for the Umeng social SDK's service kind (com.umeng.socialize.controller.RequestType).
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
