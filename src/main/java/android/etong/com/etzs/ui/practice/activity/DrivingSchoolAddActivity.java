/*
 * Lets the user pick a province and city from a dialog and submit a new driving school name. The
 * dialog is a SchoolAddExpandListview built on the tree cached in
 * DrivingMessageActivity.lProvinces, and handle receives the chosen child and records province and
 * city. Submitting starts SchoolAddAsyn with a handler that shows or cancels the loading dialog.
 * getData parses the reply; on success it stores the school in the local table and in the cached
 * tree.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.annotation.SuppressLint;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.asy.SchoolAddAsyn;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.db.DbSchool;
import android.etong.com.etzs.ui.practice.entity.City;
import android.etong.com.etzs.ui.practice.entity.SchoolEntity;
import android.etong.com.etzs.ui.practice.interfaces.onAsyncTaskUpdateListener;
import android.etong.com.etzs.ui.practice.utils.NetCheck;
import android.etong.com.etzs.ui.practice.utils.SchoolAddExpandListview;
import android.etong.com.etzs.ui.practice.weight.FilterLoaingDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

@SuppressLint("HandlerLeak")
public class DrivingSchoolAddActivity extends ModelActivity implements SchoolAddExpandListview.DialogHandle,onAsyncTaskUpdateListener{

	private TextView tvCity;
	private Button btnCity,btnSub;
	private EditText edSchool;
	private SchoolAddExpandListview schoolAddExpandListview;
	private FilterLoaingDialog filterLoaingDialog;
	private final String LOAD = "load";
	private final String OVER = "over";
	private DbSchool dbSchool;
	/**
	 * Set by handle from the dialog selection; both must be non-empty before a submit goes ahead.
	 */
	String province;
	String city;
	String school;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_add_layout);
		setTitle("添加驾校");
		tvCity = (TextView) findViewById(R.id.tvSchoolCity);
		edSchool = (EditText) findViewById(R.id.edDrivingAdd);
		btnSub = (Button) findViewById(R.id.btnSchoolAdd);
		btnCity = (Button) findViewById(R.id.btnSchoolCity);
		dbSchool = new DbSchool(this);
		filterLoaingDialog = new FilterLoaingDialog(
				this, R.style.LoginDialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.login_loading_layout, null);
		((TextView) view.findViewById(R.id.loginText)).setText("请稍等...");
		filterLoaingDialog.setContentView(view);
		schoolAddExpandListview =new  SchoolAddExpandListview(this, DrivingMessageActivity.lProvinces);
		schoolAddExpandListview.setDialogHandle(this);
		Handler handler = new Handler() {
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
		btnCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				schoolAddExpandListview.createDialog();
			}
		});
		btnSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in the order city, school name, network, each with its own toast, and
				// the task is created only when all three pass.
				if(province!=null && !province.equals("") && city!=null && !city.equals("")){
					school = edSchool.getText().toString().trim();
					if(school!=null && !school.equals("")){
						if (NetCheck.checkNet(DrivingSchoolAddActivity.this)) {
							SchoolAddAsyn asSchoolAddAsyn = new SchoolAddAsyn(province, city, school, handler);
							asSchoolAddAsyn.setListener(DrivingSchoolAddActivity.this);
						}else{
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.unNetMain), Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(getApplicationContext(), "请输入驾校名称", Toast.LENGTH_SHORT).show();
					}	
				}else{
					Toast.makeText(getApplicationContext(), "请选择城市", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public boolean handle(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// groupPosition indexes the province list, and childPosition indexes that province's city
		// list, both as held by the dialog helper.
		province = schoolAddExpandListview.getListGroup().get(groupPosition);
		city = schoolAddExpandListview.getListChild().get(groupPosition).get(childPosition);
		if(tvCity.getVisibility()==View.GONE){
			tvCity.setVisibility(View.VISIBLE);
		}
		tvCity.setText(province+"->"+city);
		schoolAddExpandListview.getDialog().dismiss();
		return false;
	}

	@Override
	public void getData(Object obj, String message) {
		// A non-null message is shown as-is and ends processing; otherwise obj is taken as the
		// reply string.
		if(message!=null){
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}else{
			String status =(String) obj;
			if(status!=null && !status.equals("")){
				// Only the piece between the first and second colon is compared, quotes included.
				// A reply like status:"ok" splits into status and "ok", which matches; ok without
				// quotes would not.
				String[] s = status.split(":");
				if(s.length>=2){
					String str = s[1];
					if(str.equals("\"ok\"")){
						// On success the calling screen gets RESULT_OK, and the school goes into
						// the local DbSchool table. It is also appended under every matching
						// province and city in the cached tree, so the picker shows it without
						// reloading.
						setResult(RESULT_OK);
						dbSchool.insertSchool(province, city, school);
						if(DrivingMessageActivity.lProvinces.size()>0){
							for(int i = 0;i<DrivingMessageActivity.lProvinces.size();i++){
								if(DrivingMessageActivity.lProvinces.get(i).getProvince().equals(province)){
									for(int j = 0;j<DrivingMessageActivity.lProvinces.get(i).getCityList().size();j++){
										if(DrivingMessageActivity.lProvinces.get(i).getCityList().get(j).getCity().equals(city)){
											SchoolEntity scEntity = new SchoolEntity();
											scEntity.setProvince(province);
											scEntity.setCity(city);
											scEntity.setSchool(school);
											DrivingMessageActivity.lProvinces.get(i).getCityList().get(j).getSchoolList().add(scEntity);
										}
									}
								}
							}
						}
						Toast.makeText(this, "添加驾校成功！", Toast.LENGTH_SHORT).show();
					}else if(str.equals("\"no\"")){
						Toast.makeText(this, "添加驾校失败！", Toast.LENGTH_SHORT).show();
					}
				}
		}
		}
		
	}
	
}
