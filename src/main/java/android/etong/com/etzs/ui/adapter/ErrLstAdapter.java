/*
 * Shows a growable list of ErrProblem posts with author, a floor-and-time line and content, each
 * row having a reply button and a like button. Rows are built or reused through a view holder.
 * Reply opens RebackActivity with the post attached. Like sends postGood through the Business
 * singleton and shows the outcome as a toast. addItem appends to the same list the adapter reads
 * and does not notify the view, so a redraw needs notifyDataSetChanged.
 */
package android.etong.com.etzs.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.ClickUtils;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.activity.RebackActivity;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.ErrProblem;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 疑难解答  adapter
 */
public class ErrLstAdapter extends BaseAdapter
{
    private String TAG = this.getClass().getCanonicalName();
    private Context       mContext;
    /**
     * The caller's list is held directly, so changes made through addItem or getItems are seen by
     * the caller and by getCount.
     */
    private ArrayList<ErrProblem> mInfos;
    private viewHolder mHolder;


    public ErrLstAdapter(Context context, ArrayList<ErrProblem> info)
    {
        this.mContext = context;
        this.mInfos = info;
    }


    @Override
    public int getCount()
    {
        return mInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    public void addItem(ErrProblem value)
    {
        mInfos.add(value);
    }

    /**
     * Appends in the given order; a null list throws NullPointerException.
     */
    public void addItem(ArrayList<ErrProblem> values)
    {
        for (ErrProblem value : values)
        {
            mInfos.add(value);
        }
    }

    /**
     * Returns the live list the adapter reads, not a copy made here.
     */
    public ArrayList<ErrProblem> getItems()
    {
        return mInfos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // With a null context nothing is built or bound, and the incoming convertView, possibly
        // null, is returned as it is.
        if (mContext != null)
        {
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.err_subject_lst_item,
                    parent, false);

                mHolder = new viewHolder();

                mHolder.tvName = (TextView) convertView.findViewById(R.id.err_subject_tv_name);
                mHolder.tvTime = (TextView) convertView.findViewById(R.id.err_subject_tv_time);
                mHolder.tvContent = (TextView) convertView.findViewById(R.id.err_subject_tv_content);
                mHolder.btnGood = (Button) convertView.findViewById(R.id.err_subject_btn_good);
                mHolder.btnReply = (Button) convertView.findViewById(R.id.err_subject_btn_reply);

                convertView.setTag(mHolder);
            }
            else
            {
                mHolder = (viewHolder) convertView.getTag();

            }

            // Listeners are attached again on every bind so that a recycled row's buttons act on
            // its current position.
            mHolder.btnReply.setOnClickListener(new btClick(position));
            mHolder.btnGood.setOnClickListener(new btZhiClick(position));

            ErrProblem info = mInfos.get(position);
            mHolder.tvName.setText(info.author);
            // Floor 3 gives "3楼 发表于 " followed by the published text.
            mHolder.tvTime.setText(info.floor + "楼 发表于 " + info.published);
            mHolder.tvContent.setText(info.content);
        }

        return convertView;
    }

    private class viewHolder
    {
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        Button btnGood;
        Button btnReply;
    }

    private class btClick implements View.OnClickListener
    {
        private int position;

        public btClick(int pos)
        {
            position = pos;
        }

        @Override
        public void onClick(View v)
        {
            if(!ClickUtils.isFastDoubleClick()) {
                ErrProblem info = mInfos.get(position);

                Intent intent = new Intent();
                // The analysis tag and the post itself go in as extras under these two keys for
                // the opened activity to read.
                intent.putExtra("intent_detail_to_intro_con", "exam_analysis");
                intent.putExtra("intent_detail_to_intro", info);
                intent.setClass(mContext, RebackActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    private class btZhiClick implements View.OnClickListener
    {
        private int position;

        public btZhiClick(int pos)
        {
            position = pos;
        }

        @Override
        public void onClick(View v)
        {
            if(!ClickUtils.isFastDoubleClick()) {
                ErrProblem info = mInfos.get(position);
                Business.getInstance().postGood("1", info.id, mContext, false, new OnNetRequestListener() {
                    @Override
                    public void OnResult(int flag, Object result) {
                        // A flag of 0 counts as success; any other flag treats result as the
                        // message string to show.
                        if(flag == 0){
                            ToastUtils.ToastStr(mContext, "谢谢支持");
                        }else{
                            ToastUtils.ToastStr(mContext, (String)result);
                        }
                    }
                });
            }
        }
    }
}
