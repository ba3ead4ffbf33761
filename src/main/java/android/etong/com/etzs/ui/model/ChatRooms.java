package android.etong.com.etzs.ui.model;

import java.util.ArrayList;

/**
 * 聊天室列表; data is null until assigned.
 */
public class ChatRooms {
	public String code = "";
	public String message = "";

	/**
	 * No initializer; check it for null before iterating.
	 */
	public ArrayList<ChatRoom> data;
}
