/*
 * Wraps a single StuBidOrder with code and message strings.
 */
package android.etong.com.etzs.ui.model;

public class StuBidOrders {
	public String code = "";
	public String message = "";
	
	public StuBidOrder data;
}
