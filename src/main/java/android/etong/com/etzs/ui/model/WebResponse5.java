/*
 * Like WebResponse4, except that data is a Test array.
 */
package android.etong.com.etzs.ui.model;

public class WebResponse5 {
	public String code = "";
	public String message = "";
	public Test user;
	public Test[] data;
}
