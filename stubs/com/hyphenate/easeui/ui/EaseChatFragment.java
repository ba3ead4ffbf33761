package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EaseUI kit's chat screen (the Easemob IM SDK can't be had here). Arguments:
 * EaseConstant.EXTRA_USER_ID ("userId", the peer or room id) and EaseConstant.EXTRA_CHAT_TYPE
 * ("chatType", default single). Shows the conversation's messages as "from: text" lines in a
 * ListView and sends what is typed in the EditText when the Button is pressed, through
 * EMClient's in-memory chat manager; new messages refresh the list. Views carry the tags
 * "ease_message_list", "ease_input" and "ease_send" (findViewWithTag).
 */
public class EaseChatFragment extends Fragment implements EMChatManager.MessageListener {

	protected int chatType = EaseConstant.CHATTYPE_SINGLE;
	protected String toChatUsername = "";

	private ArrayAdapter<String> mAdapter;
	private EditText mInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			chatType = args.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
			String id = args.getString(EaseConstant.EXTRA_USER_ID);
			toChatUsername = id == null ? "" : id;
		}
		Activity activity = getActivity();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);

		ListView list = new ListView(activity);
		list.setTag("ease_message_list");
		mAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(mAdapter);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(activity);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		mInput = new EditText(activity);
		mInput.setTag("ease_input");
		bar.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(activity);
		send.setTag("ease_send");
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});
		bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		EMClient.getInstance().chatManager().addMessageListener(this);
		refresh();
	}

	@Override
	public void onPause() {
		EMClient.getInstance().chatManager().removeMessageListener(this);
		super.onPause();
	}

	private void sendText() {
		String text = mInput.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		EMMessage m = EMClient.getInstance().chatManager().sendTextMessage(text, toChatUsername, chatType);
		if (m == null) {
			Toast.makeText(getActivity(), "未登录", Toast.LENGTH_SHORT).show();
		} else {
			mInput.setText("");
		}
	}

	@Override
	public void onMessageReceived(EMMessage message) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
		}
	}

	private void refresh() {
		if (mAdapter == null) {
			return;
		}
		List<EMMessage> msgs = EMClient.getInstance().chatManager().getConversation(toChatUsername, chatType).getAllMessages();
		mAdapter.clear();
		for (EMMessage m : msgs) {
			mAdapter.add(m.getFrom() + ": " + m.getText());
		}
		mAdapter.notifyDataSetChanged();
	}
}
