/*
 * Stand-in for the ad service, which is not rebuilt here: every call is accepted and no ad is
 * shown, so the ad containers stay empty.
 */
package com.mivorio.dev700274.app1028391;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {
	private AdHelper() {
	}

	public static void showContentAd(Activity activity, LinearLayout layout) {
	}

	public static void onActivityCreated() {
	}

	public static void loadAd(Activity activity, LinearLayout layout) {
	}

	public static void setupAdLayout(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
	}

	public static void onInterstitialFinished() {
	}
}
