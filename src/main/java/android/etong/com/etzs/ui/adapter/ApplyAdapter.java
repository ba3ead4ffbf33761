/*
 * Fills list rows for PaiInfo entries: title, name, refresh time, distance, address, service,
 * course type and price lines, a coupon badge, and a star image for the score. getView fills the
 * fields in steps, and later steps overwrite earlier ones. The typeinfo lines are set first. Then,
 * for role "1" or "2", any order_type other than "3" hides the extra type line, and order_type "1"
 * replaces the main course line with the item's own type and price. Rows are recycled, and some
 * fields are set only in some branches, so such fields keep whatever the reused row last showed.
 * The list given to the constructor is read and changed in place by addItem and clearAll.
 */
package android.etong.com.etzs.ui.adapter;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.ApplyUtils;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.alipay.UILUtils;
import android.etong.com.etzs.ui.model.CurseType;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ApplyAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PaiInfo> mInfos;
    private viewHolder mHolder;
    private String TAG = getClass().getCanonicalName();


    public ApplyAdapter(Context context, ArrayList<PaiInfo> info) {
        mContext = context;
        mInfos = info;
    }

    @Override
    public int getCount() {
        // A null list shows no rows. addItem would still throw on a null list.
        return mInfos == null ? 0 : mInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void addItem(PaiInfo value) {
        mInfos.add(value);
    }

    public void addItem(ArrayList<PaiInfo> INFO) {
        for (PaiInfo value : INFO) {
            mInfos.add(value);
        }
    }

    /**
     * Empties the shared list in place, so the caller's list is emptied too; a null list is left
     * alone.
     */
    public void clearAll() {
        if (mInfos != null)
            mInfos.removeAll(mInfos);
    }

    public ArrayList<PaiInfo> getItems() {
        return mInfos;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.apply_lv_item,
                    viewGroup, false);
            mHolder = new viewHolder();
            mHolder.tvTitle = (TextView) convertView.findViewById(R.id.apply_tv_title);
            mHolder.tvTime = (TextView) convertView.findViewById(R.id.apply_tv_pai_time);
            mHolder.tvDistant = (TextView) convertView.findViewById(R.id.apply_tv_distant);
            mHolder.ivFace = (ImageView) convertView.findViewById(R.id.apply_iv_face);
            mHolder.tvDrive = (TextView) convertView.findViewById(R.id.apply_tv_drive);
            mHolder.ivStart = (ImageView) convertView.findViewById(R.id.apply_iv_start);
            mHolder.tvScoce = (TextView) convertView.findViewById(R.id.apply_tv_score);
            mHolder.tvAddress = (TextView) convertView.findViewById(R.id.apply_tv_address);
            mHolder.tvPrice = (TextView) convertView.findViewById(R.id.apply_tv_price);
            mHolder.tvService = (TextView) convertView.findViewById(R.id.apply_tv_service);
            mHolder.tvCurse = (TextView) convertView.findViewById(R.id.apply_tv_curse);
            mHolder.tvMore = (TextView) convertView.findViewById(R.id.apply_tv_more);
            mHolder.ivArrow = (ImageView) convertView.findViewById(R.id.apply_tv_right_arrow);
            mHolder.ivPaiDoing = (ImageView) convertView.findViewById(R.id.apply_iv_doing);
            mHolder.ivYouhui = (ImageView) convertView.findViewById(R.id.apply_img_youhui);

            mHolder.layTypeFirst = (LinearLayout) convertView.findViewById(R.id.lay_second_type_first);
            mHolder.layTypeSecond = (LinearLayout) convertView.findViewById(R.id.lay_second_type_second);

            mHolder.tvCurseFirst = (TextView) convertView.findViewById(R.id.apply_tv_curse_first);
            mHolder.tvPriceFirst = (TextView) convertView.findViewById(R.id.apply_tv_price_first);

            mHolder.tvMoreFirst = (TextView) convertView.findViewById(R.id.apply_tv_more_first);
            mHolder.ivArrowFirst = (ImageView) convertView.findViewById(R.id.apply_tv_right_arrow_first);

            convertView.setTag(mHolder);
        } else {
            mHolder = (viewHolder) convertView.getTag();
        }


        final PaiInfo item = mInfos.get(position);

        // One type fills the main line and shows the "more" arrow. With two or more types, the
        // first goes on the main line and the second in the extra layout, and the arrow is hidden.
        // Types past the second are not shown. A null or empty typeinfo clears the type lines.
        if (item.typeinfo != null && item.typeinfo.size() > 0) {
            if (item.typeinfo.size() == 1) {
                mHolder.layTypeFirst.setVisibility(View.GONE);
                CurseType type = item.typeinfo.get(0);
                // Type and course names come from ApplyUtils lookups on the codes, joined with a
                // space, with the price prefixed by "¥".
                String typeApply = ApplyUtils.getApplyType(type.apply_type).name;
                String typeCurse = ApplyUtils.getCurseType(type.course_type).name;
                mHolder.tvCurse.setText(typeApply + " " + typeCurse);
                mHolder.tvPrice.setText("¥" + type.hd_price);
                mHolder.tvMore.setVisibility(View.VISIBLE);
                mHolder.ivArrow.setVisibility(View.VISIBLE);
            } else {
                mHolder.layTypeFirst.setVisibility(View.GONE);
                CurseType type = item.typeinfo.get(0);
                String typeApply = ApplyUtils.getApplyType(type.apply_type).name;
                String typeCurse = ApplyUtils.getCurseType(type.course_type).name;
                mHolder.tvCurse.setText(typeApply + " " + typeCurse);
                mHolder.tvPrice.setText("¥" + type.hd_price);
                mHolder.tvMore.setVisibility(View.INVISIBLE);
                mHolder.ivArrow.setVisibility(View.INVISIBLE);

                mHolder.layTypeFirst.setVisibility(View.VISIBLE);
                type = item.typeinfo.get(1);
                typeApply = ApplyUtils.getApplyType(type.apply_type).name;
                typeCurse = ApplyUtils.getCurseType(type.course_type).name;
                mHolder.tvCurseFirst.setText(typeApply + " " + typeCurse);
                mHolder.tvPriceFirst.setText("¥" + type.hd_price);
            }
        } else {
            mHolder.layTypeFirst.setVisibility(View.GONE);
            mHolder.tvCurse.setText("");
            mHolder.tvPrice.setText("");
        }


        // Name and title are set only for role "1" or "2". Any other role leaves these fields as
        // the recycled row last had them, and a null role throws.
        if (item.role.equals("2")) {
            mHolder.tvDrive.setText(item.realname);
            mHolder.tvTitle.setText(item.title);
        } else if (item.role.equals("1")) {
            mHolder.tvDrive.setText(item.realname);
            mHolder.tvTitle.setText(item.title);
        }
        mHolder.tvTime.setText(item.refresh_time);


        // Coupon status 1 shows the badge and 0 hides it. Any other value keeps the badge
        // visibility of the recycled row.
        if (item.coupon_status == 1) {
            mHolder.ivYouhui.setVisibility(View.VISIBLE);
        } else if (item.coupon_status == 0) {
            mHolder.ivYouhui.setVisibility(View.GONE);
        }


        // 距离以米为单位,满1000米换算成保留两位小数的公里数
        if (StringUtils.isNotEmpty(item.distant)) {
            // Whole metres are truncated, not rounded. For example, 2345 gives aa=2, cc1=345,
            // dd="34" and "2.34km"; 1050 gives cc1=50, dd="05" and "1.05km"; 999 gives "999m". A
            // non-numeric value throws NumberFormatException.
            int cc = Integer.parseInt(item.distant);
            if (cc >= 1000) {
                int aa = cc / 1000;
                int cc1 = cc % 1000;
                String dd = "";
                if (cc1 >= 100) {
                    dd = (cc1 / 10) + "";
                } else {
                    dd = "0" + (cc1 / 10);
                }
                String dis = aa + "." + dd + "km";
                mHolder.tvDistant.setText(dis);
            } else {
                mHolder.tvDistant.setText(cc + "m");
            }
        } else {
            mHolder.tvDistant.setText("");
        }

        if (item.role.equals("2") || item.role.equals("1")) {
            // The face image is the first picture StringUtils.getFirstPicStr pulls from the place
            // field.
            String tempImg = StringUtils.getFirstPicStr(item.place);
            LogUtils.e(TAG, "**** 头像图片: " + tempImg);
            UILUtils.displayImage(tempImg, mHolder.ivFace);
            mHolder.tvAddress.setText(item.lx_address);

            // Order type "3" hides the in-progress badge and keeps the typeinfo lines. Any other
            // value shows the badge and hides the extra type line. Type "1" also overwrites the
            // course and price with the item's own apply_type, course_type and hd_price.
            if (item.order_type.equals("3")) {
                mHolder.ivPaiDoing.setVisibility(View.GONE);
            } else {
                mHolder.ivPaiDoing.setVisibility(View.VISIBLE);
                mHolder.layTypeFirst.setVisibility(View.GONE);
                if (item.order_type.equals("1")) {
                    mHolder.tvCurse.setText(ApplyUtils.getApplyType(item.apply_type).name + " " +
                            ApplyUtils.getCurseType(item.course_type).name);
                    mHolder.tvPrice.setText("¥" + item.hd_price);
                }

            }

            // Only shuttle "1" gives the pickup-service label; any other value gives the
            // go-yourself label.
            if (item.shuttle.equals("1")) {
                mHolder.tvService.setText("接送服务");
            } else {
                mHolder.tvService.setText("自行前往");
            }
        }

        // Null or empty scores count as 0 and show "0分". A non-numeric score throws
        // NumberFormatException.
        float score = 0;
        if (!StringUtils.isEmptyOrNull(item.scores)) {
            score = Float.parseFloat(item.scores);
            mHolder.tvScoce.setText(item.scores + "分");
        } else {
            mHolder.tvScoce.setText("0" + "分");
        }

        // Half-star steps, each with an inclusive upper bound: 3.2 and 3.5 give value_three_half,
        // 3.6 gives value_four, and 0 or below gives value_zero. Scores above 5.0 match no branch
        // and keep the image of the recycled row.
        if (score <= 0.0f) {
            mHolder.ivStart.setImageResource(R.drawable.value_zero);
        } else if (score > 0.0f && score <= 0.5) {
            mHolder.ivStart.setImageResource(R.drawable.value_half);
        } else if (score > 0.5 && score <= 1.0) {
            mHolder.ivStart.setImageResource(R.drawable.value_one);
        } else if (score > 1.0 && score <= 1.5) {
            mHolder.ivStart.setImageResource(R.drawable.value_one_half);
        } else if (score > 1.5 && score <= 2.0) {
            mHolder.ivStart.setImageResource(R.drawable.value_two);
        } else if (score > 2.0 && score <= 2.5) {
            mHolder.ivStart.setImageResource(R.drawable.value_two_half);
        } else if (score > 2.5 && score <= 3.0) {
            mHolder.ivStart.setImageResource(R.drawable.value_three);
        } else if (score > 3.0 && score <= 3.5) {
            mHolder.ivStart.setImageResource(R.drawable.value_three_half);
        } else if (score > 3.5 && score <= 4.0) {
            mHolder.ivStart.setImageResource(R.drawable.value_four);
        } else if (score > 4.0 && score <= 4.5) {
            mHolder.ivStart.setImageResource(R.drawable.value_four_half);
        } else if (score > 4.5 && score <= 5.0) {
            mHolder.ivStart.setImageResource(R.drawable.value_five);
        }
        return convertView;
    }

    /**
     * Holds the row's looked-up views so recycled rows are rebound without searching the layout
     * again.
     */
    private class viewHolder {
        TextView tvTitle, tvDistant, tvDrive, tvScoce, tvAddress, tvTime, tvPrice, tvService, tvCurse, tvMore;
        TextView tvCurseFirst, tvPriceFirst, tvMoreFirst;
        ImageView ivFace, ivStart, ivArrow, ivPaiDoing, ivYouhui, ivArrowFirst;

        LinearLayout layTypeFirst, layTypeSecond;


    }
}
