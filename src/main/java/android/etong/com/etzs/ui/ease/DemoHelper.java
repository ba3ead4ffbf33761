package android.etong.com.etzs.ui.ease;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信帮助类: remembers the IM user name (Business sets it around login/logout) and logs out of
 * the IM client, closing that user's local store (DemoDBManager).
 */
public class DemoHelper {

    private static DemoHelper instance = null;
    private String mCurrentUserName;

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public synchronized void setCurrentUserName(String username) {
        mCurrentUserName = username;
    }

    public synchronized String getCurrentUserName() {
        return mCurrentUserName;
    }

    /**
     * 退出环信; callback may be null.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                DemoDBManager.getInstance().closeDB();
                setCurrentUserName(null);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }
}
