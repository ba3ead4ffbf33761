/*
 * Reads and updates a question bank kept in an SQLite file. Rows of table t_tk become
 * QuestionsEntity objects, and rows of t_km_config supply per-group counts. Every public method
 * opens the shared db handle itself, runs its queries and closes it before a normal return. List
 * queries build their SQL, open, and hand off to fillCotent, which runs the query, maps the rows
 * and closes both cursor and database. The wrong-answer methods work through the flag column: a
 * non-null flag marks a row as wrong, and null clears it.
 */
package android.etong.com.etzs.ui.practice.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;

import java.util.ArrayList;
import java.util.List;

public class DbQuestions {
    /**
     * Needed by open() both for DbConfig.install and to read the dblocation resource that holds
     * the file path.
     */
    private Context context;
    /**
     * Handle shared by all methods; it is non-null only between open() and close(), and each
     * open() replaces it with a fresh handle.
     */
    private SQLiteDatabase db = null;

    public DbQuestions(Context context) {
        this.context = context;
    }

    /**
     * Opens the file whose path is stored in the dblocation string resource, after putting the
     * shipped bank there if it is missing.
     */
    private void open(){
        DbConfig.install(context);
        db = SQLiteDatabase.openOrCreateDatabase(context.getResources().getString(R.string.dblocation),null);
    }
    /**
     * The null check makes a second call harmless, and resetting to null marks the handle as
     * closed for the next open().
     */
    private void close(){
        if (db != null) {
            db.close();
            db = null;
        }
    }
    //根据章节获取所有的题目 km,cx 科目标识 车型标识  fl 章节标识
    public List<QuestionsEntity> getQuestionbyModule(int km, String cx,int fl) {
        open();
        // cx is wrapped in % signs and bound as a LIKE argument, so it matches any stored cx
        // containing it as a substring, e.g. "ab" matches "xaby"; km and fl are integers written
        // straight into the SQL. fillCotent closes the database that open() just opened.
        String sqlString="select * from t_tk where  cx like ? and km="+km+" and FL="+fl;
        return fillCotent(sqlString, new String[]{"%"+cx+"%"});
    }
    //根据题号获取单条
    public    QuestionsEntity getQuestionsint(int mno){
        open();
        // Stays null when no row has this MNO, and that null is what the caller receives.
        QuestionsEntity questions = null;
        String sqlString = "select * from t_tk where MNO="+mno;
        // This method does not use fillCotent because it returns one entity rather than a list, so
        // it closes the cursor and database itself at the end.
        Cursor c = db.rawQuery(sqlString, null);
        if(c != null && c.getCount() > 0){
            c.moveToFirst();
            // If several rows share the MNO, each pass builds a new entity and the last row read
            // is the one returned.
            do{
                questions = new  QuestionsEntity();
                questions.setMNO(c.getInt(c.getColumnIndex("MNO")));
                questions.setProvince(c.getString(c.getColumnIndex("province")));
                questions .setCx(c.getString(c.getColumnIndex("cx")));
                questions .setKm(c.getInt(c.getColumnIndex("km")));
                questions .setFL(c.getInt(c.getColumnIndex("FL")));
                questions .setTX(c.getString(c.getColumnIndex("TX")));
                questions .setTXT(c.getString(c.getColumnIndex("TXT")));
                questions .setCHOICE1(c.getString(c.getColumnIndex("CHOICE1")));
                questions .setCHOICE2(c.getString(c.getColumnIndex("CHOICE2")));
                questions .setCHOICE3(c.getString(c.getColumnIndex("CHOICE3")));
                questions .setCHOICE4(c.getString(c.getColumnIndex("CHOICE4")));
                questions .setANSWER(c.getString(c.getColumnIndex("ANSWER")));
                questions .setPIC(c.getString(c.getColumnIndex("PIC")));
                questions .setFLAG(c.getString(c.getColumnIndex("FLAG")));
                questions .setTIEBA(c.getString(c.getColumnIndex("TIEBA")));
                questions .setAnalyse(c.getString(c.getColumnIndex("ANALYSE")));
            }while(c.moveToNext());
        }
        // The cursor is closed before the database because it reads through that handle.
        if (c != null) {
            c.close();
        }
        close();
        return questions;
    }
    //获取全部的真题
    public List<QuestionsEntity> getAllQuestion(int km, String cx){
        open();
        String sqlString="select * from t_tk where  cx like ? and km="+km;
        return fillCotent(sqlString, new String[]{"%"+cx+"%"});
    }

    //获取全部错题
    public List<QuestionsEntity> getAllWrongQuestion(int km, String cx){
        open();
        // Only rows whose flag is non-null are returned; removeWrongQuestion and removeAllWrong
        // set it back to null.
        String sqlString="SELECT * FROM t_tk WHERE flag is not null and   cx like ? and km="+km;
        return fillCotent(sqlString, new String[]{"%"+cx+"%"});
    }

    //取出全部错题
    public List<QuestionsEntity> getAllWrong(int km, String cx){
        open();
        // Same filter as getAllWrongQuestion, but sorted by flag from highest to lowest and capped
        // at 100 rows, so a bank with 150 flagged rows yields the 100 with the largest flag.
        String sqlString="SELECT * FROM t_tk WHERE flag is not null and cx like ? and km="+km+" order by flag DESC limit 100";
        return fillCotent(sqlString, new String[]{"%"+cx+"%"});
    }

    //移除全部错题
    public List<QuestionsEntity> removeAllWrong(){
        open();
        String sqlString="update t_tk set flag=null where flag is not null;";
        // Clears the flag on every flagged row, which empties what getAllWrongQuestion and
        // getAllWrong return.
        db.execSQL(sqlString);
        return fillCotent(sqlString, null);
    }

    //跟新错题表
    public void removeWrongQuestion(int MNO){
        open();
        // Setting flag to null removes this question from both wrong-question queries; an MNO with
        // no row changes nothing.
        String sqlString="update t_tk set flag= null where mno="+MNO;
        db.execSQL(sqlString);
        close();
    }
    //跟新错题表
    public void updataWrongQuestion(int MNO ,String errorCount){
        open();
        // errorCount is spliced into the statement as written, neither bound nor quoted, so it
        // must already be a valid SQL value such as "3"; a non-null value puts the row back into
        // the wrong-question queries.
        String sqlString="update t_tk set flag="+errorCount+" where mno="+MNO;
        db.execSQL(sqlString);
        close();
    }

    /**
     * Returns the sum of sl1, sl2 and sl3 from the t_km_config row for this km and cx, e.g. 40, 50
     * and 10 give 100. With no matching row all three stay 0 and the result is 0, and with several
     * rows the last one read wins.
     */
    public int getExamCount(int km ,String cx){
        int sl1=0;
        int sl2=0;
        int sl3=0;
        open();
        // Unlike the t_tk queries, cx is matched exactly here, not with LIKE.
        String count = "select sl1 ,sl2, sl3 from t_km_config where km = '"+km+"' and cx =?";
        Cursor c = db.rawQuery(count, new String[]{String.valueOf(cx)});
        if(c != null && c.getCount() > 0){
            c.moveToFirst();
            do{
                sl1= c.getInt(c.getColumnIndex("sl1"));
                sl2= c.getInt(c.getColumnIndex("sl2"));
                sl3= c.getInt(c.getColumnIndex("sl3"));
            }while(c.moveToNext());
        }

        if (c != null) {
            c.close();
        }
        close();
        return sl1+sl2+sl3;
    }
    //按科目配置的数量随机抽取模拟题
    public List<QuestionsEntity> getRandomQuestion(int km, String cx){
        // Group sizes default to 0, so without a config row each LIMIT is 0 and an empty list
        // comes back.
        int sl1=0;
        int sl2=0;
        int sl3=0;
        List<QuestionsEntity> exam = new ArrayList<QuestionsEntity>();
        open();
        String count = "select sl1 ,sl2, sl3 from t_km_config where km = '"+km+"' and cx =?";
        Cursor c = db.rawQuery(count, new String[]{String.valueOf(cx)});
        if(c != null && c.getCount() > 0){
            c.moveToFirst();
            do{
                 sl1= c.getInt(c.getColumnIndex("sl1"));
                 sl2= c.getInt(c.getColumnIndex("sl2"));
                 sl3= c.getInt(c.getColumnIndex("sl3"));
            }while(c.moveToNext());
        }

        // The database stays open here because the three sampling queries below still need it; it
        // is closed only after all of them.
        if (c != null) {
            c.close();
        }
        // One argument array serves all three queries, since each has a single placeholder for cx.
        String[] likeArgs = new String[]{"%"+cx+"%"};
        // Each query draws up to its count of random rows for one TX value: sl1 for '2', sl2 for
        // '1', sl3 for '0'. A group with fewer matching rows than its count returns all of them,
        // so the list can be shorter than getExamCount.
        String sqlJudge="select * from t_tk where  cx like ? and km= '"+km+"' and TX = '2' order by RANDOM()  limit "+sl1;
        String sqlRadio="select * from t_tk where  cx like ? and km= '"+km+"' and TX = '1' order by RANDOM()  limit "+sl2;
        String  sqlMultipe="select * from t_tk where  cx like ? and km= '"+km+"' and TX = '0' order by RANDOM()  limit "+sl3;
        //随机判断题结果
        Cursor cursorJudge = db.rawQuery(sqlJudge, likeArgs);
        // Rows are appended in query order, so the list holds the TX '2' group first, then '1',
        // then '0', each shuffled within itself.
        if(cursorJudge != null && cursorJudge.getCount() > 0){
            cursorJudge.moveToFirst();
            do{
                QuestionsEntity questions = new  QuestionsEntity();
                questions.setMNO(cursorJudge.getInt(cursorJudge.getColumnIndex("MNO")));
                questions.setProvince(cursorJudge.getString(cursorJudge.getColumnIndex("province")));
                questions .setCx(cursorJudge.getString(cursorJudge.getColumnIndex("cx")));
                questions .setKm(cursorJudge.getInt(cursorJudge.getColumnIndex("km")));
                questions .setFL(cursorJudge.getInt(cursorJudge.getColumnIndex("FL")));
                questions .setTX(cursorJudge.getString(cursorJudge.getColumnIndex("TX")));
                questions .setTXT(cursorJudge.getString(cursorJudge.getColumnIndex("TXT")));
                questions .setCHOICE1(cursorJudge.getString(cursorJudge.getColumnIndex("CHOICE1")));
                questions .setCHOICE2(cursorJudge.getString(cursorJudge.getColumnIndex("CHOICE2")));
                questions .setCHOICE3(cursorJudge.getString(cursorJudge.getColumnIndex("CHOICE3")));
                questions .setCHOICE4(cursorJudge.getString(cursorJudge.getColumnIndex("CHOICE4")));
                questions .setANSWER(cursorJudge.getString(cursorJudge.getColumnIndex("ANSWER")));
                questions .setPIC(cursorJudge.getString(cursorJudge.getColumnIndex("PIC")));
                questions .setFLAG(cursorJudge.getString(cursorJudge.getColumnIndex("FLAG")));
                questions .setTIEBA(cursorJudge.getString(cursorJudge.getColumnIndex("TIEBA")));
                questions .setAnalyse(cursorJudge.getString(cursorJudge.getColumnIndex("ANALYSE")));
                exam.add(questions);
            }while(cursorJudge.moveToNext());
        }
        if (cursorJudge != null) {
            cursorJudge.close();
        }

        //随机单选题结果
        Cursor  cursorRadio= db.rawQuery(sqlRadio, likeArgs);
        if(cursorRadio != null && cursorRadio.getCount() > 0){
            cursorRadio.moveToFirst();
            do{
                QuestionsEntity questions = new  QuestionsEntity();
                questions.setMNO(cursorRadio.getInt(cursorRadio.getColumnIndex("MNO")));
                questions.setProvince(cursorRadio.getString(cursorRadio.getColumnIndex("province")));
                questions .setCx(cursorRadio.getString(cursorRadio.getColumnIndex("cx")));
                questions .setKm(cursorRadio.getInt(cursorRadio.getColumnIndex("km")));
                questions .setFL(cursorRadio.getInt(cursorRadio.getColumnIndex("FL")));
                questions .setTX(cursorRadio.getString(cursorRadio.getColumnIndex("TX")));
                questions .setTXT(cursorRadio.getString(cursorRadio.getColumnIndex("TXT")));
                questions .setCHOICE1(cursorRadio.getString(cursorRadio.getColumnIndex("CHOICE1")));
                questions .setCHOICE2(cursorRadio.getString(cursorRadio.getColumnIndex("CHOICE2")));
                questions .setCHOICE3(cursorRadio.getString(cursorRadio.getColumnIndex("CHOICE3")));
                questions .setCHOICE4(cursorRadio.getString(cursorRadio.getColumnIndex("CHOICE4")));
                questions .setANSWER(cursorRadio.getString(cursorRadio.getColumnIndex("ANSWER")));
                questions .setPIC(cursorRadio.getString(cursorRadio.getColumnIndex("PIC")));
                questions .setFLAG(cursorRadio.getString(cursorRadio.getColumnIndex("FLAG")));
                questions .setTIEBA(cursorRadio.getString(cursorRadio.getColumnIndex("TIEBA")));
                questions .setAnalyse(cursorRadio.getString(cursorRadio.getColumnIndex("ANALYSE")));
                exam.add(questions);
            }while(cursorRadio.moveToNext());
        }
        if (cursorRadio != null) {
            cursorRadio.close();
        }

        //随机多选题结果
        Cursor  cursorMultipe= db.rawQuery(sqlMultipe, likeArgs);
        if(cursorMultipe != null && cursorMultipe.getCount() > 0){
            cursorMultipe.moveToFirst();
            do{
                QuestionsEntity questions = new  QuestionsEntity();
                questions.setMNO(cursorMultipe.getInt(cursorMultipe.getColumnIndex("MNO")));
                questions.setProvince(cursorMultipe.getString(cursorMultipe.getColumnIndex("province")));
                questions .setCx(cursorMultipe.getString(cursorMultipe.getColumnIndex("cx")));
                questions .setKm(cursorMultipe.getInt(cursorMultipe.getColumnIndex("km")));
                questions .setFL(cursorMultipe.getInt(cursorMultipe.getColumnIndex("FL")));
                questions .setTX(cursorMultipe.getString(cursorMultipe.getColumnIndex("TX")));
                questions .setTXT(cursorMultipe.getString(cursorMultipe.getColumnIndex("TXT")));
                questions .setCHOICE1(cursorMultipe.getString(cursorMultipe.getColumnIndex("CHOICE1")));
                questions .setCHOICE2(cursorMultipe.getString(cursorMultipe.getColumnIndex("CHOICE2")));
                questions .setCHOICE3(cursorMultipe.getString(cursorMultipe.getColumnIndex("CHOICE3")));
                questions .setCHOICE4(cursorMultipe.getString(cursorMultipe.getColumnIndex("CHOICE4")));
                questions .setANSWER(cursorMultipe.getString(cursorMultipe.getColumnIndex("ANSWER")));
                questions .setPIC(cursorMultipe.getString(cursorMultipe.getColumnIndex("PIC")));
                questions .setFLAG(cursorMultipe.getString(cursorMultipe.getColumnIndex("FLAG")));
                questions .setTIEBA(cursorMultipe.getString(cursorMultipe.getColumnIndex("TIEBA")));
                questions .setAnalyse(cursorMultipe.getString(cursorMultipe.getColumnIndex("ANALYSE")));
                exam.add(questions);
            }while(cursorMultipe.moveToNext());
        }
        if (cursorMultipe != null) {
            cursorMultipe.close();
        }
        close();
        return exam;
    }

    /**
     * Runs sqlString with args on the already opened db and builds one QuestionsEntity per row
     * from the 16 named columns. It then closes the cursor and the database, so callers must call
     * open() first and must not use db afterwards. It gives an empty list, never null, when
     * nothing matches.
     */
    private List<QuestionsEntity> fillCotent(String sqlString, String[] args){
        List<QuestionsEntity> exam = new ArrayList<QuestionsEntity>();
        Cursor c = db.rawQuery(sqlString, args);
        // The getCount() check guards the do-while, which would otherwise try to read a row from
        // an empty cursor.
        if(c != null && c.getCount() > 0){
            c.moveToFirst();
            do{
                QuestionsEntity questions = new  QuestionsEntity();
                questions.setMNO(c.getInt(c.getColumnIndex("MNO")));
                questions.setProvince(c.getString(c.getColumnIndex("province")));
                questions .setCx(c.getString(c.getColumnIndex("cx")));
                questions .setKm(c.getInt(c.getColumnIndex("km")));
                questions .setFL(c.getInt(c.getColumnIndex("FL")));
                questions .setTX(c.getString(c.getColumnIndex("TX")));
                questions .setTXT(c.getString(c.getColumnIndex("TXT")));
                questions .setCHOICE1(c.getString(c.getColumnIndex("CHOICE1")));
                questions .setCHOICE2(c.getString(c.getColumnIndex("CHOICE2")));
                questions .setCHOICE3(c.getString(c.getColumnIndex("CHOICE3")));
                questions .setCHOICE4(c.getString(c.getColumnIndex("CHOICE4")));
                questions .setANSWER(c.getString(c.getColumnIndex("ANSWER")));
                questions .setPIC(c.getString(c.getColumnIndex("PIC")));
                questions .setFLAG(c.getString(c.getColumnIndex("FLAG")));
                questions .setTIEBA(c.getString(c.getColumnIndex("TIEBA")));
                questions .setAnalyse(c.getString(c.getColumnIndex("ANALYSE")));
                exam.add(questions);
            }while(c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        close();
        return exam;
    }
}
