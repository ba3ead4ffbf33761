/*
 * One pushed message with title, content and receive time; an element of MyMsgInfos.data.
 */
package android.etong.com.etzs.ui.model;

/**
 * 推送消息
 */
public class MyMsgInfo {
	public String title = "";
	public String content = "";
	public String rec_time = "";
}
