package com.mivorio.dev700274.app1028391;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
	private WallpaperHelper() {
	}

	/**
	 * True when an installed activity takes ACTION_ATTACH_DATA for images.
	 */
	public static boolean canUseChooser() {
		return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/**
	 * True when an installed activity takes ACTION_SET_WALLPAPER.
	 */
	public static boolean hasFallback() {
		return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	/**
	 * Opens the system's wallpaper chooser.
	 */
	public static void launchFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean resolves(Intent intent) {
		return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}
}
