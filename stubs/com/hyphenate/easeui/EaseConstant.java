package com.hyphenate.easeui;

import com.hyphenate.chat.EMMessage;

/**
 * Stand-in for the EaseUI kit of the Easemob IM SDK (can't be had here): the argument keys and
 * chat types EaseChatFragment reads, as GroupChatsActivity sets them ("chatType" 3 = chat room, as
 * in EaseUI, where 2 is a group).
 */
public class EaseConstant {
	public static final String EXTRA_CHAT_TYPE = "chatType";
	public static final String EXTRA_USER_ID = "userId";

	public static final int CHATTYPE_SINGLE = EMMessage.CHAT_SINGLE;
}
