package android.etong.com.etzs.ui.ease;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 环信本地库: the nick names of the chat peers (userId -> userNick) of the current IM user
 * (DemoHelper), in a SQLite database of that user's own. closeDB closes it, so the next use opens
 * the store of whoever is logged in then.
 */
public class DemoDBManager {

    private static DemoDBManager instance = new DemoDBManager();
    private SQLiteDatabase mDb;
    private String mDbUser;

    public static DemoDBManager getInstance() {
        return instance;
    }

    /** The current user's store, or null when no IM user is set. */
    private SQLiteDatabase db(Context context) {
        String user = DemoHelper.getInstance().getCurrentUserName();
        if (user == null || user.length() == 0) {
            return null;
        }
        if (mDb != null && !user.equals(mDbUser)) {
            closeDB();
        }
        if (mDb == null) {
            String name = "ease_" + user.replaceAll("[^A-Za-z0-9_]", "_") + ".db";
            mDb = context.getApplicationContext().openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            mDb.execSQL("CREATE TABLE IF NOT EXISTS contacts (username TEXT PRIMARY KEY, nick TEXT)");
            mDbUser = user;
        }
        return mDb;
    }

    /** 保存聊天对象的昵称 */
    public synchronized void saveContact(Context context, String userId, String nick) {
        SQLiteDatabase db = db(context);
        if (db == null || userId == null || nick == null || nick.length() == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("username", userId);
        values.put("nick", nick);
        db.insertWithOnConflict("contacts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 聊天对象的昵称, or null if none is saved. */
    public synchronized String getNick(Context context, String userId) {
        SQLiteDatabase db = db(context);
        if (db == null || userId == null) {
            return null;
        }
        Cursor c = db.rawQuery("SELECT nick FROM contacts WHERE username = ?", new String[]{userId});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public synchronized void closeDB() {
        if (mDb != null) {
            mDb.close();
            mDb = null;
            mDbUser = null;
        }
    }
}
