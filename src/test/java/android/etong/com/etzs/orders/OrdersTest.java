/*
 * Robolectric tests for the student's orders, bids and reviews: the order list and cancelling,
 * recycled order rows, empty and logged-out lists, the accepted-bid detail with call, chat and
 * review, review scores and anonymity, review paging, offline pull lists, posting a bid, emoji
 * filtering and the bid history. Rows are seeded into the fake backend as lenient JSON before
 * login, and results are checked both on screen and by reading backend tables back through find.
 * Taps go through tap, which resets the app's static double-click guard by reflection and drains
 * the main looper, so taps made in quick succession are all handled. List rows are read through
 * the adapter, where position 0 is the pull-to-refresh header.
 */
package android.etong.com.etzs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.ClickUtils;
import android.etong.com.etzs.support.AppTest;
import android.etong.com.etzs.support.Backend;
import android.etong.com.etzs.ui.activity.*;
import android.etong.com.etzs.ui.adapter.MyOrderAdapter;
import android.etong.com.etzs.ui.ease.ChatActivity;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.etong.com.etzs.ui.model.StuMyOrder;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8, jobs 1-3: my orders, bids, reviews. */
public class OrdersTest extends AppTest {
	/**
	 * Seed rows in Gson's lenient JSON with single quotes; PAID shows as 已支付 in the list, BID is a
	 * bid in 泉州市, and ACCEPTED links to BID through of_id 700.
	 */
	static final String PAID = "{id:'601',num:'ET601',student_id:'1',role:'1',role_id:'101',order_type:'3',hd_price:'4000',status:'1',comment_status:'1'}";
	static final String BID = "{id:'700',student_id:'1',realname:'测试学员',apply_type:'1',bid_type:'1',price:'3000',province:'福建省',city:'泉州市',area:'丰泽区',bz:'周末练车'}";
	static final String ACCEPTED = "{id:'602',num:'ET602',student_id:'1',role:'1',role_id:'101',order_type:'4',status:'1',comment_status:'1',of_id:'700'}";

	@After
	public void clearLocation() {
		// Chained assignment clears all five location globals that postBidThenNotifyNearby sets.
		Global.LOCATION_PROVINCE = Global.LOCATION_CITY = Global.LOCATION_EARA = Global.LOCATION_LAT = Global.LOCATION_LON = "";
	}

	/** Adds rows to the seed (before logging in: a new state drops the sessions). */
	static void seed(String table, String... rows) throws Exception {
		// Each row is parsed and appended to the named table of the current state, which is then
		// stored back whole; a table name the state lacks gives a null array and fails.
		JsonObject s = Backend.state();
		for (String r : rows) s.getAsJsonArray(table).add(JsonParser.parseString(r));
		Backend.setState(s);
	}

	static void login() {
		LoginActivity a = start(LoginActivity.class, intent(LoginActivity.class));
		type(a, R.id.login_et_tel, "13800000001");
		type(a, R.id.login_et_password, "123456");
		click(a, R.id.login_btn_login);
		waitFor("login", () -> Global.USER_LOGIN_STATUS);
	}

	/** A tap after a pause: clears the app's double-click guard, whose static time outlives a test. */
	static void tap(View v) {
		try {
			Field f = ClickUtils.class.getDeclaredField("mLastClickTime");
			f.setAccessible(true);
			// Half of Long.MIN_VALUE puts the last click far in the past while keeping a
			// difference such as now minus it from overflowing, were the guard to subtract.
			f.setLong(null, Long.MIN_VALUE / 2);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		v.performClick();
		// Runs what the click posted to the main thread before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	/** The view that the list shows at this position (0 is the pull-to-refresh header). */
	static View row(ListView lv, int pos) {
		// Builds a new row view with no convertView, so it reflects the adapter's current data at
		// that position.
		return lv.getAdapter().getView(pos, null, lv);
	}

	static int rows(ListView lv) {
		// Same count as the other tests' rows, but taken from the adapter: header and footer views
		// are left out, and no adapter gives 0.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Linear scan of a backend table for the first row whose key holds the given string; null when
	 * none does. The checked exception from reading state is rethrown unchecked so the method fits
	 * inside waitFor lambdas.
	 */
	static JsonObject find(String table, String key, String value) {
		try {
			for (JsonElement e : Backend.state().getAsJsonArray(table))
				if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void myOrdersListsAndCancelsAPaidOrder() throws Exception {
		seed("orders", PAID);
		login();
		MainActivity main = start(MainActivity.class, intent(MainActivity.class));
		tap(main, R.id.main_lay_wd);
		tap(main, R.id.my_lay_my_order);
		StuMyOrderLstActivity a = start(StuMyOrderLstActivity.class, nextStarted(main));
		ListView lv = a.findViewById(R.id.screens_order_lv);
		waitFor("orders", () -> rows(lv) == 1);
		assertEquals("王教练", text(row(lv, 1), R.id.stu_order_tv_name));
		assertEquals("已支付", text(row(lv, 1), R.id.stu_order_tv_status));
		// The cancel button inside row 1 opens a confirm dialog; its positive button sends the
		// cancel, after which the backend row's status is 5 and the reloaded row reads 待退款.
		tap(row(lv, 1).findViewById(R.id.stu_order_cancel));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("cancel", () -> "订单已取消，等待退款".equals(toast()));
		assertEquals("5", find("orders", "num", "ET601").get("status").getAsString());
		waitFor("reload", () -> "待退款".equals(text(row(lv, 1), R.id.stu_order_tv_status)));
	}

	@Test
	public void recycledOrderRowKeepsNothingOfThePreviousOrder() {
		// The activity only lends a context; the adapter is built here directly over three
		// hand-made orders.
		StuMyOrderLstActivity a = start(StuMyOrderLstActivity.class, intent(StuMyOrderLstActivity.class));
		ListView lv = a.findViewById(R.id.screens_order_lv);
		StuMyOrder coupon = order("1", "300", "1", "2026-01-02");
		coupon.coupon_money = "50";
		// an unpaid group-buy order without price or coupon, and an order without a coupon
		MyOrderAdapter ad = new MyOrderAdapter(a, new ArrayList<>(Arrays.asList(coupon, order("2", "", null, ""), order("3", "2000", "", ""))));
		// Row 1 is built once fresh and once on top of row 0's coupon view, and every listed text
		// view must match, so nothing from the coupon order survives reuse.
		View fresh = ad.getView(1, null, lv), recycled = ad.getView(1, ad.getView(0, null, lv), lv);
		for (int id : new int[]{R.id.stu_order_tv_price, R.id.stu_order_tv_old_price, R.id.tv_coupons, R.id.stu_order_tv_date, R.id.stu_order_tv_class})
			assertEquals(text(fresh, id), text(recycled, id));
		// Row 2 reuses row 0's view: its old-price text must read ¥2000 and carry no
		// strike-through flag.
		TextView old = ad.getView(2, ad.getView(0, null, lv), lv).findViewById(R.id.stu_order_tv_old_price);
		assertEquals("¥2000 not struck", old.getText() + ((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == 0 ? " not struck" : " struck"));
	}

	/**
	 * Builds a coach order; an empty pay time makes it unpaid (status 0, empty course type), any
	 * other makes it paid (status 1, course type 1). couponType may be null, but paid may not,
	 * since isEmpty is called on it.
	 */
	static StuMyOrder order(String type, String price, String couponType, String paid) {
		StuMyOrder o = new StuMyOrder();
		o.role = "1";
		o.order_type = type;
		o.hd_price = price;
		o.coupon_type = couponType;
		o.pay_time = paid;
		o.status = paid.isEmpty() ? "0" : "1";
		o.comment_status = "0";
		o.apply_type = "1";
		o.course_type = paid.isEmpty() ? "" : "1";
		return o;
	}

	@Test
	public void emptyListsAndNotLoggedIn() throws Exception {
		start(StuMyOrderLstActivity.class, intent(StuMyOrderLstActivity.class));
		// Before login the list request ends in the 请先登录 toast; after login the same screen shows
		// an empty list.
		waitFor("-1 answer", () -> "请先登录".equals(toast()));
		login();
		ListView lv = start(StuMyOrderLstActivity.class, intent(StuMyOrderLstActivity.class)).findViewById(R.id.screens_order_lv);
		waitFor("empty orders", () -> lv.getAdapter() != null && rows(lv) == 0);
		BidActivity a = start(BidActivity.class, intent(BidActivity.class));
		tap(a, R.id.bid_tv_history);
		ListView bids = a.findViewById(R.id.bid_lv_history);
		waitFor("empty bid history", () -> bids.getAdapter() != null);
		// With no bids the history shows one placeholder row after the header, whose first child
		// reads 暂无数据.
		assertEquals("暂无数据", ((TextView) ((ViewGroup) row(bids, 1)).getChildAt(0)).getText().toString());
	}

	@Test
	public void bidOrderDetailCallsChatsAndReviews() throws Exception {
		seed("bids", BID);
		seed("orders", ACCEPTED);
		login();
		StuMyOrderLstActivity list = start(StuMyOrderLstActivity.class, intent(StuMyOrderLstActivity.class)
				.putExtra("intent_detail_to_intro_con", new PaiInfo()));
		ListView lv = list.findViewById(R.id.screens_order_lv);
		waitFor("orders", () -> rows(lv) == 1);
		// the accepted bid's row shows the bid's own area and notes
		assertEquals("福建省泉州市丰泽区 周末练车", text(row(lv, 1), R.id.stu_order_tv_accept_area) + " " + text(row(lv, 1), R.id.stu_order_tv_accept_bz));
		// The accept area opens the bid order detail, whose price ¥3000 is BID's price.
		tap(row(lv, 1).findViewById(R.id.stu_order_lay_accept_all));
		BidOrderDetailActivity a = start(BidOrderDetailActivity.class, nextStarted(list));
		waitFor("detail", () -> "王教练".equals(text(a, R.id.bid_accept_tv_people)));
		assertEquals("¥3000", text(a, R.id.bid_accept_tv_price));
		tap(a, R.id.detail_apply_lay_dial);
		ShadowDialog.getLatestDialog().findViewById(R.id.lay_dlg_call_call).performClick();
		// The call dialog dials 13900000101, and the chat opened next uses that same number as its
		// userId.
		assertEquals("tel:13900000101", nextStarted(a).getDataString());
		tap(a, R.id.detail_apply_lay_msg);
		Intent chat = nextStarted(a);
		assertEquals(ChatActivity.class.getName() + " 13900000101", chat.getComponent().getClassName() + " " + chat.getStringExtra("userId"));
		tap(a, R.id.detail_apply_lay_now);
		// Reviewing from the detail screen moves the order's comment_status from 1 to 3 in the
		// backend.
		ValueActivity v = start(ValueActivity.class, nextStarted(a));
		type(v, R.id.value_tx_edit, "教练 很好");
		tap(v, R.id.value_btn_complete);
		waitFor("review", v::isFinishing);
		assertEquals("3", find("orders", "num", "ET602").get("comment_status").getAsString());
	}

	@Test
	public void reviewSendsScoresAndAnonymityAndRefusesEmptyText() throws Exception {
		seed("orders", PAID);
		login();
		StuMyOrder o = new StuMyOrder();
		o.id = "601";
		o.num = "ET601";
		ValueActivity v = start(ValueActivity.class, intent(ValueActivity.class).putExtra("intent_detail_to_intro_con", o));
		// Whitespace-only text counts as empty and is refused with a toast.
		type(v, R.id.value_tx_edit, "   ");
		tap(v, R.id.value_btn_complete);
		assertEquals("请先填写您的评论内容", toast());
		((RatingBar) v.findViewById(R.id.room_ratingbar_quality)).setRating(5);
		((RatingBar) v.findViewById(R.id.room_ratingbar_attitude)).setRating(4);
		((RatingBar) v.findViewById(R.id.room_ratingbar_environment)).setRating(3);
		((RatingBar) v.findViewById(R.id.room_ratingbar_price)).setRating(4);
		((CheckBox) v.findViewById(R.id.value_cb_niping)).setChecked(true);
		type(v, R.id.value_tx_edit, "教练很耐心");
		tap(v, R.id.value_btn_complete);
		waitFor("review", v::isFinishing);
		JsonObject c = find("comments", "order_id", "601");
		// Ratings 5, 4, 3 and 4 average to 16 / 4 = 4.0, stored as scores; the checked box is
		// stored as status 1.
		assertEquals("教练很耐心 1 4.0", c.get("comment").getAsString() + " " + c.get("status").getAsString() + " " + c.get("scores").getAsString());
		PaiInfo coach = new PaiInfo();
		coach.role = "1";
		coach.role_id = "101";
		ListView lv = start(ValueLstActivity.class, intent(ValueLstActivity.class).putExtra("intent_detail_to_intro_con", coach)).findViewById(R.id.value_lv);
		// The anonymous review is listed under the coach's role and role_id with 游客 in place of
		// the name.
		waitFor("anonymous in the list", () -> rows(lv) == 1 && "游客".equals(text(row(lv, 1), R.id.detail_value_tv_name)));
		// A second review of the same order is refused.
		ValueActivity again = start(ValueActivity.class, intent(ValueActivity.class).putExtra("intent_detail_to_intro_con", o));
		type(again, R.id.value_tx_edit, "再评一次");
		tap(again, R.id.value_btn_complete);
		waitFor("refused", () -> "您已评价过该订单".equals(toast()));
	}

	@Test
	public void reviewListPages() throws Exception {
		// Eleven reviews, ids 800 to 810; the twelfth row, 教练很耐心, is not among them and comes from
		// data the backend already holds.
		String[] rows = new String[11];
		for (int i = 0; i < rows.length; i++)
			rows[i] = "{id:'" + (800 + i) + "',role:'2',role_id:'1',scores:'4',comment:'评价" + i + "',comment_time:'2026-02-" + (10 + i) + "'}";
		seed("comments", rows);
		PaiInfo p = new PaiInfo();
		p.role = "2";
		p.role_id = "1";
		ValueLstActivity a = start(ValueLstActivity.class, intent(ValueLstActivity.class).putExtra("intent_detail_to_intro_con", p));
		ListView lv = a.findViewById(R.id.value_lv);
		waitFor("page 1", () -> rows(lv) == 10);
		// Row 1 holds 评价10, the latest comment_time, so the list is newest first.
		assertEquals("评价10", text(row(lv, 1), R.id.detail_value_tv_content));
		((ViewGroup) row(lv, 11)).getChildAt(0).performClick(); // the load-more footer
		waitFor("page 2", () -> rows(lv) == 12);
		// Load more brings the two remaining rows, ending with 教练很耐心 at position 12.
		assertEquals("教练很耐心", text(row(lv, 12), R.id.detail_value_tv_content));
	}

	@Test
	public void reviewListOfflineNeitherCrashesNorKeepsSpinning() throws Exception {
		offline();
		PaiInfo p = new PaiInfo();
		p.role = "2";
		p.role_id = "1";
		ValueLstActivity a = start(ValueLstActivity.class, intent(ValueLstActivity.class).putExtra("intent_detail_to_intro_con", p));
		ListView lv = a.findViewById(R.id.value_lv);
		((View) listView(lv, "mTvFooter")).performClick(); // load more before any page came
		// A down, move and up sequence 400 px tall drags the list as a pull to refresh; offline,
		// the header must return to 下拉刷新 instead of staying in its refreshing state.
		long t = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下拉刷新", ((TextView) listView(lv, "mTvHeader")).getText().toString());
	}

	static Object listView(ListView lv, String name) throws Exception {
		// getDeclaredField searches only the list's own class, so the field must be declared there
		// and not in a superclass.
		Field f = lv.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(lv);
	}

	@Test
	public void postBidThenNotifyNearby() throws Exception {
		login();
		Global.LOCATION_PROVINCE = "福建省";
		Global.LOCATION_CITY = "泉州市";
		Global.LOCATION_EARA = "丰泽区";
		Global.LOCATION_LAT = "24.90";
		Global.LOCATION_LON = "118.60";
		BidActivity a = start(BidActivity.class, intent(BidActivity.class));
		assertEquals("测试学员", text(a, R.id.bid_people_tv_name));
		// Closes the dialog the bid screen opens on start so the rows below can be tapped.
		ShadowDialog.getLatestDialog().dismiss();
		// Option 0 of the type dialog and option 1 of the price-type dialog end up as apply_type 1
		// and bid_type 2 in the saved bid.
		pick(a, R.id.bid_lay_type, 0);
		pick(a, R.id.bid_lay_chujia_type, 1);
		tap(a, R.id.bid_lay_eara);
		// Confirming the area dialog unchanged keeps the location globals, giving 福建省泉州市丰泽区.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
		assertEquals("福建省泉州市丰泽区", text(a, R.id.bid_tv_eara));
		type(a, R.id.bid_et_price, "3500");
		tap(a, R.id.bid_lay_other);
		// The notes editor is started for a result; the test starts it by hand, backs out, and
		// hands its result code and intent back to the bid screen.
		Intent toBz = shadowOf(a).getNextStartedActivityForResult().intent;
		BzEditActivity bz = start(BzEditActivity.class, toBz);
		type(bz, R.id.bz_et_content, "周末 练车");
		tap(bz, R.id.code_lay_back);
		shadowOf(a).receiveResult(toBz, shadowOf(bz).getResultCode(), shadowOf(bz).getResultIntent());
		tap(a, R.id.bid_btn_submit);
		waitFor("bid", a::isFinishing);
		JsonObject b = Backend.state().getAsJsonArray("bids").get(0).getAsJsonObject();
		// The space typed into the notes is gone from the saved bz, which reads 周末练车.
		assertEquals("1 2 3500 丰泽区 周末练车", b.get("apply_type").getAsString() + " " + b.get("bid_type").getAsString() + " "
				+ b.get("price").getAsString() + " " + b.get("area").getAsString() + " " + b.get("bz").getAsString());
		// After the bid a push message titled 竞价通知 appears in the backend's pushmsgs table.
		waitFor("nearby notice", () -> find("pushmsgs", "title", "竞价通知") != null);
	}

	@Test
	public void remarkAndReviewDropAnEmojiWhereverTheCursorIs() {
		BzEditActivity bz = start(BzEditActivity.class, intent(BzEditActivity.class).putExtra("intent_main_to_activity_detail", "周末\uD83D\uDE00练车"));
		EditText et = bz.findViewById(R.id.bz_et_content);
		// The emoji in the extra is already gone when the text is set, so 周末练车 remains and
		// deleting its first character leaves 末练车.
		et.setSelection(1);
		et.getText().delete(0, 1); // the first character, as a backspace after it
		assertEquals("末练车", et.getText().toString());
		ValueActivity v = start(ValueActivity.class, intent(ValueActivity.class));
		EditText review = v.findViewById(R.id.value_tx_edit);
		type(v, R.id.value_tx_edit, "教练很耐心");
		review.setSelection(5);
		// Inserting an emoji at index 2 while the cursor sits at 5 still leaves the text as it
		// was.
		review.getText().insert(2, "\uD83D\uDE00"); // pasted before other text
		assertEquals("教练很耐心", review.getText().toString());
	}

	/** Opens an ApplyTypeDlg from the given row and confirms the option at index. */
	static void pick(Activity a, int id, int index) {
		tap(a, id);
		Dialog d = ShadowDialog.getLatestDialog();
		ListView lv = d.findViewById(R.id.dlg_apply_type_lv_search);
		// Each option row comes fresh from the adapter; tapping its layout selects it before the
		// dialog is confirmed.
		tap(lv.getAdapter().getView(index, null, lv).findViewById(R.id.dlg_apply_type_lay));
		d.findViewById(R.id.dlg_apply_type_btn_dialog_confirm).performClick();
	}

	@Test
	public void bidHistoryRowWithoutHeadShowsTheStudentsOwn() throws Exception {
		// The first copy is renamed to id 701; the second keeps 700 and gains a head path by
		// inserting a head key before student_id.
		seed("bids", BID.replace("700", "701"), BID.replace("student_id", "head:'../head/old.jpg',student_id"));
		login();
		Global.IMG_HEADER_STUDENT = Global.IMG_HEADER_PLACE + "/head/now.jpg"; // as the profile sets it
		BidActivity a = start(BidActivity.class, intent(BidActivity.class));
		tap(a, R.id.bid_tv_history);
		ListView lv = a.findViewById(R.id.bid_lv_history);
		waitFor("history", () -> rows(lv) == 2);
		View v = row(lv, 1); // the newest bid, with a head
		// Reusing the headed row's view for the bid without a head must point the image at the
		// student's current head URL, not the old one.
		lv.getAdapter().getView(2, v, lv); // recycled for the bid without one
		String shown = ImageLoader.getInstance().getLoadingUriForView((ImageView) v.findViewById(R.id.order_history_iv_face));
		assertTrue(shown, shown != null && shown.startsWith(Global.IMG_HEADER_STUDENT));
	}

	@Test
	public void bidHistoryLoadMoreOfflineThenOnline() throws Exception {
		String[] bids = new String[11];
		// Eleven bids, ids 710 to 720, fill one page of ten and leave one for load more.
		for (int i = 0; i < bids.length; i++) bids[i] = BID.replace("700", String.valueOf(710 + i));
		seed("bids", bids);
		login();
		BidActivity a = start(BidActivity.class, intent(BidActivity.class));
		tap(a, R.id.bid_tv_history);
		ListView lv = a.findViewById(R.id.bid_lv_history);
		waitFor("page 1", () -> rows(lv) == 10);
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		((ViewGroup) row(lv, 11)).getChildAt(0).performClick(); // the load-more footer
		assertEquals(a.getString(R.string.no_network_prompt), toast());
		shadowOf(cm).setActiveNetworkInfo(online);
		((ViewGroup) row(lv, 11)).getChildAt(0).performClick();
		// Back online, the same footer loads the eleventh bid.
		waitFor("page 2", () -> rows(lv) == 11);
	}

	@Test
	public void bidHistoryOpensDetailThatDeletesIt() throws Exception {
		seed("bids", BID);
		login();
		BidActivity a = start(BidActivity.class, intent(BidActivity.class));
		tap(a, R.id.bid_tv_history);
		ListView lv = a.findViewById(R.id.bid_lv_history);
		waitFor("history", () -> rows(lv) == 1);
		// Position 1 is the first data row; the detail is started for a result.
		lv.performItemClick(row(lv, 1), 1, 0);
		Intent toDetail = shadowOf(a).getNextStartedActivityForResult().intent;
		BidDetailActivity d = start(BidDetailActivity.class, toDetail);
		assertEquals("3000 周末练车", text(d, R.id.bid_tv_price) + " " + text(d, R.id.bid_tv_others));
		tap(d, R.id.btn_bid_detail_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.lay_dlg_call_call).performClick();
		waitFor("deleted", d::isFinishing);
		assertEquals(0, Backend.state().getAsJsonArray("bids").size());
		// A cancelled result still reloads the history, which is now empty.
		shadowOf(a).receiveResult(toDetail, Activity.RESULT_CANCELED, null);
		waitFor("reloaded empty", () -> rows(lv) == 0);
	}
}
