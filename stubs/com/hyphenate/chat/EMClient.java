package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Easemob IM SDK's client, which can't be had here (no IM server). One
 * process-wide in-memory store of accounts, chat rooms and text messages. The first login of a
 * user name makes the account with that password; later logins must give the same password.
 * Logging out takes the user out of the rooms joined. Callbacks run at once on the calling
 * thread. Conversations: see EMChatManager (getAllConversations, sendTextMessage,
 * receiveTextMessage).
 *
 * Extra for tests (there is no other device here): loginOnAnotherDevice(user) tells the
 * connection listeners ERROR_LOGIN_ANOTHER_DEVICE when that user is the one logged in.
 */
public class EMClient {

	public static final int ERROR_INVALID_ARG = 1;
	public static final int ERROR_NOT_LOGGED_IN = 2;
	public static final int ERROR_WRONG_PASSWORD = 3;
	public static final int ERROR_LOGIN_ANOTHER_DEVICE = 4;

	private static final EMClient sInstance = new EMClient();

	private final Map<String, String> mAccounts = new HashMap<>();
	private String mCurrentUser;
	final Map<String, EMChatRoom> rooms = new LinkedHashMap<>();
	final List<EMMessage> messages = new ArrayList<>();
	private final EMChatManager mChatManager = new EMChatManager(this);
	private final EMChatRoomManager mRoomManager = new EMChatRoomManager(this);
	private final List<EMConnectionListener> mConnectionListeners = new ArrayList<>();

	public static EMClient getInstance() {
		return sInstance;
	}

	public void login(String user, String password, EMCallBack callback) {
		int error = 0;
		synchronized (this) {
			if (user == null || user.length() == 0 || password == null || password.length() == 0) {
				error = ERROR_INVALID_ARG;
			} else {
				String known = mAccounts.get(user);
				if (known != null && !known.equals(password)) {
					error = ERROR_WRONG_PASSWORD;
				} else {
					mAccounts.put(user, password);
					mCurrentUser = user;
				}
			}
		}
		if (error == 0) {
			callback.onSuccess();
		} else {
			callback.onError(error, error == ERROR_WRONG_PASSWORD ? "wrong password" : "empty user name or password");
		}
	}

	/** unbindToken is accepted and has no meaning here (no push binding). */
	public void logout(boolean unbindToken, EMCallBack callback) {
		synchronized (this) {
			for (EMChatRoom room : rooms.values()) {
				room.members.remove(mCurrentUser);
			}
			mCurrentUser = null;
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** A listener already added is not added twice. */
	public synchronized void addConnectionListener(EMConnectionListener listener) {
		if (!mConnectionListeners.contains(listener)) {
			mConnectionListeners.add(listener);
		}
	}

	public void loginOnAnotherDevice(String user) {
		List<EMConnectionListener> listeners;
		synchronized (this) {
			if (user == null || !user.equals(mCurrentUser)) {
				return;
			}
			listeners = new ArrayList<>(mConnectionListeners);
		}
		for (EMConnectionListener listener : listeners) {
			listener.onDisconnected(ERROR_LOGIN_ANOTHER_DEVICE);
		}
	}

	/** The logged-in user name, or null. */
	public synchronized String getCurrentUser() {
		return mCurrentUser;
	}

	public EMChatManager chatManager() {
		return mChatManager;
	}

	public EMChatRoomManager chatroomManager() {
		return mRoomManager;
	}

	/** The conversation (as the logged-in user) that m belongs to, or null. */
	synchronized String conversationIdOf(EMMessage m) {
		String me = mCurrentUser;
		if (me == null) {
			return null;
		}
		if (m.getChatType() == EMMessage.CHAT_ROOM) {
			EMChatRoom room = rooms.get(m.getTo());
			return room != null && room.members.contains(me) ? m.getTo() : null;
		}
		if (me.equals(m.getFrom())) {
			return m.getTo();
		}
		return me.equals(m.getTo()) ? m.getFrom() : null;
	}

	synchronized List<EMMessage> messagesOf(String id, int chatType) {
		List<EMMessage> result = new ArrayList<>();
		for (EMMessage m : messages) {
			if (m.getChatType() == chatType && id != null && id.equals(conversationIdOf(m))) {
				result.add(m);
			}
		}
		return result;
	}
}
