package android.etong.com.etzs.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.ClickUtils;
import android.etong.com.etzs.ui.global.Global;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import pay.PayService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: the backend replacement runs and holds its seed data, the app's static
 * login state is cleared, and helpers wait for the app's background requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Runs before every test. Backend.start must come before reset, because reset posts to the
	 * port that start picks.
	 */
	@Before
	public void startBackend() throws Exception {
		Backend.start();
		Backend.reset();
		// Login and location state live in Global's static fields, so a test never starts logged
		// in or located from an earlier one.
		Global.USER_LOGIN_STATUS = false;
		Global.STU_ID = "";
		Global.USER_LOGIN_NAME = "";
		Global.USER_LOGIN_NINAME = "";
		Global.IMG_HEADER_STUDENT = "";
		Global.LOCATION_PROVINCE = Global.LOCATION_CITY = Global.LOCATION_EARA = "";
		Global.LOCATION_LAT = Global.LOCATION_LON = "";
		Global.mAds = null;
		Global.mAddress = null;
		Global.EXCHANGE_PROVINCE = Global.EXCHANGE_CITY = "";
		Global.mMemery.clear();
		PayService.setPaidForTest(false);
		// the question bank lives at a fixed path: each test starts from the shipped one
		new File(RuntimeEnvironment.getApplication().getString(R.string.dblocation)).delete();
		// the double-tap guard keeps its last tap time, but the fake clock restarts in every test
		Field lastClick = ClickUtils.class.getDeclaredField("mLastClickTime");
		lastClick.setAccessible(true);
		// Half of Long.MIN_VALUE, so any current time minus it stays a large positive number,
		// where Long.MIN_VALUE itself would overflow negative.
		lastClick.setLong(null, Long.MIN_VALUE / 2);
	}

	/** Runs the main looper until the condition holds (the app's requests run on real threads). */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Wall-clock deadline of 15 s, because the requests run on real threads.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idle first, so callbacks the threads posted to the main looper have run before the
			// check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets pending background work finish for a while (for checks that nothing happens). */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One more idle so tasks posted during the last sleep still run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() drives the activity through create, start and resume to visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The activity that the given one started last, as an Intent. */
	public static Intent nextStarted(Activity from) {
		// Removes the intent it returns; null when nothing was started.
		return shadowOf(from).getNextStartedActivity();
	}

	/** The device has no network from here on. */
	public static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// Throws NullPointerException when the id is not in the layout.
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}
}
