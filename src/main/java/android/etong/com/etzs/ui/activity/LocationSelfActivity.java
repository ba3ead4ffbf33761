/*
 * Lets the user pick a point on the map, starting from the stored current location, and on confirm
 * writes it into the shared Global location fields. It replaces LocationActivity's initValue
 * completely, so the intent's address is never geocoded here. Map taps go to pick, which keeps the
 * point in mPicked and reuses showMarker. Confirming reverse-geocodes the point on a worker
 * thread, then updates Global and finishes with RESULT_OK on the UI thread.
 */
package android.etong.com.etzs.ui.activity;

import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.ui.global.Global;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;

import java.util.List;
import java.util.Locale;

/**
 * 选择我的位置 (ApplyFragment's location row): starts at the current location, a tap on the map
 * picks a point, 确定 makes it the location the lists use (Global.LOCATION_LAT/LON, and the
 * province/city/district when the system geocoder knows them) and closes with RESULT_OK.
 */
public class LocationSelfActivity extends LocationActivity {

	private String TAG = getClass().getCanonicalName();
	private LatLng mPicked;

	@Override
	public void initValue() {
		mTvTitle.setText("选择位置");
		View ok = findViewById(R.id.screens_map_ok);
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(this);
		try {
			// If the stored location does not parse as a number, no marker is placed and the tap
			// prompt is shown instead.
			pick(new LatLng(Double.parseDouble(Global.LOCATION_LAT), Double.parseDouble(Global.LOCATION_LON)));
		} catch (NumberFormatException e) {
			mTvAddr.setText("点击地图选择位置");
		}
		mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				pick(latLng);
			}
		});
	}

	private void pick(LatLng latLng) {
		mPicked = latLng;
		// Locale.US keeps the decimal point a dot on any device, so 31.2304, 121.4737 shows as
		// "31.230400, 121.473700".
		String text = String.format(Locale.US, "%.6f, %.6f", latLng.latitude, latLng.longitude);
		mTvAddr.setText(text);
		showMarker(latLng, text);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() != R.id.screens_map_ok) {
			super.onClick(view);
			return;
		}
		if (mPicked == null) {
			mTvAddr.setText("点击地图选择位置");
			return;
		}
		// Disabling the button stops a second tap from starting another lookup while this one
		// runs.
		view.setEnabled(false);
		final LatLng picked = mPicked;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays null when the device has no geocoder, when the lookup finds nothing, or
				// when it throws.
				Address address = null;
				try {
					if (Geocoder.isPresent()) {
						List<Address> list = new Geocoder(getApplicationContext(), Locale.CHINA)
								.getFromLocation(picked.latitude, picked.longitude, 1);
						if (list != null && !list.isEmpty()) {
							address = list.get(0);
						}
					}
				} catch (Exception e) {
					LogUtils.e(TAG, "reverse geocode failed: " + e);
				}
				final Address found = address;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Global.LOCATION_LAT = picked.latitude + "";
						Global.LOCATION_LON = picked.longitude + "";
						// Latitude and longitude are always saved. Province, city and district
						// change only when the geocoder named a city; otherwise their earlier
						// values stay.
						if (found != null && !StringUtils.isEmptyOrNull(found.getLocality())) {
							Global.LOCATION_PROVINCE = found.getAdminArea() == null ? "" : found.getAdminArea();
							Global.LOCATION_CITY = found.getLocality();
							Global.LOCATION_EARA = found.getSubLocality() == null ? "" : found.getSubLocality();
						}
						setResult(RESULT_OK);
						finish();
					}
				});
			}
		}).start();
	}
}
