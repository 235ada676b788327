/*
 * Robolectric tests of InterstitialHelperBase through Helper, whose PendingActionMode and ad
 * availability are fixed. They count how often a queued action runs after queueing, dismissal or
 * failure. A final test checks that the application's audio receiver keeps a paused AudioItem.
 */
package com.mivorio.dev700274.app1028391;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

	/** An interstitial whose mode and ad availability the test sets. */
	static final class Helper extends InterstitialHelperBase {
		/**
		 * A PendingActionMode value, returned by getState.
		 */
		final int state;
		final boolean available;
		/**
		 * Counts how many times the queued action has run.
		 */
		int runs;

		Helper(int state, boolean available) {
			this.state = state;
			this.available = available;
		}

		/**
		 * Returns showOrQueue's result unchanged; the action itself only increments runs.
		 */
		boolean queue() {
			return showOrQueue(new Runnable() {
				@Override
				public void run() {
					runs++;
				}
			});
		}

		@Override
		protected boolean isAvailable() {
			return available;
		}

		@Override
		protected boolean isReady() {
			return available;
		}

		@Override
		protected boolean isLoaded() {
			return available;
		}

		@Override
		protected int getState() {
			return state;
		}

		@Override
		protected boolean showAd(Activity activity) {
			return available;
		}

		@Override
		protected void load() {
		}
	}

	@Test
	public void immediateModesAndMissingAdsRunTheActionOnce() {
		Helper immediate = new Helper(PendingActionMode.RUN_IMMEDIATELY, true);
		assertTrue(immediate.queue());
		Helper afterRequest = new Helper(PendingActionMode.RUN_AFTER_REQUEST, true);
		afterRequest.queue();
		Helper noAd = new Helper(PendingActionMode.RUN_ON_DISMISS, false);
		// With no ad, showOrQueue returns false, and even after a dismissal the action has run
		// exactly once.
		assertFalse(noAd.queue());
		noAd.onAdDismissed();
		assertEquals(1, immediate.runs);
		assertEquals(1, afterRequest.runs);
		assertEquals(1, noAd.runs);
	}

	@Test
	public void dismissModesWaitForTheAd() {
		Helper onDismiss = new Helper(PendingActionMode.RUN_ON_DISMISS, true);
		onDismiss.queue();
		// In RUN_ON_DISMISS mode a failure does not run the action; only the dismissal does.
		onDismiss.onAdFailed();
		assertEquals(0, onDismiss.runs);
		onDismiss.onAdDismissed();
		assertEquals(1, onDismiss.runs);

		Helper orFailure = new Helper(PendingActionMode.RUN_ON_DISMISS_OR_FAILURE, true);
		orFailure.queue();
		assertEquals(0, orFailure.runs);
		orFailure.onAdFailed();
		orFailure.onAdDismissed();
		// Here the failure followed by the dismissal still adds up to a single run.
		assertEquals(1, orFailure.runs);
	}

	@Test
	public void pausedAudioItemIsKeptOncePerHandledFlag() {
		// Items are compared by identity with assertSame, so each broadcast gets its own instance.
		final AudioItem first = AudioItem.CREATOR.createFromParcel(null);
		// The code's action and extra keys are hidden (empty), so one intent stands in for the
		// sender's state name and item extras.
		class PausedIntent extends Intent {
			final AudioItem item;

			PausedIntent(AudioItem item) {
				super("");
				this.item = item;
			}

			@Override
			public String getStringExtra(String name) {
				// Every string extra reads "Paused", the name of AudioState.Paused.
				return "Paused";
			}

			@Override
			@SuppressWarnings("unchecked")
			public <T extends Parcelable> T getParcelableExtra(String name) {
				return (T) item;
			}
		}
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
		// The receiver keeps an item only while this flag is set, and it clears the flag when it
		// does.
		InterstitialHelperBase.audioPauseHandled = true;
		manager.sendBroadcastSync(new PausedIntent(first));
		assertSame(first, InterstitialHelperBase.pendingAudioItem);
		assertFalse(InterstitialHelperBase.audioPauseHandled);

		// With the flag now cleared, this second paused item is ignored and the first one stays
		// pending.
		manager.sendBroadcastSync(new PausedIntent(AudioItem.CREATOR.createFromParcel(null)));
		assertSame(first, InterstitialHelperBase.pendingAudioItem);
	}
}
