/*
 * Payment started by a web page: amount, order number, description and return URL, all as strings;
 * carried in JsPayinfos.data.
 */
package android.etong.com.etzs.ui.model;

import java.io.Serializable;

/**
 * 网页发起的支付信息
 */
public class JsPayinfo implements Serializable {
	public static final long serialVersionUID = 1L;
	public String addmoney = ""; // 金额
	public String ordercode = ""; // 订单号
	public String describe = "";
	public String back_url = ""; // 支付后返回的网址
}
