/*
 * Shows the coupon list fetched from the server and returns the tapped coupon to the caller as a
 * result. onCreate starts the request, then wires the list view to an adapter that reads the
 * shared mData list. The request callback replaces the contents of mData and notifies the adapter.
 * A tap on row N reads mData entry N and finishes with result code 102, carrying its cid, money
 * and type extras. The back area only finishes, without setting a result.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.Coupons;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 *
 */
public class CouponsActivity extends Activity implements View.OnClickListener {

    /**
     * Backing list shared by the adapter, the item click handler and the network callback. It is
     * only changed in place (clear, then addAll), so the adapter keeps reading the same list
     * object.
     */
    private List<Coupons.DataBean> mData = new ArrayList<>();
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        // The reply is handled in the callback inside getDataFromeService, which fills mData and
        // refreshes myAdapter.
        getDataFromeService();
        LinearLayout back = (LinearLayout) findViewById(R.id.code_lay_back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.code_tv_title);
        title.setText("优惠券");
        ListView mListView = (ListView) findViewById(R.id.lv_coupons);
        myAdapter = new MyAdapter();
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData directly, because the adapter shows mData in order with
                // one row per entry.
                Coupons.DataBean dataBean = mData.get(position);
                String c_id = dataBean.getC_id();
                String money = dataBean.getMoney();
                String type = dataBean.getType();
                Intent intent = new Intent();
                intent.putExtra("cid",c_id);
                intent.putExtra("money",money);
                intent.putExtra("type",type);
                // The caller receives code 102 in onActivityResult, together with the cid, money
                // and type extras.
                setResult(102, intent);
                finish();
            }
        });

    }


    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns the number of entries, so an empty mData shows no rows.
            return mData.size() == 0 ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0; row data is read straight from mData
            // in getView and onItemClick instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row is inflated and its five TextViews are cached in a
            // Holder stored as the view's tag. A recycled convertView reuses that Holder, so
            // findViewById runs once per inflated row.
            Holder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_listview_coupons, null);
                holder = new Holder();
                holder.price = (TextView) convertView.findViewById(R.id.y_y_price);
                holder.c_name = (TextView) convertView.findViewById(R.id.y_c_name);
                holder.name = (TextView) convertView.findViewById(R.id.y_p_name);
                holder.endtime = (TextView) convertView.findViewById(R.id.y_e_time);
                holder.code = (TextView) convertView.findViewById(R.id.y_c_code);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Coupons.DataBean dataBean = mData.get(position);
            holder.price.setText(dataBean.getMoney());
            holder.c_name.setText(dataBean.getC_name());
            holder.name.setText(dataBean.getRealname());
            // The validity and code lines get fixed prefixes; price, coupon name and real name are
            // shown as returned.
            holder.endtime.setText("有效期：" + dataBean.getEnd_time());
            holder.code.setText("优惠码：" + dataBean.getCode());
            return convertView;
        }

        /**
         * Caches one row's five text views between getView calls.
         */
        private class Holder {
            TextView price, c_name, name, endtime, code;
        }
    }


    /**
     * Reads role, role_id, a and c from the starting intent and passes them to
     * Business.getCoupons. getStringExtra yields null for any extra the caller did not set.
     */
    private void getDataFromeService() {
        String role = getIntent().getStringExtra("role");
        String role_id = getIntent().getStringExtra("role_id");
        String extraA = getIntent().getStringExtra("a");
        String extraC = getIntent().getStringExtra("c");
        LogUtils.e("role-->>", "role:" + role + "role_id:" + role_id);
        Business.getInstance().getCoupons(this, false, role, role_id, extraA, extraC, new OnNetRequestListener() {
            @Override
            public void OnResult(int flag, Object obj) {
                LogUtils.e("OnResult-->>", (String) obj);
                // flag 0 means success, and obj is the JSON body parsed into Coupons. Any other
                // flag shows obj as a toast message.
                if (flag == 0) {
                    Coupons coupons = TGson.fromJson((String) obj, Coupons.class);
                    List<Coupons.DataBean> data = coupons.getData();
                    // Clearing before addAll makes each reply replace the list rather than append
                    // to it.
                    mData.clear();
                    mData.addAll(data);
                    myAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.ToastStr(CouponsActivity.this, (String) obj);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled; other ids fall through to default.
        switch (v.getId()) {
            case R.id.code_lay_back:
                finish();
                break;

            default:
                break;
        }
    }
}
