package android.etong.com.etzs.ui.listener;

/**
 * 对话框结束回调: finishFlag 为 true 表示确认, obj 为对话框带回的数据
 */
public interface OnDlgFinishListener {
	/**
	 * finishFlag is a boxed Boolean, so check it for null before unboxing.
	 */
	void OnDlgFinish(Boolean finishFlag, Object obj);
}
