/*
 * Shows one expandable group for a single city, whose children are that city's schools, with all
 * rows built from the city_school_group layout. Group and child rows get a height picked from the
 * DbConfig display size, and the group's image flips with expansion. Each child row is tagged
 * "province,city,school" and wired to the listener given to the constructor. That listener
 * receives the tapped view and can read the tag.
 */
package android.etong.com.etzs.ui.practice.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.db.DbConfig;
import android.etong.com.etzs.ui.practice.entity.City;
import android.etong.com.etzs.ui.practice.entity.SchoolEntity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SchoolChangeChildExpandable extends BaseExpandableListAdapter {
	/**
	 * Replaced by the constructor argument; all group and child data come from this one City.
	 */
	public City listGroup = new City();

	/** 大屏条目高度 **/
	public static final int ItemBigHeight = 100;
	/** 条目高度 **/
	public static final int ItemHeight = 80;
	/** 左侧的Padding **/
	public static final int PaddingLeft = 38;

	private Context context;
	DbConfig dbConfig;
	/**
	 * Read once at construction; its y value decides the height of every row.
	 */
	private Point displayMetric;

	private String province;

	private View.OnClickListener onClickListener;

	public SchoolChangeChildExpandable(Context con, City listGroup,
			String province, View.OnClickListener onClickListener) {
		this.context = con;
		this.listGroup = listGroup;
		this.onClickListener = onClickListener;
		this.province = province;
		dbConfig = new DbConfig(con);
		displayMetric = dbConfig.getDisplayMetric();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the school name string, not the SchoolEntity; groupPosition is ignored because
		// there is one group.
		return listGroup.getSchoolList().get(childPosition).getSchool();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		SchoolEntity s = listGroup.getSchoolList().get(childPosition);
		View view = convertView;
		// A recycled view is used as is, since every field below is set again on each call.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.city_school_group, null);
		}

		TextView tvshengfen = (TextView) view.findViewById(R.id.tvGroupName);

		LinearLayout.LayoutParams lp;
		// LayoutParams take pixels, so a y above 800 gives 100 px rows and anything else gives 80
		// px; exactly 800 gets 80.
		if (displayMetric.y > 800) {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ItemBigHeight);
		} else {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ItemHeight);
		}
		tvshengfen.setLayoutParams(lp);
		tvshengfen.setGravity(Gravity.CENTER_VERTICAL);
		tvshengfen.setText(s.getSchool());
		ImageView image = (ImageView) view.findViewById(R.id.imgGroup);

		// Child rows share the group layout but hide its image, so only the school label shows.
		image.setBackgroundResource(R.drawable.city_schhool_group_unclick);
		image.setVisibility(View.INVISIBLE);
		// The tag joins province, city and school with commas, so province "P", city "C" and
		// school "S" give "P,C,S", which the click listener reads from the view.
		view.setTag(province + "," + listGroup.getCity() + "," + s.getSchool());
		view.setOnClickListener(onClickListener);

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return listGroup.getSchoolList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listGroup.getCity();
	}

	@Override
	public int getGroupCount() {
		// There is always exactly one group, the city, so groupPosition is always 0 in the other
		// methods.
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String string;

		string = listGroup.getCity();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.city_school_group, null);
		}
		TextView tvshengfen = (TextView) convertView
				.findViewById(R.id.tvGroupName);
		LinearLayout.LayoutParams lp;
		if (displayMetric.y > 800) {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ItemBigHeight);
		} else {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ItemHeight);
		}
		tvshengfen.setLayoutParams(lp);
		tvshengfen.setGravity(Gravity.CENTER_VERTICAL);
		tvshengfen.setText(string);

		ImageView image = (ImageView) convertView.findViewById(R.id.imgGroup);

		// The image drawable is chosen on every bind, so it follows each expand and collapse.
		if (isExpanded) {
			image.setBackgroundResource(R.drawable.city_schhool_group_click);
		} else {
			image.setBackgroundResource(R.drawable.city_schhool_group_unclick);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not declared stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
