package android.etong.com.etzs.ui.model;

import java.util.ArrayList;

/**
 * 推送消息列表; data is null until assigned.
 */
public class MyMsgInfos {
	public String code = "";
	public String message = "";
	/**
	 * total is text; parse it before comparing it with data's size.
	 */
	public String total = "";

	public ArrayList<MyMsgInfo> data;
}
