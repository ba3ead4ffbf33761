package android.etong.com.etzs.ui.practice.asy;

import android.etong.com.etzs.ui.practice.interfaces.onAsyncTaskUpdateListener;
import android.os.AsyncTask;
import android.os.Handler;

/**
 * 添加驾校: posts province, city and school to schooladd.php, which answers {"status":"ok"} or
 * {"status":"no"}. The listener gets the reply's members without the enclosing braces
 * (status:"ok") and a null message, or null and an error text when the server can't be reached.
 */
public class SchoolAddAsyn {
	private Handler handler;
	private String province, city, school;
	private onAsyncTaskUpdateListener listener;

	public SchoolAddAsyn(String province, String city, String school, Handler handler) {
		this.province = province;
		this.city = city;
		this.school = school;
		this.handler = handler;
		new AddTask().execute();
	}

	public void setListener(onAsyncTaskUpdateListener listener) {
		this.listener = listener;
	}

	class AddTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			PracticeHttp.send(handler, "load");
		}

		@Override
		protected String doInBackground(Void... params) {
			String body = PracticeHttp.request("schooladd.php", "province", province, "city", city, "school", school);
			// Example: {"status":"ok"} becomes "status":"ok". A body without braces is passed on
			// unchanged.
			if (body != null && body.startsWith("{") && body.endsWith("}")) {
				body = body.substring(1, body.length() - 1).trim();
			}
			return body;
		}

		@Override
		protected void onPostExecute(String result) {
			PracticeHttp.send(handler, "over");
			if (listener != null) {
				// result is null only when the request failed. Any 200 reply, even an empty one,
				// is passed on as data.
				if (result != null) {
					listener.getData(result, null);
				} else {
					// Null data together with this text means the server could not be reached.
					listener.getData(null, "添加驾校失败，请检查网络");
				}
			}
		}
	}
}
