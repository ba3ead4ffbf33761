/*
 * Holds the fields of an enrollment order request as strings that default to empty; body and money
 * serve WeChat payment.
 */
package android.etong.com.etzs.ui.model;

/**
 * 报名(下单)请求参数
 */
public class ApplyNowInfo {
	public String role = "";
	public String role_id = "";
	public String status = "";
	public String num = ""; // 订单号
	public String order_id = "";
	public String pay_account = "";
	public String pos_account = "";
	public String apply_type = "";
	// 微信支付
	public String body = "";
	public String money = "";
}
