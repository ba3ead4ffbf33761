/*
 * Callback that reports an outcome as a single boxed Boolean.
 */
package android.etong.com.etzs.ui.practice.interfaces;

public interface CallbackListenerforTencetn
{
        void Tweibocallback(Boolean isSuccess);
}
