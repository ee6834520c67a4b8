// Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation).
package com.baidu.location;

/** A fix: its type and, when an address was asked for, district, city and province. */
public class BDLocation {

	/** A fix from the network. */
	public static final int TypeNetWorkLocation = 161;

	int locType;
	String district;
	String city;
	String province;

	public int getLocType() {
		return locType;
	}

	public String getDistrict() {
		return district;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}
}
