/*
 * Wraps a single WeiPay with code and message strings.
 */
package android.etong.com.etzs.ui.model;

public class WeiPays {
	public String code = "";
	public String message = "";
	
	public WeiPay data;
}
