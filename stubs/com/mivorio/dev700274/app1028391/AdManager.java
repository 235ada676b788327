/*
 * Stand-in for the ad service's manager, which is not rebuilt here: one instance that serves no
 * ads.
 */
package com.mivorio.dev700274.app1028391;

import android.content.Context;

public final class AdManager {
	private static final AdManager instance = new AdManager();

	private AdManager() {
	}

	public static AdManager getInstance(Context context) {
		return instance;
	}
}
