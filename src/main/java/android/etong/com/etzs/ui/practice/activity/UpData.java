/*
 * Lets the user check for a newer question database or a newer app build by tapping a button. When
 * online, each tap starts an async task with the shared handler and a server script name. The
 * handler shows the checking dialog on a "load" message and cancels it on "over". Results come
 * back through getData, which tells the two kinds apart by type and opens an update helper only
 * when the server version is higher than the local one.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.asy.UpDataAsyn;
import android.etong.com.etzs.ui.practice.asy.UpDataSqlAsyn;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.db.DbConfig;
import android.etong.com.etzs.ui.practice.entity.UpDataMessage;
import android.etong.com.etzs.ui.practice.entity.UpdataSql;
import android.etong.com.etzs.ui.practice.interfaces.onAsyncTaskUpdateListener;
import android.etong.com.etzs.ui.practice.utils.NetCheck;
import android.etong.com.etzs.ui.practice.utils.UpdataSqlMessage;
import android.etong.com.etzs.ui.practice.utils.UpdateManager;
import android.etong.com.etzs.ui.practice.weight.FilterLoaingDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 检查更新
 */
@SuppressLint("HandlerLeak")
public class UpData extends ModelActivity implements View.OnClickListener,
		onAsyncTaskUpdateListener {

	/**
	 * Payloads that the handler compares with equals; a task must send exactly these strings, with
	 * what set to 1, to drive the dialog.
	 */
	private final String LOAD = "load";
	private final String OVER = "over";

	private FilterLoaingDialog dialog;
	private UpDataMessage upDataMessage;

	private UpdataSql updataSql;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_up_data);
		setTitle(getResources().getString(R.string.title_activity_up_data));
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// The dialog reuses the login loading layout, with its text replaced by the checking
		// message.
		dialog = new FilterLoaingDialog(this, R.style.LoginDialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.login_loading_layout, null);
		TextView textView = (TextView) view.findViewById(R.id.loginText);
		textView.setText("检查中...");
		dialog.setContentView(view);
		findViewById(R.id.btnUpdata).setOnClickListener(this);
		findViewById(R.id.btnUpdataForApp).setOnClickListener(this);
		// Created in onCreate on the main thread, so handleMessage runs there and can safely show
		// or cancel the dialog.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Messages with any other what value are ignored; a what == 1 message needs a
				// non-null obj, because obj is read with equals.
				if (msg.what == 1) {
					if (msg.obj.equals(LOAD)) {
						dialog.show();
					} else if (msg.obj.equals(OVER)) {
						dialog.cancel();
					}
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnUpdata:
			if (NetCheck.checkNet(this)) {
				// The checking toast appears as soon as the task is set up, not when it finishes.
				new UpDataSqlAsyn(handler, "tkver.php").setListener(this);
				Toast.makeText(this,
						getResources().getString(R.string.check_update_ing),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.unNetMain),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnUpdataForApp:
			if (NetCheck.checkNet(this)) {
				new UpDataAsyn(handler, "sysver.php").setListener(this);
				Toast.makeText(this,
						getResources().getString(R.string.check_update_ing),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.unNetMain),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	@Override
	public void getData(Object obj, String message) {
		// A null result does nothing here: no toast and no dialog change.
		if (obj != null) {
			if (obj instanceof UpDataMessage) {
				upDataMessage = (UpDataMessage) obj;
				// If the package lookup fails, versionCode stays 0 and any positive server code
				// counts as newer; for example, server 5 against installed 4 opens the update
				// prompt.
				int versionCode = 0;
				try {
					versionCode = getPackageManager().getPackageInfo(
							getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (upDataMessage.getVerCode() > versionCode) {
					UpdateManager mUpdateManager = new UpdateManager(UpData.this,
							upDataMessage);
					mUpdateManager.checkUpdateInfo();
				} else {
					Toast.makeText(
							this,
							getResources().getString(R.string.latestVersion),
							Toast.LENGTH_SHORT).show();
				}
			} else if (obj instanceof UpdataSql) {
				updataSql = (UpdataSql) obj;
				// The local database version comes from DbConfig and gets the same strict
				// greater-than test; for example, server 3 against stored 3 shows the
				// latest-version toast.
				int versionCode = new DbConfig(this).getSqlVersion();
				if (updataSql.getVerCode() > versionCode) {
					UpdataSqlMessage mUpdateSqlManager = new UpdataSqlMessage(
							this, updataSql);
					mUpdateSqlManager.checkUpdateInfo();
				} else {
					Toast.makeText(
							this,
							getResources().getString(R.string.latestVersion),
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

}
