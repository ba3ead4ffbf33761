/*
 * A generic reply whose data is a raw string rather than a nested object.
 */
package android.etong.com.etzs.ui.model;

public class WebResponse {
	public String code = "";
	public String message = "";
	
	public String data = "";
}
