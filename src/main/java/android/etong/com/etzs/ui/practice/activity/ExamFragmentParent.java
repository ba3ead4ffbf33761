/*
 * Hosts a swipeable page of exam questions and reports paging and scoring events to the rest of
 * the app through "exam_broadcast" broadcasts. getNew packs h, km and the question list into the
 * arguments, and onCreateView unpacks them to build a SubjectPageAdapter and size the ViewPager.
 * Each page selection broadcasts the 1-based page number, may broadcast the correct answer of the
 * question just left, and, while ExamActivity.isSub is false, counts wrong answers to decide
 * whether to broadcast "sub". ExamActivity drives the pager back through the OnExamBottomListener
 * callbacks, which all step from the shared page field.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.adapter.SubjectPageAdapter;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExamFragmentParent extends Fragment implements
		ViewPager.OnPageChangeListener, ExamActivity.OnExamBottomListener {

	private ViewPager pager;
	private SubjectPageAdapter subAdapter;
	private List<QuestionsEntity> questionsEntities;
	/**
	 * 当前的页面,预先的页面
	 */
	private int page;//当前
	/**
	 * Set in onPageScrolled during a drag, then overwritten with the old page value on every
	 * selection.
	 */
	private int pageBefore;//之前
	private int scrollState;
	
	private int h;
	private int km;
	
	public static RelativeLayout rlCheckOne;
	public static RelativeLayout rlCheckTwo;
	public static RelativeLayout rlCheckThree;
	public static RelativeLayout rlCheckFour;
	
	/**
	 * The fragment must be created here so the arguments exist before onCreateView reads them. The
	 * list is cast to ArrayList, so callers must pass an ArrayList of Parcelable entities; a null
	 * list is simply not stored.
	 */
	public static final ExamFragmentParent getNew(int h,List<QuestionsEntity> questionsEntities,int km){
		
		ExamFragmentParent f = new ExamFragmentParent();
		Bundle bundle = new Bundle();
		bundle.putInt("h", h);
		bundle.putInt("km", km);
		if (questionsEntities!=null){
			bundle.putParcelableArrayList("questionsEntities", (ArrayList<? extends Parcelable>) questionsEntities);
		}
		f.setArguments(bundle);
		return f;
		
	}

	@SuppressLint("HandlerLeak") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.viewpagle_layout, container, false);
		pager = (ViewPager) convertView.findViewById(R.id.llMultipleOrJudge);
		
		questionsEntities = getArguments().getParcelableArrayList("questionsEntities");
		h = getArguments().getInt("h");
		km = getArguments().getInt("km");
		// The pager takes the full width and exactly h pixels of height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h));
		pager.setLayoutParams(params);
		subAdapter = new SubjectPageAdapter(getChildFragmentManager(),getActivity()
				.getApplicationContext(), questionsEntities, "e");
		pager.setAdapter(subAdapter);
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(0);
		
		// Announces the first page before any swipe, since onPageSelected does not fire for the
		// initial item; a 20-question list broadcasts page 1 of count 20.
		sendBroadPage(questionsEntities.size(), 1);
		
		return convertView;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Only drag scrolls record a position here; button or jump moves leave pageBefore to
		// onPageSelected.
		if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
			pageBefore = position;
		}
	}

	@Override
	public void onPageSelected(int position) {
		System.out.println("当前的页数====================="+position);
		// The page shown until now is the one left, whether the user dragged, used a button or
		// jumped.
		pageBefore = page;
		page = position;
		int error = 0;
		subAdapter.setCurrentPage(position);

		// Pages are broadcast 1-based: selecting index 4 sends page 5.
		sendBroadPage(questionsEntities.size(), position + 1);
		
		// Looks at the question just before the new one (index 4 when moving to index 5) and calls
		// set() on its adapter entry only when that question has both a chosen answer and a
		// right/wrong mark.
		if (subAdapter.getHashMap().containsKey(position-1)) {
			String ansewr=subAdapter.getQueEntities().get(position-1).getChangeAnswer();
			String wrongOR=subAdapter.getQueEntities().get(position-1).getRightOrWrong();
			
			if (ansewr!=null&&!ansewr.equals("")&&wrongOR!=null&&!wrongOR.equals("")) {
			subAdapter.getHashMap().get(position-1).set();
			}
		}
			
		
		if (subAdapter!=null) {
			// The page just left: moving from 3 to 4 gives poss 3, and jumping from 4 to 1 gives
			// poss 4.
			int poss=pageBefore;
			
			//离开的题答错且未提示时，广播正确答案
			String ansewr=subAdapter.getQueEntities().get(poss).getChangeAnswer();
			String wrongOR=subAdapter.getQueEntities().get(poss).getRightOrWrong();
			boolean  isHinit=subAdapter.getQueEntities().get(poss).isHint();
			if (ansewr!=null&&!ansewr.equals("")&&wrongOR!=null&&!wrongOR.equals("")) {
				// A mark of "2" on an unhinted question makes the stored ANSWER digits 1 to 4
				// become letters A to D, so "13" becomes "AC", before it is broadcast with both
				// page indices.
				if (wrongOR.equals("2")&&!isHinit) {
					String sureAnswer=subAdapter.getQueEntities().get(poss).getANSWER().replace("1", "A")
							.replace("2", "B").replace("3", "C")
							.replace("4", "D");
					
					sendBroadErr(sureAnswer,page,pageBefore);
					
				}
				
			}
			
		}
		
		
		
		// error is local and recounted from scratch on every selection, over every entry of the
		// adapter's answered map.
		if (!ExamActivity.isSub) {
			
			
			
			// For km 1 the check starts once more than 10 questions are answered, and 11 wrong
			// answers trigger "sub"; for km 4 it starts above 5 answered, and 6 wrong trigger it.
			// For example, 12 answered with 11 marked "2" sends "sub".
			if (km==1) {
				if (subAdapter.getYidaList().size()>10) {
					Iterator<Map.Entry<Integer, String>> it=subAdapter.getYidaList().entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<Integer, String> e=it.next();
						String rightOrWrong=subAdapter.getQueEntities().get(e.getKey()).getRightOrWrong();
						String ansewr=subAdapter.getQueEntities().get(e.getKey()).getChangeAnswer();
						if (ansewr!=null&&!ansewr.equals("")&&rightOrWrong!=null&&!rightOrWrong.equals("")) {
							if (rightOrWrong.equals("2")) {
								error++;
							}
						}
						
					}
					
					if (error>=11) {
						sendBroadSub("sub");
					}
					
				}
			}else if (km==4) {
				if (subAdapter.getYidaList().size()>5) {
					Iterator<Map.Entry<Integer, String>> it=subAdapter.getYidaList().entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<Integer, String> e=it.next();
						String ansewr=subAdapter.getQueEntities().get(e.getKey()).getChangeAnswer();
						String rightOrWrong=subAdapter.getQueEntities().get(e.getKey()).getRightOrWrong();
						if (ansewr!=null&&!ansewr.equals("")&&rightOrWrong!=null&&!rightOrWrong.equals("")) {
							if (rightOrWrong.equals("2")) {
								error++;
							}
						}
						
					}
					
					if (error>=6) {
						sendBroadSub("sub");
					}
					
				}
			}
			
		}
		
		
		
	}
	
	/**
	 * All three senders share the action "exam_broadcast" and differ only in their extras, so
	 * receivers tell them apart by which extras are present.
	 */
	private void sendBroadPage(int count,int page){
		Intent intent = new Intent();
		intent.setAction("exam_broadcast");
		intent.putExtra("page", page);
		intent.putExtra("count", count);
		getActivity().getApplicationContext().sendBroadcast(intent);
	}
	
	private void sendBroadSub(String sub){
		Intent intent = new Intent();
		intent.setAction("exam_broadcast");
		intent.putExtra("sub", sub);
		getActivity().getApplicationContext().sendBroadcast(intent);
	}
	
	
	private void sendBroadErr(String answer,int page,int pageBefore){
		Intent intent = new Intent();
		intent.setAction("exam_broadcast");
		intent.putExtra("answer", answer);
		intent.putExtra("page", page);
		intent.putExtra("pageBefore", pageBefore);
		getActivity().getApplicationContext().sendBroadcast(intent);
	}

	@Override
	public void onExamUp() {
		// ViewPager clamps the index, so pressing up on the first page stays on page 0.
		pager.setCurrentItem(page-1);
	}
	

	@Override
	public void onExamDown() {
		pager.setCurrentItem(page+1);
	}

	@Override
	public void onExamSub() {
		
	}

	@Override
	public void onExamChange(int id) {
		// id is a 0-based pager index.
		pager.setCurrentItem(id);
	}

	public SubjectPageAdapter getSubAdapter() {
		return subAdapter;
	}

	public void setSubAdapter(SubjectPageAdapter subAdapter) {
		this.subAdapter = subAdapter;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}


}
