/*
 * Publishes the application as a static instance at startup. It also fills
 * InterstitialHelperBase's static context, broadcast manager and audio receiver.
 */
package com.mivorio.dev700274.app1028391;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this runs, and ShareIntents and WallpaperHelper depend on
		// it.
		instance = this;

		InterstitialHelperBase.appContext = this;
		InterstitialHelperBase.broadcastManager = LocalBroadcastManager.getInstance(this);
		InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
		// The receiver matches only the empty action.
		InterstitialHelperBase.broadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver,
				new IntentFilter(""));
	}
}
