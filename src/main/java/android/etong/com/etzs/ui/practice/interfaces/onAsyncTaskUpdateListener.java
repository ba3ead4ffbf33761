/*
 * Callback that receives an untyped result object together with a string key.
 */
package android.etong.com.etzs.ui.practice.interfaces;

public interface onAsyncTaskUpdateListener {
	public void getData(Object jObject, String key);
}
