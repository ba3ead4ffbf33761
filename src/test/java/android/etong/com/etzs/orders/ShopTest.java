/*
 * Robolectric tests that drive the question, coupon, one-yuan shop and insurance screens through
 * their views, then check toasts, started intents, result codes, WebView URLs and the server's
 * stored rows. Each test builds a screen with start or an ActivityController and reads the next
 * started intent to open the screen that follows, so the order of taps and starts matters. A
 * WebView's JavaScript bridge is reached by reflection through js. PayService's test flag decides
 * whether a payment counts as done, and unpaid clears it after every test.
 */
package android.etong.com.etzs.orders;

import static android.etong.com.etzs.orders.OrdersTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.support.AppTest;
import android.etong.com.etzs.ui.activity.*;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pay.PayService;

/** Issue 8, jobs 4-6: questions, coupons, the one-yuan shop and insurance pages. */
public class ShopTest extends AppTest {

	/**
	 * Runs after every test. The paid flag is set through a static call, so it outlives a test and
	 * would otherwise make the next test's payments succeed at once.
	 */
	@After
	public void unpaid() {
		PayService.setPaidForTest(false);
	}

	@Test
	public void questionsListOpenAnswerAndAsk() {
		login();
		// The question screen gets a PaiInfo with role 2 and role_id 1, and the question posted
		// later must be stored with this same role_id.
		PaiInfo p = new PaiInfo();
		p.role = "2";
		p.role_id = "1";
		ActivityController<AnswerQuestionActivity> c = Robolectric.buildActivity(AnswerQuestionActivity.class,
				intent(AnswerQuestionActivity.class).putExtra("intent_detail_to_intro_con", p)).setup();
		AnswerQuestionActivity a = c.get();
		ListView lv = a.findViewById(R.id.answer_question_lv);
		// The list fills in asynchronously, so the test polls until its single row is there before
		// clicking.
		waitFor("questions", () -> rows(lv) == 1);
		lv.performItemClick(row(lv, 1), 1, 0);
		DetailIntroduceActivity d = start(DetailIntroduceActivity.class, nextStarted(a));
		// Title and body are joined with a space, so one assertion checks both fields of the
		// detail screen.
		assertEquals("周末可以练车吗 可以，周末正常安排", text(d, R.id.code_tv_title) + " " + text(d, R.id.detail_intro_con_tv));
		tap(a, R.id.answer_question_lay_right);
		QuestionActivity q = start(QuestionActivity.class, nextStarted(a));
		// Two spaces must be refused with the fill-in toast, so text that is only whitespace
		// counts as no question.
		type(q, R.id.reback_tx_edit, "  ");
		tap(q, R.id.reback_finish);
		assertEquals("请先填写您的问题", toast());
		// The stored question is looked up below as 可以接送吗? without the space typed here, so the
		// inner space must be gone by the time it is sent.
		type(q, R.id.reback_tx_edit, "可以 接送吗?");
		tap(q, R.id.reback_finish);
		waitFor("asked", q::isFinishing);
		assertEquals("1", find("questions", "questions", "可以接送吗?").get("role_id").getAsString());
		// Pausing and resuming the list screen triggers the reload, after which the list holds the
		// old row plus the new question.
		c.pause().resume();
		waitFor("list reloaded", () -> rows(lv) == 2);
	}

	@Test
	public void questionDropsAnEmojiWhereverItIsPasted() {
		QuestionActivity q = start(QuestionActivity.class, intent(QuestionActivity.class));
		EditText et = q.findViewById(R.id.reback_tx_edit);
		type(q, R.id.reback_tx_edit, "可以接送吗");
		// The cursor is set to the end of the five characters while the insert happens at index 2,
		// so the insert point and the cursor differ.
		et.setSelection(5);
		et.getText().insert(2, "\uD83D\uDE00"); // pasted before other text
		assertEquals("可以接送吗", et.getText().toString());
		et.setSelection(0);
		et.getText().insert(5, "\uD83D\uDE00"); // the cursor at the start
		assertEquals("可以接送吗", et.getText().toString());
	}

	/**
	 * Builds the coupon screen intent for role 2 and the given role_id. Callers add the a and c
	 * extras on top where they need them.
	 */
	static Intent coupons(String roleId) {
		return intent(CouponsActivity.class).putExtra("role", "2").putExtra("role_id", roleId);
	}

	@Test
	public void couponsHandThePickedOneBack() {
		start(CouponsActivity.class, coupons("1"));
		// Before login the coupon screen must answer with the please-log-in toast, which arrives
		// asynchronously.
		waitFor("-1 answer", () -> "请先登录".equals(toast()));
		login();
		// role_id 3 is expected to have no coupons. Its screen is started first and checked only
		// after settle, once its request has had time to finish.
		CouponsActivity empty = start(CouponsActivity.class, coupons("3"));
		CouponsActivity a = start(CouponsActivity.class, coupons("1").putExtra("a", "1").putExtra("c", "1"));
		ListView lv = a.findViewById(R.id.lv_coupons);
		waitFor("coupons", () -> lv.getAdapter().getCount() == 1);
		// Gives the other screen's request time to land, so the empty list is checked after its
		// answer rather than before it.
		settle(200);
		assertEquals(0, ((ListView) empty.findViewById(R.id.lv_coupons)).getAdapter().getCount());
		assertEquals("新学员立减券", text(lv.getAdapter().getView(0, null, lv), R.id.y_c_name));
		// Picking the only coupon must finish the screen and hand the choice back as the activity
		// result.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		assertTrue(a.isFinishing());
		Intent r = shadowOf(a).getResultIntent();
		// Result code, coupon id, money and type are joined into one string. For the single coupon
		// the test expects 102, 301, 200 and 2.
		assertEquals("102 301 200 2", shadowOf(a).getResultCode() + " " + r.getStringExtra("cid") + " " + r.getStringExtra("money") + " " + r.getStringExtra("type"));
	}

	@Test
	public void couponAndInsurancePagesFromTheTabs() {
		login();
		MainActivity main = start(MainActivity.class, intent(MainActivity.class));
		// The coupons tab opens a web page titled 优惠券. Only the URL prefix for student 1 is fixed,
		// so only the prefix is compared.
		tap(main, R.id.imag_coupons);
		AdWebActivity all = start(AdWebActivity.class, nextStarted(main));
		assertEquals("优惠券", text(all, R.id.code_tv_title));
		assertTrue(url(all, R.id.screens_web_view).startsWith("http://1.portal.example/etxcweb/etweb/Coupon/allcoupon/student_id/1/"));
		tap(main, R.id.img_security);
		// For the insurance tab only the class named in the started intent is checked.
		assertEquals(InsuranceWebActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		// The personal tab is opened first so that the my-coupons row can be tapped. Its page URL
		// is compared whole.
		tap(main, R.id.main_lay_wd);
		tap(main, R.id.my_lay_my_coupons);
		AdWebActivity mine = start(AdWebActivity.class, nextStarted(main));
		assertEquals("http://app.example/etxcweb/etweb/Coupon/canlist/student_id/1", url(mine, R.id.screens_web_view));
	}

	static String url(Activity a, int id) {
		// Returns the URL the shadow WebView last loaded, which is what the screen passed to
		// loadUrl.
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	/** What the page's script calls: myObj.jsToAndroid(json). */
	static void js(Activity a, String json) throws Exception {
		// Looks up the bridge object by the name myObj it was registered under. Its
		// jsToAndroid(String) method is then called by reflection, because the test can't name the
		// bridge's class.
		Object bridge = shadowOf((WebView) a.findViewById(R.id.webView_one_gou)).getJavascriptInterface("myObj");
		bridge.getClass().getMethod("jsToAndroid", String.class).invoke(bridge, json);
	}

	@Test
	public void oneYuanShopPaysThroughJsPay() throws Exception {
		OneYuanShopActivity s = start(OneYuanShopActivity.class, intent(OneYuanShopActivity.class));
		WebView wv = s.findViewById(R.id.webView_one_gou);
		assertEquals("http://shop.example", url(s, R.id.webView_one_gou));
		String order = "{\"code\":\"1\",\"data\":{\"addmoney\":\"1\",\"ordercode\":\"YY1\",\"describe\":\"一元夺宝\",\"back_url\":\"http://shop.example/paid\"}}";
		// onPageStarted is called by hand with a page on another host. The JSON sent next is a
		// valid order, so if no payment starts, the page check is what refused it.
		shadowOf(wv).getWebViewClient().onPageStarted(wv, "http://other.example/x", null);
		js(s, order);
		assertNull("a foreign page cannot start a payment", shadowOf(s).getNextStartedActivityForResult());
		shadowOf(wv).getWebViewClient().onPageStarted(wv, "http://shop.example/goods", null);
		// Back on the shop host, an error answer with code 0 and no data must also start nothing.
		js(s, "{\"code\":\"0\",\"message\":\"下单失败\"}");
		assertNull("an error answer without data starts no payment", shadowOf(s).getNextStartedActivityForResult());
		// The same order from a shop page now starts JsPayActivity for a result.
		js(s, order);
		Intent toPay = shadowOf(s).getNextStartedActivityForResult().intent;
		JsPayActivity pay = start(JsPayActivity.class, toPay);
		// With the paid flag false, the tap sends order YY1 but leaves the pay screen open with
		// the pending status.
		tap(pay, R.id.screens_pay_btn);
		assertEquals("YY1", PayService.lastOrder());
		assertEquals("支付未完成，订单待支付", text(pay, R.id.screens_pay_status));
		assertFalse(pay.isFinishing());
		// Once paid, the tap finishes the pay screen. Its result code is passed to the shop by
		// hand, and the shop must then load the order's back_url.
		PayService.setPaidForTest(true);
		tap(pay, R.id.screens_pay_btn);
		assertTrue(pay.isFinishing());
		shadowOf(s).receiveResult(toPay, shadowOf(pay).getResultCode(), null);
		assertEquals("http://shop.example/paid", url(s, R.id.webView_one_gou));
	}

	@Test
	public void insurancePageReturnsAfterPaymentOnly() throws Exception {
		// Uses the same bridge as the shop with other field names: ret and info in place of code
		// and data, and fee and order_num in the order.
		InsuranceWebActivity ins = start(InsuranceWebActivity.class, intent(InsuranceWebActivity.class));
		String page = url(ins, R.id.webView_one_gou);
		assertTrue("the page with the payment bridge comes over TLS", page.startsWith("https://"));
		js(ins, "{\"ret\":\"0\",\"message\":\"下单失败\"}");
		assertNull("an error answer without info starts no payment", shadowOf(ins).getNextStartedActivityForResult());
		js(ins, "{\"ret\":\"1\",\"info\":{\"fee\":\"30\",\"order_num\":\"BX1\",\"description\":\"驾考险\"}}");
		Intent toPay = shadowOf(ins).getNextStartedActivityForResult().intent;
		JsPayActivity pay = start(JsPayActivity.class, toPay);
		assertTrue(text(pay, R.id.screens_pay_detail).contains("BX1"));
		// The first tap is unpaid, so passing its result back must leave the page where it was.
		tap(pay, R.id.screens_pay_btn);
		shadowOf(ins).receiveResult(toPay, shadowOf(pay).getResultCode(), null);
		assertEquals("unpaid: the page stays", page, url(ins, R.id.webView_one_gou));
		PayService.setPaidForTest(true);
		tap(pay, R.id.screens_pay_btn);
		shadowOf(ins).receiveResult(toPay, shadowOf(pay).getResultCode(), null);
		// Only a change of page is checked here, not the return URL itself.
		assertNotEquals("paid: the return page that mJsInfo holds is loaded", page, url(ins, R.id.webView_one_gou));
	}

	@Test
	public void insurancePageHandsAlipayLinksToTheApp() {
		InsuranceWebActivity ins = start(InsuranceWebActivity.class, intent(InsuranceWebActivity.class));
		WebView wv = ins.findViewById(R.id.webView_one_gou);
		String page = url(ins, R.id.webView_one_gou);
		String link = "alipays://platformapi/startapp?appId=20000067";
		// shouldOverrideUrlLoading must return true for an alipays link, keep the WebView on its
		// page and start an activity whose data is the link itself.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link));
		assertEquals(page, url(ins, R.id.webView_one_gou));
		assertEquals(link, nextStarted(ins).getDataString());
	}
}
