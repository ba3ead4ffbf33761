/*
 * Lists past exam records as rows, each showing an ordinal title with the score, the exam date and
 * two buttons. Both buttons of every row share one click listener supplied through
 * setOnClickListener. Each button carries its row position as tag, so the listener can tell which
 * record was tapped.
 */
package android.etong.com.etzs.ui.practice.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class HistoryScoreAdapter extends BaseAdapter {
	private Context context;
	private List<QuestionsEntity> quesEntities;

	/**
	 * Null until setOnClickListener is called; rows bound before then get no listener until they
	 * are bound again.
	 */
	private View.OnClickListener onClickListener;

	public HistoryScoreAdapter(Context context,
			List<QuestionsEntity> quesEntities) {
		super();
		this.quesEntities = quesEntities;
		this.context = context;
	}
	/**
	 * 刷新
	 * @param quesEntities
	 */
	public void updata(List<QuestionsEntity> quesEntities) {
		this.quesEntities = quesEntities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return quesEntities == null ? 0 : quesEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return quesEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// Rows count down from the newest exam, so with 3 entries they read 3, 2, 1.
		int count = quesEntities.size();


		// count becomes size minus position, and the guard only skips subtracting zero. With 5
		// records, position 2 reads as the 3rd exam.
		if(position != 0){
			count -=position;
		}
		QuestionsEntity questionsEntity = (QuestionsEntity) getItem(position);
		
		
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.history_score_item, null);
			vHolder.tvScore = (TextView) convertView
					.findViewById(R.id.tvHistoryExamTitle);
			vHolder.tvTime = (TextView) convertView
					.findViewById(R.id.tvHistoryExamTime);
			vHolder.btnLook = (Button) convertView
					.findViewById(R.id.imgHistoryExamLook);
			vHolder.btnErr = (Button) convertView
					.findViewById(R.id.imgHistoryExamErr);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		String score = questionsEntity.getScore();
		String time = questionsEntity.getDate();

		// A null or empty score shows as 0 points rather than being left blank.
		if (score == null || score.equals("")) {
			vHolder.tvScore.setText("第" +count  + "次考试\t(\t" + 0 + "分\t)");
		} else {
			vHolder.tvScore.setText("第" + count + "次考试\t(\t" + score + "分\t)");
		}
		// An empty date leaves the text in place, so a recycled row can still show the previous
		// record's date.
		if (time == null || time.equals("")) {
			// nottings
		} else {
			vHolder.tvTime.setText(time.trim());
		}

		// Tags are reset on each bind so recycled buttons report their current position, not the
		// one they were created for.
		vHolder.btnLook.setTag(position);
		vHolder.btnErr.setTag(position);

		vHolder.btnLook.setOnClickListener(onClickListener);
		vHolder.btnErr.setOnClickListener(onClickListener);

		return convertView;
	}

	class ViewHolder {
		TextView tvScore;
		TextView tvTime;
		Button btnLook;
		Button btnErr;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

}
