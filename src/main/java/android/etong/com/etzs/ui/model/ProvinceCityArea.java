package android.etong.com.etzs.ui.model;

/**
 * 省市区选择结果
 */
public class ProvinceCityArea {
	/**
	 * These three fields follow the same order as the arguments of OnAreaSelectListener.
	 */
	public String province = "";
	public String city = "";
	public String area = "";
}
