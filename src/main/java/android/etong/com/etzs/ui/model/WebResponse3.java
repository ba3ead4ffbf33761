package android.etong.com.etzs.ui.model;

/**
 * A generic reply whose data field is a single Test.
 */
public class WebResponse3 {
	public String code = "";
	public String message = "";
	public Test data;
}
