/*
 * Shows a title and an address passed in the starting intent and, once the device geocoder
 * resolves that address on a worker thread, places one marker on an AMap 2D map and centres the
 * map on it. onCreate sets up the views and the map, then calls initValue last, so a subclass that
 * overrides initValue finds mTvAddr and mAMap ready. Every activity lifecycle step is passed on to
 * the MapView, which needs those calls to run and to release its resources.
 */
package android.etong.com.etzs.ui.activity;

import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.AmapUtils;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.List;
import java.util.Locale;

/**
 * 报名/练车地点: extras "intent_detail_to_intro" (标题) and "intent_detail_to_intro_addr" (地址).
 * Shows the address and, when the system geocoder finds it, marks it on the map.
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = getClass().getCanonicalName();
	protected TextView mTvTitle, mTvAddr;
	protected MapView mMapView;
	protected AMap mAMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_map);
		mTvTitle = (TextView) findViewById(R.id.code_tv_title);
		mTvAddr = (TextView) findViewById(R.id.screens_map_text);
		mMapView = (MapView) findViewById(R.id.screens_map_view);
		// The map view must get onCreate before it is used, which is why getMap comes after this
		// call.
		mMapView.onCreate(savedInstanceState);
		mAMap = mMapView.getMap();
		findViewById(R.id.code_lay_back).setOnClickListener(this);
		findViewById(R.id.screens_map_zoom_in).setOnClickListener(this);
		findViewById(R.id.screens_map_zoom_out).setOnClickListener(this);
		initValue();
	}

	public void initValue() {
		mTvTitle.setText(getIntent().getStringExtra("intent_detail_to_intro"));
		final String addr = getIntent().getStringExtra("intent_detail_to_intro_addr");
		mTvAddr.setText(StringUtils.isEmptyOrNull(addr) ? "暂无地址" : addr);
		// With no address, or no geocoder backend on the device (Geocoder.isPresent is false),
		// only the text is shown and the map stays unmarked.
		if (StringUtils.isEmptyOrNull(addr) || !Geocoder.isPresent()) {
			return;
		}
		// 地址解析可能走网络, 放到后台
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// getFromLocationName blocks and can throw on network or service failure. It
					// asks for at most one result, and the first match is used.
					List<Address> list = new Geocoder(getApplicationContext(), Locale.CHINA).getFromLocationName(addr, 1);
					if (list != null && !list.isEmpty()) {
						final LatLng latLng = new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude());
						// The marker is posted back to the UI thread. The catch below only logs,
						// so a failed lookup leaves the map as it was.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showMarker(latLng, addr);
							}
						});
					}
				} catch (Exception e) {
					LogUtils.e(TAG, "geocode failed: " + e);
				}
			}
		}).start();
	}

	protected void showMarker(LatLng latLng, String title) {
		// The lookup can finish after the user has left the screen, so a finishing activity or a
		// missing map skips the marker.
		if (isFinishing() || mAMap == null) {
			return;
		}
		// Clearing first keeps a single marker, so a later call, such as a new pick in
		// LocationSelfActivity, replaces the old one. The camera then jumps to the point at zoom
		// level 16 without animation.
		mAMap.clear();
		mAMap.addMarker(new MarkerOptions().position(latLng).title(title));
		mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.code_lay_back:
				finish();
				break;
			case R.id.screens_map_zoom_in:
				AmapUtils.magnifyMap(mAMap);
				break;
			case R.id.screens_map_zoom_out:
				AmapUtils.shrinkMap(mAMap);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map view is paused before the activity, and in onDestroy it is destroyed before the
		// activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
