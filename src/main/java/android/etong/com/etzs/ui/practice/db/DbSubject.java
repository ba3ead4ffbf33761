/*
 * Loads every row of the t_km_config table from the app's SQLite file into SubjectEntiy objects,
 * each holding id, cx, km and the three counts sl1 to sl3.
 */
package android.etong.com.etzs.ui.practice.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.entity.SubjectEntiy;

import java.util.ArrayList;
import java.util.List;

public class DbSubject {
    private Context context;
    private SQLiteDatabase db= null;
    public DbSubject(Context context) {
        this.context = context;
    }


    /**
     * Opens the database itself, reads the whole table, then closes cursor and database before
     * returning; gives an empty list when the table has no rows.
     */
    public List<SubjectEntiy> getMessList(){
        String sqlString = "select * from t_km_config";
        DbConfig.install(context);
        db = SQLiteDatabase.openOrCreateDatabase(context.getResources().getString(R.string.dblocation),null);
        Cursor c = db.rawQuery(sqlString, null);
        List<SubjectEntiy> mess = new ArrayList<SubjectEntiy>();
        if(c != null && c.getCount() > 0){
            c.moveToFirst();
            do{
                SubjectEntiy message = new  SubjectEntiy();
                message.setId(c.getInt(c.getColumnIndex("id")));
                message.setCx(c.getString(c.getColumnIndex("cx")));
                message.setKm(c.getInt(c.getColumnIndex("km")));
                message.setSl1(c.getInt(c.getColumnIndex("sl1")));
                message.setSl2(c.getInt(c.getColumnIndex("sl2")));
                message.setSl3(c.getInt(c.getColumnIndex("sl3")));
                mess.add(message);
            }while(c.moveToNext());
        }

        if (c != null) {
            c.close();
        }
        // Resetting db to null leaves the object ready for another call, which opens a new handle.
        if (db != null) {
            db.close();
            db = null;
        }

        return mess;
    }
}
