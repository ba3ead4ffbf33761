package android.etong.com.etzs.ui.practice.asy;

import android.os.AsyncTask;
import android.os.Handler;

/**
 * Uploads the driving info (province, city, school, coach, coach phone) to postinfo.php; starts
 * itself. The handler gets "load"/"over"; the info is already kept locally, so a failed upload is
 * only logged.
 */
public class PostInfoAsy {
	private Handler handler;
	private String[] form;

	public PostInfoAsy(String province, String coach, String coachPhone, String city, String school, Handler handler) {
		this.handler = handler;
		// Name/value pairs in the order PracticeHttp.request reads them; a null value is sent as
		// "".
		this.form = new String[]{"province", province, "city", city, "school", school, "coach", coach,
				"coachPhone", coachPhone};
		new PostTask().execute();
	}

	class PostTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			PracticeHttp.send(handler, "load");
		}

		@Override
		protected String doInBackground(Void... params) {
			return PracticeHttp.request("postinfo.php", form);
		}

		@Override
		protected void onPostExecute(String result) {
			PracticeHttp.send(handler, "over");
			// Null means no 200 reply or an I/O error; the upload is not retried.
			if (result == null) {
				android.util.Log.w("PostInfoAsy", "driving info upload failed");
			}
		}
	}
}
