package android.etong.com.etzs.ui.model;

/**
 * Carries only a url string, with no status fields.
 */
public class WebResponse7 {
	public String url = "";
}
