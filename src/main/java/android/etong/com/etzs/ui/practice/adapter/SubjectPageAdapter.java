/*
 * Feeds a ViewPager of exam questions, one SubjectFragment per question. FragmentStatePagerAdapter
 * builds these on demand, and each one is given the shared database helpers, the exam type and the
 * current random value. Live fragments are tracked in hashMap by page: they are added in getItem
 * and removed in destroyItem. The static counters and the static yidaList are reset whenever an
 * adapter is constructed, so they are shared by every instance and reflect the latest one.
 */
package android.etong.com.etzs.ui.practice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.etong.com.etzs.ui.practice.activity.SubjectFragment;
import android.etong.com.etzs.ui.practice.db.DbConfig;
import android.etong.com.etzs.ui.practice.db.DbHistory;
import android.etong.com.etzs.ui.practice.db.DbQuestions;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

/**
 * 模拟考试界面的ViewPager的适配器
 */
@SuppressLint("UseSparseArrays")
public class SubjectPageAdapter extends FragmentStatePagerAdapter {
	private DbConfig dbConfig;// 设置表接口
	private DbQuestions dbQuestions;// 试题表接口
	/**
	 * Passed into each fragment as it is created, so setRandom must be called before the pages it
	 * should affect are built.
	 */
	private String random;// 随机数
	private DbHistory dbHistory;// 考试记录表接口

	/**
	 * Reset to zero by every constructor call. Being public static, they can be read or changed
	 * without an adapter reference.
	 */
	public static int sureCount = 0;// 考试计数
	public static int errCount = 0;
	/**
	 * 缓存已创建的Fragment，以页码为键
	 */
	private HashMap<Integer, SubjectFragment> hashMap = new HashMap<Integer, SubjectFragment>();
	/**
	 * Replaced with an empty map in the constructor. setYidaList writes this static field too, not
	 * an instance copy.
	 */
	public static HashMap<Integer, String> yidaList;
	/**
	 * 题目集合
	 */
	private List<QuestionsEntity> queEntities;
	private String type;
	private int currentPage;
	public String currentType;
	public Drawable drawable;

	/**
	 * Holds the fragment most recently created by getItem. That need not be the page on screen,
	 * since the pager also builds neighbouring pages.
	 */
	SubjectFragment fragment;
	

	public SubjectPageAdapter(FragmentManager fm, Context context,
			List<QuestionsEntity> queEntities, String type) {
		super(fm);
		this.queEntities = queEntities;
		this.type = type;
		sureCount = 0;
		errCount = 0;
		dbConfig = new DbConfig(context);
		yidaList = new HashMap<Integer, String>();
		dbQuestions = new DbQuestions(context);
		dbHistory = new DbHistory(context);
	}

	// Returns a HashMap storing the cached fragments
	public HashMap<Integer, SubjectFragment> getHashMap() {
		return hashMap;
	}

	public void setHashMap(HashMap<Integer, SubjectFragment> hashMap) {
		this.hashMap = hashMap;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * @return the queEntities
	 */
	public List<QuestionsEntity> getQueEntities() {
		return queEntities;
	}

	/**
	 * @param queEntities
	 *            the queEntities to set
	 */
	public void setQueEntities(List<QuestionsEntity> queEntities) {
		this.queEntities = queEntities;
	}

	public HashMap<Integer, String> getYidaList() {
		return yidaList;
	}

	public void setYidaList(HashMap<Integer, String> yidaList) {
		SubjectPageAdapter.yidaList = yidaList;
	}

	public String getRandom() {
		return random;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	/**
	 * Because getItemPosition returns POSITION_NONE, this makes the pager drop and rebuild every
	 * page from the new list.
	 */
	public void upDate(List<QuestionsEntity> queEntities) {
		this.queEntities = queEntities;
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reports every existing page as changed, so notifyDataSetChanged always recreates
		// fragments instead of keeping ones built from an older list.
		return POSITION_NONE;
	}

	public SubjectFragment getFragment() {
		return fragment;
	}

	public void setFragment(SubjectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Fragment getItem(int position) {
		// position must lie within the current list; getCount is what keeps the pager in range.
		QuestionsEntity currentqEntity = queEntities.get(position);// 当前页码问题
		fragment = SubjectFragment.newInstance(type, currentqEntity,
				dbQuestions, random, dbHistory, dbConfig);
		fragment.setCurentPage(position);
		// Overwrites any earlier entry for the same page, so the map holds at most one fragment
		// per position.
		hashMap.put(position, fragment);
		
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Keeps the cache limited to fragments the pager still holds.
		hashMap.remove(position);
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

	@Override
	public int getCount() {

		// A null list yields no pages.
		return (queEntities == null) ? 0 : queEntities.size();
	}
}
