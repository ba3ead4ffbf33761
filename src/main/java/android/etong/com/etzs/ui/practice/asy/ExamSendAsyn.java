package android.etong.com.etzs.ui.practice.asy;

import android.content.Context;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.db.DbHistory;
import android.etong.com.etzs.ui.practice.db.DbQuestions;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.Arrays;
import java.util.List;

/**
 * 交卷: scores the handed-in exam and keeps it in DbHistory under times; starts itself. The
 * handler gets "load" and, when done, "over", after which getCountYes() and getScourYes() hold the
 * result. The score is uploaded by ExamResultActivity (Business.postExamResult).
 */
public class ExamSendAsyn {
	private Context context;
	private List<QuestionsEntity> questions;
	private Handler handler;
	private int km;
	private String startTime;
	private String useTime;
	private int times;
	private DbQuestions db;
	/** 答对题数 */
	private int countYes;
	/** 得分, out of 100 */
	private int scourYes;

	public ExamSendAsyn(Context context, List<QuestionsEntity> questions, Handler handler, int km, String startTime,
			String useTime, int times, DbQuestions db) {
		// Application context, so the running task holds no reference to an Activity.
		this.context = context.getApplicationContext();
		this.questions = questions;
		this.handler = handler;
		this.km = km;
		this.startTime = startTime;
		this.useTime = useTime;
		this.times = times;
		this.db = db;
		// The task starts at once, so getCountYes() and getScourYes() read 0 until the handler has
		// got "over".
		new SendTask().execute();
	}

	public int getCountYes() {
		return countYes;
	}

	public int getScourYes() {
		return scourYes;
	}

	/** The digits of an answer in order, so "31" and "13" compare equal. */
	private static String sorted(String answer) {
		// Trimmed first, so an answer with spaces around it compares by its digits alone.
		char[] c = answer.trim().toCharArray();
		Arrays.sort(c);
		return new String(c);
	}

	class SendTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			PracticeHttp.send(handler, "load");
		}

		@Override
		protected Void doInBackground(Void... params) {
			int yes = 0;
			for (QuestionsEntity q : questions) {
				String answer = q.getChangeAnswer();
				// A multiple choice ticked but never submitted has no verdict yet.
				if (q.getRightOrWrong() == null && answer != null && !answer.trim().equals("") && q.getANSWER() != null) {
					// "1" means right and "2" means wrong; a verdict already set is kept as it is.
					q.setRightOrWrong(sorted(answer).equals(sorted(q.getANSWER())) ? "1" : "2");
				}
				if ("1".equals(q.getRightOrWrong())) {
					yes++;
				}
				// The wrong count as it stands after this exam.
				QuestionsEntity stored = db.getQuestionsint(q.getMNO());
				// When the bank has no row for this number, the question keeps its own FLAG.
				if (stored != null) {
					q.setFLAG(stored.getFLAG());
				}
			}
			countYes = yes;
			// Examples: 45 right of 50 gives 90, and 1 right of 3 gives 33. An empty list gives 0
			// and never divides by zero.
			scourYes = questions.isEmpty() ? 0 : Math.round(yes * 100f / questions.size());
			// driving_cx is the value DbDrivingMessage.keepSubject writes; it is "" when no value
			// was ever set.
			String cx = context.getSharedPreferences(context.getResources().getString(R.string.driving_message_sp),
					Context.MODE_PRIVATE).getString("driving_cx", "");
			new DbHistory(context).saveExam(String.valueOf(times), km, cx, scourYes, startTime, useTime, yes, questions);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			PracticeHttp.send(handler, "over");
		}
	}
}
