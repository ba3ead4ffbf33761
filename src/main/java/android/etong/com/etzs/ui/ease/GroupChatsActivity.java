/*
 * Joins a chat room named in the launching intent and, once the join succeeds, shows an
 * EaseChatFragment for that room. onCreate reads the room id from the extras and asks the EMClient
 * chat room manager to join. On success it posts back to the UI thread to add the fragment to the
 * container; on failure it only logs, so the screen stays without a chat view.
 */
package android.etong.com.etzs.ui.ease;

import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.ui.activity.BaseActivity;
import android.os.Bundle;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.EaseChatFragment;

public class GroupChatsActivity extends BaseActivity {

    private String TAG = getClass().getCanonicalName();
    private String mChatRoomID;
    private String mChatRoomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);

        Intent intent = getIntent();
        if (intent != null) {

            // Assumes the intent carries extras; the room id read here is the one joined and then
            // passed to the fragment as userId.
            mChatRoomID = intent.getExtras().getString("room_ID");
            mChatRoomName = intent.getExtras().getString("room_Name");

            LogUtils.e("", "******* RoomID: " + mChatRoomID);
            EMClient.getInstance().chatroomManager().joinChatRoom(mChatRoomID, new EMValueCallBack<EMChatRoom>() {
                @Override
                public void onSuccess(EMChatRoom emChatRoom) {
                    LogUtils.e(TAG, "*** 成功加入: " + emChatRoom.getId());
                    // The fragment transaction is handed to runOnUiThread instead of being
                    // committed on whatever thread runs this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //use EaseChatFratFragment
                            EaseChatFragment chatFragment = new EaseChatFragment();
                            //pass parameters to chat fragment
                            Bundle args = new Bundle();
                            args.putInt("chatType", 3);
                            args.putString("userId", mChatRoomID);
                            chatFragment.setArguments(args);
                            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    LogUtils.e(TAG, "*** 失败加入: " + s);
                }
            });
        }
    }
}
