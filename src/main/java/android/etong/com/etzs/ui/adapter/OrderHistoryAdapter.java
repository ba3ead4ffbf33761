/*
 * Shows bid-history entries (StuBidInfo) as list rows with a name, update time, apply-type name,
 * price and avatar. Rows are bound through a reused view holder. The list passed in is kept by
 * reference, so addItem and clearAll change the caller's list, and neither refreshes the view.
 */
package android.etong.com.etzs.ui.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.ApplyUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.alipay.UILUtils;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.model.StuBidInfo;
import android.etong.com.etzs.ui.selfview.circleimageview.CircleImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseAdapter{
    private ArrayList<StuBidInfo> mInfos;
    private Context mContext;
    private viewHolder mHolder;
    public OrderHistoryAdapter(Context context, ArrayList<StuBidInfo> info){
        mContext = context;
        mInfos = info;
    }
    public void addItem(StuBidInfo value){
        mInfos.add(value);
    }
    public void addItem(ArrayList<StuBidInfo> INFO){
        for(StuBidInfo value:INFO){
            mInfos.add(value);
        }
    }

    /**
     * removeAll with the list itself removes every element, emptying the same list object in
     * place; a null list is ignored.
     */
    public void clearAll(){
        if(mInfos!=null){
            mInfos.removeAll(mInfos);
        }
    }

    public ArrayList<StuBidInfo> getItems(){
        return mInfos;
    }
    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the entry itself, so it throws IndexOutOfBoundsException for a position outside
        // the list.
        return mInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view = LayoutInflater.from(mContext).inflate(R.layout.bid_history_lv_item,viewGroup,false);
            mHolder =new viewHolder();
            mHolder.ivFace=(CircleImageView) view.findViewById(R.id.order_history_iv_face);
            mHolder.tvName=(TextView) view.findViewById(R.id.order_history_tv_name);
            mHolder.tvDate=(TextView) view.findViewById(R.id.order_history_tv_date);
            mHolder.tvType=(TextView)view.findViewById(R.id.order_history_tv_type);
            mHolder.tvPrice=(TextView)view.findViewById(R.id.order_history_tv_price);
            view.setTag(mHolder);
        }else {
            mHolder=(viewHolder)view.getTag();
        }
        StuBidInfo info = mInfos.get(i);
        // An empty or null realname shows the generic label "用户".
        if(!StringUtils.isEmptyOrNull(info.realname)){
            mHolder.tvName.setText(info.realname);
        }else {
            mHolder.tvName.setText("用户");
        }

        mHolder.tvDate.setText(info.update_time);
        mHolder.tvType.setText(ApplyUtils.getApplyType(info.apply_type).name);
        // An empty price or "0" shows "面议"; e.g. "300" shows "¥300".
        if(!StringUtils.isEmptyOrNull(info.price)&&!info.price.equals("0")){
            mHolder.tvPrice.setText("¥"+info.price);
        }else {
            mHolder.tvPrice.setText("面议");
        }
        // Rows without a head show the IMG_HEADER_STUDENT fallback; only when that is empty too
        // does the recycled view keep its image.
        String tempUrl = info.head;
        if(!StringUtils.isEmptyOrNull(tempUrl)){
            // Every ".." is removed before the path is appended to IMG_HEADER_PLACE; e.g.
            // "../upload/a.jpg" becomes "/upload/a.jpg" after that prefix.
            String temp = tempUrl.replace("..","");
            String url= Global.IMG_HEADER_PLACE+temp;
            UILUtils.displayImage(url,mHolder.ivFace);
        }else if(!StringUtils.isEmptyOrNull(Global.IMG_HEADER_STUDENT)){
            UILUtils.displayImage(Global.IMG_HEADER_STUDENT,mHolder.ivFace);
        }

        return view;
    }

    private class viewHolder{
        CircleImageView ivFace;
        TextView tvName;
        TextView tvDate;
        TextView tvType;
        TextView tvPrice;
    }
}
