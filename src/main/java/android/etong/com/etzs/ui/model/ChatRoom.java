/*
 * One chat room entry, an element of ChatRooms.data; maxusers is kept as text.
 */
package android.etong.com.etzs.ui.model;

/**
 * 聊天室
 */
public class ChatRoom {
	public String room_id = "";
	public String room_name = "";
	public String maxusers = "";
}
