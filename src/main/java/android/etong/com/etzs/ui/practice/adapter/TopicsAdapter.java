/*
 * Fills a grid of question-number cells from an array of Topics, each cell a square of the width
 * given to the constructor. Whether a number is highlighted is stored in the Topics entry itself.
 * setClick flips that flag for one position and redraws, so several cells can be highlighted at
 * once.
 */
package android.etong.com.etzs.ui.practice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.entity.Topics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 题号选择列表适配类
 */
public class TopicsAdapter extends BaseAdapter {

	private Context context;
	private Topics[] topics;
	/**
	 * Side length in pixels of each square cell, used for both width and height.
	 */
	private int width;

	public TopicsAdapter(Context context, Topics[] topics, int width) {
		this.context = context;
		this.topics = topics;
		this.width = width;
	}

	public void setClick(int pos) {
		// Toggles rather than sets: calling it twice on the same position restores the original
		// state.
		if (topics[pos].isClick()) {
			topics[pos].setClick(false);
		} else {
			topics[pos].setClick(true);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array shows as an empty grid.
		return (topics == null) ? 0 : topics.length;
	}

	@Override
	public Object getItem(int position) {
		return topics[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Topics t = (Topics) getItem(position);
		ViewHolder vHolder = null;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.topics_item, null);
			vHolder.llLayout = (LinearLayout) convertView
					.findViewById(R.id.llTopicsItem);
			vHolder.tView = (TextView) convertView.findViewById(R.id.tvTopicsItem);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Square params are rebuilt on every call, so recycled cells also take the current width.
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(width, width));
		vHolder.llLayout.setLayoutParams(lParams);
		vHolder.tView.setText(String.valueOf(t.getNum()));
		// Highlighted cells get the blue colour and the others white. Both branches set a colour
		// so recycled cells never keep an old highlight.
		if (t.isClick()) {
			vHolder.llLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.blue_monilianxi));
		} else {
			vHolder.llLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
		}

		return convertView;
	}

	class ViewHolder {
		LinearLayout llLayout;
		TextView tView;

	}

}
