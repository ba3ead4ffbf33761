/*
 * Runs a timed mock exam: it loads random questions for the subject code km and class cx from
 * DbQuestions, shows them through ExamFragmentParent and counts down in the title Chronometer.
 * Page moves go to an OnExamBottomListener, which is the fragment itself, while the change button
 * opens TopicsActivity and hands the chosen index back through onActivityResult. Submitting by
 * button, by timeout or from the failure prompt builds an ExamSendAsyn with the shared handler
 * once the page adapter exists. An OVER message on that handler opens ExamResultActivity with the
 * counts and finishes. A receiver for exam_broadcast, registered in init and unregistered in
 * onDestroy, shows correct answers, the failure prompt or the page counter.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.ui.practice.adapter.SubjectPageAdapter;
import android.etong.com.etzs.ui.practice.asy.ExamSendAsyn;
import android.etong.com.etzs.ui.practice.db.DbConfig;
import android.etong.com.etzs.ui.practice.db.DbQuestions;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.etong.com.etzs.ui.practice.weight.FilterLoaingDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExamActivity extends FragmentActivity implements
		View.OnClickListener {
	/**标题*/
	private RelativeLayout rlTitle;
	/**标题*/
	private TextView tvTitle;
	/**返回上一个*/
	private Button btnBack;
	/**
	 * title 计时器
	 */
	private Chronometer chronometer;
	
	/**整体底部按钮*/
	private RelativeLayout rlBottom;
	/**底部 ‘上一个’*/
	private LinearLayout llExamUp;
	/**底部 切换题*/
	private LinearLayout llExamChange;
	/**底部 交卷*/
	private LinearLayout llExamSub;
	/**底部 ‘下一个’*/
	private LinearLayout llExamDown;
	
	private TextView tvNum;
	/**pager加载页面*/
	private ExamFragmentParent examFragmentParent;
	/**题目数据*/
	private List<QuestionsEntity> questionsEntities;
	private SubjectPageAdapter subAdapter;
	private DbQuestions db;
	/**
	 * width is a quarter of the screen width, for each of the four bottom buttons; h is the screen
	 * height left for the question pages.
	 */
	private int width;
	private int h;
	/**
	 * km, cx and time come from the launching intent's extras; time is the exam length in minutes.
	 */
	private int km;
	private String cx;
	private int time;
	/**
	 * Screen size read from DbConfig in findView while still null.
	 */
	private Point displayMetric;
	
	/**题目实体*/
	List<QuestionsEntity> queEntities;
	/**回调接口*/
	private OnExamBottomListener onExamBottomListener;
	private FilterLoaingDialog filterLoaingDialog;
	
	/**
	 * Tokens carried in msg.obj: LOAD shows the loading dialog and OVER opens the result page.
	 */
	private final String LOAD = "load";
	private final String OVER = "over";
	private int randomNum;
	
	private Handler handler;
	/**
	 * Used both as the handler's message code and as the request code for TopicsActivity.
	 */
	private final int CHANGE_RESULT = 1;
	/**提交成绩网络请求*/
	private ExamSendAsyn examSendAsyn;
	/**考试时间*/
	private String useTime;
	/**
	 * Start time of the exam as text, passed to every ExamSendAsyn.
	 */
	private String currentTime;
	private SimpleDateFormat useTimeSdf;
	
	/**
	 * Broadcast action the receiver is registered for in init.
	 */
	private final String EXAM_BRAODCAST = "exam_broadcast";
	/**
	 * Holds the last correct-answer dialog, so the submit path of the failure prompt can close it.
	 */
	private Dialog dialog;
	private AlertDialog.Builder mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_layout);
		
		// Start time in seconds, written with commit so it is saved at once, before the views
		// load.
		long time=System.currentTimeMillis()/1000;
		SharedPreferences spf=getSharedPreferences("startime",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=spf.edit();
		edit.putLong("start_time", time);
		edit.commit();
		
		// findView must come first, because init uses db, chronometer, h and the loading dialog
		// that it creates.
		findView();
		
		init();
	}
	/**
	 * FindViewById
	 */
	private void findView() {
		db=new DbQuestions(this);
		questionsEntities = new ArrayList<QuestionsEntity>();
		int total = 0;
		int status = (int) TypedValue.applyDimension(
			                TypedValue.COMPLEX_UNIT_DIP, 25, 
			                getResources().getDisplayMetrics());
		rlTitle=(RelativeLayout) findViewById(R.id.includeHead);
		//设置标题
		tvTitle = (TextView) rlTitle.findViewById(R.id.txtHeadline);
		tvTitle.setText(getResources().getString(R.string.title_activity_exam));
		//返回按钮
		btnBack = (Button) rlTitle.findViewById(R.id.btnModelBack);
		btnBack.setOnClickListener(this);
		chronometer = (Chronometer) rlTitle.findViewById(R.id.clockHead);
		chronometer.setVisibility(View.VISIBLE);
		
		//底部按钮加载
		rlBottom = (RelativeLayout) findViewById(R.id.rlExamBottom);
		
		// Height taken by a 25dp status bar, the title bar and the bottom bar; what is left
		// becomes h, which is passed to ExamFragmentParent.getNew.
		total = status + rlTitle.getLayoutParams().height + rlBottom.getLayoutParams().height;
		if(displayMetric == null){
			DbConfig dbConfig=new DbConfig(this);
			displayMetric = dbConfig.getDisplayMetric();
		}
		h = displayMetric.y-total; 
		// For example, a 1080 px wide screen gives 270 px per button, and each button after the
		// first is placed RIGHT_OF the one before it.
		width = displayMetric.x/4;
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.FILL_PARENT));
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.FILL_PARENT));
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.FILL_PARENT));
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
				new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.FILL_PARENT));
		llExamUp = (LinearLayout) findViewById(R.id.llExamUp);
		llExamUp.setLayoutParams(param);
		llExamUp.setOnClickListener(this);
		llExamChange = (LinearLayout) findViewById(R.id.llExamChange);
		param1.addRule(RelativeLayout.RIGHT_OF, llExamUp.getId());
		llExamChange.setLayoutParams(param1);
		tvNum = (TextView) findViewById(R.id.imgExamChange);
		llExamChange.setOnClickListener(this);
		llExamSub = (LinearLayout) findViewById(R.id.llExamSub);
		param2.addRule(RelativeLayout.RIGHT_OF, llExamChange.getId());
		llExamSub.setLayoutParams(param2);
		llExamSub.setOnClickListener(this);
		llExamDown = (LinearLayout) findViewById(R.id.llExamDown);
		param3.addRule(RelativeLayout.RIGHT_OF, llExamSub.getId());
		llExamDown.setLayoutParams(param3);
		llExamDown.setOnClickListener(this);
		//网络请求显示加载的弹窗
		filterLoaingDialog = new FilterLoaingDialog(this, R.style.LoginDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.login_loading_layout, null);
		((TextView)view.findViewById(R.id.loginText)).setText("提交中...");
		filterLoaingDialog.setContentView(view);
	}

	/**
	 * init View information |数据初始化
	 */
	@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
	private void init() {
		// Without extras, km stays 0 and neither branch below runs, so questionsEntities stays
		// empty and timeCount stays 0.
		if(getIntent().getExtras() != null){
			km = getIntent().getExtras().getInt("km");
			cx=getIntent().getExtras().getString("cx");
			time=getIntent().getExtras().getInt("time");
		}
		if(km==4){
			questionsEntities=db.getRandomQuestion(km, cx);
			// Minutes to milliseconds: a 45 minute exam gives 45*60*1000 = 2,700,000.
			timeCount = time*60*1000;
		}else if(km==1){
			questionsEntities=db.getRandomQuestion(km, cx);
			timeCount = time*60*1000;
		}
		// Formats the elapsed time when an exam is submitted.
		useTimeSdf = new SimpleDateFormat("mm:ss");
		initTimer(timeCount);
		Calendar cal=Calendar.getInstance();
	    int year = cal.get(Calendar.YEAR);
	    int month = cal.get(Calendar.MONTH)+1;
	    int day = cal.get(Calendar.DAY_OF_MONTH);
	    int hour = cal.get(Calendar.HOUR_OF_DAY);
	    int minuts = cal.get(Calendar.MINUTE); 
	    String min = String.valueOf(minuts);
	    // Only the minute is zero padded, so minute 5 becomes "05" while month, day and hour keep
	    // one digit.
	    if(minuts < 10){
	    	min = "0"+minuts;
	    }
	    currentTime = year+"-"+month+"-"+day + "\t" + hour+":"+min;
		// On each tick the listener from initTimer writes the countdown text over the elapsed time
		// the Chronometer shows.
		chronometer.start();
		chronometer.setFormat(null);
		// The fragment is also set as the bottom listener, so the up, down and change actions
		// reach the pager it owns.
		examFragmentParent = ExamFragmentParent.getNew(h, questionsEntities, km);
		addFragmentToStack(examFragmentParent);
		setOnExamBottomListener(examFragmentParent);
		
		// Created on the main thread, so dialogs and startActivity in handleMessage run on the UI
		// thread; it is passed to every ExamSendAsyn.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == CHANGE_RESULT){
					if(msg.obj.equals(LOAD)){
						filterLoaingDialog.show();
					}else if(msg.obj.equals(OVER)){
						isSub=false;
						filterLoaingDialog.cancel();
						subAdapter = examFragmentParent.getSubAdapter();
						Intent intent = new Intent(ExamActivity.this, ExamResultActivity.class);
						intent.putExtra("time", useTime);
						intent.putExtra("count", questionsEntities.size());
						// Answered and unanswered counts: with 100 questions and 80 entries in the
						// yida map, yida is 80 and weida is 20.
						if(subAdapter.getYidaList().size()>0){
							intent.putExtra("yida", subAdapter.getYidaList().size());
							intent.putExtra("weida", questionsEntities.size()-subAdapter.getYidaList().size());
						}else{
							intent.putExtra("yida", 0);
							intent.putExtra("weida", questionsEntities.size()+0);
						}
						// examSendAsyn was set by the submit path that started this run, and it
						// supplies the correct count and the score.
						intent.putExtra("yes", examSendAsyn.getCountYes());
						intent.putExtra("times", randomNum);
						intent.putExtra("scour", examSendAsyn.getScourYes());
						startActivity(intent);
						finish();
					}
				}
			};
		};
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, new IntentFilter(EXAM_BRAODCAST));
	}

	/**
	 * 把Fragment加入Fragment堆栈管理
	 * @param fragment
	 */
	private void addFragmentToStack(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// replace leaves this fragment as the only one in the container.
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}
	//计时器
	private long timeLeftInMs=0;
	/**
	 * timeCount is the full exam length in ms; timeLeftInMs counts down from it by 1000 on each
	 * tick.
	 */
	private long timeCount=0;
	/**
	 * The value is a whole number of seconds, so subtracting 1000 per tick reaches exactly 0,
	 * which is when the timeout branch runs.
	 */
	private void initTimer(long total) {
		timeLeftInMs = total;
		chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				if(timeLeftInMs == 0){
					Toast.makeText(ExamActivity.this, "模拟考试时间结束", Toast.LENGTH_SHORT).show();
					chronometer.stop();
					// Submission runs only once the page adapter is known; it is read here as the
					// bottom buttons and the submit paths do, so a timeout submits once the pages
					// exist.
					subAdapter = examFragmentParent.getSubAdapter();
					if(subAdapter != null){
					queEntities = subAdapter.getQueEntities();
					randomNum = (int) (Math.random() * 1000);
					// Time used: with 2,700,000 total and 30,000 left, 2,670,000 ms formats as
					// "44:30".
					long useTimelong = timeCount-timeLeftInMs;
					Date date = new Date(useTimelong);
					useTime = useTimeSdf.format(date);
					examSendAsyn = new ExamSendAsyn(ExamActivity.this, queEntities, handler, km, currentTime, useTime, randomNum, db);
					}
				}else{
					timeLeftInMs = timeLeftInMs - 1000;
					refreshTimeLeft();
				}
			}
		});
	}
	@SuppressLint("SimpleDateFormat")
	private void refreshTimeLeft() {
		// Shows the remaining ms as mm:ss, so 2,699,000 appears as 44:59.
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		Date date = new Date(timeLeftInMs);
		String s = sdf.format(date);
		chronometer.setText(s);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.llExamUp://上一题
			
			if(onExamBottomListener != null){
				
				// Checks the question on the current page before moving.
				subAdapter = examFragmentParent.getSubAdapter();
				int p=examFragmentParent.getPage();
				String ansewr=subAdapter.getQueEntities().get(p).getChangeAnswer();
				String wrongOR=subAdapter.getQueEntities().get(p).getRightOrWrong();
				boolean isHinit=subAdapter.getQueEntities().get(p).isHint();
				// The move waits for a dialog only when the question has an answer, rightOrWrong
				// is "2" and the hint is not yet shown. Any other non-empty rightOrWrong apart
				// from "1" leaves the page unchanged.
				if(ansewr!=null&&!ansewr.equals("") ){
					if(wrongOR!=null&&!wrongOR.equals("")){
						if(wrongOR.equals("2")){
							if(!isHinit){
								// Answer digits become letters, so "13" shows as "AC".
								String sureAnswer=subAdapter.getQueEntities().get(p).getANSWER().replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D");
								new AlertDialog.Builder(this)
								.setMessage("正确答案应为:"+sureAnswer)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// Marks the hint as shown, so the dialog appears only once
										// for each question.
										subAdapter.getQueEntities().get(p).setHint(true);
										onExamBottomListener.onExamUp();
									}
								})
								.create().show();
						     }else{
						    	 onExamBottomListener.onExamUp();
						     }
						
						}else if(wrongOR.equals("1")){
							onExamBottomListener.onExamUp();
						}
						
					}else{
						onExamBottomListener.onExamUp();
					}
					
				}else{
					onExamBottomListener.onExamUp();
				}
				
				
			}
			break;
		case R.id.llExamChange://切换题
			subAdapter = examFragmentParent.getSubAdapter();
			if(subAdapter != null){
				List<Integer> numList = new ArrayList<Integer>();
				// Collects the keys of the answered-question map so TopicsActivity can mark them.
				Iterator<Map.Entry<Integer, String>> it = subAdapter.getYidaList().entrySet().iterator();
				while(it.hasNext()){
					Map.Entry<Integer, String> e = it.next();
					numList.add(e.getKey());
				}
				Intent intent = new Intent(this, TopicsActivity.class);
				intent.putIntegerArrayListExtra("yidaTopics", (ArrayList<Integer>)numList);
				intent.putExtra("countTopics", questionsEntities.size());
				// The chosen index comes back through onActivityResult with the same request code.
				startActivityForResult(intent, CHANGE_RESULT);
			}
			break;
		case R.id.llExamSub://交卷
			// Submits only after confirmation, and only if the page adapter exists.
			new AlertDialog.Builder(this)
			.setMessage("是否交卷?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					chronometer.stop();
					subAdapter = examFragmentParent.getSubAdapter();
					if(subAdapter != null){
					queEntities = subAdapter.getQueEntities();
					randomNum = (int) (Math.random() * 1000);
					long useTimelong = timeCount-timeLeftInMs;
					Date date = new Date(useTimelong);
					useTime = useTimeSdf.format(date);
					examSendAsyn = new ExamSendAsyn(ExamActivity.this, queEntities, handler, km, currentTime, useTime, randomNum, db);
					}
				}
			})
			.setNegativeButton("取消", null)
			.create().show();
			break;
		case R.id.llExamDown://下一题
			
			if(onExamBottomListener != null){
				
				subAdapter = examFragmentParent.getSubAdapter();
				int p=examFragmentParent.getPage();
				// Same checks as the previous-question case, but the move goes to onExamDown.
				String subID=subAdapter.getQueEntities().get(p).getTIEBA();
				LogUtils.e("android.etong.com.etzs.ui.practice.activity.ExamActivity", "**** 题目ID: " + subID);
				String ansewr=subAdapter.getQueEntities().get(p).getChangeAnswer();
				String wrongOR=subAdapter.getQueEntities().get(p).getRightOrWrong();
				boolean isHinit=subAdapter.getQueEntities().get(p).isHint();
				if(ansewr!=null&&!ansewr.equals("") ){
					if(wrongOR!=null&&!wrongOR.equals("")){
						if(wrongOR.equals("2")){
							if(!isHinit){
								String sureAnswer=subAdapter.getQueEntities().get(p).getANSWER().replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D");
								new AlertDialog.Builder(this)
								.setMessage("正确答案应为:"+sureAnswer)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										subAdapter.getQueEntities().get(p).setHint(true);
										onExamBottomListener.onExamDown();
									}
								})
								.create().show();
						     }else{
						    	 onExamBottomListener.onExamDown();
						     }
						
						}else if(wrongOR.equals("1")){
							onExamBottomListener.onExamDown();
						}
						
					}else{
						onExamBottomListener.onExamDown();
					}
					
				}else{
					onExamBottomListener.onExamDown();
				}
				
				
			}
			break;
			
		case R.id.btnModelBack://返回上一页
			// Same confirmation as onBackPressed; the activity finishes only on confirm.
			new AlertDialog.Builder(this)
			.setMessage("是否取消测试?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					chronometer.stop();
					ExamActivity.this.finish();
				}
			})
			.setNegativeButton("取消", null)
			.create().show();
			
			break;
			
		}

	}
	@Override
	public void onBackPressed() {
		// super is not called, so the back key leaves only through the confirm button.
		new AlertDialog.Builder(this)
		.setMessage("是否取消测试?")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				chronometer.stop();
				ExamActivity.this.finish();
			}
		})
		.setNegativeButton("取消", null)
		.create().show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == CHANGE_RESULT){
			// ID defaults to 0 when the extra is missing.
			int id = data.getIntExtra("ID", 0);
			if(onExamBottomListener != null){
				onExamBottomListener.onExamChange(id);
			}
		}
	}
	/**
	 * 底部按钮的相应监听
	 */
	public interface OnExamBottomListener{
		public void onExamUp();
		public void onExamChange(int p);
		public void onExamSub();
		public void onExamDown();
	}
	
	public OnExamBottomListener getOnExamBottomListener() {
		return onExamBottomListener;
	}
	public void setOnExamBottomListener(OnExamBottomListener onExamBottomListener) {
		this.onExamBottomListener = onExamBottomListener;
	}
	/**
	 * Static and shared by all instances: set true when the user chooses to continue after the
	 * failure prompt, and reset on OVER.
	 */
	public static boolean isSub=false;
	BroadcastReceiver receiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			String sub=intent.getExtras().getString("sub");
			String answer=intent.getExtras().getString("answer");
			int page=intent.getExtras().getInt("page");
			int count=intent.getExtras().getInt("count");
			// A non-empty sub shows the failure prompt, a non-empty answer shows the correct
			// answer, and any other broadcast only updates the page counter.
			if(sub!=null&&!sub.equals("")){
				new AlertDialog.Builder(ExamActivity.this)
				.setMessage("考试没通过，是否继续!")
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Closes a correct-answer dialog that may still be open before submitting.
						if(ExamActivity.this.dialog != null){
							ExamActivity.this.dialog.dismiss();
						}
						chronometer.stop();
						subAdapter = examFragmentParent.getSubAdapter();
						if(subAdapter != null){
							queEntities = subAdapter.getQueEntities();
							randomNum = (int) (Math.random() * 1000);
							long useTimelong = timeCount-timeLeftInMs;
							Date date = new Date(useTimelong);
							useTime = useTimeSdf.format(date);
							examSendAsyn = new ExamSendAsyn(ExamActivity.this, queEntities, handler, km, currentTime, useTime, randomNum, db);
						}
						
					}
				})
				.setNegativeButton("继续", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					  dialog.dismiss();
					  isSub=true;
					}
				})
				.create().show();
			}else if(answer!=null&&!answer.equals("")){
				// Captured by the listener below, so the confirm button marks the page that was
				// left.
				int pageBefore=intent.getExtras().getInt("pageBefore");
					int i=pageBefore;
					String title="";
					// The page just left is pageBefore, before the page shown when moving forward
					// and after it when moving back; that page is marked hinted.
					if(page>pageBefore){
						title="上一题正确答案应为:";
					}else{
						title="下一题正确答案应为:";
					}
				 
				mDialog = new AlertDialog.Builder(ExamActivity.this);
				   mDialog.setMessage(title+answer);
				   mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					
					 @Override
					 public void onClick(DialogInterface dialog, int which){
						 
						 dialog.dismiss();
						 subAdapter = examFragmentParent.getSubAdapter();
						 subAdapter.getQueEntities().get(i).setHint(true);
						
				}
				});
			mDialog.create();
			// show() returns the dialog that is kept in the dialog field.
			dialog=mDialog.show();
			}else{
				// For example, page 3 of 100 shows "3/100".
				tvNum.setText(page+"/"+count);
			}
		}
	};
	@Override
		protected void onDestroy() {
			super.onDestroy();
			// Matches the registration in init.
			unregisterReceiver(receiver);
		}
}
