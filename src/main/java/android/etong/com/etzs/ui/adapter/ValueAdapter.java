/*
 * Backs a list of student reviews: each row shows an avatar loaded from the image host, a name,
 * the comment time, a star image chosen from the score, and the comment text. The list given to
 * the constructor is held as is, so addItem changes both it and what the list shows, and callers
 * must notify the adapter afterwards. getItem always returns null, so item data is reached through
 * getItems instead.
 */
package android.etong.com.etzs.ui.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.GetStartUtils;
import android.etong.com.etzs.others.utils.alipay.UILUtils;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.model.StuValueInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ValueAdapter extends BaseAdapter {

    private String TAG = getClass().getCanonicalName();

    private Context mContext;
    private ArrayList<StuValueInfo> mInfos;
    private viewHolder mHolder;

    public ValueAdapter(Context context, ArrayList<StuValueInfo> info) {
        mContext = context;
        mInfos = info;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void addItem(StuValueInfo value) {
        mInfos.add(value);
    }

    public void addItem(ArrayList<StuValueInfo> INFO) {
        for (StuValueInfo value : INFO) {
            mInfos.add(value);
        }
    }

    public ArrayList<StuValueInfo> getItems() {
        return mInfos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflated rows get a holder with the five views on their tag; recycled rows take that
        // holder back, so each row runs findViewById only once.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.detail_value_item, parent, false);
            mHolder = new viewHolder();

            mHolder.ivFace = (ImageView) convertView.findViewById(R.id.detail_value_iv_face);
            mHolder.tvName = (TextView) convertView.findViewById(R.id.detail_value_tv_name);
            mHolder.tvDate = (TextView) convertView.findViewById(R.id.detail_value_tv_date);
            mHolder.ivStart = (ImageView) convertView.findViewById(R.id.detail_value_iv_start);
            mHolder.tvContent = (TextView) convertView.findViewById(R.id.detail_value_tv_content);
            convertView.setTag(mHolder);
        } else {
            mHolder = (viewHolder) convertView.getTag();
        }


        StuValueInfo info = mInfos.get(position);

        // The ".." is removed from the head path before it is joined to the image host prefix, so
        // the URL is built from the host and the path alone. A null head counts as empty.
        String temp = info.head == null ? "" : info.head.replace("..", "");
        // Example: a head of "../upload/a.jpg" becomes "/upload/a.jpg" and is appended to
        // Global.IMG_HEADER_PLACE.
        String urlHead = Global.IMG_HEADER_PLACE + temp;
        UILUtils.displayImage(urlHead, mHolder.ivFace);

        // A status of "1" shows the fixed guest label "游客" in place of realname; any other status
        // shows realname. status must not be null, since equals is called on it.
        if (info.status.equals("1")) {
            mHolder.tvName.setText("游客");
        } else {
            mHolder.tvName.setText(info.realname);
        }

        mHolder.tvDate.setText(info.comment_time);
        // The star drawable is picked by GetStartUtils from the raw scores value; the mapping
        // lives there.
        mHolder.ivStart.setImageResource(GetStartUtils.getStartDrawable(info.scores));
        mHolder.tvContent.setText(info.comment);

        return convertView;
    }

    private class viewHolder {
        ImageView ivFace;
        TextView tvName;
        TextView tvDate;
        ImageView ivStart;
        TextView tvContent;
    }
}
