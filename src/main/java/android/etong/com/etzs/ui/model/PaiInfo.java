/*
 * Serializable list item for a school, coach or activity. Most fields are strings; coupon_status
 * is an int that defaults to 0.
 */
package android.etong.com.etzs.ui.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 驾校/教练/活动列表项; webUrl 为客户端拼好的详情网址
 */
public class PaiInfo implements Serializable {
	public static final long serialVersionUID = 1L;
	public String id = "";
	public String role = ""; // 1 教练, 2 驾校
	public String role_id = "";
	public String order_type = "";
	public String title = "";
	public String realname = "";
	public String jxname = "";
	public String refresh_time = "";
	public int coupon_status;
	public String distant = "";
	public String place = "";
	public String lx_address = "";
	public String apply_type = "";
	public String course_type = "";
	public String hd_price = "";
	public String price = "";
	public String shuttle = "";
	public String scores = "";
	public String commemt_status = "";
	public String isOrder = "";
	/**
	 * Class types of this entry; null until assigned, because the field has no initializer.
	 */
	public ArrayList<CurseType> typeinfo;

	public String webUrl = "";
}
