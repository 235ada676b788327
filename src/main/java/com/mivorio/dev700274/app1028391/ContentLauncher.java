package com.mivorio.dev700274.app1028391;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens content screens through the interstitial helper, which runs the start before, after or
 * instead of an ad as its mode says.
 */
public final class ContentLauncher {
	private static final InterstitialHelperBase interstitialHelper = new NoAdInterstitialHelper();

	private ContentLauncher() {
	}

	public static void launch(final Activity activity, final Intent intent) {
		interstitialHelper.showOrQueue(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
