package android.etong.com.etzs.ui.model;

import java.util.List;

/**
 * A generic reply whose data field is a list of Test.
 */
public class WebResponse2 {
	public String code = "";
	public String message = "";
	public List<Test> data;
}
