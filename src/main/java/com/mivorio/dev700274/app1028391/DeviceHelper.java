/*
 * Reads the screen's size class and pixel width from the context's current resources.
 */
package com.mivorio.dev700274.app1028391;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceHelper {
	private DeviceHelper() {
	}

	public static boolean isLargeScreen(Context context) {
		// Masking keeps only the size bits, so both large and xlarge screens pass the check.
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
