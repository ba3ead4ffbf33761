/*
 * Robolectric tests that drive the app's enrolment screens end to end: the main tab's list and its
 * choice of city from the device location, search, the group-buy list, school, coach and activity
 * detail, favourites, sign-up with payment confirmation, the nearby map, the own-location picker
 * and QR scanning. Each test seeds or edits the backend's JSON state through Backend.state and
 * Backend.setState, starts screens with helpers inherited from AppTest, and checks the result
 * through list adapters, views, toasts, started intents and the orders or favourites the backend
 * records. clearPlace resets the static Global location fields, the cached ads and the payment
 * flag before every test, so no test sees a city, ads or payment result left by another.
 * Reflection helpers reach private fields of the app's pull lists and the listeners held inside
 * the map library's objects.
 */
package android.etong.com.etzs.enrol;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.etong.com.etzs.R;
import android.etong.com.etzs.support.*;
import android.etong.com.etzs.ui.activity.*;
import android.etong.com.etzs.ui.adapter.ApplyAdapter;
import android.etong.com.etzs.ui.adapter.BannerAdapter;
import android.etong.com.etzs.ui.adapter.ClassSelectAdapter;
import android.etong.com.etzs.ui.dialog.SelectClassDlg;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.model.*;
import android.etong.com.etzs.ui.zxing.CaptureActivity;
import android.hardware.Camera;
import android.location.*;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.*;
import com.google.gson.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import pay.PayService;

/** Enrolment jobs (issue 7): the 报名 tab, search, detail, favourites, sign-up, nearby, scan. */
public class EnrolTest extends AppTest {

	@Before
	public void clearPlace() {
		// The chained assignment sets all five static location strings to empty, so each test
		// starts with no city and no coordinates.
		Global.LOCATION_PROVINCE = Global.LOCATION_CITY = Global.LOCATION_EARA = Global.LOCATION_LAT = Global.LOCATION_LON = "";
		// A null here lets tests detect a fresh ads reply by waiting for Global.mAds != null.
		Global.mAds = null;
		// Payment reports unpaid unless a test switches it on, as the expired-session test does
		// before its retry.
		PayService.setPaidForTest(false);
		// Location and camera are granted by default; the location-prompt test denies the two
		// location permissions again.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
	}

	// ---- helpers

	static Object field(Object o, String name) {
		// Starts at the object's own class and moves up one superclass per failed lookup, so a
		// private field declared in a parent class is still found; the first class that declares
		// the name wins.
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				// Needed because the fields read here are private in the app's classes.
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException | IllegalAccessException e) {
				// try the superclass
			}
	}

	/** The map library keeps its listeners in obfuscated fields: finds one by type. */
	static <T> T find(Object o, Class<T> cls, int depth, Set<Object> seen) {
		// Null, an exhausted depth or an object already visited all yield null; the seen set stops
		// cycles between library objects from recursing forever.
		if (o == null || depth < 0 || !seen.add(o)) return null;
		// Covers the fields of every class in the hierarchy except Object.
		for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				try {
					f.setAccessible(true);
					Object v = f.get(o);
					// A field that already holds an instance of cls is returned before any deeper
					// search.
					if (cls.isInstance(v)) return cls.cast(v);
					// Recursion only enters values whose class name starts with com.amap, keeping
					// the search inside the map library; each level lowers depth by one, so the
					// depth of 4 the tests pass searches the root plus four nested levels.
					T t = v != null && v.getClass().getName().startsWith("com.amap") ? find(v, cls, depth - 1, seen) : null;
					if (t != null) return t;
				} catch (Exception | LinkageError e) {
					// not readable: skip
				}
		// Reached when no readable field at any allowed level holds a matching instance.
		return null;
	}

	static List<PaiInfo> rows(ListView lv) {
		// The pull list adds a header and footer, so its adapter is a HeaderViewListAdapter and
		// the ApplyAdapter must be unwrapped from it.
		ApplyAdapter a = lv.getAdapter() == null ? null : (ApplyAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// An unset adapter or item list gives an empty list, so waitFor conditions can be polled
		// before the first reply arrives.
		return a == null || a.getItems() == null ? new ArrayList<PaiInfo>() : a.getItems();
	}

	/** Row ids (schools 1-3, coaches 101-103, activities 1001-1003 in the seed). */
	static List<String> ids(ListView lv) {
		// Keeps the adapter's order, so tests can compare against asList for an exact order.
		return rows(lv).stream().map(p -> p.id).collect(java.util.stream.Collectors.toList());
	}

	/**
	 * Depth-first: a view is added before its children, so results follow layout order; the same
	 * out list is filled and returned.
	 */
	static <T> List<T> views(View v, Class<T> cls, List<T> out) {
		if (cls.isInstance(v)) out.add(cls.cast(v));
		// Recurses into every child of each ViewGroup.
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), cls, out);
		return out;
	}

	static View withText(View root, String text) {
		// Any TextView subclass matches, including the check boxes and buttons in the filter
		// popups; the text must match exactly, and null comes back when none does.
		for (TextView t : views(root, TextView.class, new ArrayList<TextView>())) if (t.getText().toString().equals(text)) return t;
		return null;
	}

	static String text(Activity a, int id) {
		// Throws a ClassCastException if the id belongs to a view that is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void pull(ListView lv) {
		// All three events share one timestamp taken from the uptime clock that MotionEvent uses.
		long t = SystemClock.uptimeMillis();
		// Arguments are downTime, eventTime, action, x, y and metaState: a press at y 0 near the
		// left edge.
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		// A drag of 400 px downward, which the tests then read back as the header showing
		// "正在刷新...".
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		// Releasing at the dragged position ends the gesture.
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** Clicks the list's 上拉加载更多 footer. */
	static void loadMore(ListView lv) {
		((View) field(lv, "mTvFooter")).performClick();
	}

	/** The pull list's header and footer texts, e.g. "正在刷新..." / "正在加载...". */
	static String header(ListView lv) {
		// Reads the list's private header TextView through field.
		return ((TextView) field(lv, "mTvHeader")).getText().toString();
	}

	static String footer(ListView lv) {
		// Same for the footer, whose resting text the tests expect to be "上拉加载更多".
		return ((TextView) field(lv, "mTvFooter")).getText().toString();
	}

	static Location fix(String city, double lat, double lon) {
		// A GPS-provider location, matching the provider gps() enables.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// Stamped with the current wall-clock time.
		l.setTime(System.currentTimeMillis());
		Bundle b = new Bundle();
		// The extras carry the place the app shows: for 厦门市 the address becomes "福建省厦门市测试路1号", the
		// text the first tab test expects under apply_tv_location.
		b.putString("province", "福建省");
		b.putString("city", city);
		b.putString("address", "福建省" + city + "测试路1号");
		l.setExtras(b);
		return l;
	}

	static LocationManager gps() {
		// The application's LocationManager, the one the shadow calls below act on.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With GPS enabled on the shadow, simulateLocation and setLastKnownLocation calls made on
		// it are what the tests rely on.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return lm;
	}

	static JsonObject state() {
		try {
			// The checked exception is rethrown unchecked so state() can be called inside the
			// lambda conditions without a throws clause.
			return Backend.state();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Adds n coaches in 泉州, each with a copy of the seed class at classIndex. */
	static void seedCoaches(int n, int classIndex) throws Exception {
		// Changes made to this object count only after Backend.setState below.
		JsonObject st = state();
		JsonArray coaches = st.getAsJsonArray("coaches"), classes = st.getAsJsonArray("classes");
		for (int i = 0; i < n; i++) {
			// deepCopy keeps the seed's first coach and chosen class from being edited along with
			// the copies.
			JsonObject c = coaches.get(0).getAsJsonObject().deepCopy(), k = classes.get(classIndex).getAsJsonObject().deepCopy();
			// Coach ids run from 500; for n = 25 the coaches are 500 to 524.
			c.addProperty("id", "" + (500 + i));
			coaches.add(c);
			// Class ids run from 600 and each class's role_id names its coach, so class 600
			// belongs to coach 500, and so on.
			k.addProperty("id", "" + (600 + i));
			k.addProperty("role_id", "" + (500 + i));
			classes.add(k);
		}
		// Saves all copies in one write.
		Backend.setState(st);
	}

	/** The app's start, its window in touch mode as under a finger (out of it, the list keeps a selection below its pull header). */
	static MainActivity main() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// Uses the inherited start and intent helpers to launch MainActivity with that setting in
		// force.
		return start(MainActivity.class, intent(MainActivity.class));
	}

	static ListView list(Activity main) {
		// The main tab's result list.
		return (ListView) main.findViewById(R.id.apply_lv_search);
	}

	static View tabView(Activity main, String name) {
		// Reads a named private field, such as "header" or "middle", from the fragment currently
		// in main_framelay_content.
		return (View) field(main.getFragmentManager().findFragmentById(R.id.main_framelay_content), name);
	}

	static View filterPopup(Activity main) {
		((CompoundButton) tabView(main, "middle").findViewById(R.id.cb_sx)).setChecked(true);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Live java.util.Timer threads (the banner's auto-scroll runs on one). */
	static long timers() {
		// Matched by class name because TimerThread is not public in java.util; tests compare this
		// count before and after instead of expecting zero.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getClass().getName().equals("java.util.TimerThread")).count();
	}

	static String next(Activity a) {
		// Fails with a NullPointerException when nothing was started.
		return nextStarted(a).getComponent().getClassName();
	}

	/** Opens the app (MainActivity sets up Business) and logs in through LoginActivity. */
	static void login() {
		// MainActivity has to run first, as the doc comment says.
		main();
		LoginActivity a = start(LoginActivity.class, intent(LoginActivity.class));
		type(a, R.id.login_et_tel, "13800000001");
		type(a, R.id.login_et_password, "123456");
		click(a, R.id.login_btn_login);
		// Done once Global.USER_LOGIN_STATUS turns true.
		waitFor("login", () -> Global.USER_LOGIN_STATUS);
	}

	/** What a list row of this kind hands to the detail screens. */
	static Intent detail(Class<?> cls, String role, String roleId, String id, String orderType) {
		// Tests pass role "2" with role_id "1" for school 1 and role "1" with role_id "101" for
		// coach 101; the id is the row's own id.
		PaiInfo p = new PaiInfo();
		p.role = role;
		p.role_id = roleId;
		p.id = id;
		p.order_type = orderType;
		p.commemt_status = "1";
		p.isOrder = "0";
		// Same extra key that the row-click test reads back from the started intents.
		return intent(cls).putExtra("intent_main_to_activity_detail", p);
	}

	static int favourites() {
		// Counted on the backend, so it reflects requests the app actually sent.
		return state().getAsJsonArray("favorites").size();
	}

	static JsonObject order() {
		// Fails unless exactly one order exists, which also checks that no second order was
		// placed.
		assertEquals(1, state().getAsJsonArray("orders").size());
		return state().getAsJsonArray("orders").get(0).getAsJsonObject();
	}

	/** The ComfirmApplyActivity that a detail screen started for a result (skipping permission requests). */
	static Activity confirm(Activity d) {
		// A one-element array lets the lambda keep the intent between polls.
		Intent[] found = new Intent[1];
		waitFor("confirm screen", () -> {
			ShadowActivity.IntentForResult r;
			// Each poll drains further started-for-result intents and skips the others, such as
			// permission requests, stopping once the confirm screen's intent is seen.
			while (found[0] == null && (r = shadowOf(d).getNextStartedActivityForResult()) != null)
				if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(ComfirmApplyActivity.class.getName())) found[0] = r.intent;
			return found[0] != null;
		});
		// Starts the confirm screen with exactly the intent the detail screen built.
		return start(ComfirmApplyActivity.class, found[0]);
	}

	// ---- 报名 tab

	@Test
	public void tabListsAllThenTheLocatedCityThenAChosenCity() {
		// GPS is enabled before the app starts, so the app can register for updates on it.
		LocationManager lm = gps();
		MainActivity main = main();
		ListView lv = list(main);
		// Nine rows is the unfiltered seed: schools 1-3, coaches 101-103 and activities 1001-1003.
		waitFor("first page", () -> rows(lv).size() == 9);
		shadowOf(lm).simulateLocation(fix("厦门市", 24.51, 118.12));
		// School 3 is the only row in 厦门.
		waitFor("located list", () -> ids(lv).equals(asList("3")));
		View header = tabView(main, "header");
		assertEquals("福建省厦门市测试路1号", ((TextView) header.findViewById(R.id.apply_tv_location)).getText().toString());

		header.findViewById(R.id.apply_tv_location_exchange).performClick(); // 切换城市: 泉州市
		Dialog dlg = ShadowDialog.getLatestDialog();
		// The second NumberPicker in layout order is taken as the city column.
		NumberPicker city = views(dlg.getWindow().getDecorView(), NumberPicker.class, new ArrayList<NumberPicker>()).get(1);
		// setValue takes an index into the displayed values, so the city's position is looked up
		// by name.
		city.setValue(asList(city.getDisplayedValues()).indexOf("泉州市"));
		dlg.findViewById(R.id.btn_dialog_confirm).performClick();
		// 泉州 shows the eight seed rows other than school 3.
		waitFor("泉州 list", () -> rows(lv).size() == 8 && !ids(lv).contains("3"));
		assertEquals("泉州市", Global.LOCATION_CITY);
	}

	@Test
	public void locatedCityWithoutSchoolsFallsBackToQuanzhou() {
		LocationManager lm = gps();
		MainActivity main = main();
		ListView lv = list(main);
		waitFor("first page", () -> rows(lv).size() == 9);
		shadowOf(lm).simulateLocation(fix("福州市", 26.08, 119.30));
		// 福州 has no rows, so the city switches to 泉州 and its eight rows load.
		waitFor("泉州 list", () -> "泉州市".equals(Global.LOCATION_CITY) && rows(lv).size() == 8 && !ids(lv).contains("3"));
		assertTrue(ShadowToast.showedToast("当前城市暂未开通招生业务，现获取泉州市的招生信息。"));
	}

	@Test
	public void noSchoolsInTheLocatedCityNorInQuanzhouAsksOnce() throws Exception {
		JsonObject st = state();
		// Moving every school and coach to 厦门 leaves neither 福州 nor 泉州 with any.
		for (String t : new String[]{"schools", "coaches"})
			for (JsonElement e : st.getAsJsonArray(t)) e.getAsJsonObject().addProperty("city", "厦门市");
		Backend.setState(st);
		LocationManager lm = gps();
		ListView lv = list(main());
		waitFor("first page", () -> !rows(lv).isEmpty());
		shadowOf(lm).simulateLocation(fix("福州市", 26.08, 119.30));
		waitFor("泉州 asked", () -> "泉州市".equals(Global.LOCATION_CITY));
		settle(1000);
		// The count is sampled after the first second; an unchanged count a second later shows no
		// further toasts.
		int toasts = ShadowToast.shownToastCount();
		settle(1000); // the fault: the failing 泉州 query fell back to 泉州 again, without end
		assertEquals(toasts, ShadowToast.shownToastCount());
		// The list stays empty because no city asked for has rows.
		assertTrue(rows(lv).isEmpty());
	}

	@Test
	public void coachWithoutClassesIsListedAndItsSignUpIsRefused() throws Exception {
		JsonObject st = state();
		// A copy of the first coach with id 500; no class has role_id 500, so this coach has none.
		JsonObject c = st.getAsJsonArray("coaches").get(0).getAsJsonObject().deepCopy();
		c.addProperty("id", "500");
		st.getAsJsonArray("coaches").add(c);
		Backend.setState(st);
		login();
		ListView lv = list(main());
		waitFor("first page", () -> ids(lv).contains("500"));
		ApplyAdapter a = (ApplyAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		View row = a.getView(0, null, lv); // a row with classes, reused for the coach without
		// Row 0's view, which shows a price, is passed as convertView for coach 500's row.
		a.getView(ids(lv).indexOf("500"), row, lv);
		// The price must be cleared, not left over from the row whose view was reused.
		assertEquals("", ((TextView) row.findViewById(R.id.apply_tv_price)).getText().toString());
		// Opens coach 500 directly: role "1", role_id "500", order type "3".
		SchoolDetailActivity d = start(SchoolDetailActivity.class, detail(SchoolDetailActivity.class, "1", "500", "500", "3"));
		waitFor("coach detail", () -> field(d, "mInfo") != null);
		click(d, R.id.detail_apply_lay_now);
		waitFor("refused", () -> "抱歉，当前没有班型可供选择,请更换驾校".equals(toast()));
	}

	@Test
	public void refreshAndLoadMoreAfterAReloadGetPageTwo() throws Exception {
		// Nine seed rows plus 25 coaches give 34 rows, served in pages of 20.
		seedCoaches(25, 4);
		MainActivity main = main();
		ListView lv = list(main);
		waitFor("first page and ads", () -> rows(lv).size() == 20 && Global.mAds != null);
		pull(lv);
		// Read straight after the drag, before any reply.
		assertEquals("正在刷新...", ((TextView) field(lv, "mTvHeader")).getText().toString());
		settle(800);
		loadMore(lv);
		// 20 + 14 = 34, all rows.
		waitFor("page 2 after refresh", () -> rows(lv).size() == 34);
		// 筛选 reloads page 1 (the fault: mPageOrder kept counting, so load more asked for page 3)
		View pop = filterPopup(main);
		withText(pop.findViewById(R.id.ssc_object), "教练").performClick();
		pop.findViewById(R.id.tv_ok).performClick();
		// After filtering by coach, page 1 holds 20 rows, all with role "1".
		waitFor("coaches page 1", () -> rows(lv).size() == 20 && rows(lv).stream().allMatch(p -> p.role.equals("1")));
		loadMore(lv);
		waitFor("coaches page 2", () -> rows(lv).size() == 29); // 28 coaches and one coach's group-buy
		// A repeated page would bring duplicate ids, so 29 distinct ids show that page 2 followed
		// page 1.
		assertEquals(29, new HashSet<>(ids(lv)).size());
	}

	@Test
	public void rowsOpenTheirDetailAndSortAndFilterTellCoachesAndCarTypeApart() {
		MainActivity main = main();
		ListView lv = list(main);
		// Ads are awaited as well, so the header is complete before rows are clicked.
		waitFor("first page and ads", () -> rows(lv).size() == 9 && Global.mAds != null);
		List<String> first = ids(lv);
		Intent next = null;
		// Each pair is a row id and the screen it should open; next keeps school 1's intent for
		// the web screen below.
		for (String[] c : new String[][]{{"1001", "PaiDetailActivity"}, {"101", "SchoolDetailActivity"}, {"1", "SchoolDetailWebActivity"}}) {
			lv.performItemClick(null, first.indexOf(c[0]) + 3, 0); // after the pull header, apply_top and apply_middle
			next = nextStarted(main);
			assertTrue(next.getComponent().getClassName().endsWith("." + c[1]));
			assertEquals(c[0], ((PaiInfo) next.getSerializableExtra("intent_main_to_activity_detail")).id);
		}
		Activity web = start(SchoolDetailWebActivity.class, next);
		assertEquals("泉州顺安驾校", text(web, R.id.code_tv_title));
		// The URL ends with role_id 1 and an empty student_id, since no one is logged in here.
		assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.screens_web_view)).getLastLoadedUrl().endsWith("/AppRegister/show/role_id/1/student_id/"));
		((CompoundButton) tabView(main, "middle").findViewById(R.id.rb_pjg)).setChecked(true);
		waitFor("评价高 order", () -> {
			// 99 is an upper bound for the first score, so any list sorted by descending score
			// passes.
			double last = 99;
			for (PaiInfo p : rows(lv)) {
				if (Double.parseDouble(p.scores) > last) return false;
				last = Double.parseDouble(p.scores);
			}
			// Requiring a changed order makes the condition wait for the re-sorted reply instead
			// of passing on the first page.
			return !ids(lv).equals(first);
		});
		View pop = filterPopup(main);
		withText(pop.findViewById(R.id.ssc_object), "教练").performClick();
		withText(pop.findViewById(R.id.ssc_type), "C2小型自动").performClick();
		pop.findViewById(R.id.tv_ok).performClick();
		// Only coach 102 has a C2 class, so combining coach with C2 leaves that one row.
		waitFor("coach with a C2 class", () -> ids(lv).equals(asList("102")));
	}

	@Test
	public void headerIconsOpenTheirScreens() {
		MainActivity main = main();
		waitFor("ads", () -> Global.mAds != null);
		// Gives the banner time to lay out its first page before it is clicked.
		settle(100);
		View header = tabView(main, "header");
		((ViewPager) header.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.im_banner).performClick();
		Intent ad = nextStarted(main);
		assertEquals(AdWebActivity.class.getName(), ad.getComponent().getClassName());
		assertTrue(ad.getStringExtra("Ad_Url").startsWith("http://app.example/"));
		header.findViewById(R.id.imag_coupons).performClick();
		// No one is logged in here, so the coupons icon leads to LoginActivity.
		assertEquals(LoginActivity.class.getName(), next(main));
		header.findViewById(R.id.img_security).performClick();
		assertEquals(InsuranceWebActivity.class.getName(), next(main));
		header.findViewById(R.id.img_bbs).performClick();
		assertEquals(AdWebActivity.class.getName(), next(main));
		main.findViewById(R.id.title_iv_scan).performClick();
		assertEquals(CaptureActivity.class.getName(), next(main));
		main.findViewById(R.id.title_iv_search).performClick();
		assertEquals(SearchApplyActivity.class.getName(), next(main));
		GridView grid = (GridView) ((ViewPager) header.findViewById(R.id.vp_mind)).getChildAt(0).findViewById(R.id.mind_gridview);
		// Grid item 0 opens the nearby map; item 2 opens the search list in "union" mode.
		grid.performItemClick(null, 0, 0);
		assertEquals(NearbyActivity.class.getName(), next(main));
		grid.performItemClick(null, 2, 2);
		assertEquals("union", nextStarted(main).getStringExtra("intent_main_to_search_lv"));
	}

	@Test
	public void locationPromptIsAnsweredBeforeTheSettingsScreenIsOffered() {
		// Takes back the location permissions granted in clearPlace.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		MainActivity main = main();
		Intent ask = null;
		// Drains every started intent: none may be the app settings screen, and the permission
		// request is kept for the reply below.
		for (Intent i; (i = nextStarted(main)) != null;) {
			assertTrue(!android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction())); // the fault: sent there while the prompt showed
			if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) ask = i;
		}
		// Answers the request as if both location permissions were denied, two results for the two
		// names.
		shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		// Only after the denial does the help dialog appear.
		assertEquals(main.getString(R.string.string_help_text), shadowOf(dlg).getMessage().toString());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the button click before the next intent is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(main).getAction());
	}

	@Test
	public void noAdsTurnNoBanner() throws Exception {
		JsonObject st = state();
		// An empty ads array makes the ads reply carry no items.
		st.add("ads", new JsonArray());
		Backend.setState(st);
		MainActivity main = main();
		waitFor("ads", () -> Global.mAds != null);
		settle(300); // the banner's timer ticks at once
		// The tab's banner gets no pages.
		assertEquals(0, ((ViewPager) tabView(main, "header").findViewById(R.id.viewpager)).getAdapter().getCount());
		// A BannerAdapter built from the same empty data also counts zero.
		assertEquals(0, new BannerAdapter(main.getSupportFragmentManager(), Global.mAds.data).getCount());
	}

	@Test
	public void bannerPageShowsItsAdImage() {
		MainActivity main = main();
		// BannerAdapter takes a FragmentManager; the pager gets a generated id and is attached to
		// the content view so its pages can be added.
		ViewPager vp = new ViewPager(main);
		vp.setId(View.generateViewId());
		((ViewGroup) main.findViewById(android.R.id.content)).addView(vp);
		Ad ad = new Ad();
		ad.l_img = "http://practice.example/images/logo.png?banner";
		ad.l_url = "http://app.example/etxcweb/etweb/Public/ad1.html";
		vp.setAdapter(new BannerAdapter(main.getSupportFragmentManager(), asList(ad)));
		// Universal Image Loader's memory-cache keys begin with the image URI and an underscore,
		// so a key with that prefix shows the ad image was loaded.
		waitFor("the ad image", () -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(ad.l_img + "_")));
	}

	@Test
	public void replacedBannerTimerStopsAndLeavingTheTabStopsTheLast() {
		// Baseline taken before the activity starts any timer.
		long timers = timers();
		Global.mAds = new Ads(); // ads kept from an earlier start: the banner shows them, then the fix fetches them again
		Global.mAds.data = new ArrayList<Ad>();
		Global.mAds.data.add(new Ad());
		Ads cached = Global.mAds;
		LocationManager lm = gps();
		// A controller keeps the activity, so it can later be taken through pause, stop and
		// destroy.
		org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
		shadowOf(lm).simulateLocation(fix("厦门市", 24.51, 118.12));
		// A new Ads object replaces the cached one once the refetch returns.
		waitFor("ads fetched again", () -> Global.mAds != cached);
		c.pause().stop().destroy();
		// Back at the baseline, no timer is left: neither the one for the cached ads nor the one
		// for the new ads.
		waitFor("no banner timer left", () -> timers() == timers);
	}

	@Test
	public void leavingTheTabBeforeAFixStopsLocating() {
		LocationManager lm = gps();
		// Created and destroyed before any location arrives.
		Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup().pause().stop().destroy();
		settle(100);
		// No location listener may stay registered after the screen is gone.
		assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
	}

	// ---- search

	@Test
	public void searchByKeywordAndCarTypeThenNothingFound() {
		SearchApplyActivity a = start(SearchApplyActivity.class, intent(SearchApplyActivity.class));
		ListView lv = (ListView) a.findViewById(R.id.search_lv_search);
		type(a, R.id.search_et_title, "教练 ");   // a space typed after the word goes in the URL as %20
		click(a, R.id.search_lay_right);
		// Compared as a set because the order is not checked: coaches 101-103 and activity 1002
		// match 教练.
		waitFor("coaches by name", () -> new HashSet<>(ids(lv)).equals(new HashSet<>(asList("101", "102", "103", "1002"))));
		click(a, R.id.search_lay_type);
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 2); // C2
		// Only coach 102 matches both 教练 and C2.
		waitFor("C2 coaches", () -> ids(lv).equals(asList("102")));
		type(a, R.id.search_et_title, "没有这个驾校");
		click(a, R.id.search_lay_right);
		waitFor("empty result clears the list", () -> rows(lv).isEmpty());
		// The empty reply also shows "暂无数据".
		assertEquals("暂无数据", toast());
	}

	@Test
	public void searchPagesFromOneAfterARefreshAndKeepsItsPlaceOnLoadMore() throws Exception {
		seedCoaches(25, 4); // 29 rows match 教练
		SearchApplyActivity a = start(SearchApplyActivity.class, intent(SearchApplyActivity.class));
		ListView lv = (ListView) a.findViewById(R.id.search_lv_search);
		type(a, R.id.search_et_title, "教练");
		click(a, R.id.search_lay_right);
		// Search pages hold 10 rows.
		waitFor("page 1", () -> rows(lv).size() == 10);
		loadMore(lv);
		waitFor("page 2", () -> rows(lv).size() == 20);
		pull(lv);
		waitFor("page 1 again", () -> rows(lv).size() == 10);
		// Scrolled down before loading more, so the list's place can be checked afterwards.
		lv.setSelection(8);
		settle(100);
		loadMore(lv);
		// Twenty distinct ids mean the refresh reset paging and load more fetched page 2, not a
		// repeat.
		waitFor("page 2 after the refresh", () -> new HashSet<>(ids(lv)).size() == 20);
		// The list keeps its scroll position instead of jumping back to the top.
		assertTrue(lv.getFirstVisiblePosition() > 0);
	}

	@Test
	public void searchEndsItsRefreshAndLoadOnAFailedReplyOrOffline() throws Exception {
		seedCoaches(25, 4);
		SearchApplyActivity a = start(SearchApplyActivity.class, intent(SearchApplyActivity.class));
		ListView lv = (ListView) a.findViewById(R.id.search_lv_search);
		loadMore(lv); // nothing searched yet
		assertEquals("没有更多数据了", toast());
		type(a, R.id.search_et_title, "没有这个驾校");
		click(a, R.id.search_lay_right);
		waitFor("nothing found", () -> "暂无数据".equals(toast()));
		pull(lv);
		// The failed refresh returns the header to its resting text.
		waitFor("refresh ended by the failure", () -> header(lv).equals("下拉刷新"));
		type(a, R.id.search_et_title, "教练");
		click(a, R.id.search_lay_right);
		waitFor("page 1", () -> rows(lv).size() == 10);
		offline();
		pull(lv);
		// Offline, the refresh ends at once.
		assertEquals("下拉刷新", header(lv));
		loadMore(lv);
		// Likewise the load ends at once and the footer is back at rest.
		assertEquals("上拉加载更多", footer(lv));
	}

	@Test
	public void otherFiltersTappedOverTheCarTypeListShowWhatTheListIsSearchedBy() {
		SearchApplyActivity a = start(SearchApplyActivity.class, intent(SearchApplyActivity.class));
		ListView lv = (ListView) a.findViewById(R.id.search_lv_search);
		click(a, R.id.search_lay_type);
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 2); // C2
		// C2 leaves some rows, but fewer than the nine seed rows.
		waitFor("C2 rows", () -> !rows(lv).isEmpty() && rows(lv).size() < 9);
		click(a, R.id.search_lay_type); // the list is open
		click(a, R.id.search_lay_other); // this tap closes it and clears the filters
		pull(lv);
		// All nine rows return, showing no filter is applied any more.
		waitFor("all rows", () -> rows(lv).size() == 9);
		assertEquals("全部车型", text(a, R.id.search_apply_tv_type));
	}

	@Test
	public void nearestTickedWithoutALocationFixStillLists() {
		SearchApplyActivity a = start(SearchApplyActivity.class, intent(SearchApplyActivity.class));
		ListView lv = (ListView) a.findViewById(R.id.search_lv_search);
		click(a, R.id.search_lay_other);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((CompoundButton) pop.findViewById(R.id.search_others_cb_take_distance)).setChecked(true);
		// All nine rows are still listed.
		waitFor("the list", () -> rows(lv).size() == 9);
	}

	@Test
	public void groupBuyListLoadsEachPageOnce() throws Exception {
		seedCoaches(25, 6); // 陪练 classes (course_type 10): 26 rows, pages of 10
		SearchLvActivity a = start(SearchLvActivity.class, intent(SearchLvActivity.class).putExtra("intent_main_to_search_lv", "union"));
		ListView lv = (ListView) a.findViewById(R.id.union_lv);
		// The list moves from 10 to 20 to 26 rows, one page per load.
		waitFor("page 1", () -> rows(lv).size() == 10);
		loadMore(lv);
		waitFor("page 2", () -> rows(lv).size() == 20);
		loadMore(lv);
		waitFor("page 3", () -> rows(lv).size() == 26);
		// Twenty-six distinct ids mean no page was loaded twice.
		assertEquals(26, new HashSet<>(ids(lv)).size());
		// Every row is a 陪练 class.
		for (PaiInfo p : rows(lv)) assertEquals("10", p.course_type);
	}

	@Test
	public void groupBuyListEndsItsRefreshOfflineKeepsItsPlaceAndOpensNothingForAnUnknownRow() throws Exception {
		seedCoaches(25, 6);
		JsonObject st = state(), act = st.getAsJsonArray("activities").get(0).getAsJsonObject().deepCopy();
		// Activity 1004 is a copy of the first activity with order_type "0" and course_type 10, so
		// it joins the group-buy list.
		act.addProperty("id", "1004");
		act.addProperty("order_type", "0");
		act.addProperty("course_type", "10");
		act.addProperty("refresh_time", "2030-01-01 00:00:00");
		st.getAsJsonArray("activities").add(act);
		Backend.setState(st);
		// Makes Robolectric refuse to start activities that nothing resolves.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		SearchLvActivity a = start(SearchLvActivity.class, intent(SearchLvActivity.class).putExtra("intent_main_to_search_lv", "union"));
		ListView lv = (ListView) a.findViewById(R.id.union_lv);
		waitFor("page 1", () -> rows(lv).size() == 10);
		// The position is one past the row index, for the list's header.
		lv.performItemClick(null, ids(lv).indexOf("1004") + 1, 0);
		// A row with order_type "0" opens no screen.
		assertEquals(null, nextStarted(a));
		// Scrolled down so the place after loading more can be checked.
		lv.setSelection(8);
		settle(100);
		loadMore(lv);
		waitFor("page 2", () -> rows(lv).size() == 20);
		assertTrue(lv.getFirstVisiblePosition() > 0);
		// Emptying classes and activities leaves nothing to list.
		st.add("classes", new JsonArray()); // the group-buys are gone: the next page fails
		st.add("activities", new JsonArray());
		Backend.setState(st);
		loadMore(lv);
		// The failed page returns the footer to its resting text.
		waitFor("load ended by the failure", () -> footer(lv).equals("上拉加载更多"));
		offline();
		loadMore(lv);
		// Offline, the load ends at once.
		assertEquals("上拉加载更多", footer(lv));

		SearchLvActivity b = start(SearchLvActivity.class, intent(SearchLvActivity.class).putExtra("intent_main_to_search_lv", "union"));
		// This second screen started offline, so nothing is loaded.
		ListView empty = (ListView) b.findViewById(R.id.union_lv); // still offline: nothing loaded
		pull(empty);
		assertEquals("下拉刷新", header(empty));
		loadMore(empty);
		// With no data, load more reports that there is nothing more.
		assertEquals("没有更多数据了", toast());
	}

	// ---- detail, favourites, sign-up

	@Test
	public void schoolDetailShowsClassesReviewsAndKeepsAFavourite() {
		// Favourites need a logged-in student.
		login();
		SchoolDetailActivity d = start(SchoolDetailActivity.class, detail(SchoolDetailActivity.class, "2", "1", "1", "3"));
		ViewGroup classes = (ViewGroup) d.findViewById(R.id.detail_apply_class);
		// Four class views, a review containing "教练很耐心" and the seeded question.
		waitFor("classes, review and Q&A", () -> classes.getChildCount() == 4
				&& withText(d.findViewById(R.id.detail_lay_value), "教练很耐心") != null
				&& withText(d.findViewById(R.id.detail_lay_question_answer_add), "问: 周末可以练车吗") != null);
		assertEquals("泉州顺安驾校", text(d, R.id.detail_school_tv_name));
		// School 1 has two photos.
		assertEquals("共2张", text(d, R.id.detail_photo_tv_count));
		click(d, R.id.detail_apply_lay_collect);
		// The backend must hold the favourite as well.
		waitFor("favourite on", () -> "收藏成功".equals(toast()) && favourites() == 1);
		click(d, R.id.detail_apply_lay_collect);
		waitFor("favourite off", () -> favourites() == 0);

		click(d, R.id.code_lay_right); // share: the image is the school's first picture
		// The first log line under the ShareAction tag is also passed to assertTrue, so a failure
		// shows the shared text.
		String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
		assertTrue(shared, shared.endsWith("/Uploads/place/s1a.png") && shared.contains("schooldetails/role_id/1"));
		click(d, R.id.detail_apply_lay_palce);
		// The place screen shows school 1's address.
		assertEquals("丰泽区田安路12号", text(start(LocationActivity.class, nextStarted(d)), R.id.screens_map_text));
		click(d, R.id.detail_photo_lay);
		assertEquals(ViewPagerActivity.class.getName(), next(d));
		click(d, R.id.detail_apply_lay_msg);
		// The message button passes school 1's chat user id.
		assertEquals("shunan", nextStarted(d).getStringExtra("userId"));
	}

	@Test
	public void placePhotosStopTurningWhenTheScreenCloses() {
		ActivityController<PlaceShowActivity> c = Robolectric.buildActivity(PlaceShowActivity.class, intent(PlaceShowActivity.class)
				.putExtra("intent_detail_to_intro_addr", "../Uploads/place/s1a.png,../Uploads/place/s1b.png")).setup();
		ViewPager vp = c.get().findViewById(R.id.place_show_detail_vp);
		// The first automatic turn moves to page 1.
		waitFor("the first turn", () -> vp.getCurrentItem() == 1);
		c.pause().stop().destroy();
		settle(3700); // the photos turned every 3.5 s
		// Still on page 1 after 3.7 s, which is longer than one turn period, so the turning
		// stopped with the screen.
		assertEquals(1, vp.getCurrentItem());
	}

	@Test
	public void largeImageStaysOnAVerticalFling() {
		LargeImageActivity a = start(LargeImageActivity.class, intent(LargeImageActivity.class).putExtra("intent_detail_to_intro_addr", "../a.png,../b.png,../c.png"));
		long t = SystemClock.uptimeMillis();
		// A fling from y 100 to 600 with vertical velocity 3000 and no horizontal velocity.
		a.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0), MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0), 0, 3000);
		// The picture index stays 0.
		assertEquals(0, field(a, "mPicID"));
	}

	@Test
	public void detailTappedBeforeItLoadsStays() {
		offline();
		// Login is set directly, since offline no login request can succeed.
		Global.USER_LOGIN_STATUS = true;
		SchoolDetailActivity d = start(SchoolDetailActivity.class, detail(SchoolDetailActivity.class, "2", "1", "1", "3"));
		for (int id : new int[]{R.id.code_lay_right, R.id.detail_lay_apply_know, R.id.detail_apply_lay_palce, R.id.detail_exsecise_place_lay,
				R.id.detail_photo_lay, R.id.detail_activity_lay_school_introduce, R.id.detail_apply_lay_dial, R.id.detail_apply_lay_msg, R.id.ll_getcoupons})
			click(d, id);
		// Every tap before the detail loads opens nothing.
		assertEquals(null, nextStarted(d));
		// Nor does any tap close the screen.
		assertTrue(!d.isFinishing());
	}

	@Test
	public void signUpPicksAClassAndPlacesAnUnpaidOrder() {
		login();
		SchoolDetailActivity d = start(SchoolDetailActivity.class, detail(SchoolDetailActivity.class, "2", "1", "1", "3"));
		waitFor("classes", () -> ((ViewGroup) d.findViewById(R.id.detail_apply_class)).getChildCount() == 4);
		click(d, R.id.detail_apply_lay_now);
		waitFor("class dialog", () -> ShadowDialog.getLatestDialog() instanceof SelectClassDlg);
		Dialog dlg = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // ClickUtils' double-click window
		((ListView) dlg.findViewById(R.id.dlg_apply_type_lv_search)).getChildAt(1).findViewById(R.id.item_dlg_class_lay_all).performClick();
		dlg.findViewById(R.id.dlg_apply_type_btn_dialog_confirm).performClick();
		Activity c = start(ComfirmApplyActivity.class, nextStarted(d));
		waitFor("student details", () -> text(c, R.id.screens_pay_detail).contains("学员：测试学员"));
		assertTrue(text(c, R.id.screens_pay_detail).contains("¥4500")); // class 202, C2 陪练陪驾
		// a coupon picked in CouponsActivity comes off the price
		click(c, R.id.screens_pay_coupon);
		Intent pick = nextStarted(c);
		// The coupon screen gets the school's role id.
		assertEquals("1", pick.getStringExtra("role_id"));
		CouponsActivity coupons = start(CouponsActivity.class, pick);
		ListView lv = (ListView) coupons.findViewById(R.id.lv_coupons);
		waitFor("coupons", () -> lv.getAdapter().getCount() > 0);
		// The first coupon's row view is passed along with the click.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		// Results are not passed back automatically between separately started activities here, so
		// the coupon screen's result is handed to the confirm screen by hand.
		shadowOf(c).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		// ¥4500 less the coupon gives ¥4300.
		assertTrue(text(c, R.id.screens_pay_detail).contains("¥4300"));
		click(c, R.id.screens_pay_btn);
		waitFor("order placed", () -> state().getAsJsonArray("orders").size() == 1);
		JsonObject o = order();
		// The order is for school 1.
		assertEquals("1", o.get("role_id").getAsString());
		assertEquals("2", o.get("apply_type").getAsString());
		assertEquals("2", o.get("status").getAsString()); // the payment stand-in answered unpaid
		waitFor("status shown", () -> text(c, R.id.screens_pay_status).contains("待支付"));
	}

	@Test
	public void peilianSignUpPlacesOneOrder() throws Exception {
		seedCoaches(1, 6); // coach 500 with 陪练 class 600, after the seed's 陪练 class 207
		login();
		SchoolDetailActivity d = start(SchoolDetailActivity.class, detail(SchoolDetailActivity.class, "1", "500", "500", "3"));
		waitFor("coach detail", () -> field(d, "mInfo") != null);
		click(d, R.id.detail_apply_lay_now);
		Intent[] confirm = new Intent[1];
		waitFor("confirm screen", () -> {
			// Drains started intents until the confirm screen's appears.
			for (Intent i; confirm[0] == null && (i = nextStarted(d)) != null;)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(ComfirmApplyActivity.class.getName())) confirm[0] = i;
			return confirm[0] != null;
		});
		Activity c = start(ComfirmApplyActivity.class, confirm[0]);
		click(c, R.id.screens_pay_btn);
		// the 陪练 order is then registered with its coach, and no order is placed for another coach
		waitFor("陪练 registered", () -> state().getAsJsonArray("orders").size() == 1 && order().has("sorder"));
		// Gives any extra order request time to arrive.
		settle(200);
		// order() also asserts a single order, whose order_id is the coach's class 600.
		assertEquals("600", order().get("order_id").getAsString());
	}

	@Test
	public void signUpWithNoClassTickedIsRefused() {
		login();
		SchoolDetailActivity d = start(SchoolDetailActivity.class, detail(SchoolDetailActivity.class, "2", "1", "1", "3"));
		waitFor("classes", () -> ((ViewGroup) d.findViewById(R.id.detail_apply_class)).getChildCount() == 4);
		click(d, R.id.detail_apply_lay_now);
		waitFor("class dialog", () -> ShadowDialog.getLatestDialog() instanceof SelectClassDlg);
		// Confirms with no class ticked.
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_apply_type_btn_dialog_confirm).performClick();
		Activity c = start(ComfirmApplyActivity.class, nextStarted(d));
		// The confirm screen finishes itself at once.
		assertTrue(c.isFinishing());
		assertEquals("请选择班型", toast());
	}

	@Test
	public void classPickerRowReusedForAClassWithoutPriceShowsNone() {
		// One detail with price and type, one with neither.
		OrderDetail priced = new OrderDetail(), bare = new OrderDetail();
		priced.apply_type = "2";
		priced.course_type = "3";
		priced.hd_price = "4500";
		ClassSelectAdapter a = new ClassSelectAdapter(main(), new OrderDetail[]{priced, bare});
		// Builds row 0 with the priced class's texts.
		View row = a.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
		// Reuses that row for the bare class; a null parent is enough for a reused row.
		a.getView(1, row, null);
		assertEquals("", ((TextView) row.findViewById(R.id.item_dlg_class_tv_price)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.item_dlg_class_tv_curse)).getText().toString());
	}

	@Test
	public void activityOrderAfterAnExpiredSessionLogsInAgainAndIsPaidOnlyWhenTheTestSaysSo() throws Exception {
		login();
		// Activity 1002 of coach 101, order type "2".
		PaiDetailActivity d = start(PaiDetailActivity.class, detail(PaiDetailActivity.class, "1", "101", "1002", "2"));
		waitFor("activity detail", () -> withText(d.getWindow().getDecorView(), "王教练团购班") != null);
		click(d, R.id.detail_apply_lay_now);
		Activity c = confirm(d);
		JsonObject st = state(); // the server forgets every session: the next call answers "-1"
		st.remove("sessions");
		st.remove("sms");
		st.remove("files");
		Backend.setState(st);
		click(c, R.id.screens_pay_btn);
		// The app logs in again on its own, which creates one new session.
		waitFor("logged in again", () -> state().getAsJsonObject("sessions").size() == 1);
		// The first press placed no order.
		assertEquals(0, state().getAsJsonArray("orders").size());
		assertEquals("请先登录", toast());
		// From here on, payment reports paid.
		PayService.setPaidForTest(true);
		click(c, R.id.screens_pay_btn);
		waitFor("order placed on retry", () -> state().getAsJsonArray("orders").size() == 1);
		// The order points at activity 1002.
		assertEquals("1002", order().get("order_id").getAsString());
		// Status "1" for this paid order, against "2" for the unpaid one in the sign-up test.
		assertEquals("1", order().get("status").getAsString());
	}

	@Test
	public void groupBuyDetailShowsItsClassInItsBlock() {
		PaiDetailActivity d = start(PaiDetailActivity.class, detail(PaiDetailActivity.class, "1", "101", "1002", "2"));
		// Waits for activity 1002's price to appear.
		waitFor("group-buy detail", () -> text(d, R.id.detail_union_tv_new_price).equals("¥3300"));
		assertEquals("C1一对一", text(d, R.id.detail_union_tv_type_name)); // activity 1002: apply_type 1, course_type 11
	}

	@Test
	public void detailRowsAndShareWaitForTheDetailOffline() {
		offline();
		// Offline, the detail never loads.
		PaiDetailActivity d = start(PaiDetailActivity.class, detail(PaiDetailActivity.class, "1", "101", "1002", "2"));
		for (int id : new int[]{R.id.code_lay_right, R.id.detail_lay_apply_know, R.id.detail_lay_content, R.id.detail_apply_lay_dial,
				R.id.detail_exsecise_place_lay, R.id.detail_photo_lay, R.id.detail_lay_school_introduce})
			click(d, id);
		// No tap opens a screen before the detail has loaded.
		assertEquals(null, nextStarted(d));
	}

	@Test
	public void favouritesListOpensTheDetailAndDropsARemovedOne() {
		login();
		// Coach 101's detail: role "1", role_id "101".
		SchoolDetailActivity d = start(SchoolDetailActivity.class, detail(SchoolDetailActivity.class, "1", "101", "101", "3"));
		waitFor("coach detail", () -> text(d, R.id.detail_coach_tv_name_head).equals("王教练"));
		click(d, R.id.detail_apply_lay_collect);
		waitFor("favourite on", () -> "收藏成功".equals(toast()) && favourites() == 1);
		MyCollectActivity m = start(MyCollectActivity.class, intent(MyCollectActivity.class));
		ListView lv = (ListView) m.findViewById(R.id.lv_collect);
		waitFor("favourite listed", () -> ids(lv).equals(asList("101")));
		// Position 1 is the first row, after the list's header.
		lv.performItemClick(null, 1, 1);
		Intent next = nextStarted(m);
		assertEquals(SchoolDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", ((PaiInfo) next.getSerializableExtra("intent_main_to_activity_detail")).role_id);
		// Removes the favourite from the still-open detail screen.
		click(d, R.id.detail_apply_lay_collect);
		waitFor("favourite off", () -> favourites() == 0);
		pull(lv);
		// Refreshing drops the removed favourite.
		waitFor("removed favourite gone", () -> rows(lv).isEmpty());
	}

	@Test
	public void favouritesRefreshAfterLoadingMoreStartsAtPageOne() throws Exception {
		seedCoaches(25, 4);
		JsonObject st = state();
		for (int i = 0; i < 25; i++)
			st.getAsJsonArray("favorites").add(JsonParser.parseString("{id:'" + (900 + i) + "',student_id:'1',role:'1',role_id:'" + (500 + i) + "',order_type:'3'}"));
		Backend.setState(st);
		login();
		MyCollectActivity m = start(MyCollectActivity.class, intent(MyCollectActivity.class));
		ListView lv = (ListView) m.findViewById(R.id.lv_collect);
		// Twenty-five favourites: page 1 holds 20 and page 2 brings the last 5.
		waitFor("page 1", () -> rows(lv).size() == 20);
		List<String> first = ids(lv);
		loadMore(lv);
		waitFor("page 2", () -> rows(lv).size() == 25);
		pull(lv);
		// Waits until the header leaves its refreshing state.
		waitFor("page 1 again", () -> !((TextView) field(lv, "mTvHeader")).getText().toString().equals("正在刷新..."));
		// After the refresh the list holds page 1 again, in the same order.
		assertEquals(first, ids(lv));
	}

	// ---- nearby, own location, scan

	@Test
	public void nearbyShowsMarkersAroundTheFixAndAWindowOpensTheDetail() {
		// The last known GPS location is in 泉州 at 24.9010, 118.6050.
		shadowOf(gps()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("泉州市", 24.9010, 118.6050));
		NearbyActivity a = start(NearbyActivity.class, intent(NearbyActivity.class));
		waitFor("nearby list", () -> field(a, "mValueInfo") != null);
		NearByInfos near = (NearByInfos) field(a, "mValueInfo");
		assertEquals(5, near.data.size()); // 厦门 is out of range
		assertEquals("101", near.data.get(0).role_id); // nearest first
		AMap map = (AMap) field(a, "mAMap");
		Marker first = null;
		// Markers are titled by list index, so "0" is the nearest entry.
		for (Marker m : map.getMapScreenMarkers()) if ("0".equals(m.getTitle())) first = m;
		// Coach 101 sits exactly at that location.
		assertEquals(24.9010, first.getPosition().latitude, 1e-6);
		// The map's info-window listener is found by reflection and called as if the window were
		// tapped.
		find(map, AMap.OnInfoWindowClickListener.class, 4, new HashSet<>()).onInfoWindowClick(first);
		Intent next = nextStarted(a);
		assertEquals(SchoolDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", ((PaiInfo) next.getSerializableExtra("intent_main_to_activity_detail")).role_id);
	}

	@Test
	public void ownLocationPickedOnTheMapIsWhatTheListUses() {
		// Preset coordinates, which the map screen shows with six decimals.
		Global.LOCATION_LAT = "24.89";
		Global.LOCATION_LON = "118.62";
		MainActivity main = main();
		tabView(main, "header").findViewById(R.id.apply_lay_location).performClick();
		LocationSelfActivity a = start(LocationSelfActivity.class, nextStarted(main));
		assertEquals("24.890000, 118.620000", text(a, R.id.screens_map_text));
		// A simulated map tap picks 24.51, 118.12.
		find(field(a, "mAMap"), AMap.OnMapClickListener.class, 4, new HashSet<>()).onMapClick(new LatLng(24.51, 118.12));
		click(a, R.id.screens_map_ok);
		waitFor("picked", a::isFinishing);
		// The pick is stored back as strings.
		assertEquals("24.51", Global.LOCATION_LAT);
		assertEquals("118.12", Global.LOCATION_LON);
		// The screen returns RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void scanDecodesAQrCodeFromThePreviewAndOpensItsPage() throws Exception {
		CaptureActivity a = start(CaptureActivity.class, intent(CaptureActivity.class));
		// A null surface is passed, which is enough to open the camera here.
		a.surfaceCreated(null);
		Camera cam = (Camera) field(a, "mCamera");
		// A square 240×240 preview, the same size as the QR image below.
		int w = 240, h = 240;
		Camera.Parameters p = cam.getParameters();
		p.setPreviewSize(w, h);
		cam.setParameters(p);
		String url = "http://app.example/etxcweb/etweb/Public/ad1.html";
		// Encodes the URL into a 240×240 module matrix.
		BitMatrix m = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, w, h);
		byte[] yuv = new byte[w * h * 3 / 2]; // NV21: luminance plane, then chroma
		// Chroma bytes of 128 keep the frame grey.
		Arrays.fill(yuv, (byte) 128);
		// Set modules become luminance 0 (black) and the rest 255 (white).
		for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) yuv[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
		// Delivers the frame as a preview callback.
		shadowOf(cam).invokePreviewCallback(yuv);
		// The scanner finishes after decoding the frame.
		waitFor("page opened", a::isFinishing);
		Intent next = nextStarted(a);
		assertEquals(AdWebActivity.class.getName(), next.getComponent().getClassName());
		// The decoded URL is passed on to the ad page unchanged.
		assertEquals(url, next.getStringExtra("Ad_Url"));
	}
}
