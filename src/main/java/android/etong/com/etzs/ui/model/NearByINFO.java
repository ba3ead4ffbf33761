/*
 * Nearby school or coach entry; role tells which one it is, and latitude and longitude are kept as
 * text.
 */
package android.etong.com.etzs.ui.model;

/**
 * 附近的驾校/教练
 */
public class NearByINFO {
	public String role = ""; // 1 教练, 2 驾校
	public String role_id = "";
	public String head = "";
	public String place = "";
	public String jxname = "";
	public String realname = "";
	public String latitude = "";
	public String longitude = "";
}
