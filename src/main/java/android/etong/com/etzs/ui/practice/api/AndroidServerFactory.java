package android.etong.com.etzs.ui.practice.api;

/**
 * Address of the practice server (question bank and app versions, schools, feedback).
 */
public class AndroidServerFactory {
	/**
	 * Keep the trailing slash, because script names are appended directly.
	 */
	private static final String BASE_URL = "http://practice.example/";

	/** Base URL ending in "/", so a script name such as "tkver.php" can be appended. */
	public static String getBaseUrl() {
		return BASE_URL;
	}
}
