/*
 * Serializable details of a class type or activity, with prices and the shuttle flag kept as
 * strings.
 */
package android.etong.com.etzs.ui.model;

import java.io.Serializable;

/**
 * 班型/活动详情; flag 为客户端的选中标记
 */
public class OrderDetail implements Serializable {
	public static final long serialVersionUID = 1L;
	public String apply_type = "";
	public String course_type = "";
	public String hd_price = "";
	public String price = "";
	public String shuttle = ""; // 1 接送
	public String ty_price = "";
	public String ty_exp = "";
	public String zs_img = "";
	public String bus_line = "";
	public String order_type = "";
	public String title = "";
	public String content = "";
	public String count = "";
	public String deadline_time = "";
	public String places = "";

	/**
	 * Defaults to false, so every entry starts unselected until code sets it.
	 */
	public boolean flag;
}
