package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Amap location SDK's client (com.amap.api:location is not usable under
 * Robolectric). startLocation() reads Android's LocationManager: the newest last known fix of the
 * GPS and network providers, then updates from both (every 2 s), each handed to the listener on
 * the main looper as an AMapLocation. Province, city, district and address come from
 * android.location.Geocoder when it finds an address (admin area, locality or sub-admin area,
 * sub-locality, first address line), else from the Location's extras "province", "city",
 * "district", "address" (so a test can set them on the fix it simulates).
 * Errors handed to the listener: ERROR_NO_PERMISSION (no location permission),
 * ERROR_NO_PROVIDER (neither provider enabled).
 */
public class AMapLocationClient {

	public static final int ERROR_NO_PERMISSION = 1;
	public static final int ERROR_NO_PROVIDER = 2;

	private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

	private final Context mContext;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private AMapLocationListener mListener;
	private boolean mStarted;

	private final LocationListener mSystemListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public AMapLocationClient(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		mListener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void startLocation() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		List<String> enabled = new ArrayList<>();
		if (lm != null) {
			for (String p : PROVIDERS) {
				try {
					if (lm.isProviderEnabled(p)) {
						enabled.add(p);
					}
				} catch (IllegalArgumentException e) {
					// no such provider on this device
				}
			}
		}
		if (enabled.isEmpty()) {
			postError(ERROR_NO_PROVIDER, "no location provider enabled");
			return;
		}
		Location best = null;
		try {
			for (String p : enabled) {
				Location l = lm.getLastKnownLocation(p);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
				lm.requestLocationUpdates(p, 2000, 0, mSystemListener, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			postError(ERROR_NO_PERMISSION, "no location permission: " + e.getMessage());
			return;
		}
		if (best != null) {
			final Location fix = best;
			mMain.post(new Runnable() {
				@Override
				public void run() {
					deliver(fix);
				}
			});
		}
	}

	public void stopLocation() {
		if (!mStarted) {
			return;
		}
		mStarted = false;
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (lm != null) {
			lm.removeUpdates(mSystemListener);
		}
	}

	public void onDestroy() {
		stopLocation();
		mListener = null;
	}

	private void postError(final int code, final String info) {
		mMain.post(new Runnable() {
			@Override
			public void run() {
				AMapLocationListener listener = mListener;
				if (listener != null) {
					listener.onLocationChanged(new AMapLocation(code, info));
				}
			}
		});
	}

	private void deliver(Location fix) {
		AMapLocationListener listener = mListener;
		if (!mStarted || listener == null) {
			return;
		}
		AMapLocation loc = new AMapLocation(fix);
		Address a = null;
		if (Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(mContext, Locale.getDefault()).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					a = found.get(0);
				}
			} catch (Exception e) {
				// no geocoder service: fall back on the extras
			}
		}
		if (a != null) {
			loc.province = orEmpty(a.getAdminArea());
			loc.city = orEmpty(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
			loc.district = orEmpty(a.getSubLocality());
			loc.address = a.getMaxAddressLineIndex() >= 0 ? orEmpty(a.getAddressLine(0)) : "";
		} else {
			Bundle extras = fix.getExtras();
			if (extras != null) {
				loc.province = orEmpty(extras.getString("province"));
				loc.city = orEmpty(extras.getString("city"));
				loc.district = orEmpty(extras.getString("district"));
				loc.address = orEmpty(extras.getString("address"));
			}
		}
		listener.onLocationChanged(loc);
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
