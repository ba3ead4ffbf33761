package android.etong.com.etzs.ui.listener;

/**
 * 网络请求结果回调: flag 0 成功(obj 为返回的 json), 1 失败(obj 为提示信息), 3 未登录
 */
public interface OnNetRequestListener {
	/**
	 * flag uses the same 0, 1 and 3 as Result; the type of obj depends on flag.
	 */
	void OnResult(int flag, Object obj);
}
