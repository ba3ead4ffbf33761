/*
 * Finds the practice questions for every ticked smart-filter category, working off the UI thread.
 * The constructor starts the task at once. DbFliter supplies the question numbers of each ticked
 * category for this subject and licence type. The numbers are merged in order, and each one is
 * looked up in the DbQuestions that was passed in. The handler gets "load" before the work and
 * "over" after it. The listener is read only in onPostExecute, so calling setListener right after
 * construction on the UI thread is early enough.
 */
package android.etong.com.etzs.ui.practice.asy;

import android.content.Context;
import android.etong.com.etzs.ui.practice.db.DbFliter;
import android.etong.com.etzs.ui.practice.db.DbQuestions;
import android.etong.com.etzs.ui.practice.entity.FilterQuestion;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.etong.com.etzs.ui.practice.interfaces.onAsyncTaskUpdateListener;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 智能筛选: collects, off the UI thread, the questions of every ticked category (each question
 * once, in category order). The listener gets an ArrayList of QuestionsEntity, possibly empty.
 */
public class FilterPritiseAsyn {
	private Context context;
	private Handler handler;
	private DbQuestions db;
	private List<FilterQuestion> filters;
	private int km;
	private String cx;
	private onAsyncTaskUpdateListener listener;

	public FilterPritiseAsyn(Context context, Handler handler, DbQuestions db, List<FilterQuestion> filters, int km,
			String cx) {
		this.context = context;
		this.handler = handler;
		this.db = db;
		this.filters = filters;
		this.km = km;
		this.cx = cx;
		// Every field is assigned before execute, because doInBackground reads them on the worker
		// thread.
		new FilterTask().execute();
	}

	public void setListener(onAsyncTaskUpdateListener listener) {
		this.listener = listener;
	}

	class FilterTask extends AsyncTask<Void, Void, ArrayList<QuestionsEntity>> {
		@Override
		protected void onPreExecute() {
			PracticeHttp.send(handler, "load");
		}

		@Override
		protected ArrayList<QuestionsEntity> doInBackground(Void... params) {
			DbFliter dbFliter = new DbFliter(context);
			// Each question appears only once, at the position of the first ticked category that
			// lists it. For example, if category A gives 3,5 and category B gives 5,7, the merged
			// order is 3,5,7.
			Set<Integer> mnos = new LinkedHashSet<Integer>();
			for (FilterQuestion f : filters) {
				if (f.isClick()) {
					mnos.addAll(dbFliter.getMnoByName(f.getTcname(), km, cx));
				}
			}
			ArrayList<QuestionsEntity> list = new ArrayList<QuestionsEntity>();
			for (int mno : mnos) {
				QuestionsEntity q = db.getQuestionsint(mno);
				// Numbers that have no question in the bank are dropped, so the list can be
				// shorter than the set.
				if (q != null) {
					list.add(q);
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<QuestionsEntity> result) {
			PracticeHttp.send(handler, "over");
			// When no listener is set, the result is discarded. The null second argument signals
			// that there was no error.
			if (listener != null) {
				listener.getData(result, null);
			}
		}
	}
}
