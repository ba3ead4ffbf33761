package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Easemob IM SDK (can't be had here): messages and conversations of EMClient's
 * in-memory store, seen as the logged-in user.
 *
 * Extra API (for the chat screens and tests):
 *   getAllConversations()  the user's conversations, key = peer user name or room id, most recent
 *                          first; each gives its messages (EMConversation.getAllMessages);
 *   getConversation(id, chatType)  one conversation (may have no messages yet);
 *   sendTextMessage(text, to, chatType)  sends as the logged-in user (null when logged out);
 *   receiveTextMessage(from, to, text, chatType)  stores a message from anyone, e.g. a test
 *                          delivering an incoming message;
 *   add/removeMessageListener  told of every new message, on the thread that stored it.
 */
public class EMChatManager {

	public interface MessageListener {
		void onMessageReceived(EMMessage message);
	}

	private final EMClient mClient;
	private final List<MessageListener> mListeners = new ArrayList<>();

	EMChatManager(EMClient client) {
		mClient = client;
	}

	/** Nothing to load: everything is in memory already. */
	public void loadAllConversations() {
	}

	public Map<String, EMConversation> getAllConversations() {
		final Map<String, EMConversation> result = new LinkedHashMap<>();
		synchronized (mClient) {
			List<EMMessage> all = mClient.messages;
			for (int i = all.size() - 1; i >= 0; i--) {
				EMMessage m = all.get(i);
				String id = mClient.conversationIdOf(m);
				if (id != null && !result.containsKey(id)) {
					result.put(id, new EMConversation(mClient, id, m.getChatType()));
				}
			}
		}
		return result;
	}

	public EMConversation getConversation(String id, int chatType) {
		return new EMConversation(mClient, id, chatType);
	}

	public EMMessage sendTextMessage(String text, String to, int chatType) {
		String me = mClient.getCurrentUser();
		if (me == null) {
			return null;
		}
		return receiveTextMessage(me, to, text, chatType);
	}

	public EMMessage receiveTextMessage(String from, String to, String text, int chatType) {
		EMMessage m = new EMMessage(from, to, text, chatType);
		List<MessageListener> listeners;
		synchronized (mClient) {
			mClient.messages.add(m);
			listeners = new ArrayList<>(mListeners);
		}
		for (MessageListener l : listeners) {
			l.onMessageReceived(m);
		}
		return m;
	}

	public void addMessageListener(MessageListener listener) {
		synchronized (mClient) {
			mListeners.add(listener);
		}
	}

	public void removeMessageListener(MessageListener listener) {
		synchronized (mClient) {
			mListeners.remove(listener);
		}
	}
}
