package android.etong.com.etzs.ui.practice.entity;

/**
 * Reply of tkver.php: the newest question bank version (verCode compared with DbConfig.getSqlVersion()), the bank file url and notes.
 */
public class UpdataSql {
	/**
	 * Gson fills the fields by key name; verCode stays 0 when the key is missing.
	 */
	private int verCode;
	private String url = "";
	private String content = "";

	public int getVerCode() {
		return verCode;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
}
