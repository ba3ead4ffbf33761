package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the Amap location SDK (com.amap.api:location is not usable under Robolectric): a
 * fix from Android's LocationManager with the place names AMapLocationClient found for it, or an
 * error (getErrorCode() != 0, see AMapLocationClient).
 */
public class AMapLocation extends Location {
	private int mErrorCode;
	private String mErrorInfo = "";
	String province = "";
	String city = "";
	String district = "";
	String address = "";

	AMapLocation(Location fix) {
		super(fix);
	}

	AMapLocation(int errorCode, String errorInfo) {
		super("");
		mErrorCode = errorCode;
		mErrorInfo = errorInfo;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorInfo() {
		return mErrorInfo;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}
}
