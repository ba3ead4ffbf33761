/*
 * Collects the learner's driving school, coach name and coach phone, checks them, saves them
 * locally and posts them onward. The school is picked in DrivingSchoolActivity. The province tree
 * it needs is loaded once by DrivingMessageAsyn, returned through getData and cached in the static
 * lProvinces, so later taps open the picker at once. isFrist is set when the activity is started
 * with extras. It separates editing saved data, where send and back just finish, from the first
 * run, where send moves on to SubjectChangeActivity and back asks before exiting.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.Application.EtzsApp;
import android.etong.com.etzs.ui.practice.asy.DrivingMessageAsyn;
import android.etong.com.etzs.ui.practice.asy.PostInfoAsy;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.db.DbDrivingMessage;
import android.etong.com.etzs.ui.practice.db.DbSchool;
import android.etong.com.etzs.ui.practice.entity.Province;
import android.etong.com.etzs.ui.practice.entity.SchoolEntity;
import android.etong.com.etzs.ui.practice.interfaces.onAsyncTaskUpdateListener;
import android.etong.com.etzs.ui.practice.utils.CheckNum;
import android.etong.com.etzs.ui.practice.utils.startIntent;
import android.etong.com.etzs.ui.practice.weight.FilterLoaingDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

@SuppressLint("HandlerLeak")
public class DrivingMessageActivity extends ModelActivity implements
		View.OnClickListener, onAsyncTaskUpdateListener {
	private Button btnChange;
	private Button btnSend;
	private EditText edDrivingFor;
	private EditText edCoach;
	private EditText edCoachPhone;
	private String school;
	private String coach;
	private String coachPhone;
	/**
	 * Shared province/city/school tree. It stays null until getData first fills it;
	 * DrivingSchoolAddActivity builds its city picker from it and appends newly added schools to
	 * it.
	 */
	public static List<Province> lProvinces;
	private final int GETCITY_RESULT = 1;
	private DbSchool dbSchool;
	String province;
	String city;
	String sch;
	/**
	 * True only when the intent carried extras, meaning the screen was opened with previously
	 * saved values.
	 */
	private boolean isFrist;
	private FilterLoaingDialog filterLoaingDialog;
	private Handler handler;
	private final String LOAD = "load";
	private final String OVER = "over";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driving_message_layout);
		setTitle(getResources().getString(R.string.title_activity_school_infor));
		init();
		findView();
	}

	private void init() {
		dbSchool = new DbSchool(this);
		filterLoaingDialog = new FilterLoaingDialog(this, R.style.LoginDialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.login_loading_layout, null);
		((TextView) view.findViewById(R.id.loginText)).setText("加载中...");
		filterLoaingDialog.setContentView(view);
		setBackButtonListener(this);
		btnChange = (Button) findViewById(R.id.btnDrivingChange);
		btnChange.setOnClickListener(this);
		btnSend = (Button) findViewById(R.id.btnDrivingSend);
		btnSend.setOnClickListener(this);
		edDrivingFor = (EditText) findViewById(R.id.edDrivingFor);
		edCoach = (EditText) findViewById(R.id.edDrivingCoach);
		edCoachPhone = (EditText) findViewById(R.id.edDrivingCoachph);
		if (getIntent().getExtras() != null) {
			isFrist = true;
			province = getIntent().getExtras().getString("province");
			city = getIntent().getExtras().getString("city");
			school = getIntent().getExtras().getString("driving_school");
			coach = getIntent().getExtras().getString("driving_coach");
			coachPhone = getIntent().getExtras().getString("driving_coachPhone");
			edDrivingFor.setText(school);
			edCoach.setText(coach);
			edCoachPhone.setText(coachPhone);
		} else {
			isFrist = false;
		}
	}

	private void findView() {
		// Created on the UI thread, so messages that the async tasks post to it run here. Only
		// what == 1 with obj "load" or "over" has an effect: it shows or cancels the loading
		// dialog.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (msg.obj.equals(LOAD)) {
						filterLoaingDialog.show();
					} else if (msg.obj.equals(OVER)) {
						filterLoaingDialog.cancel();
					}
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDrivingChange:
			if (lProvinces != null && lProvinces.size() > 0) {
				Intent intent = new Intent(this, DrivingSchoolActivity.class);
				startActivityForResult(intent, GETCITY_RESULT);
			} else {
				// No cached tree yet: the task gets the handler to drive the loading dialog and
				// reports back through getData, which caches the list and opens the picker.
				DrivingMessageAsyn myAsyn = new DrivingMessageAsyn(dbSchool,
						handler);
				myAsyn.setListener(this);
			}
			break;
		case R.id.btnDrivingSend:
			String DrivingFor = edDrivingFor.getText().toString().trim();
			String coach = edCoach.getText().toString().trim();
			String coachPhone = edCoachPhone.getText().toString().trim();
			// isLegal runs before keepDrivingMessage reads province and city, so both carry the
			// values it just looked up for the typed school name rather than the picker's result.
			if (isLegal()) {
				DbDrivingMessage.keepDrivingMessage(DrivingMessageActivity.this, DrivingFor, coach, coachPhone, province, city);
				PostInfoAsy myAsyn = new PostInfoAsy(province, coach, coachPhone, city,
						DrivingFor, EtzsApp.handler);
				if (!isFrist) {
					new startIntent(this, SubjectChangeActivity.class);
				} else {
					finish();
				}
			}
			break;
		case R.id.btnModelBack:
			// On the first run, backing out asks for confirmation and then ends the whole process
			// with System.exit(0); in edit mode it only closes this screen.
			if (!isFrist) {
				new AlertDialog.Builder(this)
						.setTitle("温馨提示")
						.setMessage("您确定要退出应用程序吗?")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										System.exit(0);
									}
								}).setNegativeButton("取消", null).create()
						.show();

			} else {
				finish();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker's own request code with RESULT_OK is accepted; a cancelled picker leaves
		// the fields and province/city as they were.
		if (resultCode == RESULT_OK && requestCode == GETCITY_RESULT) {
			if (data != null) {
				province = data.getStringExtra("province");
				city = data.getStringExtra("city");
				sch = data.getStringExtra("school");
				edDrivingFor.setText(sch);
				Toast.makeText(this, province + city + sch, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Checks run in a fixed order, and the first failure picks the status whose toast is shown;
	 * only status 0 returns true. Example: school and coach are filled and the phone is "138 0000
	 * 0000". isBlank sees the spaces and sets status 1 before the length test is reached.
	 */
	private Boolean isLegal() {
		int status = 0;
		if (edDrivingFor.getText().toString().trim() == null
				|| edDrivingFor.getText().toString().trim().equals("")) {
			status = 2;
		} else if (edCoach.getText().toString().trim() == null
				|| edCoach.getText().toString().trim().equals("")) {
			status = 3;
		} else if (edCoachPhone.getText().toString() == null
				|| edCoachPhone.getText().toString().equals("")) {
			status = 4;
		} else if (isBlank(edCoachPhone.getText().toString())) {
			status = 1;
		} else if (edCoachPhone.getText().toString().trim() != null
				&& !edCoachPhone.getText().toString().trim().equals("")
				&& (isBlank(edCoachPhone.getText().toString())
				|| CheckNum.judgeNum(edCoachPhone.getText().toString().trim()) == false
				|| edCoachPhone.getText().toString().trim().length() < 1
				|| edCoachPhone.getText().toString().trim().length() != 11)) {
			// Reached when the phone has no spaces but fails CheckNum.judgeNum or is not exactly
			// 11 characters after trimming, for example a 10-character entry.
			status = 1;
		} else if (edDrivingFor.getText().toString().trim() == null
				|| edDrivingFor.getText().toString().trim().equals("")) {
		} else {
			// The typed school name must exist in the local school table. When several rows match,
			// the loop leaves province, city and sch from the last one.
			List<SchoolEntity> l = dbSchool.getSchoolBySchool(edDrivingFor
					.getText().toString().trim());
			if (l != null && l.size() > 0) {
				for (int i = 0; i < l.size(); i++) {
					province = l.get(i).getProvince();
					city = l.get(i).getCity();
					sch = l.get(i).getSchool();
				}
			} else {
				status = 5;
			}
		}
		switch (status) {
		case 0:
			return true;
		case 1:
			Toast.makeText(this, "手机号码格式不对", Toast.LENGTH_LONG)
					.show();
			break;
		case 2:
			Toast.makeText(this, "驾校不能为空", Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(this, "教练姓名不能为空", Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(this, "教练手机不能为空", Toast.LENGTH_LONG).show();
			break;
		case 5:
			Toast.makeText(this, "没有该驾校", Toast.LENGTH_LONG).show();
			break;
		}
		return false;

	}

	@Override
	public void getData(Object obj, String message) {
		// Receives the province list loaded by DrivingMessageAsyn. A null or empty list shows a
		// toast and leaves the cache untouched.
		if (obj == null) {
			Toast.makeText(this, "没找到数据", Toast.LENGTH_SHORT).show();
			return;
		}
		List<Province> listGroup = (List<Province>) obj;
		if (listGroup.size() > 0) {
			lProvinces = listGroup;
			Intent intent = new Intent(this, DrivingSchoolActivity.class);
			startActivityForResult(intent, GETCITY_RESULT);
		} else {
			Toast.makeText(this, "没找到数据", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true if any character is a space, not only when the whole string is spaces: "1 2"
	 * gives true, and "" gives false.
	 */
	private boolean isBlank(String str) {
		boolean isBlank = false;
		for (int i = 0; i < str.length(); i++) {
			if (str.substring(i, i + 1).equals(" ")) {
				isBlank = true;
			}
		}
		return isBlank;
	}

	@Override
	public void onBackPressed() {
		// Does the same as the btnModelBack branch of onClick, so the hardware back key and the
		// back button registered through setBackButtonListener behave alike.
		if (!isFrist) {
			new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("您确定要退出应用程序吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									System.exit(0);
								}
							}).setNegativeButton("取消", null).create().show();

		} else {
			finish();
		}
	}
}
