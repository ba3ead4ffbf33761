/*
 * Hosts the wrong-question review screen. It sizes a bottom bar of five equal buttons, loads
 * either every stored wrong question for a subject and vehicle type or the wrong questions of one
 * exam run, and places MyErrFragmentParent in the container. Button taps go to the fragment
 * through the OnMyErrListener set in findView. The fragment answers through a "myerr_braodcast"
 * broadcast, which the receiver turns into the page counter or the empty view. init must run
 * before findView because the pager height it computes is passed to the fragment.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.adapter.SubjectPageAdapter;
import android.etong.com.etzs.ui.practice.db.DbConfig;
import android.etong.com.etzs.ui.practice.db.DbHistory;
import android.etong.com.etzs.ui.practice.db.DbQuestions;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyErrorActivity extends FragmentActivity implements View.OnClickListener{

	private TextView tvTitle;
	private Button btnBack;
	private LinearLayout llMyErrUp,llMyErrRemove,llMyErrown,
		llMyErrClear,llMyErrChange;
	private RelativeLayout rlTitle,rlBottom;
	private int height,width;
	private int km;
	private String cx;
	private TextView tvNum;
	private ImageView imgNoContent;
	private DbQuestions db;
	private List<QuestionsEntity> questionsEntities;
	private MyErrFragmentParent errFragmentParent;
	private FrameLayout flayout;
	private SubjectPageAdapter subAdapter;
	private OnMyErrListener errListener;
	private Point displayMetric;
	/**
	 * Must equal the action string MyErrFragmentParent.sendBroad sets, or the receiver never hears
	 * from the fragment.
	 */
	private final String BROADCAST="myerr_braodcast";
	private DbHistory dbHistory;
	/**
	 * String form of the "times" extra; "0" selects the general wrong-question set, and any other
	 * value selects that exam's wrong questions from DbHistory.
	 */
	private String randomNum;
	/**
	 * Request code for TopicsActivity, checked again in onActivityResult.
	 */
	private final int CHANGE_RESULT=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_err_layout);
		
		init();
		findView();
		
	}

	private void init() {
		int actHeight=0;
		// A fixed 25dp allowance for the status bar, converted to pixels by screen density; at
		// density 3 this is 75 px.
		int statusHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25, getResources().getDisplayMetrics());
		rlTitle= (RelativeLayout) findViewById(R.id.includeHead);
		tvTitle=(TextView) rlTitle.findViewById(R.id.txtHeadline);
		tvTitle.setText(getResources().getString(R.string.myerr_title));
		btnBack= (Button) rlTitle.findViewById(R.id.btnModelBack);
		btnBack.setOnClickListener(this);
		rlBottom= (RelativeLayout) findViewById(R.id.rlMyErrBottom);
		flayout = (FrameLayout) findViewById(R.id.fragment_container);
		actHeight+=statusHeight;
		actHeight+=rlTitle.getLayoutParams().height;
		actHeight+=rlBottom.getLayoutParams().height;
		// The screen size is read from DbConfig only when it hasn't been set yet.
		if(displayMetric ==null){
			DbConfig dbConfig = new DbConfig(this);
			displayMetric = dbConfig.getDisplayMetric();
		}
		// The pager gets the height left after the three bars, e.g. 1920 - (75 + 150 + 150) = 1545
		// px, and each of the five buttons gets a fifth of the width, e.g. 1080 / 5 = 216 px.
		height = displayMetric.y-actHeight;
		width = displayMetric.x/5;
		
		
		// Each button needs its own params object because the RIGHT_OF rules added below differ;
		// one shared instance would hold every rule at once.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		
		imgNoContent = (ImageView) findViewById(R.id.imgMyErrNoContent);
		llMyErrUp= (LinearLayout) findViewById(R.id.llMyerrUp);
		llMyErrUp.setLayoutParams(param);
		llMyErrUp.setOnClickListener(this);
		llMyErrRemove=  (LinearLayout) findViewById(R.id.llMyerrRemove);
		// Chains the buttons left to right in the order up, remove, change, clear, down.
		param1.addRule(RelativeLayout.RIGHT_OF,llMyErrUp.getId());
		llMyErrRemove.setLayoutParams(param1);
		llMyErrRemove.setOnClickListener(this);
		llMyErrChange=  (LinearLayout) findViewById(R.id.llMyerrChange);
		param2.addRule(RelativeLayout.RIGHT_OF,llMyErrRemove.getId());
		llMyErrChange.setLayoutParams(param2);
		llMyErrChange.setOnClickListener(this);
		// Text label that the receiver fills with "page/count".
		tvNum=(TextView) findViewById(R.id.imgMyErrChange);
		llMyErrClear=  (LinearLayout) findViewById(R.id.llMyerrClear);
		param3.addRule(RelativeLayout.RIGHT_OF,llMyErrChange.getId());
		llMyErrClear.setLayoutParams(param3);
		llMyErrClear.setOnClickListener(this);
		llMyErrown=  (LinearLayout) findViewById(R.id.llMyErrDown);
		param4.addRule(RelativeLayout.RIGHT_OF,llMyErrClear.getId());
		llMyErrown.setLayoutParams(param4);
		llMyErrown.setOnClickListener(this);
	}

	private void findView() {
		db = new DbQuestions(this);
		dbHistory = new DbHistory(this);
		questionsEntities = new ArrayList<QuestionsEntity>();
		if(getIntent().getExtras()!=null){
			km = getIntent().getExtras().getInt("km");
			cx = getIntent().getExtras().getString("cx");
			// getInt yields 0 when "times" is absent, so a missing extra selects the general set.
			randomNum = String.valueOf(getIntent().getExtras().getInt("times"));
		}
		  
		 
		  questionsEntities.clear();
		  if(!randomNum.equals("0")&&!randomNum.equals("")){
			   questionsEntities = dbHistory.getAllWrongExam(randomNum);
			 
		  }else{
			   questionsEntities = db.getAllWrongQuestion(km,cx);
			
		  }
		  
		if(questionsEntities!=null&&questionsEntities.size()>0){
			
			// The fragment itself becomes the listener. With an empty list errListener stays null,
			// and the up, remove, clear and down taps do nothing.
			errFragmentParent = MyErrFragmentParent.getNew(height,questionsEntities,randomNum);
			addFragmentToStack(errFragmentParent);
			setErrListener(errFragmentParent);
		}else{
			Toast.makeText(this, "您没有错题", Toast.LENGTH_SHORT).show();
			if(flayout.getVisibility()==View.VISIBLE){
				flayout.setVisibility(View.GONE);
			}
			if(rlBottom.getVisibility()==View.VISIBLE){
				rlBottom.setVisibility(View.GONE);
			}
			if(imgNoContent.getVisibility()==View.GONE){
				imgNoContent.setVisibility(View.VISIBLE);
			}
		}
		// Registered on both branches, so it pairs with the unconditional unregister in onDestroy.
		registerReceiver(receiver,new IntentFilter(BROADCAST));
	}
	
	 private void addFragmentToStack(Fragment newFragment) {
	    	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	        // replace leaves only this fragment in the container.
	        ft.replace(R.id.fragment_container, newFragment);
	        ft.commit();
	    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnModelBack:
			finish();
			break;
		case R.id.llMyerrUp:
			
			if(errListener!=null){
				errListener.onMyErrUp();
			}
			break;

		case R.id.llMyerrRemove:
			
			if(errListener!=null){
				errListener.onMyErrRemove();
			}
			break;

		case R.id.llMyerrChange:
			// Sends the keys of the adapter's getYidaList map and the total question count to
			// TopicsActivity, which returns the chosen index as "ID".
			subAdapter = errFragmentParent.getSubAdapter();
			
			if(subAdapter!=null){
				List<Integer> numList = new ArrayList<Integer>();
				Iterator<Map.Entry<Integer, String>> iter = subAdapter.getYidaList().entrySet().iterator();
				  while (iter.hasNext()) {
					  Map.Entry<Integer, String> e = iter.next();
					  numList.add(e.getKey());
				  }
				
				   
				Intent intent = new Intent(this, TopicsActivity.class);
				intent.putIntegerArrayListExtra("yidaTopics", (ArrayList<Integer>) numList);
				intent.putExtra("countTopics", questionsEntities.size());
		        startActivityForResult(intent, CHANGE_RESULT);
			}
	        
			break;

		case R.id.llMyerrClear:
			
			if(errListener!=null){
				errListener.onMyErrClear();
			}
			break;
			
		case R.id.llMyErrDown:
			
			if(errListener!=null){
				errListener.onMyErrDown();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK&&requestCode == CHANGE_RESULT) {
			// The returned ID is used directly as the zero-based pager index, with 0 as the
			// default when absent.
			int id = data.getIntExtra("ID", 0);
			if(errListener!=null){
				errListener.onMyErrChange(id);
			}
		}
	}
	
	//广播接收者
    BroadcastReceiver receiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Flag "2" shows the counter as page/count, e.g. 3/12; flag "1" shows the same empty
			// state findView shows when nothing was loaded.
			int page = intent.getExtras().getInt("page");
			int count = intent.getExtras().getInt("count");
			String none = intent.getExtras().getString("none");
			
			if(none.equals("2")){
				
				tvNum.setText(page+"/"+count);
				
			}else if(none.equals("1")){
				
				Toast.makeText(getApplicationContext(), "您没有错题", Toast.LENGTH_SHORT).show();
				if(flayout.getVisibility()==View.VISIBLE){
					flayout.setVisibility(View.GONE);
				}
				if(rlBottom.getVisibility()==View.VISIBLE){
					rlBottom.setVisibility(View.GONE);
				}
				if(imgNoContent.getVisibility()==View.GONE){
					imgNoContent.setVisibility(View.VISIBLE);
				}
				
			}
		}
	};

	
	public OnMyErrListener getErrListener() {
		return errListener;
	}

	public void setErrListener(OnMyErrListener errListener) {
		this.errListener = errListener;
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Pairs with the registration in findView.
		unregisterReceiver(receiver);
	}

	/**
	 * Commands the activity forwards to the fragment that owns the pager; onMyErrChange takes a
	 * zero-based pager index.
	 */
	public interface OnMyErrListener{
		
		void onMyErrUp();
		
		void onMyErrRemove();
		
		void onMyErrClear();
		
		void onMyErrDown();
		
		void onMyErrChange(int page);
		
	}
}
