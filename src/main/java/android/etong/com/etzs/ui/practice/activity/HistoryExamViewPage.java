/*
 * Shows the questions of one past exam in a ViewPager, loaded from DbHistory by the times value in
 * its arguments. Page movement is reported to the host activity by broadcast, with a one-based
 * page number, the total and the question type. As the host's OnHistoryExamListener it moves the
 * pager, marks the current question as wrong in DbQuestions, or shows its answer. Each of these
 * acts on the page index last recorded by onPageScrolled.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.adapter.HistoryExamAdapter;
import android.etong.com.etzs.ui.practice.db.DbHistory;
import android.etong.com.etzs.ui.practice.db.DbQuestions;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.List;

/**
 * 历史考试左右切换界面
 */
public class HistoryExamViewPage extends Fragment implements ViewPager.OnPageChangeListener, HistoryExamFragmentParent.OnHistoryExamListener {

	private ViewPager pager;
	private int pageHeight;
	private String times;
	private List<QuestionsEntity> questionsEntities;
	private DbHistory dbHistory;
	private DbQuestions dbQuestions;
	private HistoryExamAdapter historyAdapter;
	/**
	 * Zero-based index of the current question, updated in onPageScrolled and read by each button
	 * action.
	 */
	private int page;
	/**
	 * 实例化对象
	 */
	public static final HistoryExamViewPage getNew(int pageHeight,String times){
		HistoryExamViewPage fragment = new HistoryExamViewPage();
		Bundle bundle = new Bundle();
		bundle.putInt("h", pageHeight);
		bundle.putString("times", times);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.viewpagle_layout, container,false);
		pager = (ViewPager) convertView.findViewById(R.id.llMultipleOrJudge);
		pageHeight = getArguments().getInt("h");
		times = getArguments().getString("times");
		// The pager fills the width and takes the height the activity computed.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, pageHeight));
		pager.setLayoutParams(params);
		dbHistory = new DbHistory(getActivity().getApplicationContext());
		dbQuestions = new DbQuestions(getActivity().getApplicationContext());
		questionsEntities = dbHistory.getHistListByTimes(times);
		// The adapter receives the child fragment manager, so any fragments it creates are nested
		// inside this one.
		historyAdapter = new HistoryExamAdapter(getChildFragmentManager(), getActivity().getApplicationContext(), questionsEntities);
		pager.setAdapter(historyAdapter);
		pager.setOnPageChangeListener(HistoryExamViewPage.this);
		pager.setCurrentItem(0);
		// With no questions the type stays "", and the host then shows "1/0" and keeps its current
		// title.
		String s = "";
		if (questionsEntities.size()>0) {
			s = questionsEntities.get(0).getTX();
		}
		sendBroad(questionsEntities.size(), 1, s);
		return convertView;
	};
	
	// 发送当前页码与题型广播
	private void sendBroad(int count,int page,String type){
		Intent intent = new Intent();
		intent.setAction("history_exam");
		intent.putExtra("page", page);
		intent.putExtra("count", count);
		intent.putExtra("type", type);
		getActivity().getApplicationContext().sendBroadcast(intent);
	}

	public HistoryExamAdapter getHis() {
		return historyAdapter;
	}

	public void setHis(HistoryExamAdapter his) {
		this.historyAdapter = his;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int page, float positionOffset,
			int positionOffsetPixels) {
		// This is called repeatedly during a swipe with the index of the leftmost visible page;
		// the stored index, the adapter page and the broadcast are all refreshed from it.
		this.page = page;
		historyAdapter.setCurrentPage(page);
		String subject_type = questionsEntities.get(page).getTX();
		// page+1 gives the one-based number shown in the counter, so index 0 shows as 1.
		sendBroad(questionsEntities.size(), page+1, subject_type);
	}

	@Override
	public void onPageSelected(int page) {
	}

	@Override
	public void onClickUp() {
		pager.setCurrentItem(page-1);
	}

	@Override
	public void onClickDown() {
		pager.setCurrentItem(page+1);
	}

	@Override
	public void onClickErr() {
		// An existing non-empty flag is counted up by one. An empty or null flag becomes "1".
		String flag = questionsEntities.get(page).getFLAG();
		int id = questionsEntities.get(page).getMNO();
		if (flag!=null&&!flag.equals("")) {
			// MNO is the key for the update; for example, a stored flag "2" is written back as
			// "3".
			dbQuestions.updataWrongQuestion(id, String.valueOf(Integer.parseInt(flag) + 1));
		}else {
			dbQuestions.updataWrongQuestion(id, "1");
		}
		Toast.makeText(getActivity().getApplicationContext(), "已记为错题!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClickHint() {
		String answer = questionsEntities.get(page).getANSWER();
		// Answer digits 1 to 4 become letters A to D, so "13" is shown as "AC".
		answer = answer.replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D");
		Toast.makeText(getActivity().getApplicationContext(), "答案为："+answer, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClickChange(int page) {
		// The index comes from the TopicsActivity result that the host passes on.
		pager.setCurrentItem(page);
	}
}
