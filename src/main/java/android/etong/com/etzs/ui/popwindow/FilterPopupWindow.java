/*
 * Shows a filter panel inflated from layout_screening, with four single-select groups and clear
 * and OK buttons. The constructor must call initView before initValue and initEvent, because those
 * two dereference the group fields that initView looks up. Each group gets a HashMap from integer
 * key to label, with key 0 meaning "不限" (no limit). Picking an entry only shows a toast with the
 * selected position. Both buttons just dismiss the window, so this class stores no selection and
 * passes none out.
 */
package android.etong.com.etzs.ui.popwindow;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.selfview.SingleSelectCheckBoxs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

public class FilterPopupWindow extends PopupWindow implements View.OnClickListener {
	private final View mContentView;
	private Context mContext;

	private SingleSelectCheckBoxs mSscObject;
	private SingleSelectCheckBoxs mSscArea;
	private SingleSelectCheckBoxs mSscType;
	private SingleSelectCheckBoxs mSscCourse;

	public FilterPopupWindow(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent ignores any layout params on the layout's root, so the
		// window size comes from the setWidth and setHeight calls below.
		mContentView = inflater.inflate(R.layout.layout_screening, null);
		setContentView(mContentView);
		// With WRAP_CONTENT in both directions, the popup sizes itself to the inflated content.
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		initView();
		initValue();
		initEvent();
	}

	private void initView() {
		mSscObject = (SingleSelectCheckBoxs) mContentView
				.findViewById(R.id.ssc_object);
		mSscArea = (SingleSelectCheckBoxs) mContentView
				.findViewById(R.id.ssc_area);
		mSscType = (SingleSelectCheckBoxs) mContentView
				.findViewById(R.id.ssc_type);
		mSscCourse = (SingleSelectCheckBoxs) mContentView
				.findViewById(R.id.ssc_course);

		// The buttons are kept only as locals; their taps reach onClick through this listener.
		TextView mTvClear = (TextView) mContentView.findViewById(R.id.tv_clear);
		mTvClear.setOnClickListener(this);

		TextView mTvOk = (TextView) mContentView.findViewById(R.id.tv_ok);
		mTvOk.setOnClickListener(this);
	}

	private void initValue() {
		HashMap<Integer, String> ob = new HashMap<>();
		ob.put(0, "不限");
		ob.put(1, "教练");
		ob.put(2, "驾校");
		mSscObject.setData(ob);

		HashMap<Integer, String> num = new HashMap<>();
		num.put(0, "不限");
		num.put(1, "由多到少");
		num.put(2, "由少到多");

		HashMap<Integer, String> area = new HashMap<>();
		area.put(0, "不限");
		area.put(1, "驾校");
		area.put(2, "驾校");
		mSscArea.setData(area);

		HashMap<Integer, String> type = new HashMap<>();
		type.put(0, "不限");
		type.put(1, "C1");
		type.put(2, "C2");
		type.put(3, "C3");
		type.put(4, "C4");
		type.put(5, "C5");
		type.put(6, "B1");
		type.put(7, "B2");
		type.put(8, "B3");
		mSscType.setData(type);

		HashMap<Integer, String> course = new HashMap<>();
		course.put(0, "不限");
		course.put(1, "全日班");
		course.put(2, "平时班");
		course.put(3, "陪练陪驾");
		course.put(4, "双休班");
		course.put(5, "夜间班");
		course.put(6, "贵宾班");
		course.put(7, "老年班");
		course.put(8, "残疾班");
		mSscCourse.setData(course);
		
	}

	private void initEvent() {
		// Each of the four listeners only turns the position into text by concatenation, so
		// selecting position 2 shows a "2" toast.
		mSscObject.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {

			@Override
			public void onSelect(int position) {
				Toast.makeText(mContext, position + "", Toast.LENGTH_SHORT)
						.show();
			}
		});

		mSscArea.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {

			@Override
			public void onSelect(int position) {
				Toast.makeText(mContext, position + "", Toast.LENGTH_SHORT)
						.show();
			}
		});

		mSscType.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {

			@Override
			public void onSelect(int position) {
				Toast.makeText(mContext, position + "", Toast.LENGTH_SHORT)
						.show();
			}
		});

		mSscCourse.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {

			@Override
			public void onSelect(int position) {
				Toast.makeText(mContext, position + "", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * Handles the clear and OK taps registered in initView; any other view id falls to default and
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_clear:
			dismiss();
			break;
		case R.id.tv_ok:
			dismiss();
			break;
		default:
			break;
		}
	}

}
