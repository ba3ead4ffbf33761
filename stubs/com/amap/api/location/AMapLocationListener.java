package com.amap.api.location;

/**
 * Stand-in for the Amap location SDK (com.amap.api:location is not usable under Robolectric):
 * receives the fixes (or errors) of an AMapLocationClient.
 */
public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
