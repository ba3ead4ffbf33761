package android.etong.com.etzs.ui.model;

/**
 * 网络请求结果: flag 0 成功, 1 失败, 3 未登录; extra 成功时为返回的 json, 否则为提示信息
 */
public class Result {
	/**
	 * mFlag uses 0, 1 and 3; check it before casting mExtra.
	 */
	private int mFlag;
	private Object mExtra;

	public Result(int flag, int code, Object extra) {
		mFlag = flag;
		mExtra = extra;
	}

	public int getFlag() {
		return mFlag;
	}

	public Object getExtra() {
		return mExtra;
	}
}
