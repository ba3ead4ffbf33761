/*
 * Shows wrong-answer questions in a ViewPager and carries out the commands MyErrorActivity
 * forwards through OnMyErrListener: step back or forward, jump to an index, delete the current
 * question, or clear all of them. getNew packs a height, the question list and a random key into
 * the arguments, and onCreateView unpacks them before building the SubjectPageAdapter. After the
 * first display, each page change and each deletion, it reports position, count and question type
 * back to the activity in a "myerr_braodcast" broadcast. The field page follows the selected
 * index, and remove, up and down all act on it.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.adapter.SubjectPageAdapter;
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
import java.util.List;

public class MyErrFragmentParent extends Fragment implements ViewPager.OnPageChangeListener,MyErrorActivity.OnMyErrListener{

	private ViewPager pager;
	private SubjectPageAdapter subAdapter;
	private int height;
	private List<QuestionsEntity> questionsEntities;
	/**
	 * Zero-based index of the selected question, kept current by onPageSelected; it starts at 0,
	 * matching the initial setCurrentItem(0).
	 */
	private int page;
	private DbQuestions db;
	/**
	 * True when a random key other than "0" or empty was given; remove and clear then only show a
	 * refusal toast.
	 */
	private boolean isRemove=false;
	private String random;
	/**
	 * The cast requires the passed list to be an ArrayList of Parcelable entries; a null list is
	 * simply not put in the bundle.
	 */
	public static final MyErrFragmentParent getNew(int height,List<QuestionsEntity> questionsEntities,String random){
    	MyErrFragmentParent fragment = new MyErrFragmentParent();
	    	Bundle bundle = new Bundle();
	    	bundle.putInt("h", height);
	    	bundle.putString("random", random);
	    	if(questionsEntities!=null){
	    		bundle.putParcelableArrayList("questionsEntities", (ArrayList<? extends Parcelable>) questionsEntities);
	    	}
	    	fragment.setArguments(bundle);
	    	return fragment;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.viewpagle_layout, container, false);
		pager = (ViewPager) convertView.findViewById(R.id.llMultipleOrJudge);
		db = new DbQuestions(getActivity().getApplicationContext());
		questionsEntities = getArguments().getParcelableArrayList("questionsEntities");
		height = getArguments().getInt("h");
		random = getArguments().getString("random");
		// Fixes the pager height to the free space the activity computed between its title and
		// bottom bars.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
		pager.setLayoutParams(params);
		subAdapter= new SubjectPageAdapter(getChildFragmentManager(), 
				getActivity().getApplicationContext(), questionsEntities,"l");
		pager.setAdapter(subAdapter);
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(0);
		
		// A key of "0" or empty means the general wrong-question set, which may be edited; any
		// other key marks mock-exam questions, which go to the adapter and are protected from
		// deletion.
		if(random.equals("0")||random.equals("")){
			
			isRemove=false;
		}else{
			subAdapter.setRandom(random);
			isRemove=true;
			
		}
		String type="";
		if(questionsEntities.size()>0){
        	
        	type = questionsEntities.get(0).getTX();
        }
		// First report: page 1 of the list size with flag "2", so the activity fills its counter
		// instead of showing the empty view.
		sendBroad(questionsEntities.size(),1,type,"2");
		return convertView;
	}

	/**
	 * The none extra is the flag the activity's receiver switches on: "2" updates the page/count
	 * label, and "1" swaps to the no-content view.
	 */
	private void sendBroad(int count, int page, String type, String none) {
		Intent intent = new Intent();
    	intent.setAction("myerr_braodcast");
    	intent.putExtra("none", none);
    	intent.putExtra("page", page);
    	intent.putExtra("count", count);
    	intent.putExtra("type", type);
    	getActivity().getApplicationContext().sendBroadcast(intent);
		
	}

	@Override
	public void onPageScrollStateChanged(int statu) {
		
	}

	@Override
	public void onPageScrolled(int currentItem, float offset, int offsetPixel) {
		
	}

	@Override
    public void onPageSelected(int position) {
		// Stores the index for remove, up and down, and reports it 1-based; for example, index 4
		// of 10 questions shows as 5/10.
		page=position;
		
		subAdapter.setCurrentPage(position);
		String subject_type = questionsEntities.get(position).getTX();
		sendBroad(questionsEntities.size(),position+1,subject_type,"2");
    }

	@Override
	public void onMyErrUp() {
		
		// At page 0 this asks for -1; ViewPager clamps out-of-range items, so the pager stays on
		// the first question.
		pager.setCurrentItem(page-1);
		
	}

	@Override
	public void onMyErrDown() {
		pager.setCurrentItem(page+1);
		
	}

	@Override
	public void onMyErrChange(int id) {
		pager.setCurrentItem(id);
		
	}

	@Override
	public void onMyErrRemove() {
		if(!isRemove){
			if(questionsEntities!=null&&questionsEntities.size()>0){
				// The database row is deleted by the question's MNO first, then the question is
				// removed from the in-memory list and the adapter is refreshed with that list.
				db.removeWrongQuestion(questionsEntities.get(page).getMNO());
				questionsEntities.remove(page);
				subAdapter.upDate(questionsEntities);
				if(questionsEntities.size()>0){
					// page is left unchanged, so the question that followed the deleted one now
					// sits at that index and becomes current.
					subAdapter.setCurrentPage(page);
					String subject_type = questionsEntities.get(page).getTX();
					sendBroad(questionsEntities.size(),page+1,subject_type,"2");
				}else{
					// When the last question is gone, the count of 0 goes out with flag "1" so the
					// activity hides the pager and the bottom bar.
					sendBroad(questionsEntities.size(),0,"0","1");
				}
				Toast.makeText(getActivity().getApplicationContext(), "已删除错题", Toast.LENGTH_SHORT).show();
			}else{
				sendBroad(0,0,"0","1");
			}
		}else{
			Toast.makeText(getActivity().getApplicationContext(), "模拟考试的错题不能删除,在历史成绩回顾中有用", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onMyErrClear() {
		if(!isRemove){
			// Deletion happens only from the positive button; the negative button has no listener
			// and just closes the dialog.
			new AlertDialog.Builder(getActivity()).setTitle("温馨提示").
			setMessage("您确定要清空全部错题吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					db.removeAllWrong();
					questionsEntities=null;
					if(subAdapter!=null){
						subAdapter.upDate(questionsEntities);
						sendBroad(0,0,"0","1");
						Toast.makeText(getActivity().getApplicationContext(), "已清空全部错题", Toast.LENGTH_SHORT).show();
					}
				}
			}).setNegativeButton("取消", null).create().show();
		}else{
			Toast.makeText(getActivity().getApplicationContext(), "模拟考试的错题不能删除,在历史成绩回顾中有用", Toast.LENGTH_SHORT).show();
		}
	}

	
	public SubjectPageAdapter getSubAdapter() {
		return subAdapter;
	}

	public void setSubAdapter(SubjectPageAdapter subAdapter) {
		this.subAdapter = subAdapter;
	}
	
}
