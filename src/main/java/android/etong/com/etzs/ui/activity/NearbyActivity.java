/*
 * Shows a 2D AMap centred on the device and marks nearby records fetched from the server on it.
 * Enabling the location layer makes the map call activate, which starts a location client. The
 * first successful fix triggers getNearby and then stops the client. The response is kept in
 * mValueInfo, and dealUi draws one marker per record. Each marker's title is that record's index
 * in mValueInfo.data, and the info-window and click handlers parse it back to find the record. A
 * timer, through the main-thread handler, and the right title button both repeat the query with
 * the last stored coordinates.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.others.utils.alipay.UILUtils;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.NearByINFO;
import android.etong.com.etzs.ui.model.NearByInfos;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.etong.com.etzs.ui.selfview.circleimageview.CircleImageView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 附近
 */
public class NearbyActivity extends BaseActivity implements View.OnClickListener,LocationSource,AMapLocationListener {
	private String TAG=getClass().getCanonicalName();
	private Context mContext;
	private Dialog mShowDlg;		
	private TextView mTvTitle;
	private LinearLayout mLayBack,mLayRight;
	private AMap mAMap;
	private MapView mMapView;
	private UiSettings mUiSettings;
	private AMapLocationClient mlocationClient;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    /**
     * Kept as strings; both stay null until the first fix, which onLocationChanged uses to tell
     * the first fix from later ones.
     */
    private String mCurLat,mCurLong;			//当前经纬度
    /**
     * Last parsed response; marker titles are indexes into its data list, so marker handlers rely
     * on it being set before any marker exists.
     */
    private NearByInfos mValueInfo;			//附近详情
    /**
     * Runs on its own thread, so task only posts a message and handler calls getNearby on the main
     * thread, where the dialog can be shown.
     */
    private Timer timer = new Timer();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this.getApplicationContext();
        setContentView(R.layout.nearby);
		initView(savedInstanceState);
		initValue();
		initEvent();
		Business.getInstance().initBusiness(mContext);
		//每3分钟，再次获取一次数据
		timer.schedule(task, 3*60*1000, 3*60*1000 );
	}
	
	@Override
    protected void onResume() {
        // MapView does not follow the activity lifecycle by itself, so each callback is forwarded
        // to it.
        mMapView.onResume();
        super.onResume();
    }
	
	@Override
    protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
        if(null != mlocationClient){
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Cancelling stops further tasks from posting refresh messages to handler after the
        // activity is gone.
        if (timer != null) {
			timer.cancel();
			timer = null;
		}
    }
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map state into the same bundle that initView passes back to MapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }
	
	public void initView(Bundle savedInstanceState) {
		mMapView = (MapView) findViewById(R.id.nearby_map);// 地图控件
		// Must run with the saved bundle before getMap is used in initValue.
		mMapView.onCreate(savedInstanceState);// 此方法必须调用
		
		mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
		mLayRight = (LinearLayout) findViewById(R.id.code_lay_right);
		mLayRight.setVisibility(View.VISIBLE);
		mTvTitle = (TextView) findViewById(R.id.code_tv_title);
	}
	
	public void initValue() {
		mTvTitle.setText(mContext.getString(R.string.apply_nearby));
		if (mAMap == null) {
			mAMap = mMapView.getMap();// 初始化地图对象
			mUiSettings = mAMap.getUiSettings();
			// Registering this as the location source makes the map call activate once the
			// location layer is enabled below, which starts locating.
			mAMap.setLocationSource(this);// 设置定位监听
			// 开启定位图层
			mAMap.setMyLocationEnabled(true);
			// Zoom level 15 is applied once, before any fix arrives.
			mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
			mUiSettings.setScaleControlsEnabled(true);			//显示比例尺
		}
	}
	/**
	 * 获取附近
	 */
	private void getNearby(String lon,String lat){
		// Without a network only a toast is shown; no dialog is opened and markers are left
		// unchanged.
		if(!NetDetectorUtils.detect(getApplicationContext())){
			ToastUtils.ToastStr(this, getApplicationContext().getResources()
					.getString(R.string.no_network_prompt));
			return;
		}else{
			mShowDlg=RotateDlg.showDlg(this);
			mShowDlg.show();
			// Sends the global province and city plus longitude, then latitude, in that order.
			Business.getInstance().getNearby(Global.LOCATION_PROVINCE,Global.LOCATION_CITY,lon,lat, mContext,false, new OnNetRequestListener() {
				@Override
				public void OnResult(int flag, Object obj) {
					// The dialog is dismissed whatever the result; only flag 0 parses the JSON
					// string in obj and redraws the markers.
					if(mShowDlg!=null){
						mShowDlg.dismiss();
					}
					if(flag==0){
						mValueInfo=TGson.fromJson((String)obj, NearByInfos.class);
						dealUi(mValueInfo.data);
					}
				}
			});
		}
	}
	
	/**
	 * 监听
	 */
	public void initEvent() {
		mLayBack.setOnClickListener(this);
		mLayRight.setOnClickListener(this);
		
		/** 点击窗口触发 */
		mAMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				String tempTitle=marker.getTitle();
				LogUtils.e(TAG, "**** Click InfoWindow "+tempTitle);
				// The title is the decimal index set in dealUi, so title "2" selects
				// mValueInfo.data.get(2).
				int order=Integer.parseInt(tempTitle);
				ArrayList<NearByINFO> INFO=mValueInfo.data;
				NearByINFO Info=INFO.get(order);
				
				/** 设置数据 */
    			PaiInfo info=new PaiInfo();
    			info.role=Info.role;
    			info.role_id=Info.role_id;
    			info.order_type="3";
    			
    			
    			Intent intent = new Intent();
    			// 教学点
    			if (info.role.equals("1")) {
    				intent.setClass(NearbyActivity.this, SchoolDetailActivity.class);
    				intent.putExtra("intent_main_to_activity_detail", info);
    			}// 校区
    			else if (info.role.equals("2")) {
    				intent.setClass(NearbyActivity.this, SchoolDetailWebActivity.class);
    				String roleID = info.role_id;
    				info.webUrl = Global.IMG_HEADER_PLACE
    						+ "/index.php?s=/AppRegister/show/role_id/"
    						+ roleID + "/student_id/" + Global.STU_ID;
    				intent.putExtra("intent_main_to_activity_detail", info);
    			}
    			
    			startActivity(intent);
			}
		});
		
		/** 点击地图事件 */
		mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// Tapping empty map hides the info window of every marker currently on screen.
				List<Marker> Marks = mAMap.getMapScreenMarkers();
				for (int i = 0; i < Marks.size(); i++) {
					Marks.get(i).hideInfoWindow();
				}
			}
		});
		/** 点击图标 */
		mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				String tempTitle=marker.getTitle();
				LogUtils.e(TAG, "**** Click MarkClick "+tempTitle);
				int order=Integer.parseInt(tempTitle);
				ArrayList<NearByINFO> INFO=mValueInfo.data;
				NearByINFO info=INFO.get(order);
				
				// Installs an adapter bound to this marker's index, so the next info window shows
				// this record; returning false leaves the map's default marker handling in place.
				mAMap.setInfoWindowAdapter(new InfoWindow(tempTitle));
				
				marker.hideInfoWindow();
				return false;
			}
		});
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes arriving after deactivate, when mListener is null, are ignored.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null&& amapLocation.getErrorCode() == 0) {
				// Both fields are null only before the first fix, so only that fix queries the
				// server; later fixes just update the stored coordinates.
				if(StringUtils.isEmptyOrNull(mCurLat) &&StringUtils.isEmptyOrNull(mCurLong)){
					/** 经度在前 纬度在后 */
					getNearby(amapLocation.getLongitude()+"", amapLocation.getLatitude()+"");
				}
				mCurLat=""+amapLocation.getLatitude();
				mCurLong=""+amapLocation.getLongitude();
				// Passes the fix to the map so it draws the location dot.
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				
				/** 定位一次停止 */
				if(!StringUtils.isEmptyOrNull(mCurLat)&&!StringUtils.isEmptyOrNull(mCurLong)){
					mlocationClient.stopLocation();
					mlocationClient.onDestroy();
				}
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
				Log.e(TAG, errText);
			}
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔，并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            mlocationClient.startLocation();
        }
	}

	@Override
	public void deactivate() {
		// Releases the client and nulls it so a later activate builds a fresh one.
		mListener = null;
        if(mlocationClient != null){
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
	}

	
	/**
	 * 定义窗口里面显示内容
	 */
	private class InfoWindow implements AMap.InfoWindowAdapter {
		private String content;
		public InfoWindow(String content) {
			this.content = content;
		}
		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			// 初始化数据
			int tempOrder=Integer.parseInt(content);
			NearByINFO info=mValueInfo.data.get(tempOrder);
			// 加载常用数据
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.item_nearby, null);
			
			// 查找控件
			CircleImageView face = (CircleImageView) view.findViewById(R.id.nearby_head);
			TextView name = (TextView) view.findViewById(R.id.nearby_tv_name);
			
			// 显示数据
			String url="";
			// Role "1" uses head with ".." removed, appended to IMG_HEADER_PLACE; role "2" takes
			// the first picture from place; any other role leaves the URL empty.
			if(info.role.equals("1")){
				String temp=info.head.replace("..", "");
				url=Global.IMG_HEADER_PLACE+temp;
			}else if(info.role.equals("2")){
				String place=info.place;
				url=StringUtils.getFirstPicStr(info.place);
			}
			LogUtils.e(TAG, "*** 头像: "+url);
			UILUtils.displayImage(url,face);
			/** 名字 */
			if(!StringUtils.isEmptyOrNull(info.jxname)){
				name.setText(info.jxname);
			}else{
				name.setText(info.realname);
			}
			
			return view;
		}
	}
	
	/**
	 * Created as a field during construction on the main thread, so message 1 from the timer runs
	 * getNearby on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 刷新页面
				getNearby(mCurLong, mCurLat);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};
	
	/*******************监听**************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.code_lay_back:
			finish();
			break;
		case R.id.code_lay_right:
			// Concatenation turns fields that are still null before any fix into the text "null".
			getNearby(""+mCurLong, ""+mCurLat);
			break;
		default:
			break;
		}
	}

	/** 处理页面 */
	private void dealUi(List<NearByINFO> lst){
		// Replaces all markers on the map with the list's records, all sharing one default
		// location icon. Records lacking latitude or longitude are skipped, but titles keep the
		// full-list index. For example, if record 1 lacks coordinates, the markers are titled "0"
		// and "2", and both still match mValueInfo.data.
		LogUtils.e(TAG, "******** dealUi: "+lst.size());
		Bitmap bitmap = null;
		bitmap = BitmapFactory.decodeResource(
				mContext.getResources(),R.drawable.im_history_default_location);
		BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bitmap);
		// Removes markers from the previous result before adding the new ones.
		mAMap.clear();
		for(int i=0;i<lst.size();i++){
			NearByINFO info=lst.get(i);
			if(!StringUtils.isEmptyOrNull(info.latitude)&&!StringUtils.isEmptyOrNull(info.longitude)){
				LogUtils.e(TAG, "******** info.latitude: "+info.latitude);
				double tempLat=Double.parseDouble(info.latitude);
				double tempLng=Double.parseDouble(info.longitude);
				LatLng ll = new LatLng(tempLat, tempLng);
				
				/** 自定义图标 */
				MarkerOptions oo = new MarkerOptions().position(ll).icon(des).title(""+i);
				mAMap.addMarker(oo);
				LogUtils.e(TAG, "**** 附近用户ID: "+info.realname);
			}
		}
	}
	
}
