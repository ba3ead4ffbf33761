/*
 * Backs a single-choice list of subjects, showing each entry's cx value with a subject label and a
 * selected or unselected marker. Selection lives in the SubjectEntiy objects themselves: setClick
 * clears every flag, marks one entry and redraws.
 */
package android.etong.com.etzs.ui.practice.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.entity.SubjectEntiy;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 切换科目列表适配
 */
public class SubjectChangeAdapter extends BaseAdapter {

	private List<SubjectEntiy> subjects;
	private Context context;

	public SubjectChangeAdapter(Context context, List<SubjectEntiy> subjects) {
		this.context = context;
		this.subjects = subjects;
	}

	/**
	 * 标记选中
	 * 
	 * @param pos
	 *            选中的位置
	 */
	public void setClick(int pos) {
		// Clearing every entry first keeps at most one subject marked. pos must be a valid index
		// or the get call throws.
		for (int i = 0; i < subjects.size(); i++) {
			subjects.get(i).setClick(false);
		}
		subjects.get(pos).setClick(true);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return (subjects == null) ? 0 : subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectEntiy subject = (SubjectEntiy) getItem(position);
		ViewHolder vHolder = null;
		// Views are looked up once per inflated row and kept in its tag for reuse.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.subject_change_item, null);
			vHolder.tv = (TextView) convertView.findViewById(R.id.tvSubjectItem);
			vHolder.button = (ImageView) convertView.findViewById(R.id.rbSubjectItem);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		String km = null;
		// Only km values 1 and 4 map to a numeral label; every other value leaves km null.
		if (subject.getKm() == 0) {
			km = null;
		} else if (subject.getKm() == 1) {
			km = "一";
		} else if (subject.getKm() == 4) {
			km = "四";
		}

		vHolder.tv.setText(subject.getCx() + "\t科目" + km);
		// Both branches set a marker so a recycled row never keeps an old selection.
		if (subject.isClick()) {
			vHolder.button.setBackgroundResource(R.drawable.subject_change_click);
		} else {
			vHolder.button.setBackgroundResource(R.drawable.subject_change_unclick);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView button;
		TextView tv;
	}

}
