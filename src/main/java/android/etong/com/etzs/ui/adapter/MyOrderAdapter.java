/*
 * Binds the student's order list (StuMyOrder entries) into rows for StuMyOrderLstActivity, and
 * routes row and button taps to detail, evaluation or cancel flows. Each row inflates two layouts:
 * layPai shows the student's own orders and layAccept shows orders that carry an of_id. getView
 * fills both layouts from the same entry and then shows one of them. Click listeners keep the row
 * position and read mInfos when tapped. A confirmed cancel calls Business.cancelOrder and, on
 * success, asks the activity to reload through initValue.
 */
package android.etong.com.etzs.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.ApplyUtils;
import android.etong.com.etzs.others.utils.ClickUtils;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.others.utils.alipay.UILUtils;
import android.etong.com.etzs.ui.activity.BidOrderDetailActivity;
import android.etong.com.etzs.ui.activity.PaiDetailActivity;
import android.etong.com.etzs.ui.activity.SchoolDetailActivity;
import android.etong.com.etzs.ui.activity.StuMyOrderLstActivity;
import android.etong.com.etzs.ui.activity.ValueActivity;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.ApplySearchInfo;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.etong.com.etzs.ui.model.StuMyOrder;
import android.etong.com.etzs.ui.model.WebResponse2;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 我的订单 A
 */
public class MyOrderAdapter extends BaseAdapter {
    /**
     * Held by reference, so both addItem overloads and getItems work on the caller's own list;
     * neither addItem calls notifyDataSetChanged, so the caller must do that.
     */
    private ArrayList<StuMyOrder> mInfos;
    /**
     * The constructor casts its Activity argument to StuMyOrderLstActivity, so any other activity
     * throws ClassCastException; the cast type is needed for initValue after a cancel.
     */
    private StuMyOrderLstActivity mContext;
    /**
     * Always the holder of the row bound last; the click listeners only read view ids from it, and
     * those ids are the same in every inflated row.
     */
    private viewHolder mHolder;
    private String TAG = getClass().getCanonicalName();
    public MyOrderAdapter(Activity context, ArrayList<StuMyOrder> info) {
        mContext = (StuMyOrderLstActivity) context;
        mInfos = info;
    }

    /**
     * Count is the live size of mInfos, so entries appended through addItem appear after the next
     * data-set notification.
     */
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

    public void addItem(StuMyOrder value) {
        mInfos.add(value);
    }

    /**
     * Appends one by one in iteration order; an empty list adds nothing and a null list throws
     * NullPointerException.
     */
    public void addItem(ArrayList<StuMyOrder> INFO) {
        for (StuMyOrder value : INFO) {
            mInfos.add(value);
        }
    }

    public ArrayList<StuMyOrder> getItems() {
        return mInfos;
    }

    /**
     * Recycled rows keep text from their previous order unless it is set or cleared here: price,
     * old price, coupon text and strike-through, class and date are cleared first; the type label
     * is set only for the known order types.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Passing false inflates with the parent's layout params without attaching, which is
            // what the ListView expects from getView.
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.stu_order_lst_item, viewGroup, false);
            // View lookups happen only when a row is first inflated; recycled rows reuse the
            // holder stored in the tag.
            mHolder = new viewHolder();
            mHolder.layPai = (LinearLayout) view.findViewById(R.id.stu_order_lay_qiang);
            mHolder.ivFace = (ImageView) view.findViewById(R.id.stu_order_iv_face);
            mHolder.tvType = (TextView) view.findViewById(R.id.stu_order_tv_type);
            mHolder.tvStatus = (TextView) view.findViewById(R.id.stu_order_tv_status);
            mHolder.tvName = (TextView) view.findViewById(R.id.stu_order_tv_name);
            mHolder.tvClass = (TextView) view.findViewById(R.id.stu_order_tv_class);
            mHolder.tvApplyFee = (TextView) view.findViewById(R.id.stu_order_tv_price);
            mHolder.tvDate = (TextView) view.findViewById(R.id.stu_order_tv_date);

            mHolder.tvOldprice = (TextView)view.findViewById(R.id.stu_order_tv_old_price);
            mHolder.tvCoupons = (TextView)view.findViewById(R.id.tv_coupons);
            mHolder.tvPayFee = (TextView) view.findViewById(R.id.stu_order_tv_shifu_fee);
            mHolder.btnCancle = (Button) view.findViewById(R.id.stu_order_cancel);
            mHolder.btnValue = (Button) view.findViewById(R.id.stu_order_btn_value);
            mHolder.tvBz = (TextView) view.findViewById(R.id.stu_order_tv_bz);

            mHolder.layAccept = (LinearLayout) view.findViewById(R.id.stu_order_lay_accept_all);
            mHolder.tvAcceptOrderType = (TextView) view.findViewById(R.id.stu_order_tv_accept_order_type);
            mHolder.tvAcceptName = (TextView) view.findViewById(R.id.stu_order_tv_accept_name);
            mHolder.tvAcceptStatus = (TextView) view.findViewById(R.id.stu_order_tv_accept_status);

            mHolder.tvAcceptPrice = (TextView) view.findViewById(R.id.stu_order_tv_accept_price);
            mHolder.tvAcceptType = (TextView) view.findViewById(R.id.stu_order_tv_accept_order_type);
            mHolder.tvAcceptApplyType = (TextView) view.findViewById(R.id.stu_order_tv_accept_type);
            mHolder.tvAcceptArea = (TextView) view.findViewById(R.id.stu_order_tv_accept_area);
            mHolder.tvAcceptBidDate = (TextView) view.findViewById(R.id.stu_order_tv_accept_bid_date);
            mHolder.tvAcceptBz = (TextView) view.findViewById(R.id.stu_order_tv_accept_bz);
            mHolder.tvAcceptShifu = (TextView) view.findViewById(R.id.stu_order_tv_accept_shifu_fee);
            mHolder.btnAcceptValue = (Button) view.findViewById(R.id.stu_order_btn_accept_value);
            mHolder.tvAcceptTime = (TextView) view.findViewById(R.id.stu_order_tv_accept_office_date);
            // The tag is what lets the else branch below recover the holder for a recycled view.
            view.setTag(mHolder);
        } else {
            mHolder = (viewHolder) view.getTag();
        }
        // A null entry skips all binding, so the row is returned as it was inflated or recycled.
        final StuMyOrder info = mInfos.get(i);
        if (info != null) {
            // An order with no of_id uses layPai; for example of_id "" shows layPai, while of_id
            // "12" shows layAccept.
            if (StringUtils.isEmptyOrNull(info.of_id)) {
                mHolder.layPai.setVisibility(View.VISIBLE);
                mHolder.layAccept.setVisibility(View.GONE);
            } else {
                mHolder.layPai.setVisibility(View.GONE);
                mHolder.layAccept.setVisibility(View.VISIBLE);
            }
            // New listeners are built on every bind so a recycled row always carries its current
            // position, not the one it was first created for.
            mHolder.layPai.setOnClickListener(new btClickDetail(i));
            mHolder.layAccept.setOnClickListener(new btClickDetail(i));

            mHolder.tvBz.setText(info.bz);
            mHolder.tvAcceptStatus.setText("已接受");
            mHolder.tvAcceptName.setText(info.realname);
            mHolder.tvAcceptApplyType.setText(ApplyUtils.getApplyType(info.stu_apply_type).name);
            mHolder.tvAcceptArea.setText(info.province + info.city + info.area);
            mHolder.tvAcceptPrice.setText("¥" + info.stu_price);
            mHolder.tvAcceptBidDate.setText(info.offer_time);
            mHolder.tvAcceptTime.setText(info.update_time);
            mHolder.tvAcceptBz.setText(info.bz);
            // The accepted layout always shows "已接受" and a paid amount of ¥0, whatever the order's
            // status or fees.
            mHolder.tvAcceptShifu.setText("¥0");
            // The price, old price and coupon texts are cleared first, so a recycled row shows
            // none of the previous order's when no branch below sets them.
            mHolder.tvApplyFee.setText("");
            mHolder.tvOldprice.setText("");
            mHolder.tvCoupons.setText("");
            mHolder.tvOldprice.setPaintFlags(mHolder.tvOldprice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // order_type "1", "3" and "0" show hd_price only when it parses above zero, e.g. "150"
            // gives "¥150" and "0" gives an empty text; hd_price must be an integer string here,
            // or parseInt throws.
            if (info.order_type.equals("1")) {
                mHolder.tvType.setText("抢单");
                if (!StringUtils.isEmptyOrNull(info.hd_price)) {
                    int price = Integer.parseInt(info.hd_price);
                    if (price > 0) {
                        mHolder.tvApplyFee.setText("¥" + info.hd_price);
                    } else {
                        mHolder.tvApplyFee.setText("");
                    }
                }
            } else if (info.order_type.equals("2")) {
                mHolder.tvType.setText("团购");
            } else if (info.order_type.equals("3")) {
                mHolder.tvType.setText("普通出价");
                if (!StringUtils.isEmptyOrNull(info.hd_price)) {
                    int price = Integer.parseInt(info.hd_price);
                    if (price > 0) {
                        mHolder.tvApplyFee.setText("¥" + info.hd_price);
                    } else {
                        mHolder.tvApplyFee.setText("");
                    }
                }
            }else if(info.order_type.equals("0")){
                mHolder.tvType.setText("普通出价");
                if (!StringUtils.isEmptyOrNull(info.hd_price)) {
                    int price = Integer.parseInt(info.hd_price);
                    if (price > 0) {
                        mHolder.tvApplyFee.setText("¥" + info.hd_price);
                    } else {
                        mHolder.tvApplyFee.setText("");
                    }
                }
            }
            else {
                // Any order_type other than "0" to "3" only labels the accepted layout by role,
                // "1" giving "教练接单" and "2" giving "驾校接单".
                if (info.role.equals("1")) {
                    mHolder.tvAcceptOrderType.setText("教练接单");
                } else if (info.role.equals("2")) {
                    mHolder.tvAcceptOrderType.setText("驾校接单");
                }
            }
            // Discounted price is hd_price minus coupon_money; e.g. "200" and "50" give 150. If
            // either is empty, nowPrice stays 0.
            int nowPrice = 0;
            if(StringUtils.isNotEmpty(info.hd_price)&&StringUtils.isNotEmpty(info.coupon_money)){
               int old = Integer.parseInt(info.hd_price);
                int c = Integer.parseInt(info.coupon_money);
                nowPrice = old- c;
            }
            // A null coupon_type skips the whole block, so price, old price and coupon texts stay
            // as set above.
            if(info.coupon_type!=null){
            // Worked case: coupon_type "1", hd_price "200", coupon_money "50" shows a struck
            // "¥200", fee "¥150" and "教练优惠券50元"; type "3" produces the same layout with the
            // shared-coupon label.
            if(info.coupon_type.equals("1")){
                // 教练优惠券
                mHolder.tvOldprice.setText("¥"+info.hd_price);
                // setFlags replaces all paint flags; the strike-through is cleared above for
                // every row, so a recycled row without this coupon draws the old price plainly.
                mHolder.tvOldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mHolder.tvApplyFee.setText("¥"+nowPrice);
                mHolder.tvCoupons.setText("教练优惠券"+info.coupon_money+"元");
            }else if(info.coupon_type.equals("2")){
                // 学员优惠券
                mHolder.tvOldprice.setText("¥"+info.hd_price);
                // A student coupon does not lower the displayed fee: old price and fee both show
                // hd_price, and the old price is not struck.
                mHolder.tvApplyFee.setText("¥"+info.hd_price);
                mHolder.tvCoupons.setText("学员优惠券"+info.coupon_money+"元");
            }else if(info.coupon_type.equals("3")){
                // 共享优惠券
                mHolder.tvOldprice.setText("¥"+info.hd_price);
                mHolder.tvOldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mHolder.tvApplyFee.setText("¥"+nowPrice);
                mHolder.tvCoupons.setText("共享优惠券"+info.coupon_money+"元");
            }else {
                // 没有优惠券
                mHolder.tvOldprice.setText("¥"+info.hd_price);
                mHolder.tvApplyFee.setText("¥"+info.hd_price);
                mHolder.tvCoupons.setText("");
            }
            }

            // total_fee is shown exactly as received, with no currency sign added.
            mHolder.tvPayFee.setText(info.total_fee);

            // Role "1" takes the name from realname and role "2" from jxname; other roles leave
            // both name views with their previous text.
            if (info.role.equals("1")) {
                mHolder.tvName.setText(info.realname);
                mHolder.tvAcceptName.setText(info.realname);
            } else if (info.role.equals("2")) {
                mHolder.tvName.setText(info.jxname);
                mHolder.tvAcceptName.setText(info.jxname);
            }

            // The cancel button is hidden first and shown again only for status "1" (paid), so a
            // recycled row never keeps a visible cancel button.
            mHolder.btnCancle.setVisibility(View.GONE);
            // Status codes map to labels; codes not listed, such as "4", leave tvStatus with its
            // previous text.
            if (info.status.equals("0")) {
                mHolder.tvStatus.setText("未支付");
            } else if (info.status.equals("1")) {
                mHolder.tvStatus.setText("已支付");
                mHolder.btnCancle.setVisibility(View.VISIBLE);
            } else if (info.status.equals("2")) {
                mHolder.tvStatus.setText("待支付");
            } else if (info.status.equals("3")) {
                mHolder.tvStatus.setText("取消支付");
            } else if (info.status.equals("5")) {
                mHolder.tvStatus.setText("待退款");
            } else if (info.status.equals("6")) {
                mHolder.tvStatus.setText("已退款");
            }
            // A school order (role "2") takes its picture from place, a coach order (role "1")
            // from head; StringUtils.getFirstPicStr picks the first picture in either field.
            if (info.role.equals("2")) {
                String tempImg = StringUtils.getFirstPicStr(info.place);
                LogUtils.e(TAG, "***** tempImg: " + tempImg);
                UILUtils.displayImage(tempImg, mHolder.ivFace);
            } else if (info.role.equals("1")) {
                String tempImg = StringUtils.getFirstPicStr(info.head);
                UILUtils.displayImage(tempImg, mHolder.ivFace);
            }

            ApplySearchInfo tempOrder = ApplyUtils.getApplyType(info.apply_type);
            ApplySearchInfo tempCurse = ApplyUtils.getCurseType(info.course_type);
            mHolder.tvClass.setText("");
            // The class line is filled only when both the apply-type and course-type names are
            // non-empty; otherwise it stays cleared.
            if (!StringUtils.isEmptyOrNull(tempOrder.name) && !StringUtils.isEmptyOrNull(tempCurse.name)) {
                mHolder.tvClass.setText(tempOrder.name + " " + tempCurse.name);
            }
            mHolder.tvDate.setText("");
            // A pay_time of "1970-01-01" counts as not paid and leaves the date blank.
            if (!StringUtils.isEmptyOrNull(info.pay_time) && !info.pay_time.equals("1970-01-01")) {
                mHolder.tvDate.setText(info.pay_time);
            }

            // Always attached even while the button is hidden; btClick tells cancel from evaluate
            // by view id.
            mHolder.btnCancle.setOnClickListener(new btClick(i));

            // Evaluation buttons work unless comment_status is "0" or "3"; disabled buttons keep
            // any older listener, but setEnabled(false) stops taps from reaching it.
            if(!mInfos.get(i).comment_status.equals("0")&&!mInfos.get(i).comment_status.equals("3")){
                mHolder.btnValue.setEnabled(true);
                mHolder.btnAcceptValue.setEnabled(true);
                mHolder.btnValue.setOnClickListener(new btClick(i));
                mHolder.btnAcceptValue.setOnClickListener(new btClick(i));
                mHolder.btnValue.setBackgroundResource(R.drawable.one_yuan);
                mHolder.btnAcceptValue.setBackgroundResource(R.drawable.one_yuan);
            } else {
                mHolder.btnValue.setEnabled(false);
                mHolder.btnAcceptValue.setEnabled(false);
                mHolder.btnValue.setBackgroundResource(R.drawable.gray_value);
                mHolder.btnAcceptValue.setBackgroundResource(R.drawable.gray_value);
            }
        }
        return view;
    }

    /**
     * One holder per inflated row; fields under layAccept belong to the accepted-order layout.
     */
    private class viewHolder {
        ImageView ivFace;
        TextView tvName;
        TextView tvClass;
        TextView tvType;
        TextView tvStatus;
        TextView tvApplyFee;
        TextView tvDate;
        TextView tvPayFee;
        TextView tvBz;
        TextView tvOldprice;
        TextView tvCoupons;
        LinearLayout layPai;
        Button btnCancle;
        Button btnValue;
        //接单 IV
        LinearLayout layAccept;
        TextView tvAcceptOrderType;
        TextView tvAcceptName;
        TextView tvAcceptStatus;

        TextView tvAcceptPrice;
        TextView tvAcceptType;
        TextView tvAcceptApplyType;
        TextView tvAcceptArea;
        TextView tvAcceptBidDate;
        TextView tvAcceptBz;
        TextView tvAcceptShifu;
        TextView tvAcceptTime;
        Button btnAcceptValue;
    }

    /**
     * Opens the detail screen for the row's order; which screen depends on which of the two
     * layouts was tapped.
     */
    private class btClickDetail implements View.OnClickListener {
        private int position;

        public btClickDetail(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            // ClickUtils.isFastDoubleClick drops rapid repeat taps, so a double tap opens only one
            // screen.
            if (!ClickUtils.isFastDoubleClick()) {
                int vid = v.getId();
                // Comparing with mHolder works for any row because every row's layPai has the same
                // id.
                if (vid == mHolder.layPai.getId()) { //普通
                    Intent intent = new Intent();
                    StuMyOrder INFO = mInfos.get(position);
                    String orderType = INFO.order_type;

                    // PaiInfo copies the order fields the detail screens read; isOrder "1" marks
                    // that it comes from the order list.
                    PaiInfo info = new PaiInfo();
                    info.isOrder = "1";
                    info.role = INFO.role;
                    info.role_id = INFO.role_id;
                    info.order_type = INFO.order_type;
                    info.id = INFO.id;
                    info.commemt_status = INFO.comment_status;
                    info.apply_type = INFO.apply_type;
                    info.course_type = INFO.course_type;
                    info.hd_price = INFO.hd_price;
                    info.price = INFO.price;
                    LogUtils.e(TAG, "******ROLE.id: " + info.role_id + " role: " + info.role);
                    // The full order is always sent under intent_order_to_detail; the PaiInfo goes
                    // under intent_main_to_activity_detail.
                    intent.putExtra("intent_order_to_detail", INFO);
                    if (orderType.equals("1") ||orderType.equals("2")) { //抢单 团购
                        intent.setClass(mContext, PaiDetailActivity.class);
                        intent.putExtra("intent_main_to_activity_detail", info);
                        LogUtils.e(TAG, "ROLE.id: " + info.role_id + " role: " + info.role);
                    } else if (orderType.equals("3")) { //出价
                        intent.setClass(mContext, SchoolDetailActivity.class);
                        intent.putExtra("intent_main_to_activity_detail", info);
                    }else if(orderType.equals("0")){
                        // Type "0" is rewritten to "3" in the PaiInfo only, so
                        // SchoolDetailActivity sees an ordinary bid while the StuMyOrder extra
                        // keeps "0".
                        info.order_type = "3";
                        intent.setClass(mContext, SchoolDetailActivity.class);
                        intent.putExtra("intent_main_to_activity_detail", info);
                    }
                    mContext.startActivity(intent);
                } else if (vid == mHolder.layAccept.getId()) { //接单
                    Intent intent = new Intent();
                    StuMyOrder INFO = mInfos.get(position);
                    // The accepted layout sends the StuMyOrder itself under
                    // intent_main_to_activity_detail, the key that carries a PaiInfo in the branch
                    // above.
                    intent.setClass(mContext, BidOrderDetailActivity.class);
                    intent.putExtra("intent_main_to_activity_detail", INFO);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * Handles both evaluation buttons and the cancel button of a row, keeping the row position for
     * when it is tapped.
     */
    private class btClick implements View.OnClickListener {

        private int position;

        public btClick(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            if (!ClickUtils.isFastDoubleClick()) {
                int vid = v.getId();
                // Either evaluation button opens ValueActivity with the whole order under
                // intent_detail_to_intro_con.
                if (vid == mHolder.btnValue.getId() || vid == mHolder.btnAcceptValue.getId()) {
                    StuMyOrder info = mInfos.get(position);
                    LogUtils.e(TAG, "*** Click.id: " + position);
                    Intent intent = new Intent();
                    intent.putExtra("intent_detail_to_intro_con", info);
                    intent.setClass(mContext, ValueActivity.class);
                    mContext.startActivity(intent);
                } else if (vid == mHolder.btnCancle.getId()) { //取消订单
                    // Cancel asks for confirmation first; nothing is sent unless the positive
                    // button is pressed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("确认取消订单吗？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The order is read again when the dialog is confirmed, so it is
                            // whatever entry sits at that position at that moment; its num
                            // identifies the order to cancel.
                            StuMyOrder stuMyOrder = mInfos.get(position);
                            String num = stuMyOrder.num;
                            Business.getInstance().cancelOrder(mContext, false, num, new OnNetRequestListener() {
                                @Override
                                public void OnResult(int flag, Object obj) {
                                    // Flag 0 means success: the response JSON is parsed into
                                    // WebResponse2, its message is shown, and initValue reloads
                                    // the list; any other flag treats obj as an error string.
                                    if (flag == 0) {
                                        WebResponse2 d = TGson.fromJson((String) obj, WebResponse2.class);
                                        Toast.makeText(mContext, d.message, Toast.LENGTH_SHORT).show();
                                        mContext.initValue();
                                    } else {
                                        ToastUtils.ToastStr(mContext, (String) obj);
                                    }
                                }
                            });
                        }
                    });
                    // The negative button does nothing itself; AlertDialog dismisses the dialog on
                    // any button press.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }
                // Runs right after the tap, before the dialog is answered or the request returns;
                // the list only reflects a cancel after initValue reloads.
                notifyDataSetChanged();
            }
        }
    }
}
