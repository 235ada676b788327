package com.mivorio.dev700274.app1028391;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class ShareIntents {
	private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

	private ShareIntents() {
	}

	/**
	 * A chooser that shares the app's name and its store link as text.
	 */
	public static Intent createShareIntent(Activity activity) {
		String appName = activity.getString(R.string.app_name);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
		shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
				appName, STORE_LINK + activity.getPackageName()));
		return Intent.createChooser(shareIntent, activity.getString(R.string.share_using));
	}

	/**
	 * True when the device has no wallpaper or the user may not change it.
	 */
	public static boolean isWallpaperDisabled() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return false;
		}
		WallpaperManager wm = WallpaperManager.getInstance(MivorioApplication.getInstance());
		return !wm.isWallpaperSupported() || !wm.isSetWallpaperAllowed();
	}
}
