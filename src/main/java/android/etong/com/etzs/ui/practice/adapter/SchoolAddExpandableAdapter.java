/*
 * Two-level expandable list in which children.get(i) holds the cities of groups.get(i), so the two
 * lists must have the same length and order. Group and child rows share one layout built by row(),
 * which varies only the left padding and the arrow image. Group and child ids are plain positions.
 */
package android.etong.com.etzs.ui.practice.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 添加驾校的省市二级列表: provinces are groups, cities their children (same indexes).
 */
public class SchoolAddExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> groups;
	private List<List<String>> children;

	public SchoolAddExpandableAdapter(Context context, List<String> groups, List<List<String>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; the first city of every province has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Groups get no indent and keep the arrow, whose image follows the expanded state.
		View view = row(convertView, parent, groups.get(groupPosition), 0);
		((ImageView) view.findViewById(R.id.imgGroup)).setBackgroundResource(
				isExpanded ? R.drawable.city_schhool_group_click : R.drawable.city_schhool_group_unclick);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// A 38 px indent sets cities apart from provinces, and the arrow that row() made visible
		// is hidden again for children.
		View view = row(convertView, parent, children.get(groupPosition).get(childPosition), 38);
		view.findViewById(R.id.imgGroup).setVisibility(View.GONE);
		return view;
	}

	private View row(View convertView, ViewGroup parent, String text, int paddingLeft) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.city_school_group, parent, false);
		}
		// Padding and arrow visibility are reset on every call because a recycled view may come
		// from the other row type; a child view reused as a group would otherwise keep its indent
		// and its hidden arrow.
		view.setPadding(paddingLeft, 0, 0, 0);
		view.findViewById(R.id.imgGroup).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.tvGroupName)).setText(text);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
