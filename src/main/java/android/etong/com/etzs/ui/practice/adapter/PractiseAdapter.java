/*
 * Turns a list of ModuleEntity into chapter rows and reuses each row's views through a ViewHolder
 * kept in the row tag. The listener from setListener is attached to both buttons of a row at bind
 * time, so rows bound before setListener is called carry no listener until they are bound again.
 * The row position stored in each button's tag lets one listener tell which chapter was tapped.
 */
package android.etong.com.etzs.ui.practice.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.entity.ModuleEntity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

/**
 * 章节练习列表: one row per chapter with its question count; the random and order buttons carry the
 * row position as an Integer tag and report to the listener.
 */
public class PractiseAdapter extends BaseAdapter {
	private Context context;
	private List<ModuleEntity> modules;
	private View.OnClickListener listener;

	public PractiseAdapter(Context context, List<ModuleEntity> modules) {
		this.context = context;
		this.modules = modules;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return modules == null ? 0 : modules.size();
	}

	@Override
	public Object getItem(int position) {
		return modules.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.practise_module_item, parent, false);
			vHolder.tvName = (TextView) convertView.findViewById(R.id.tvPractiseModule);
			vHolder.btnRandom = (Button) convertView.findViewById(R.id.btnPractiseRandom);
			vHolder.btnOrder = (Button) convertView.findViewById(R.id.btnPractiseOrder);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		ModuleEntity m = modules.get(position);
		vHolder.tvName.setText(m.getName() + "\t(" + m.getCount() + "题)");
		// Tags are rewritten on every bind because recycled rows move to new positions; a row
		// first built for position 0 and reused for position 7 must report 7.
		vHolder.btnRandom.setTag(position);
		vHolder.btnOrder.setTag(position);
		vHolder.btnRandom.setOnClickListener(listener);
		vHolder.btnOrder.setOnClickListener(listener);
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		Button btnRandom;
		Button btnOrder;
	}
}
