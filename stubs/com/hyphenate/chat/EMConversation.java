package com.hyphenate.chat;

import java.util.List;

/**
 * Stand-in for the Easemob IM SDK (can't be had here): the logged-in user's conversation with a
 * peer (single chat) or in a room. A live view: getAllMessages reads EMClient's store each time.
 */
public class EMConversation {
	private final EMClient mClient;
	private final String mId;
	private final int mChatType;

	EMConversation(EMClient client, String id, int chatType) {
		mClient = client;
		mId = id;
		mChatType = chatType;
	}

	/** The peer's user name, or the room id. */
	public String conversationId() {
		return mId;
	}

	/** EMMessage.CHAT_SINGLE or EMMessage.CHAT_ROOM. */
	public int getChatType() {
		return mChatType;
	}

	/** Oldest first. */
	public List<EMMessage> getAllMessages() {
		return mClient.messagesOf(mId, mChatType);
	}

	public EMMessage getLastMessage() {
		List<EMMessage> all = getAllMessages();
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}
}
