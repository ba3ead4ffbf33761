package android.etong.com.etzs.ui.model;

/**
 * 城市下的区县列表; data is null until assigned.
 */
public class Addresses {
	public String code = "";
	public String message = "";

	/**
	 * This is an array with no initializer, so check it for null before iterating.
	 */
	public Address[] data;
}
