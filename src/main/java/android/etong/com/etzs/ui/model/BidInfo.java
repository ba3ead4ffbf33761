/*
 * Plain holder for a student's bid request; every field is a string that defaults to empty, price
 * included.
 */
package android.etong.com.etzs.ui.model;

/**
 * 学员竞价请求参数
 */
public class BidInfo {
	public String realname = "";
	public String applyType = ""; // 学车车型
	public String chujiaType = ""; // 出价类型
	public String price = "";
	public String province = "";
	public String city = "";
	public String area = "";
	public String other = ""; // 备注
}
