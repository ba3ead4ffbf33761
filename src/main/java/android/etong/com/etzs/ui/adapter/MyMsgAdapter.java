/*
 * Lists MyMsgInfo messages, each row showing a title, a receive time and content. Rows are
 * inflated once and then reused through a view holder. Entries are appended with addItem, which
 * does not notify the view. getItem returns the real entry, while getItemId is always 0.
 */
package android.etong.com.etzs.ui.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.model.MyMsgInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyMsgAdapter extends BaseAdapter
{
    private Context mContext;

    private viewHolder mHolder;

    /**
     * The caller's list is held directly, so the caller sees changes made through addItem.
     */
    private ArrayList<MyMsgInfo> mInfos;

    public MyMsgAdapter(Context context, ArrayList<MyMsgInfo> info)
    {
        mContext = context;
        mInfos = info;
    }

    public void addItem(MyMsgInfo value){
        mInfos.add(value);
    }

    public void addItem(ArrayList<MyMsgInfo> values)
    {
        for (MyMsgInfo value : values)
        {
            mInfos.add(value);
        }
    }

    public ArrayList<MyMsgInfo> getItems()
    {
        return mInfos;
    }

    @Override
    public int getCount()
    {
        return mInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        // A position outside the list throws IndexOutOfBoundsException.
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A row is inflated only when no recycled view is passed in; otherwise its stored holder
        // is reused.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_msg_item, parent, false);
            mHolder = new viewHolder();
            mHolder.tvTitle = (TextView) convertView.findViewById(R.id.item_msg_status);
            mHolder.tvTime = (TextView) convertView.findViewById(R.id.item_msg_time);
            mHolder.tvContent = (TextView) convertView.findViewById(R.id.item_msg_content);

            convertView.setTag(mHolder);
        }
        else
        {
            mHolder = (viewHolder) convertView.getTag();
        }
        MyMsgInfo info = mInfos.get(position);
        mHolder.tvTitle.setText(info.title);
        mHolder.tvTime.setText(info.rec_time);
        mHolder.tvContent.setText(info.content);
        return convertView;
    }

    private class viewHolder
    {
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
    }

}
