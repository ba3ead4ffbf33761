/*
 * Binds a list of practice questions to rows of error_rate_item. Each row shows the numbered
 * question with how many times it was answered wrong, up to four lettered choices and the answer.
 * getView recycles rows through a ViewHolder stored as the row's tag. It then fills each TextView
 * from the question at that position, passing the text through the TextViewUtils helpers.
 */
package android.etong.com.etzs.ui.practice.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.etong.com.etzs.ui.practice.utils.TextViewUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ErrorRateAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is held by reference, not copied, so later changes to it show on the next redraw;
	 * getCount treats null as empty.
	 */
	private List<QuestionsEntity> questionsEntities;

	
	public ErrorRateAdapter(Context context, List<QuestionsEntity> lists) {
		super();
		this.context = context;
		this.questionsEntities = lists;
	}

	@Override
	public int getCount() {
		return questionsEntities == null ? 0 : questionsEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return questionsEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		QuestionsEntity questionsEntity = (QuestionsEntity) getItem(position);

		// Only a new row is inflated and has its views looked up; a recycled convertView already
		// carries its ViewHolder as tag, which skips the findViewById calls.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.error_rate_item, null);
			vHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvErrorRate);
			vHolder.tvOne = (TextView) convertView
					.findViewById(R.id.tvErrRateOne);
			vHolder.tvTwo = (TextView) convertView
					.findViewById(R.id.tvErrRateTwo);
			vHolder.tvThree = (TextView) convertView
					.findViewById(R.id.tvErrRateThree);
			vHolder.tvFour = (TextView) convertView
					.findViewById(R.id.tvErrRateFour);
			vHolder.tvAnswer = (TextView) convertView
					.findViewById(R.id.tvErrRateAnswer);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// FLAG holds the wrong-answer count as text. Null or empty gives 0, while a non-numeric
		// value makes Integer.valueOf throw NumberFormatException.
		int count = StringUtils.isEmptyOrNull(questionsEntity.getFLAG()) ? 0
				: Integer.valueOf(questionsEntity.getFLAG());
		 String err ="\t(错"+count+"次)";
		// Empty choices three and four (a true/false question has two) are cleared; other fields
		// that are null or empty leave the recycled view's previous text in place.
		if (questionsEntity.getTXT() != null
				&& !questionsEntity.getTXT().equals("")) {
			// The helper gets two lengths: the numbered question text before the suffix, and the
			// suffix itself. For position 0, TXT "abc" and a count of 2, the text is
			// "1.abc\t(错2次)", the first length is 5 for "1.abc" and err is 6 characters long.
			vHolder.tvTitle.setText(TextViewUtils.ToDBCErrRate(
					context,
					TextViewUtils.stringFilter(position + 1 + "."
							+ questionsEntity.getTXT() + "\t(错"+count+"次)"), (position + 1
							+ "." + questionsEntity.getTXT()).length(),
							err.length()));
		}
		if (questionsEntity.getCHOICE1() != null
				&& !questionsEntity.getCHOICE1().equals("")) {
			vHolder.tvOne.setText(TextViewUtils
					.ToDBC(TextViewUtils.stringFilter("A:"
							+ questionsEntity.getCHOICE1())));
		}
		if (questionsEntity.getCHOICE2() != null
				&& !questionsEntity.getCHOICE2().equals("")) {
			vHolder.tvTwo.setText(TextViewUtils
					.ToDBC(TextViewUtils.stringFilter("B:"
							+ questionsEntity.getCHOICE2())));
		}
		if (questionsEntity.getCHOICE3() != null
				&& !questionsEntity.getCHOICE3().equals("")) {
			vHolder.tvThree.setText(TextViewUtils
					.ToDBC(TextViewUtils.stringFilter("C:"
							+ questionsEntity.getCHOICE3())));
		} else {
			vHolder.tvThree.setText("");
		}
		if (questionsEntity.getCHOICE4() != null
				&& !questionsEntity.getCHOICE4().equals("")) {
			vHolder.tvFour.setText(TextViewUtils
					.ToDBC(TextViewUtils.stringFilter("D:"
							+ questionsEntity.getCHOICE4())));
		} else {
			vHolder.tvFour.setText("");
		}
		if (questionsEntity.getANSWER() != null
				&& !questionsEntity.getANSWER().equals("")) {
			// Answer digits map to letters one by one, so a multi-digit answer such as "13" shows
			// as "AC"; digits outside 1 to 4 stay as they are.
			String string = questionsEntity.getANSWER().replace("1", "A")
					.replace("2", "B").replace("3", "C").replace("4", "D");
			vHolder.tvAnswer.setText("答案:" + string);

		}
		return convertView;
	}

	/**
	 * Caches the six TextViews of one row so a recycled row needs no view lookups.
	 */
	class ViewHolder {
		TextView tvTitle;
		TextView tvOne;
		TextView tvTwo;
		TextView tvThree;
		TextView tvFour;
		TextView tvAnswer;
	}

}
