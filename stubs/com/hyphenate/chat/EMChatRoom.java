package com.hyphenate.chat;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Easemob IM SDK (can't be had here): a chat room held in memory by EMClient,
 * with the user names that joined it.
 */
public class EMChatRoom {
	private final String mId;
	final Set<String> members = new LinkedHashSet<>();

	EMChatRoom(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}
}
