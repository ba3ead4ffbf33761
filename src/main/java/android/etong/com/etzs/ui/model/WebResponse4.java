package android.etong.com.etzs.ui.model;

/**
 * A generic reply that carries a Test user and a Test data.
 */
public class WebResponse4 {
	public String code = "";
	public String message = "";
	public Test user;
	public Test data;
}
