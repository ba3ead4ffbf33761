/*
 * Guards against repeated taps with one timestamp shared by every caller in the process. A call
 * counts as too fast when it comes within 500 ms of the last accepted call.
 */
package android.etong.com.etzs.others.utils;

/**
 * 防重复点击
 */
public class ClickUtils {
    /**
     * Starts at 0, so the very first call is always accepted. The field is static and
     * unsynchronised, so all screens share one window.
     */
    private static long mLastClickTime = 0;
    /**
     * true 过快， false 正常
     * @return
     */
    public static boolean isFastDoubleClick(){
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime < 500 ){
            return true;
        }
        // The time is updated only when a click is accepted. Taps at 0, 300 and 600 ms give:
        // accepted, rejected, then accepted, because 600 − 0 ≥ 500.
        mLastClickTime = currentTime;
        return false;
    }
}
