/*
 * Shows one practice session as a ViewPager of questions, chosen by a type code from its
 * arguments. P loads a module (shuffled when r is RANDOM), O loads all questions in order, R loads
 * all and shuffles, S keeps the list passed in, and H loads a history set by its time. Each page
 * change updates the adapter, may save the position, and broadcasts SET_TITLE with the 1-based
 * page, the total and the question type. The host activity drives paging, wrong-answer marking and
 * hints through the listener callbacks, and a broadcast_sure broadcast advances one page.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.SharePreferencesUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.practice.adapter.SubjectPageAdapter;
import android.etong.com.etzs.ui.practice.db.DbHistory;
import android.etong.com.etzs.ui.practice.db.DbQuestions;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentParent extends Fragment implements 
	ViewPager.OnPageChangeListener, MultipeOrJudgeActivity.OnSubjectClickListener{
	
	private ViewPager pager;
	/**是否随机**/
	private int r;
	/**顺序**/
	private final int ORDER = 0;
	/**随机**/
	private final int RANDOM = 1;
	private int search = ORDER;
	private int page;
	private String type;
	private int h;//总高度
	private int km;//科目
	private int id;//模块
	private String cx;//车型
	/** 历史练习时间**/
	private String times;
	private DbQuestions db;
	private DbHistory dbHistory;
	/**存放Question**/
	private List<QuestionsEntity> questionsEntities;
	private SubjectPageAdapter subAdapter;
	
	/**
	 * Values go into the argument Bundle and are read back in onCreateView; q is stored only when
	 * not null, and types P, O, R and H replace it with a list read there.
	 */
	public static final FragmentParent getNew(String type, int h, int km, String cx, int id, int r, String times, List<QuestionsEntity> q){
		FragmentParent f = new FragmentParent();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putInt("h", h);
		bundle.putInt("km", km);
		bundle.putString("cx", cx);
		bundle.putInt("id", id);
		bundle.putInt("r", r);
		bundle.putString("times", times);
		if(q != null){
			bundle.putParcelableArrayList("questionsEntities", (ArrayList<? extends Parcelable>) q);
		}
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		db = new DbQuestions(getActivity().getApplicationContext());
		questionsEntities = new ArrayList<QuestionsEntity>();
		View convertView = inflater.inflate(R.layout.viewpagle_layout, container, false);
		pager = (ViewPager) convertView.findViewById(R.id.llMultipleOrJudge);
		type = getArguments().getString("type");
		h = getArguments().getInt("h");
		km = getArguments().getInt("km");
		cx = getArguments().getString("cx");
		id = getArguments().getInt("id");
		r = getArguments().getInt("r");
		times = getArguments().getString("times");
		questionsEntities = getArguments().getParcelableArrayList("questionsEntities");
		// Any r other than RANDOM or ORDER leaves search at its ORDER default.
		if(r == RANDOM){
			search = RANDOM;
		}else if(r == ORDER){
			search = ORDER;
		}
		// The pager height is fixed to h from the arguments, and its width fills the parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h));
		pager.setLayoutParams(params);
		if(type.equals("P")){
			//科目练习
			questionsEntities = db.getQuestionbyModule(km, cx, id);
			if(search == RANDOM){
				Collections.shuffle(questionsEntities);
			}
		}else if(type.equals("O")){
			//顺序练习
			questionsEntities = db.getAllQuestion(km, cx);
		}else if(type.equals("R")){
			//随机练习
			questionsEntities = db.getAllQuestion(km, cx);
			Collections.shuffle(questionsEntities);
		}else if(type.equals("S")){
			//智能筛选
		}else if(type.equals("H")){
			//最近考过
			dbHistory = new DbHistory(getActivity().getApplicationContext());
			questionsEntities = dbHistory.getHistListByTimes(times);
		}
		subAdapter = new SubjectPageAdapter(getChildFragmentManager(), 
				getActivity().getApplicationContext(), questionsEntities, "l");
		pager.setAdapter(subAdapter);
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(0);
		String s = "";
		// With an empty list, the first title broadcast still reports page 1 of 0 with an empty
		// type string.
		if(questionsEntities.size() > 0){
			s = questionsEntities.get(0).getTX();
		}
		sendBroad(questionsEntities.size(), 1, s);
		getActivity().registerReceiver(receiver, new IntentFilter(BROADCAST_SURE));
		return convertView;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		page  = position;
		subAdapter.setCurrentPage(position);
		LogUtils.e("FragmentParent", "************* position: " + position);
		//记录序号
		if(!StringUtils.isEmptyOrNull(type)){
			// Only ordered module practice or ordered full-list practice saves its position. The
			// key joins km, id and cx as text; for example, km 1, id 3 and cx "C1" give "13C1".
			if((type.equals("P") || type.equals("O"))&& r == ORDER){
				SharePreferencesUtils.save(getActivity(), 
						"" + km + id + cx, position, Global.SPNAME_SUBJECT_ORDER);
			}
		}
		String subject_type = questionsEntities.get(position).getTX();
		// Pager positions are 0-based, so the page is sent as position + 1.
		sendBroad(questionsEntities.size(), position + 1, subject_type);
	}

	@Override
	public void onClickUp() {
		// page holds the last position from onPageSelected; ViewPager clamps out-of-range values
		// such as -1 on the first page.
		pager.setCurrentItem(page - 1);
	}

	@Override
	public void onClickDown() {
		pager.setCurrentItem(page + 1);
	}

	@Override
	public void onClickErr() {
		String flag = questionsEntities.get(page).getFLAG();
		int id = questionsEntities.get(page).getMNO();
		// A question with no flag is stored with flag "1"; otherwise its existing flag is passed
		// back unchanged.
		if(flag == null || flag.equals("")){
			db.updataWrongQuestion(id, "1");
		}else{
			db.updataWrongQuestion(id, flag);
		}
		Toast.makeText(getActivity().getApplicationContext(), "已记为错题!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClickHint() {
		String answer = questionsEntities.get(page).getANSWER();
		// Digits 1 to 4 become letters A to D, so a stored answer "13" shows as "AC".
		answer = answer.replace("1", "A");
		answer = answer.replace("2", "B");
		answer = answer.replace("3", "C");
		answer = answer.replace("4", "D");
		Toast.makeText(getActivity().getApplicationContext(), "答案为：" + answer, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClickChange(int page) {
		//**卡的情况下**//
		pager.setCurrentItem(page);
	}
	
	/**
	 * Registered for broadcast_sure in onCreateView; each such broadcast moves the pager to the
	 * next page.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {// 监听广播
		
		@Override
		public void onReceive(Context context, Intent intent) {
			//加载下一页
			pager.setCurrentItem(page + 1);
		}
		
	};
	
	private final String BROADCAST_SURE = "broadcast_sure";
	/**
	 * 功能：广播
	 * 参数：设置页码\显示题型
	 */
	private void sendBroad(int count, int page, String type){
		// Sent through the application context; receivers listening for SET_TITLE read page, count
		// and type.
		Intent intent = new Intent();
		intent.setAction("SET_TITLE");
		intent.putExtra("page", page);
		intent.putExtra("count", count);
		intent.putExtra("type", type);
		getActivity().getApplicationContext().sendBroadcast(intent);
	}

	public SubjectPageAdapter getSubAdapter() {
		return subAdapter;
	}

	public void setSubAdapter(SubjectPageAdapter subAdapter) {
		this.subAdapter = subAdapter;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreateView on the same activity.
		getActivity().unregisterReceiver(receiver);
	}
	
	
}
