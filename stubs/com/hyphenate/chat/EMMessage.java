package com.hyphenate.chat;

/**
 * Stand-in for the Easemob IM SDK (can't be had here): one text message held in memory by
 * EMClient. to is the peer's user name for a single chat, or the room id for a chat room.
 */
public class EMMessage {
	public static final int CHAT_SINGLE = 1;
	public static final int CHAT_ROOM = 3;

	private final String mFrom;
	private final String mTo;
	private final String mText;
	private final int mChatType;

	EMMessage(String from, String to, String text, int chatType) {
		mFrom = from;
		mTo = to;
		mText = text;
		mChatType = chatType;
	}

	public String getFrom() {
		return mFrom;
	}

	public String getTo() {
		return mTo;
	}

	public String getText() {
		return mText;
	}

	public int getChatType() {
		return mChatType;
	}
}
