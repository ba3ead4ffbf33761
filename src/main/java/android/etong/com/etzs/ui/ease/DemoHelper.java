package android.etong.com.etzs.ui.ease;

import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.ui.activity.MainActivity;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;

/**
 * 环信帮助类: remembers the IM user name (Business sets it around login/logout), logs out of
 * the IM client, closing that user's local store (DemoDBManager), and hears the IM connection
 * (init, at the app's start): when the account signs in on another device, MainActivity opens
 * with the conflict extra and shows its dialog.
 */
public class DemoHelper {

    private static DemoHelper instance = null;
    private String mCurrentUserName;
    private Context mAppContext;

    /**
     * Only a sign-in on another device is handled. Other disconnects are ignored here.
     */
    private final EMConnectionListener mConnectionListener = new EMConnectionListener() {
        @Override
        public void onDisconnected(int error) {
            if (error == EMClient.ERROR_LOGIN_ANOTHER_DEVICE) {
                Intent intent = new Intent(getAppContext(), MainActivity.class);
                // NEW_TASK is needed because the start comes from the application context, not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Constant.ACCOUNT_CONFLICT, true);
                getAppContext().startActivity(intent);
            }
        }
    };

    /**
     * Created on first use. synchronized so concurrent first calls share one instance.
     */
    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // The application context is kept so the listener does not hold on to an activity.
        mAppContext = context.getApplicationContext();
        // Call once, because each call registers the listener again.
        EMClient.getInstance().addConnectionListener(mConnectionListener);
    }

    private synchronized Context getAppContext() {
        return mAppContext;
    }

    public synchronized void setCurrentUserName(String username) {
        mCurrentUserName = username;
    }

    /**
     * 退出环信; callback may be null.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The store is closed and the name reset only on success. After an error the user
                // name stays set.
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
