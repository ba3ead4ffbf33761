/*
 * Payment request fields as strings, plus nowtime, an int that defaults to 0.
 */
package android.etong.com.etzs.ui.model;

public class WeiPay {
	public String appid = "";
	public String mch_id = "";
	public String noncestr = "";
	public String prepay_id = "";
	public String sign = "";
	public int nowtime;
}
