/*
 * Lists the student's mock exam scores fetched from the server, one row per record, for km "1" by
 * default or "4" after a button press. Each fetch shows a progress dialog, asks
 * Business.getExamResult for the current mKm, and in the callback parses the JSON reply into
 * StudentScores and refills mData. MyAdapter renders mData directly, so every change to that list
 * is followed by notifyDataSetChanged.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.app.ProgressDialog;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.StudentScores;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟考试成绩界面
 */
public class ExamHintResultActivity extends ModelActivity implements View.OnClickListener {


    private MyAdapter myAdapter;
    /**
     * The single list the adapter reads; it is cleared and refilled in place, never replaced, so
     * the adapter always sees the current contents.
     */
    private List<StudentScores.DataBean> mData = new ArrayList<>();

    private String mKm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_hint_result);
        setTitle("模拟考试成绩");
        // initView must run before initData because the network callback uses myAdapter, and
        // initValue must set mKm before the first fetch.
        initView();
        initValue();
        initEvent();
        initData();

    }

    private void initData() {
        // A new dialog is created for each request and dismissed only in that request's callback.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        Business.getInstance().getExamResult(this, false, mKm, new OnNetRequestListener() {
            @Override
            public void OnResult(int flag, Object obj) {
                // obj is cast to String whatever the flag is.
                LogUtils.e("ExamHintResultActivity",(String)obj);
                // flag 0 replaces the rows with the parsed data and flag 1 empties them; any other
                // flag keeps the current rows but still refreshes and dismisses the dialog.
                if (flag == 0) {
                    StudentScores studentScores = TGson.fromJson((String) obj, StudentScores.class);
                    mData.clear();
                    mData.addAll(studentScores.getData());
                }else if (flag == 1) {
                    mData.clear();
                }
                myAdapter.notifyDataSetChanged();
                progressDialog.dismiss();
            }
        });
    }

    private void initView() {
        Button btnKm1 = (Button) findViewById(R.id.btn_km1);
        Button btnKm4 = (Button) findViewById(R.id.btn_km4);
        btnKm1.setOnClickListener(this);
        btnKm4.setOnClickListener(this);
        ListView mListView = (ListView) findViewById(R.id.lv_moni);
        myAdapter = new MyAdapter();
        mListView.setAdapter(myAdapter);
    }

    private void initValue() {
        mKm = "1";
    }

    private void initEvent() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_km1:
                mKm = "1";
                // Clearing and refreshing before the fetch removes the old subject's rows while
                // the new ones load.
                mData.clear();
                myAdapter.notifyDataSetChanged();
                initData();
                break;
            case R.id.btn_km4:
                mKm = "4";
                mData.clear();
                myAdapter.notifyDataSetChanged();
                initData();
                break;
        }
    }

    private class ViewHolder {
        private TextView tvName;
        private TextView tvScores;
        private TextView tvStartTime;
        private TextView tvUseTime;
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows mData exactly, so an empty reply shows an empty list.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the record; rows are read from mData in
            // getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.listview_item_studentscore, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvScores = (TextView) convertView.findViewById(R.id.tv_scores);
                holder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
                holder.tvUseTime = (TextView) convertView.findViewById(R.id.tv_use_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final StudentScores.DataBean dataBean = mData.get(position);
            holder.tvName.setText(dataBean.getRealname());
            holder.tvScores.setText(dataBean.getScores());
            holder.tvStartTime.setText(dataBean.getCommit_time());
            holder.tvUseTime.setText(dataBean.getComplete());
            return convertView;
        }
    }

}
