/*
 * Adapts a list of provinces into a two-level expandable list. Each province row expands to its
 * cities, and each city row is itself a nested ExpandableListView driven by a
 * SchoolChangeChildExpandable adapter. The outer adapter owns the province list and the screen
 * size. getChildView builds a fresh nested list for each city and sizes it to one row. It resizes
 * that list on expand to fit the schools below and shrinks it back to one row on collapse. The
 * click listener given to the constructor is handed on to every nested adapter, so taps on inner
 * rows reach the caller.
 */
package android.etong.com.etzs.ui.practice.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.db.DbConfig;
import android.etong.com.etzs.ui.practice.entity.City;
import android.etong.com.etzs.ui.practice.entity.Province;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 选择驾校的省市二级列表
 */
public class SchoolChangeExpandableAdapter extends BaseExpandableListAdapter{
   
	private Context context;
	private List<Province> listProvince;
	DbConfig dbConfig;
	/**
	 * Screen size read once from DbConfig. Its y value picks 100 px rows when above 800 and 80 px
	 * rows otherwise, both here and in the sizing of the nested lists.
	 */
	private Point displayMetric;//屏幕尺寸
	/**
	 * Not used by this class directly; it is passed into each SchoolChangeChildExpandable built in
	 * getChildView.
	 */
	private View.OnClickListener onClickListener;
	
	public SchoolChangeExpandableAdapter(Context context,List<Province> list,View.OnClickListener onClickListener) {
		this.context = context;
		this.listProvince = list;
		this.onClickListener = onClickListener;
		dbConfig = new DbConfig(context);
		displayMetric = dbConfig.getDisplayMetric();
	}
	
	/**
	 * Replaces the whole province list and asks the list view to redraw every group from it.
	 */
	public void updata(List<Province> list){
		this.listProvince = list;
		notifyDataSetChanged();
	};

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listProvince.get(groupPosition).getCityList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so hasStableIds returning true ties an id to a position rather
		// than to a particular city.
		return childPosition;
	}

	/**
	 * Creates the empty nested list for one city row: full width, one row high by the 100/80
	 * screen rule, indented 30 px on the left, with a 2 px line between both its groups and its
	 * children.
	 */
	public ExpandableListView getExpandableListView(){
		AbsListView.LayoutParams lp = null;
		if(displayMetric.y > 800){
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 100);
		}else{
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 80);
		}
		
		ExpandableListView superTreeView = new ExpandableListView(context);
		superTreeView.setLayoutParams(lp);
		superTreeView.setPadding(30, 0, 0, 0);
		superTreeView.setDivider(context.getResources().getDrawable(R.drawable.recommend_line));// 分割线
		superTreeView.setDividerHeight(2);
		superTreeView.setChildDivider(context.getResources().getDrawable( R.drawable.recommend_line));// 设置二级列表分隔线
		return superTreeView;
	};
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
	    
		// convertView is not reused: every call builds a new nested list and a new inner adapter
		// for the city at this position.
		final ExpandableListView expandableListView = getExpandableListView();
		SchoolChangeChildExpandable schoolChangeChildExpandable = new SchoolChangeChildExpandable(context, 
				listProvince.get(groupPosition).getCityList().get(childPosition), 
				listProvince.get(groupPosition).getProvince(),
				this.onClickListener);
		// Hides the default expand arrow so only the inner adapter's own group view shows.
		expandableListView.setGroupIndicator(null);
		// The City that the inner adapter holds as listGroup; its school count drives the height
		// in the expand listener.
		final City city = schoolChangeChildExpandable.listGroup;
		expandableListView.setCacheColorHint(context.getResources().getColor(R.color.translucent));// 设置缓存背景色为透明
		expandableListView.setAdapter(schoolChangeChildExpandable);
		// Grows the nested list to fit one city header plus every school row and a 2 px divider
		// per school. With 3 schools on a screen taller than 800, height is (3+1)*100 + 3*2 = 406.
		// The result is the same whichever inner group expands.
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {//展开时设置size
			@SuppressWarnings("deprecation")
            @Override
			public void onGroupExpand(int groupPosition) {
			    int height;
				if(groupPosition == 0){
					if(displayMetric.y > 800){
						height = (city.getSchoolList().size() + 1) * 100 + city.getSchoolList().size() * 2;
					}else{
						height = (city.getSchoolList().size() + 1) * 80 + city.getSchoolList().size() * 2;
					}
				}else{
					if(displayMetric.y > 800){
						height = (city.getSchoolList().size() + 1) * 100 + city.getSchoolList().size() * 2;
					}else{
						height = (city.getSchoolList().size() + 1) * 80 + city.getSchoolList().size() * 2;
					}
				}
				AbsListView.LayoutParams lp =  new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
				expandableListView.setLayoutParams(lp);
			}
		});
		// Shrinks the nested list back to a single header row so the outer list no longer reserves
		// room for the schools.
		expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @SuppressWarnings("deprecation")
            @Override
			public void onGroupCollapse(int groupPosition) {
			    int height;
				if(displayMetric.y > 800){
					height = 100;
				}else{
					height = 80;
				}
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
				expandableListView.setLayoutParams(lp);
			}
		});
		return expandableListView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return listProvince.get(groupPosition).getCityList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Group objects are the province name strings, not the Province entities.
		return listProvince.get(groupPosition).getProvince();
	}

	@Override
	public int getGroupCount() {
		return listProvince.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
    @Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		String string = listProvince.get(groupPosition).getProvince();
		// Inflates only when no recycled row is given. Text, icon and background are all reset on
		// every call so a recycled row never keeps another province's look.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.city_school_group, null);
		}
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		convertView.setLayoutParams(lp);
		TextView tvshengfen = (TextView) convertView.findViewById(R.id.tvGroupName);
		tvshengfen.setText(string);
		ImageView image = (ImageView) convertView.findViewById(R.id.imgGroup);
		// Expanded and collapsed groups differ in both the icon and the row background colour.
		if(isExpanded){
			image.setBackgroundResource(R.drawable.city_schhool_group_click);
			convertView.setBackgroundResource(R.color.driving_school_click);
		}else{
			image.setBackgroundResource(R.drawable.city_schhool_group_unclick);
			convertView.setBackgroundResource(R.color.gray_bg);
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
}
