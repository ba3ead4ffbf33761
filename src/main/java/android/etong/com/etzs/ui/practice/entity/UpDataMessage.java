package android.etong.com.etzs.ui.practice.entity;

/**
 * Reply of sysver.php: the newest app version (verCode compared with versionCode), its name, apk url and notes.
 */
public class UpDataMessage {
	/**
	 * There are no setters. Gson fills the fields by JSON key, and missing keys keep these
	 * defaults.
	 */
	private int verCode;
	private String verName = "";
	private String url = "";
	private String content = "";

	public int getVerCode() {
		return verCode;
	}

	public String getVerName() {
		return verName;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
}
