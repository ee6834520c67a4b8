// Stand-in for the Umeng social SDK's service factory (com.umeng.socialize.controller.UMServiceFactory).
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

/** One service per descriptor, kept for the life of the process. */
public class UMServiceFactory {

	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new UMSocialService(descriptor);
			services.put(descriptor, service);
		}
		return service;
	}
}
