/*
 * Shows question-and-answer entries, one row each, with the update time, the question prefixed by
 * "问: " and the answer prefixed by "答: ". getView reuses recycled rows through a holder stored in
 * the view's tag. Both addItem methods append to the same list that getView and getCount read and
 * that getItems returns, but neither calls notifyDataSetChanged, so callers must do that to
 * refresh. getItem returns null and getItemId returns 0 for every position.
 */
package android.etong.com.etzs.ui.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.model.AnswerQuestionInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AnswerQuestionAdapter extends BaseAdapter {

    private String TAG = getClass().getCanonicalName();

    private Context mContext;
    private ArrayList<AnswerQuestionInfo> mInfos;
    /**
     * Shared by all rows and overwritten on each getView call, so it is only meaningful during
     * that call.
     */
    private viewHolder mHolder;


    public AnswerQuestionAdapter(Context context, ArrayList<AnswerQuestionInfo> info) {
        mContext = context;
        mInfos = info;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    public void addItem(AnswerQuestionInfo value) {
        mInfos.add(value);
    }

    /**
     * Appends every element in order, so duplicates are kept; a null list throws when the loop
     * starts.
     */
    public void addItem(ArrayList<AnswerQuestionInfo> INFO) {
        for (AnswerQuestionInfo value : INFO) {
            mInfos.add(value);
        }
    }

    public ArrayList<AnswerQuestionInfo> getItems() {
        return mInfos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the ListView attaches the
            // row itself and layout params come from the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_answer_question,
                    viewGroup, false);
            mHolder = new viewHolder();

            mHolder.tvTime = (TextView) convertView.findViewById(R.id.answer_question_tv_time);
            mHolder.tvQuestion = (TextView) convertView.findViewById(R.id.answer_question_tv_question);
            mHolder.tvAnswer = (TextView) convertView.findViewById(R.id.answer_question_tv_answer);
            // The holder is kept on the view, so a recycled row skips the findViewById lookups.
            convertView.setTag(mHolder);
        } else {
            mHolder = (viewHolder) convertView.getTag();
        }
        final AnswerQuestionInfo item = mInfos.get(position);

        mHolder.tvTime.setText(item.update_time);
        mHolder.tvQuestion.setText("问: " + item.questions);
        mHolder.tvAnswer.setText("答: " + item.answer);

        return convertView;
    }


    private class viewHolder {
        TextView tvTime, tvQuestion, tvAnswer;
    }
}
