package android.etong.com.etzs.ui.listener;

/**
 * 上传结果回调: flag 是否成功, faceID 上传编号, obj 成功时为服务器返回的文件路径, 失败时为提示信息
 */
public interface OnUploadListener {
	/**
	 * obj is a path only when flag is true; check flag before casting.
	 */
	void OnUpload(boolean flag, long faceID, Object obj);
}
