package com.mivorio.dev700274.app1028391;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Options-menu handling shared by the app's screens.
 */
public final class MenuActionHandler {
	private MenuActionHandler() {
	}

	/**
	 * Index of the activity's class among the configured section class names, which are relative
	 * to the package; -1 when it is not among them.
	 */
	public static int getContentIndex(MivorioActivity activity) {
		String[] classNames = activity.getActivityClassNames();
		String name = activity.getClass().getName();
		for (int i = 0; i < classNames.length; i++) {
			if (name.equals(activity.getPackageName() + "." + classNames[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Up (android.R.id.home) closes the screen, going back to the one below; other items are not
	 * handled here.
	 */
	public static boolean handleOptionsItem(Activity activity, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
			return true;
		}
		return false;
	}
}
