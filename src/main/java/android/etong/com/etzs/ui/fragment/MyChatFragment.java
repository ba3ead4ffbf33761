/*
 * Lists the IM client's single (one-to-one) conversations, each row showing the peer account and
 * the last message text, and opens ChatActivity for a tapped row. The views are built in code
 * around a SimpleAdapter backed by mRows. While the fragment is resumed it listens for incoming
 * messages. refresh rebuilds mRows from the chat manager on resume and on each message, so the
 * list is current while it is visible.
 */
package android.etong.com.etzs.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.etong.com.etzs.ui.ease.ChatActivity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私信 (MyMsgActivity's private tab): the logged-in IM user's single chats, most recent first,
 * each row the peer's account and the last message; a row opens ChatActivity.
 */
public class MyChatFragment extends Fragment implements EMChatManager.MessageListener {

    private ListView mLv;
    private TextView mTvEmpty;
    /**
     * The adapter's backing list. Each row maps "id", "nick" and "last", and the list is cleared
     * and refilled in place so the adapter keeps the same list object.
     */
    private final List<Map<String, String>> mRows = new ArrayList<Map<String, String>>();
    private SimpleAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        android.widget.FrameLayout root = new android.widget.FrameLayout(activity);
        mLv = new ListView(activity);
        mTvEmpty = new TextView(activity);
        mTvEmpty.setText("暂无私信");
        mTvEmpty.setGravity(android.view.Gravity.CENTER);
        root.addView(mLv);
        root.addView(mTvEmpty);
        // The list shows this text whenever mRows is empty.
        mLv.setEmptyView(mTvEmpty);
        // The keys "nick" and "last" map to the two text lines of the stock two-line row.
        mAdapter = new SimpleAdapter(activity, mRows, android.R.layout.simple_list_item_2,
                new String[]{"nick", "last"}, new int[]{android.R.id.text1, android.R.id.text2});
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> row = mRows.get(position);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", row.get("id"));
                // Since nick holds the account id, the chat screen's title shows the account.
                intent.putExtra("userNick", row.get("nick"));
                startActivity(intent);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens only between onResume and onPause. The refresh here picks up messages that
        // arrived while paused.
        EMClient.getInstance().chatManager().addMessageListener(this);
        refresh();
    }

    @Override
    public void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onPause();
    }

    @Override
    public void onMessageReceived(EMMessage message) {
        Activity activity = getActivity();
        if (activity != null) {
            // refresh touches the adapter, so it is posted to the UI thread; a detached fragment
            // skips it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    private void refresh() {
        // Does nothing if called before the views exist or after the fragment is detached.
        if (mAdapter == null || getActivity() == null) {
            return;
        }
        mRows.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Group chats and other chat types are left out.
            if (conversation.getChatType() != EMMessage.CHAT_SINGLE) {
                continue;
            }
            String id = conversation.conversationId();
            EMMessage last = conversation.getLastMessage();
            Map<String, String> row = new HashMap<String, String>();
            row.put("id", id);
            // The peer's account id is used as the display name.
            row.put("nick", id);
            row.put("last", last == null ? "" : last.getText());
            mRows.add(row);
        }
        mAdapter.notifyDataSetChanged();
    }
}
