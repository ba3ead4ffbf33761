package android.etong.com.etzs.ui.model;

/**
 * 登录结果, data[0] 为学员; data is null until assigned.
 */
public class Login {
	public String code = "";
	public String message = "";

	/**
	 * Only data[0] is read as the student; check data for null and for length before indexing.
	 */
	public LoginInfo[] data;

	public static class LoginInfo {
		public String id = ""; // 学员编号
		public String realname = "";
		public String head = "";
	}
}
