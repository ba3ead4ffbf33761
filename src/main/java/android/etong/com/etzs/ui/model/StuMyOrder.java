/*
 * Holds one order from a student's order list as public string fields. Amounts such as price,
 * hd_price, ty_price, stu_price, coupon_money and total_fee are kept as text, so callers must
 * parse them before doing arithmetic. Two sets of province, city and area fields exist: the
 * unprefixed set and an sc_ set.
 */
package android.etong.com.etzs.ui.model;

import java.io.Serializable;

public class StuMyOrder implements Serializable{
	public static final long serialVersionUID = 1L;
	public String recordid = "";
    public String num = "";
    public String update_time = "";
    public String status = "";
    public String pay_time = "";
    public String id = "";
    public String role_id = "";
    public String role = "";
    public String place = "";
    public String course_type = "";
    public String apply_type = ""; // 车型
    public String price = "";
    public String hd_price = "";
    public String ty_exp = "";

    public String ty_price = ""; // 套餐金额

    public String order_type = ""; // 订单类型

    public String head = "";
    public String realname = "";

	public String jxname = "";

	public String province = "";//报名地点省市区
	public String city = "";//
	public String area = "";//

	public String sc_province = "";//驾校
	public String sc_city = "";
	public String sc_area = "";

	public String bz = "";

	public String offer_time = "";
	public String of_id = "";

	public String stu_apply_type = "";

    public String stu_price = "";
    public String comment_status = "";
    public String coupon_money = ""; // 优惠券金额


    public String coupon_type = ""; // 优惠券类型

    public String total_fee = "";
}
