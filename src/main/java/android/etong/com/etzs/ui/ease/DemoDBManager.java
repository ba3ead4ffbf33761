package android.etong.com.etzs.ui.ease;

/**
 * 环信本地库 of the current IM user (DemoHelper). The app keeps nothing in it of its own, so
 * closeDB, called around login and logout, has nothing to close.
 */
public class DemoDBManager {

    private static DemoDBManager instance = new DemoDBManager();

    public static DemoDBManager getInstance() {
        return instance;
    }

    /**
     * Empty, because there is no app-owned store to close.
     */
    public synchronized void closeDB() {
    }
}
