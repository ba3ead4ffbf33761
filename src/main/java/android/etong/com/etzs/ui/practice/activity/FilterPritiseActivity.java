/*
 * Lets the user pick filter categories for the stored vehicle type and subject, runs a
 * FilterPritiseAsyn query, and opens MultipeOrJudgeActivity with the matching questions. init
 * reads the preferences, loads the category list from DbFliter into a grid whose items are half
 * the screen wide, and builds the loading dialog plus a handler that shows or cancels it. Grid
 * taps mark items in the adapter. The begin button starts the query only when some item is marked,
 * and the result comes back through getData, which is registered as the task's listener.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.adapter.FilterPritiseAdapter;
import android.etong.com.etzs.ui.practice.asy.FilterPritiseAsyn;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.db.DbConfig;
import android.etong.com.etzs.ui.practice.db.DbFliter;
import android.etong.com.etzs.ui.practice.db.DbQuestions;
import android.etong.com.etzs.ui.practice.entity.FilterQuestion;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.etong.com.etzs.ui.practice.interfaces.onAsyncTaskUpdateListener;
import android.etong.com.etzs.ui.practice.weight.FilterLoaingDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @class_name FilterPritiseActivity
 * @describe 智能筛选
 */
@SuppressLint("HandlerLeak")
public class FilterPritiseActivity extends ModelActivity 
	implements AdapterView.OnItemClickListener, View.OnClickListener, onAsyncTaskUpdateListener{

	/**gridview**/
	private GridView gridView;
	/**智能筛选适配器**/
	private FilterPritiseAdapter fAdapter;
	/**智能筛选**/
	private List<FilterQuestion> filterQuestions;
	/**筛选数据库**/
	private DbFliter dbFliter;
	/**数据库**/
	private DbQuestions db;
	/**
	 * Vehicle type and subject read from preferences in init; both are passed to the query task
	 * and forwarded to the practice screen.
	 */
	private String cx;
	private int km;
	/**loading**/
	private FilterLoaingDialog filterLoaingDialog;
	/**开始**/
	private Button btnBegin;
	/**获取屏幕**/
	private Point displayMetric;
	/**
	 * Half the screen width as DbConfig reports it; for example, a width of 1080 gives 540.
	 */
	private int itemWidth;
	/**Loaing对话框标识**/
	private final String LOAD = "load";
	private final String OVER = "over";
	private Handler handler;//对话框开关句柄
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_pritise_layout);
		setTitle(getResources().getString(R.string.filter_pritise_title));
		init();
	}
	
	/**
	 * 初始化
	 * @describe
	 */
	private void init(){
		SharedPreferences pref = 
				getSharedPreferences(getResources().getString(R.string.driving_message_sp), 
				Context.MODE_APPEND);
		//车型
		cx = pref.getString("driving_cx", "");
		//课目
		km = pref.getInt("driving_subject", 0);
		dbFliter = new DbFliter(this);
		db = new DbQuestions(this);
		filterQuestions = dbFliter.getQuetionsName(km, cx);

		// displayMetric is null on the first init, so this block sets itemWidth before the adapter
		// is built.
		if(displayMetric == null){
			DbConfig dbConfig = new DbConfig(this);
			displayMetric = dbConfig.getDisplayMetric();
			itemWidth = displayMetric.x / 2;
		}
		filterLoaingDialog = new FilterLoaingDialog(this, R.style.LoginDialog);
		View view = LayoutInflater.from(this)
				.inflate(R.layout.login_loading_layout, null);
		TextView text = (TextView) view.findViewById(R.id.loginText);
		text.setText("筛选中...");
		filterLoaingDialog.setContentView(view);
		gridView = (GridView) findViewById(R.id.gvFilterPritise);
		fAdapter = new FilterPritiseAdapter
				(this, filterQuestions, itemWidth);
		gridView.setAdapter(fAdapter);
		gridView.setOnItemClickListener(this);
		btnBegin = (Button) findViewById(R.id.btnFilterPritiseBegin);
		btnBegin.setOnClickListener(this);
		handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Messages with any other what value, or an obj other than LOAD or OVER, are
				// ignored; obj must not be null when what is 1.
				if(msg.what == 1){
					if(msg.obj.equals(LOAD)){
						filterLoaingDialog.show();
					}else if(msg.obj.equals(OVER)){
						filterLoaingDialog.cancel();;
					}
				}
			}
			
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(fAdapter != null){
			fAdapter.setClick(position);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFilterPritiseBegin:
			// The loop checks every item, and isClick ends true if at least one item in the
			// adapter's list is marked.
			boolean isClick = false;
			if(fAdapter != null){
				List<FilterQuestion> f = fAdapter.getFilterQuestions();
				for(int i = 0; i < f.size(); i++){
					if(f.get(i).isClick()){
						isClick = true;
					}
				}
				if(isClick){
					// The task gets the adapter's current list with its marked flags, the shared
					// DbQuestions, and the preference values; it reports back through getData.
					new FilterPritiseAsyn(
							FilterPritiseActivity.this, handler, db, f, km, cx).setListener(this);
				}else{
					Toast.makeText(this, "请选择筛选项", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void getData(Object obj, String message) {
		// A null result and an empty list both show the same not-found toast and open nothing.
		if(obj == null){
			Toast.makeText(this, "没找到数据", Toast.LENGTH_SHORT).show();
			return;
		}
		List<QuestionsEntity> qList =  (List<QuestionsEntity>) obj;
		if(qList.size() > 0){
			Intent intentS = 
					new Intent(
							FilterPritiseActivity.this, 
							MultipeOrJudgeActivity.class);
			intentS.putExtra("km", km);
			intentS.putExtra("cx", cx);
			// TYPE "S" matches the branch in FragmentParent that uses the passed question list as
			// it is instead of reading the database.
			intentS.putExtra("TYPE", "S");
			intentS.putParcelableArrayListExtra("questionsEntities", (ArrayList<? extends Parcelable>) qList);
			startActivity(intentS);
		}else{
			Toast.makeText(this, "没找到数据", Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
