package android.etong.com.etzs.ui.model;

/**
 * 保险网页通过 JS 传来的订单; info is null until assigned.
 */
public class InsuranceInfos {
	public String ret = "";
	public String message = "";

	public InsuranceInfo info;

	/**
	 * Declared static, so it can be created without an enclosing InsuranceInfos instance.
	 */
	public static class InsuranceInfo {
		public String fee = ""; // 金额
		public String order_num = ""; // 订单号
		public String description = "";
	}
}
