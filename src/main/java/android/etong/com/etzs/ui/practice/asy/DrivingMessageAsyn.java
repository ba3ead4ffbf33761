package android.etong.com.etzs.ui.practice.asy;

import android.etong.com.etzs.ui.practice.db.DbSchool;
import android.etong.com.etzs.ui.practice.entity.City;
import android.etong.com.etzs.ui.practice.entity.Province;
import android.etong.com.etzs.ui.practice.entity.SchoolEntity;
import android.etong.com.etzs.ui.practice.interfaces.onAsyncTaskUpdateListener;
import android.os.AsyncTask;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the province → city → school tree: the schools of school.php (a JSON array of
 * {"province","city","school"}) are added to DbSchool, then the tree is built from DbSchool, so
 * the local list is used when the server can't be reached. The listener gets the List of Province
 * (null when there is no school at all).
 */
public class DrivingMessageAsyn {
	private DbSchool dbSchool;
	private Handler handler;
	private onAsyncTaskUpdateListener listener;

	public DrivingMessageAsyn(DbSchool dbSchool, Handler handler) {
		this.dbSchool = dbSchool;
		this.handler = handler;
		// The task starts in the constructor. setListener called right after construction on the
		// UI thread still runs before onPostExecute.
		new LoadTask().execute();
	}

	public void setListener(onAsyncTaskUpdateListener listener) {
		this.listener = listener;
	}

	class LoadTask extends AsyncTask<Void, Void, List<Province>> {
		@Override
		protected void onPreExecute() {
			// The "load" message here and the "over" message in onPostExecute bracket the task for
			// the handler.
			PracticeHttp.send(handler, "load");
		}

		@Override
		protected List<Province> doInBackground(Void... params) {
			String body = PracticeHttp.request("school.php");
			if (body != null) {
				try {
					// Either a bare array or an object holding a "data" array is accepted.
					JSONArray array = body.startsWith("[") ? new JSONArray(body) : new JSONObject(body).getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						dbSchool.insertSchool(o.getString("province"), o.getString("city"), o.getString("school"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			List<Province> provinces = new ArrayList<Province>();
			for (SchoolEntity s : dbSchool.getAllSchool()) {
				// Only the last province and city are compared, so getAllSchool must return rows
				// ordered by province and then city. Otherwise a province or city appears more
				// than once.
				Province p = provinces.isEmpty() ? null : provinces.get(provinces.size() - 1);
				if (p == null || !p.getProvince().equals(s.getProvince())) {
					p = new Province();
					p.setProvince(s.getProvince());
					provinces.add(p);
				}
				List<City> cities = p.getCityList();
				City c = cities.isEmpty() ? null : cities.get(cities.size() - 1);
				if (c == null || !c.getCity().equals(s.getCity())) {
					c = new City();
					c.setProvince(s.getProvince());
					c.setCity(s.getCity());
					c.setSchoolList(new ArrayList<SchoolEntity>());
					cities.add(c);
				}
				c.getSchoolList().add(s);
			}
			// Returns null rather than an empty list when DbSchool holds no school.
			return provinces.isEmpty() ? null : provinces;
		}

		@Override
		protected void onPostExecute(List<Province> result) {
			PracticeHttp.send(handler, "over");
			if (listener != null) {
				listener.getData(result, null);
			}
		}
	}
}
