package android.etong.com.etzs.ui.listener;

/**
 * 推送消息回调: msg 为推送的文本
 */
public interface OnPushMesListener {
	void OnPushMes(boolean flag, String msg);
}
