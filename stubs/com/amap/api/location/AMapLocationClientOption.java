package com.amap.api.location;

/**
 * Stand-in for the Amap location SDK (com.amap.api:location is not usable under Robolectric):
 * the client's options. Hight_Accuracy asks both the GPS and the network provider.
 */
public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}
}
