/*
 * Keeps mock-exam records in the question bank. t_history holds one summary row per exam and
 * t_history_tk holds one row per question, linked by times. saveExam writes both in a single
 * transaction. getHistory lists the summaries. query joins the question rows back to their
 * summary, so each question also carries the exam's score, date, usetime and right/wrong counts.
 * Each method opens and closes its own connection.
 */
package android.etong.com.etzs.ui.practice.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试记录表接口. t_history holds one row per mock exam (keyed by times, the exam's random tag),
 * t_history_tk a copy of every question of that exam with the answer given (changeAnswer) and
 * rightOrWrong ("1" right, "2" wrong, null unanswered). Rows are written by ExamSendAsyn.
 */
public class DbHistory {
	private Context context;

	public DbHistory(Context context) {
		this.context = context;
	}

	/**
	 * Installs the bank if needed and returns a new connection, which the calling method closes.
	 */
	private SQLiteDatabase open() {
		return DbConfig.open(context);
	}

	/** Keeps one handed-in exam; an earlier exam with the same times is replaced. */
	public void saveExam(String times, int km, String cx, int score, String date, String usetime, int yes,
			List<QuestionsEntity> questions) {
		SQLiteDatabase db = open();
		// An exception before setTransactionSuccessful rolls back the deletes as well, so the
		// earlier exam with the same times is kept.
		db.beginTransaction();
		try {
			// Deleting first means that saving the same times twice replaces the record instead of
			// duplicating it.
			db.delete("t_history", "times=?", new String[]{times});
			db.delete("t_history_tk", "times=?", new String[]{times});
			ContentValues v = new ContentValues();
			v.put("times", times);
			v.put("km", km);
			v.put("cx", cx);
			// Score is stored as text and read back with getString.
			v.put("score", String.valueOf(score));
			v.put("date", date);
			v.put("usetime", usetime);
			// total is the number of questions. query later subtracts yes from it to get the error
			// count.
			v.put("total", questions.size());
			v.put("yes", yes);
			db.insert("t_history", null, v);
			for (QuestionsEntity q : questions) {
				ContentValues t = new ContentValues();
				t.put("times", times);
				t.put("MNO", q.getMNO());
				t.put("province", q.getProvince());
				t.put("cx", q.getCx());
				t.put("km", q.getKm());
				t.put("FL", q.getFL());
				t.put("TX", q.getTX());
				t.put("TXT", q.getTXT());
				t.put("CHOICE1", q.getCHOICE1());
				t.put("CHOICE2", q.getCHOICE2());
				t.put("CHOICE3", q.getCHOICE3());
				t.put("CHOICE4", q.getCHOICE4());
				t.put("ANSWER", q.getANSWER());
				t.put("PIC", q.getPIC());
				t.put("FLAG", q.getFLAG());
				t.put("TIEBA", q.getTIEBA());
				t.put("ANALYSE", q.getAnalyse());
				t.put("changeAnswer", q.getChangeAnswer());
				t.put("rightOrWrong", q.getRightOrWrong());
				db.insert("t_history_tk", null, t);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/** One entity per exam, newest first, with score, date, usetime and times. */
	public List<QuestionsEntity> getHistory() {
		List<QuestionsEntity> list = new ArrayList<QuestionsEntity>();
		SQLiteDatabase db = open();
		Cursor c = db.rawQuery("select * from t_history order by id desc", null);
		while (c.moveToNext()) {
			QuestionsEntity q = new QuestionsEntity();
			q.setTimes(c.getString(c.getColumnIndex("times")));
			q.setKm(c.getInt(c.getColumnIndex("km")));
			q.setCx(c.getString(c.getColumnIndex("cx")));
			q.setScore(c.getString(c.getColumnIndex("score")));
			q.setDate(c.getString(c.getColumnIndex("date")));
			q.setUsetime(c.getString(c.getColumnIndex("usetime")));
			// total is copied into count. yes is not read here, unlike in query.
			q.setCount(c.getInt(c.getColumnIndex("total")));
			list.add(q);
		}
		c.close();
		db.close();
		return list;
	}

	/** Every question of the exam tagged times, in the order it was set. */
	public List<QuestionsEntity> getHistListByTimes(String times) {
		// An empty extra filter returns every question of the exam.
		return query(times, "");
	}

	/** The questions of that exam answered wrongly or left unanswered. */
	public List<QuestionsEntity> getAllWrongExam(String times) {
		// A null rightOrWrong does not equal '1', so unanswered questions are returned along with
		// the wrong ones. For example, "2" and null are kept and "1" is dropped.
		return query(times, " and (t.rightOrWrong is null or t.rightOrWrong<>'1')");
	}

	public void updataWrongQuestion(int mno, String flag, String times) {
		SQLiteDatabase db = open();
		// Changes FLAG only on this exam's copy of the question, not in the bank's t_tk.
		db.execSQL("update t_history_tk set FLAG=? where MNO=? and times=?",
				new Object[]{flag, mno, times});
		db.close();
	}

	public void clear() {
		SQLiteDatabase db = open();
		// Question rows are removed before the summaries, and no transaction is used.
		db.execSQL("delete from t_history_tk");
		db.execSQL("delete from t_history");
		db.close();
	}

	/**
	 * where is appended after the times condition, so it must start with " and". Ordering by t.id
	 * returns the rows in the order saveExam inserted them.
	 */
	private List<QuestionsEntity> query(String times, String where) {
		List<QuestionsEntity> list = new ArrayList<QuestionsEntity>();
		SQLiteDatabase db = open();
		// Because of the left join, question rows without a summary still come back, with null
		// score, date and usetime, and with total and yes read as 0.
		Cursor c = db.rawQuery("select t.*, h.score, h.date, h.usetime, h.total, h.yes from t_history_tk t"
				+ " left join t_history h on h.times=t.times where t.times=?" + where + " order by t.id",
				new String[]{String.valueOf(times)});
		while (c.moveToNext()) {
			QuestionsEntity q = new QuestionsEntity();
			q.setMNO(c.getInt(c.getColumnIndex("MNO")));
			q.setProvince(c.getString(c.getColumnIndex("province")));
			q.setCx(c.getString(c.getColumnIndex("cx")));
			q.setKm(c.getInt(c.getColumnIndex("km")));
			q.setFL(c.getInt(c.getColumnIndex("FL")));
			q.setTX(c.getString(c.getColumnIndex("TX")));
			q.setTXT(c.getString(c.getColumnIndex("TXT")));
			q.setCHOICE1(c.getString(c.getColumnIndex("CHOICE1")));
			q.setCHOICE2(c.getString(c.getColumnIndex("CHOICE2")));
			q.setCHOICE3(c.getString(c.getColumnIndex("CHOICE3")));
			q.setCHOICE4(c.getString(c.getColumnIndex("CHOICE4")));
			q.setANSWER(c.getString(c.getColumnIndex("ANSWER")));
			q.setPIC(c.getString(c.getColumnIndex("PIC")));
			q.setFLAG(c.getString(c.getColumnIndex("FLAG")));
			q.setTIEBA(c.getString(c.getColumnIndex("TIEBA")));
			q.setAnalyse(c.getString(c.getColumnIndex("ANALYSE")));
			q.setChangeAnswer(c.getString(c.getColumnIndex("changeAnswer")));
			q.setRightOrWrong(c.getString(c.getColumnIndex("rightOrWrong")));
			q.setTimes(c.getString(c.getColumnIndex("times")));
			q.setScore(c.getString(c.getColumnIndex("score")));
			q.setDate(c.getString(c.getColumnIndex("date")));
			q.setUsetime(c.getString(c.getColumnIndex("usetime")));
			int yes = c.getInt(c.getColumnIndex("yes"));
			q.setSureCount(yes);
			// For example, total 100 and yes 90 give errCount 10, which counts unanswered
			// questions as errors.
			q.setErrCount(c.getInt(c.getColumnIndex("total")) - yes);
			list.add(q);
		}
		c.close();
		db.close();
		return list;
	}
}
