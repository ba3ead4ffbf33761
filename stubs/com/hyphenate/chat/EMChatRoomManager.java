package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

/**
 * Stand-in for the Easemob IM SDK (can't be had here): chat rooms of EMClient's in-memory store.
 */
public class EMChatRoomManager {
	private final EMClient mClient;

	EMChatRoomManager(EMClient client) {
		mClient = client;
	}

	/**
	 * Makes the room on first use and adds the logged-in user to it; the callback runs at once on
	 * the calling thread. Errors: EMClient.ERROR_INVALID_ARG, EMClient.ERROR_NOT_LOGGED_IN.
	 */
	public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
		EMChatRoom room;
		synchronized (mClient) {
			if (roomId == null || roomId.length() == 0) {
				room = null;
			} else if (mClient.getCurrentUser() == null) {
				callback.onError(EMClient.ERROR_NOT_LOGGED_IN, "not logged in");
				return;
			} else {
				room = mClient.rooms.get(roomId);
				if (room == null) {
					room = new EMChatRoom(roomId);
					mClient.rooms.put(roomId, room);
				}
				room.members.add(mClient.getCurrentUser());
			}
		}
		if (room == null) {
			callback.onError(EMClient.ERROR_INVALID_ARG, "empty room id");
		} else {
			callback.onSuccess(room);
		}
	}
}
