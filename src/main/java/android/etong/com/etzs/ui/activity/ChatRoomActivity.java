/*
 * Shows chat rooms for one city and opens a group chat for a tapped room. On creation it wires the
 * views. If a located city is already known in Global, it queries rooms for that city at once. The
 * right title area opens a province/city picker, and the chosen city runs the same query. getCity
 * shows the city, checks the network, shows a spinner, and on success parses the JSON reply and
 * hands the room list to dealUI, which rebuilds the adapter that the item click listener reads
 * from.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.adapter.ChatRoomAdapter;
import android.etong.com.etzs.ui.dialog.ProvinceCityDlg;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.ease.GroupChatsActivity;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.ChatRoom;
import android.etong.com.etzs.ui.model.ChatRooms;
import android.etong.com.etzs.ui.model.ProvinceCityArea;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ChatRoomActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag taken from the runtime class's canonical name.
     */
    private String TAG = this.getClass().getCanonicalName();

    /**
     * Null until the first successful query and replaced on every later one; the item click
     * listener reads rooms from whichever instance is current.
     */
    private ChatRoomAdapter mChatRoomAdapter;
    private Context mContext;
    private LinearLayout mLayBack;
    private LinearLayout mLayRight;
    private TextView mTvTitle;
    private TextView mTvTitleRight;
    private ListView mPullLv;

    /**
     * Spinner from RotateDlg, created for each query and dismissed in the reply callback.
     */
    private Dialog mShowDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context serves resources, the network call and toasts, while dialogs and
        // activity starts use the activity itself.
        mContext = getApplicationContext();
        setContentView(R.layout.chat_room);
        // initView must run before initValue, because initValue sets the title and may call
        // getCity, which writes into mTvTitleRight.
        initView();
        initValue();
        initEvent();
    }

    public void initView() {
        mLayBack = (LinearLayout) findViewById(R.id.chat_room_lay_back);
        mTvTitle = (TextView) findViewById(R.id.chat_room_tv_title);
        mTvTitleRight = (TextView) findViewById(R.id.chat_room_right_tv_title);
        mLayRight = (LinearLayout) findViewById(R.id.chat_room_lay_right);
        mPullLv = (ListView) findViewById(R.id.chat_lv);
    }

    public void initValue() {

        //1.1 获取本地位置地址
        if (!StringUtils.isEmptyOrNull(Global.LOCATION_CITY)) {
            getCity(Global.LOCATION_CITY);
        }

        /*title*/
        mTvTitle.setText(mContext.getResources().getString(R.string.chat_room));

        /*adapter*/
        mPullLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the current adapter's list, so this works only after dealUI has
                // installed an adapter.
                ChatRoom info = (ChatRoom) mChatRoomAdapter.getItem(position);
                LogUtils.e(TAG, "**** UserID: " + info.room_id);
                Intent intent = new Intent(ChatRoomActivity.this, GroupChatsActivity.class);
                // The room id and name travel to GroupChatsActivity under the keys room_ID and
                // room_Name.
                intent.putExtra("room_ID", info.room_id);
                intent.putExtra("room_Name", info.room_name);
                startActivity(intent);
            }
        });
    }

    public void initEvent() {
        mLayBack.setOnClickListener(this);
        mLayRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_room_lay_back: {
                finish();
            }
            break;
            case R.id.chat_room_lay_right: {

                //选择城市
                ProvinceCityDlg ddlg = new ProvinceCityDlg(this);
                ddlg.show();
                // The listener is attached after show(). A true finishFlag comes with a
                // ProvinceCityArea whose city re-runs the query; a false flag is ignored, so the
                // current list stays.
                ddlg.setListener(new OnDlgFinishListener() {
                    @Override
                    public void OnDlgFinish(Boolean finishFlag, Object obj) {
                        if (finishFlag) {
                            ProvinceCityArea info = (ProvinceCityArea) obj;
                            getCity(info.city);
                        }
                    }
                });
            }
            break;
        }
    }

    //1.2 根据城市查询聊天室列表
    private void getCity(String city) {
        // The title changes before the network check, so with no network the new city is shown
        // while the list still holds the previous city's rooms.
        mTvTitleRight.setText(city);
        if (!NetDetectorUtils.detect(getApplicationContext())) {
            ToastUtils.ToastStr(ChatRoomActivity.this,
                    getApplicationContext().getResources().getString(R.string.no_network_prompt));
        } else {
            //获取聊天室列表
            mShowDlg = RotateDlg.showDlg(ChatRoomActivity.this);
            mShowDlg.show();
            Business.getInstance().getChatRoomLst(
                    city,
                    mContext,
                    false,
                    new OnNetRequestListener() {

                        @Override
                        public void OnResult(int flag, Object obj) {
                            // Dismissed before branching, so the spinner closes on every outcome.
                            mShowDlg.dismiss();
                            // Flag 0 means obj is the JSON body, parsed into ChatRooms whose data
                            // field is the room list. Flag 3 starts Business auto-login without
                            // repeating this query. Any other flag means obj is a message string
                            // shown as a toast.
                            if (flag == 0) {
                                ChatRooms info = TGson.fromJson((String) obj, ChatRooms.class);
                                dealUI(info.data);
                            } else if (flag == 3) {
                                Business.getInstance().autoLogin(mContext);
                            } else {
                                ToastUtils.ToastStr(mContext, (String) obj);
                            }
                        }
                    });
        }
    }

    //1.3 根据做筛选后的列表处理UI
    private void dealUI(ArrayList<ChatRoom> lst) {
        // A new adapter is built from the list and set on the ListView each time, and the previous
        // one is dropped.
        mChatRoomAdapter = new ChatRoomAdapter(mContext, lst);
        mPullLv.setAdapter(mChatRoomAdapter);
        mChatRoomAdapter.notifyDataSetChanged();
    }
}
