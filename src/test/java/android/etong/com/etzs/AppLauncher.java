/*
 * Starts Backend, then builds the activity named by the "activity" system property under
 * Robolectric's fake main looper. It lets each screen run, and when a screen is finishing and has
 * started another, it builds that one from the same intent, for up to four hand-offs. The last
 * screen's decor view is laid out at a fixed 720x1280. The texts of its visible TextViews are
 * printed depth-first, and the drawn view is written as a PNG to the path in the "screenshot"
 * property.
 */
package android.etong.com.etzs;

import android.app.Activity;
import android.content.Intent;
import android.etong.com.etzs.support.Backend;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the backend replacement, launches an activity (the
 * manifest's launcher, or -Dactivity=full.class.Name) under Robolectric, prints the texts that it
 * shows and saves a screenshot to target/screenshot.png. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Backend.start();
		String name = System.getProperty("activity", "android.etong.com.etzs.ui.activity.MainActivity");
		Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and becoming visible.
		Activity activity = Robolectric.buildActivity(cls).setup().get();
		// a splash screen that hands on to another screen: follow it
		for (int hop = 0; hop < 4; hop++) {
			// Each hop spends the "wait" property's milliseconds of real time, 4000 by default,
			// advancing the fake clock by 100 ms per step so that delayed hand-offs fire.
			long end = System.currentTimeMillis() + Long.getLong("wait", 4000);
			while (System.currentTimeMillis() < end) {
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
				Thread.sleep(100);
			}
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			// The loop stops at a screen that stays open or that started nothing. After four hops
			// it stops whatever the last screen did.
			if (!activity.isFinishing() || next == null) {
				break;
			}
			// The next screen is built with the captured intent itself, so its extras reach it.
			activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			name = activity.getClass().getName();
		}
		View root = activity.getWindow().getDecorView();
		// No real window lays the view out, so it is measured and laid out at an exact size before
		// it is drawn.
		int w = 720, h = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		System.out.println("== " + name + " ==");
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File(System.getProperty("screenshot", "target/screenshot.png"));
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("screenshot: " + out.getAbsolutePath());
	}

	private static void printTexts(View v) {
		// An invisible or gone view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				System.out.println(t);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// Children are visited in index order, so texts print in layout order, top-level
			// first.
			for (int i = 0; i < g.getChildCount(); i++) {
				printTexts(g.getChildAt(i));
			}
		}
	}
}
