/*
 * Launches the app's launcher activity the way the system would and prints the texts on its
 * screen. startLauncher resolves the activity through the package manager, builds it and drains
 * the main looper. screenTexts then walks its view tree. Both are static and package-private, so
 * other tests can reuse them.
 */
package com.mivorio.dev700274.app1028391;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the host would (README: mvn -q test -Dtest=StartApp): resolves the
 * MAIN/LAUNCHER activity from the manifest, creates and resumes it, and prints its screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		System.out.println("Screen texts:");
		for (String text : screenTexts(startLauncher())) {
			System.out.println("  " + text);
		}
	}

	/**
	 * If the manifest declares no matching launcher activity, resolveActivity returns null and
	 * reading activityInfo throws NullPointerException.
	 */
	static Activity startLauncher() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0).activityInfo;
		try {
			// asSubclass throws ClassCastException if the manifest names a class that is not an
			// Activity.
			Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
			// The activity's getIntent returns the launch intent, made explicit with setClassName.
			Activity activity = Robolectric.buildActivity(type, launch.setClassName(info.packageName, info.name))
					.setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static List<String> screenTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	/**
	 * Depth-first pre-order walk: an invisible or gone view prunes its whole subtree, and texts
	 * keep child-index order.
	 */
	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
