package android.etong.com.etzs.ui.model;

import java.util.List;

/**
 * Uses ret, not code, as its status field, and has a Test list as data.
 */
public class WebResponse6 {
	public String ret = "";
	public String message = "";
	public List<Test> data;
}
