/*
 * Holds one system message, with its id, code, title, content, role, type and time as strings.
 */
package android.etong.com.etzs.ui.model;

public class SysMsgInfo {
	public String id = "";
	public String msg_code = "";
	public String title = "";
	public String content = "";
	public String role = "";
	public String type = "";
	public String update_time = "";
}
