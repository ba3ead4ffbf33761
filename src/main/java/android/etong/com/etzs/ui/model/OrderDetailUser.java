/*
 * School or coach profile: ratings, fees, addresses, collect and coupon state, contact details and
 * shuttle fields, all strings that default to empty. DetailInfos.user and PaiUnoinInfos.user each
 * hold one.
 */
package android.etong.com.etzs.ui.model;

import java.io.Serializable;

/**
 * 驾校/教练信息
 */
public class OrderDetailUser implements Serializable {
	public static final long serialVersionUID = 1L;
	public String manner = "";
	public String environment = "";
	public String cost = "";
	public String quality = "";
	public String fee = "";
	public String unfee = "";
	public String END_TIME = "";
	public String ordertotal = "";
	public String jxname = "";
	public String lx_address = ""; // 练车地址
	public String bm_address = ""; // 报名地址
	public String place = "";
	public String bz = ""; // 报名须知
	public String about = "";
	public String co_status = ""; // 1 已收藏
	public String co_id = ""; // 收藏编号
	public String phone = "";
	public String username = "";
	public String realname = "";
	public String head = "";
	public String driver = "";
	public String instro = "";
	public String ty_exp = "";
	public String ty_price = "";
	public String coupon_status = "";
	public String coupon_id = "";
	public String scores = "";
	public String alltotal = "";
	public String att_count = "";
	public String bus_line = "";
	/**
	 * Same name as OrderDetail.shuttle, whose comment gives the value 1 as pickup.
	 */
	public String shuttle = "";
}
