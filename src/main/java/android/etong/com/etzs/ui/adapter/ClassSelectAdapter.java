/*
 * Binds an array of OrderDetail entries to list rows showing a course label, a price, a shuttle
 * badge, a trial-price badge and a check mark, and lets the user pick one entry. getView builds or
 * reuses a row through a view holder and attaches a click listener. The listener flips the tapped
 * entry's flag, clears every other flag and redraws, so clicks leave at most one entry flagged.
 * getSelectInfo reads the choice back. The flags live on the OrderDetail objects, so the caller's
 * array sees the selection too.
 */
package android.etong.com.etzs.ui.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.ApplyUtils;
import android.etong.com.etzs.others.utils.ClickUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.ui.model.OrderDetail;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassSelectAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * The caller's array is kept as given; getCount reads its length, so it must not be null.
     */
    private OrderDetail[] mInfo;
    private String TAG = this.getClass().getCanonicalName();

    public ClassSelectAdapter(Context context, OrderDetail[] info)
    {
        mContext = context;
        mInfo = info;
    }

    @Override
    public int getCount()
    {
        return mInfo.length;
    }

    @Override
    public Object getItem(int position)
    {
        // getItem gives null and getItemId gives 0 for every position; the chosen entry is read
        // through getSelectInfo instead.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext)
                                        .inflate(R.layout.school_class_item,
                                                 parent, false);
            mHolder = new viewHolder();
            mHolder.layAll = (LinearLayout) convertView.findViewById(R.id.item_dlg_class_lay_all);
            mHolder.tvCurse = (TextView) convertView.findViewById(R.id.item_dlg_class_tv_curse);
            mHolder.tvPrice = (TextView) convertView.findViewById(R.id.item_dlg_class_tv_price);
            mHolder.ivCheck = (ImageView) convertView.findViewById(R.id.item_dlg_class_iv_click);
            mHolder.tvTake = (TextView) convertView.findViewById(R.id.item_dlg_class_tv_take);
            mHolder.tvTiyan = (TextView) convertView.findViewById(R.id.item_dlg_class_tv_tiyan);
            convertView.setTag(mHolder);
        }
        else
        {
            mHolder = (viewHolder) convertView.getTag();
        }
        // Fields with an empty price or type are cleared, so a recycled row shows nothing of the
        // previous item there.
        OrderDetail info = mInfo[position];
        if (!StringUtils.isEmptyOrNull(info.hd_price))
        {
            // A price of "2980" is shown as "¥2980".
            mHolder.tvPrice.setText("¥" + info.hd_price);
        }
        else
        {
            mHolder.tvPrice.setText("");
        }
        // Both types are needed; the label is the apply-type name and the course-type name joined
        // by one space.
        if (!StringUtils.isEmptyOrNull(info.apply_type) && !StringUtils.isEmptyOrNull(info.course_type))
        {
            mHolder.tvCurse.setText(ApplyUtils.getApplyType(info.apply_type).name + " " +
                ApplyUtils.getCurseType(info.course_type).name);
        }
        else
        {
            mHolder.tvCurse.setText("");
        }
        // shuttle must not be null here; only the exact value "1" shows the badge, and any other
        // value hides it.
        if (info.shuttle.equals("1"))
        {
            mHolder.tvTake.setVisibility(View.VISIBLE);
        }
        else
        {
            mHolder.tvTake.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmptyOrNull(info.ty_price))
        {
            // ty_price must hold an integer, or parseInt throws NumberFormatException; "50" shows
            // "50元体验", while "0" or a negative value hides the badge.
            int temp = Integer.parseInt(info.ty_price);
            if (temp > 0)
            {
                mHolder.tvTiyan.setVisibility(View.VISIBLE);
                mHolder.tvTiyan.setText(temp + "元体验");
            }
            else
            {
                mHolder.tvTiyan.setVisibility(View.GONE);
            }
        }
        else
        {
            mHolder.tvTiyan.setVisibility(View.GONE);
        }


        if (mInfo[position].flag)
        {
            mHolder.ivCheck.setImageResource(R.drawable.gou_apply_on);
        }
        else
        {
            mHolder.ivCheck.setImageResource(R.drawable.gou_apply_off);
        }

        // A fresh listener is attached on every bind so that a recycled row acts on the position
        // it now shows.
        mHolder.layAll.setOnClickListener(new btClick(position));
        return convertView;
    }

    /**
     * Shared by all rows and overwritten on each getView, so it holds the holder of the row bound
     * last.
     */
    private viewHolder mHolder;

    private class viewHolder
    {
        LinearLayout layAll;
        TextView     tvCurse;
        TextView     tvPrice;
        ImageView    ivCheck;
        TextView     tvTake;
        TextView     tvTiyan;
    }

    private class btClick implements android.view.View.OnClickListener
    {
        private int position;

        public btClick(int pos)
        {
            position = pos;
        }

        @Override
        public void onClick(View v)
        {
            if (!ClickUtils.isFastDoubleClick())
            {
                int vid = v.getId();
                // Every row inflates the same layout, so the id of the last bound holder's layAll
                // matches the layAll of whichever row was tapped.
                if (vid == mHolder.layAll.getId())
                {
                    // Tapping an already checked entry unchecks it and leaves none checked.
                    // Tapping entry 2 while entry 0 is checked sets 2 and clears 0.
                    for (int i = 0; i < mInfo.length; i++)
                    {
                        if (position == i)
                        {
                            Boolean flag = mInfo[position].flag;
                            mInfo[i].flag = !flag;
                        }
                        else
                        {
                            mInfo[i].flag = false;
                        }
                    }
                }
                // Redraws all rows so each check mark matches the new flags.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Scans the whole array and returns the last flagged entry, or null when none is flagged.
     */
    public OrderDetail getSelectInfo(){
        OrderDetail info = null;
        for(int i = 0; i < mInfo.length; i++){
            if(mInfo[i].flag){
                info = mInfo[i];
            }
        }
        return info;
    }
}
