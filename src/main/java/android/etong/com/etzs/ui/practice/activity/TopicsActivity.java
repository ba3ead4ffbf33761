/*
 * Shows a grid of question numbers for a practice session, marks those already answered, and
 * returns the tapped position to the calling activity. The caller passes the answered indices and
 * the total count as extras. initTopics turns these into a Topics array for the adapter. Each grid
 * cell is one fifth of the screen width stored in DbConfig.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.adapter.TopicsAdapter;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.db.DbConfig;
import android.etong.com.etzs.ui.practice.entity.Topics;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看答题进度
 */
public class TopicsActivity extends ModelActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * 做对的列表
	 */
	private List<Integer> numList;

	private int countNum;

	/**
	 * 屏幕宽度
	 */
	private Point displayMetric;

	/**
	 * 每个item宽度
	 */
	private int itemWidth;

	private Topics[] topics;

	private List<Topics> list;

	private GridView gridView;

	private TopicsAdapter topicsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topics_layout);
		setTitle(getResources().getString(R.string.topics_title));
		init();
	}

	private void init() {

		if (getIntent().getExtras() != null) {
			// Without extras, numList stays null and countNum stays 0, so initTopics builds an
			// empty array and never reads the list.
			numList = getIntent().getExtras().getIntegerArrayList("yidaTopics");
			countNum = getIntent().getExtras().getInt("countTopics");

		}

		initTopics(numList, countNum);

		// displayMetric is null in a fresh activity, so this block always runs; five cells fit
		// across, for example a width of 1080 gives 216 per item.
		if (displayMetric == null) {
			DbConfig dbConfig = new DbConfig(this);
			displayMetric = dbConfig.getDisplayMetric();
			itemWidth = displayMetric.x / 5;
		}

		gridView = (GridView) findViewById(R.id.gvTopics);
		topicsAdapter = new TopicsAdapter(this, topics, itemWidth);
		gridView.setAdapter(topicsAdapter);
		gridView.setOnItemClickListener(this);

	}

	/**
	 * 初始化list
	 * 
	 * @param nums
	 *            回答对的题号
	 * @param count
	 *            总题数
	 */
	private Topics[] initTopics(List<Integer> nums, int count) {
		list = new ArrayList<Topics>();
		// Displayed numbers are 1-based, but stored indices are compared with the 0-based i, so
		// index 0 marks question 1.
		for (int i = 0; i < count; i++) {
			Topics topics = new Topics();
			topics.setNum(i + 1);
			// Scans the whole answered list for each question, which costs count times list-size
			// comparisons; a duplicate index only sets the flag again.
			for (int j = 0; j < nums.size(); j++) {
				if (i == nums.get(j)) {
					topics.setClick(true);
				}
			}
			list.add(topics);
		}
		// The adapter receives this array field; list holds the same Topics objects.
		topics = new Topics[list.size()];
		list.toArray(topics);
		return topics;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (topicsAdapter != null) {
			topicsAdapter.setClick(position);
			// "ID" carries the zero-based grid position, not the displayed number.
			setResult(RESULT_OK, new Intent().putExtra("ID", position));
			finish();
		}
	}

}
