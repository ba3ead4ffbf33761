/*
 * Feeds a ViewPager one HistoryExamFragment per question, each built with the shared DbConfig and
 * told its page index. Created fragments are kept in hashMap by position until the pager destroys
 * them, and fragment points to the one created last. Returning POSITION_NONE makes the pager
 * rebuild its pages on every notifyDataSetChanged, which upDate relies on to show a new list.
 */
package android.etong.com.etzs.ui.practice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.etong.com.etzs.ui.practice.activity.HistoryExamFragment;
import android.etong.com.etzs.ui.practice.db.DbConfig;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class HistoryExamAdapter extends FragmentStatePagerAdapter {

	/**
	 * Holds only the fragments the pager currently keeps alive; getItem adds and destroyItem
	 * removes the same position key.
	 */
	private HashMap<Integer, HistoryExamFragment> hashMap = new HashMap<Integer, HistoryExamFragment>();
	private List<QuestionsEntity> queEntities;

	private int currentPage;
	public String currentType;

	private String random;
	// 存储用户答题的数据
	public static HashMap<Integer, String> yidaList;

	/**
	 * Last fragment made by getItem, which with page preloading may be a neighbour rather than the
	 * page on screen.
	 */
	HistoryExamFragment fragment;

	private DbConfig dbConfig;
	public Drawable drawable;

	@SuppressLint("UseSparseArrays")
	public HistoryExamAdapter(FragmentManager fm, Context context,
			List<QuestionsEntity> queEntities) {
		super(fm);
		this.queEntities = queEntities;
		// yidaList is static, so each new adapter replaces the map for every holder of the old
		// one, and answers recorded before construction are dropped.
		yidaList = new HashMap<Integer, String>();
		dbConfig = new DbConfig(context);
	}

	public HashMap<Integer, HistoryExamFragment> getHashMap() {
		return hashMap;
	}

	public void setHashMap(HashMap<Integer, HistoryExamFragment> hashMap) {
		this.hashMap = hashMap;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public List<QuestionsEntity> getQueEntities() {
		return queEntities;
	}

	public void setQueEntities(List<QuestionsEntity> queEntities) {
		this.queEntities = queEntities;
	}

	public HashMap<Integer, String> getYidaList() {
		return yidaList;
	}

	public void setYidaList(HashMap<Integer, String> yidaList) {
		HistoryExamAdapter.yidaList = yidaList;
	}

	public String getRandom() {
		return random;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	public void upDate(List<QuestionsEntity> queEntities) {
		// 往集合中加入数据后，要重新执行下这个方法更新数据，不然数据不出来。
		this.queEntities = queEntities;
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every existing page as gone, so after notifyDataSetChanged each page
		// is recreated through getItem from the current list.
		return POSITION_NONE;
	}

	public HistoryExamFragment getFragment() {
		return fragment;
	}

	public void setFragment(HistoryExamFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Fragment getItem(int position) {
		// 当前的对象
		QuestionsEntity currentqEntity = queEntities.get(position);
		fragment = HistoryExamFragment.newInstance(currentqEntity, dbConfig);
		// 设置当前页面是哪一页，用于UI的初始化
		fragment.setCurentPage(position);

		// 存储每一个fragment
		hashMap.put(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Super runs first so the state pager saves the fragment's state before its map entry is
		// removed.
		super.destroyItem(container, position, object);
		hashMap.remove(position);
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

	@Override
	public int getCount() {

		return queEntities == null ? 0 : queEntities.size();
	}

}
