package android.etong.com.etzs.ui.model;

/**
 * 驾校/教练详情: user 为驾校或教练信息, data 为班型列表; both null until assigned.
 */
public class DetailInfos {
	public String code = "";
	public String message = "";

	/**
	 * Check both for null; data is an array, not a list.
	 */
	public OrderDetailUser user;
	public OrderDetail[] data;
}
