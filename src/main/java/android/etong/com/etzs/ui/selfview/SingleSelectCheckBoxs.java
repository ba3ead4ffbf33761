/*
 * Builds rows of CheckBoxes from a map and keeps at most one of them checked. Items are appended
 * in ascending key order into horizontal rows inside this vertical layout. mBoxes keeps every box
 * in the order added, for select to walk. The click handler of each box clears the others and
 * reports the box's key.
 */
package android.etong.com.etzs.ui.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 单选的一组 CheckBox, 每行 4 个. setData 的键是位置、值是文字;
 * 选中一项时其余取消, onSelect 收到它的键; 再点已选中的项则取消选择, onSelect 收到 -1.
 */
public class SingleSelectCheckBoxs extends LinearLayout {

	/** 选择回调, position 为 setData 的键, -1 表示没有选择 */
	public interface OnSelectListener {
		void onSelect(int position);
	}

	private static final int COLUMNS = 4;

	private final List<CheckBox> mBoxes = new ArrayList<>();
	private OnSelectListener mListener;

	public SingleSelectCheckBoxs(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public SingleSelectCheckBoxs(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** 追加选项, 按键从小到大排列 */
	public void setData(Map<Integer, String> data) {
		for (Map.Entry<Integer, String> e : new TreeMap<>(data).entrySet()) {
			addItem(e.getKey(), e.getValue());
		}
	}

	private void addItem(final int key, String text) {
		LinearLayout row;
		// A new row starts when the count is a multiple of COLUMNS: the 5th item (size 4) opens
		// row two, and the items after it go into the last child row.
		if (mBoxes.size() % COLUMNS == 0) {
			row = new LinearLayout(getContext());
			row.setOrientation(HORIZONTAL);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			row = (LinearLayout) getChildAt(getChildCount() - 1);
		}
		final CheckBox box = new CheckBox(getContext());
		box.setText(text);
		box.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// CheckBox has already toggled itself when onClick runs, so isChecked is the new
				// state. Checking a box clears every other box, and unchecking leaves none
				// checked.
				select(box.isChecked() ? box : null);
				if (mListener != null)
					mListener.onSelect(box.isChecked() ? key : -1);
			}
		});
		// Zero width with weight 1 gives each box an equal share of the row width.
		row.addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mBoxes.add(box);
	}

	private void select(CheckBox checked) {
		for (CheckBox b : mBoxes) {
			b.setChecked(b == checked);
		}
	}

	/** 删除全部选项 */
	public void deleteItem() {
		removeAllViews();
		mBoxes.clear();
	}

	/** 取消选择(不回调) */
	public void clearSelect() {
		select(null);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mListener = listener;
	}
}
