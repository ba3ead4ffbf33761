/*
 * Callback that receives a chosen province, city and area as strings.
 */
package android.etong.com.etzs.ui.listener;

/**
 * 省市区选择回调
 */
public interface OnAreaSelectListener {
	void OnSelectArea(String province, String city, String area);
}
