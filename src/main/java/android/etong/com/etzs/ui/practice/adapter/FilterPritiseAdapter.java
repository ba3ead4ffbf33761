/*
 * Lists filter options as rows with a label and a selection image, each row given the fixed width
 * passed to the constructor. setClick flips one option's isClick flag and refreshes, and getView
 * draws the colour and image from that flag. The FilterQuestion list itself therefore holds the
 * selection state, which callers read back through getFilterQuestions.
 */
package android.etong.com.etzs.ui.practice.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.entity.FilterQuestion;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 筛选题目时的适配器
 */
public class FilterPritiseAdapter extends BaseAdapter {
	private Context context;
	private List<FilterQuestion> filterQuestions;
	/**
	 * Row width in pixels, applied to every row's LinearLayout.
	 */
	private int width;

	public FilterPritiseAdapter(Context context,
			List<FilterQuestion> filterQuestions, int width) {
		super();
		this.context = context;
		this.filterQuestions = filterQuestions;
		this.width = width;
	}

	/**
	 * 选中时调用
	 * 
	 * @param pos
	 */
	public void setClick(int pos) {

		// Toggles the flag in place; pos must be a valid index of the list. notifyDataSetChanged
		// then redraws every visible row.
		if (filterQuestions.get(pos).isClick()) {
			filterQuestions.get(pos).setClick(false);
		} else {
			filterQuestions.get(pos).setClick(true);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return filterQuestions == null ? 0 : filterQuestions.size();
	}

	@Override
	public Object getItem(int position) {
		return filterQuestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 初始化界面
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		FilterQuestion f = (FilterQuestion) getItem(position);

		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.filter_pritise_itme, null);
			vHolder.llLayout = (LinearLayout) convertView
					.findViewById(R.id.llFilterItem);
			vHolder.imgBut = (ImageView) convertView
					.findViewById(R.id.imgFilterItem);
			vHolder.tView = (TextView) convertView
					.findViewById(R.id.tvFilterItem);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// The params are rebuilt for each bound row, so a recycled row also gets the configured
		// width, with its height wrapping the content.
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
				new RelativeLayout.LayoutParams(width,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		vHolder.llLayout.setLayoutParams(lParams);
		vHolder.tView.setText(f.getTcname());
		// Both colour and image are set in each branch, so a recycled row never keeps the look of
		// the option it showed before.
		if (f.isClick()) {
			vHolder.tView.setTextColor(context.getResources().getColor(
					R.color.about_text_color));
			vHolder.imgBut.setBackgroundResource(R.drawable.filter_pritise_click);
		} else {
			vHolder.tView.setTextColor(context.getResources().getColor(
					R.color.black));
			vHolder.imgBut.setBackgroundResource(R.drawable.filter_pritise_unclick);
		}

		return convertView;
	}

	public List<FilterQuestion> getFilterQuestions() {
		return filterQuestions;
	}

	/**
	 * Replaces the list without notifying; the view shows it only after the next
	 * notifyDataSetChanged, such as the one in setClick.
	 */
	public void setFilterQuestions(List<FilterQuestion> filterQuestions) {
		this.filterQuestions = filterQuestions;
	}

	class ViewHolder {
		LinearLayout llLayout;
		ImageView imgBut;
		TextView tView;
	}

}
