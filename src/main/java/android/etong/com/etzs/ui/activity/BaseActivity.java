/*
 * Base screen that reports the first install once and, while in front, opens the message screen
 * when a "notify" broadcast arrives. The install report uses an "INSTALL" value in private
 * preferences: 0 means not yet reported, and it becomes 1 only after a successful response.
 */
package android.etong.com.etzs.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.SystemVerUtils;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

	private String TAG = getClass().getCanonicalName();
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered while the screen is in front (onResume to onPause), so a broadcast opens the
		// message screen once.
		receiver = new NotificationReceiver();
		
		sp = getApplicationContext().getSharedPreferences("INSTALL",MODE_PRIVATE);
		// Because the value is written only on success, a missing network or failed request leaves
		// it at 0, so the report is retried on the next screen creation.
		int count = sp.getInt("INSTALL", 0);
		if(count == 0 ){
			//首次安装，上报安装信息
			if(!NetDetectorUtils.detect(getApplicationContext())){
				ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
			}else{
				String ip = SystemVerUtils.getIPAddress(getApplicationContext());
				
				// Global.EMEI and the device IP identify the install in the report.
				Business.getInstance().appInstall(Global.EMEI,ip,getApplicationContext(), false, new OnNetRequestListener() {
					
					@Override
					public void OnResult(int flag, Object obj) {
						if(flag == 0 ){
							SharedPreferences.Editor edit = sp.edit();
							edit.putInt("INSTALL", 1);
							edit.commit();
						}
					}
				});
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only intents with the action "notify" are delivered to the receiver.
		IntentFilter filter = new IntentFilter("notify");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	};
	
	private NotificationReceiver receiver;
	private class NotificationReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			LogUtils.e(TAG,"***** Receive ACTION: " + action);
			if ("notify".equals(action)) {
					//打开消息页面
					Intent intentActivity = new Intent();
					// Started from this activity, so the message screen opens on top of whichever
					// screen received the broadcast.
					intentActivity.setClass(BaseActivity.this, MyMsgActivity.class);
					startActivity(intentActivity);
			}
		}
	}
}
