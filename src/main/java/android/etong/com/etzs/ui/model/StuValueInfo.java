/*
 * Holds one student evaluation row, with score, comment text, time, avatar and status as strings.
 */
package android.etong.com.etzs.ui.model;

public class StuValueInfo {

	public String id = "";
	public String realname = "";
	public String scores = ""; // 评分
	public String comment = "";
	public String comment_time = "";
	public String head = "";
	public String status = ""; // 状态

}
