/*
 * Stand-in for the ad service's interstitial, which is not rebuilt here: no ad is ever available,
 * so showOrQueue runs the queued action at once.
 */
package com.mivorio.dev700274.app1028391;

import android.app.Activity;

public final class NoAdInterstitialHelper extends InterstitialHelperBase {
	@Override
	protected boolean isAvailable() {
		return false;
	}

	@Override
	protected boolean isReady() {
		return false;
	}

	@Override
	protected boolean isLoaded() {
		return false;
	}

	@Override
	protected int getState() {
		return PendingActionMode.RUN_ON_DISMISS_OR_FAILURE;
	}

	@Override
	protected boolean showAd(Activity activity) {
		return false;
	}

	@Override
	protected void load() {
	}
}
