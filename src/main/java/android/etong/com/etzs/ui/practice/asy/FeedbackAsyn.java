package android.etong.com.etzs.ui.practice.asy;

import android.etong.com.etzs.ui.Application.EtzsApp;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

/**
 * 意见反馈: posts the feedback text and e-mail to feedback.php, which answers {"status":"ok"} or
 * {"status":"no"}; starts itself. The handler gets "load"/"over", and the outcome is toasted.
 */
public class FeedbackAsyn {
	private Handler handler;
	private String feedback;
	private String email;

	public FeedbackAsyn(Handler handler, String feedback, String email) {
		this.handler = handler;
		this.feedback = feedback;
		this.email = email;
		new SendTask().execute();
	}

	class SendTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			PracticeHttp.send(handler, "load");
		}

		@Override
		protected String doInBackground(Void... params) {
			return PracticeHttp.request("feedback.php", "feedback", feedback, "email", email);
		}

		@Override
		protected void onPostExecute(String result) {
			PracticeHttp.send(handler, "over");
			// No toast is shown while there is no application instance.
			if (EtzsApp.getInstance() != null) {
				// Spaces are dropped so that {"status": "ok"} matches too. A null body (no reply)
				// or any other reply counts as a failure.
				boolean ok = result != null && result.replace(" ", "").contains("\"status\":\"ok\"");
				Toast.makeText(EtzsApp.getInstance(), ok ? "反馈成功，谢谢您的意见！" : "反馈失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
