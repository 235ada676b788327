/*
 * Base for interstitial-ad helpers. Subclasses report availability and a pending-action mode
 * through getState, and this class decides when a queued Runnable runs relative to the ad.
 * showOrQueue stores the action and runs it at once in immediate mode, when no ad is available, or
 * in run-after-request mode; otherwise onAdDismissed or onAdFailed runs it according to the mode.
 * Every path that runs it also calls AdHelper.onInterstitialFinished. The static audio fields are
 * shared by all instances and updated by AudioServiceReceiver.
 */
package com.mivorio.dev700274.app1028391;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static Context appContext;
    static AudioServiceReceiver audioReceiver;

    static AudioItem pendingAudioItem;
    static boolean audioPauseHandled;

    private Runnable pendingAction;

    boolean canShow = true;

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            // Clearing after the run means a queued action runs at most once, even if dismiss and
            // failure callbacks both arrive.
            pendingAction = null;
        }
    }

    public String getDefaultKey() {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean isAvailable();

    protected abstract boolean isReady();

    protected abstract boolean isLoaded();

    protected abstract int getState();

    protected abstract boolean showAd(Activity activity);

    protected abstract void load();

    protected final void onAdDismissed() 
    {
        if (getState() == PendingActionMode.RUN_ON_DISMISS || getState() == PendingActionMode.RUN_ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }

        AdHelper.onInterstitialFinished();
    }

    protected final void onAdFailed() 
    {
        // In plain dismiss mode a failure leaves the action queued until a later showOrQueue
        // replaces it.
        if (getState() == PendingActionMode.RUN_ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }

        AdHelper.onInterstitialFinished();
    }

    public final boolean showOrQueue(Runnable pendingShowAction) 
    {
        pendingAction = pendingShowAction;

        if (getState() == PendingActionMode.RUN_IMMEDIATELY) 
        {
            runPendingAction();
            AdHelper.onInterstitialFinished();
            // In immediate mode the action has already run, and the return value only reports
            // whether an ad could have been shown.
            return isAvailable();
        }

        boolean available = isAvailable();
        if (!available || getState() == PendingActionMode.RUN_AFTER_REQUEST) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        return available;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver 
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            AudioPlayback.AudioState audioState;
            String stateName;

            if (intent != null) 
            {
                if ("".equals(intent.getAction())) 
                {
                    stateName = intent.getStringExtra("");
                    audioState = AudioPlayback.AudioState.valueOf(stateName);
                    // Only a Paused state is acted on, and only while audioPauseHandled is set;
                    // the item is stored and the flag reset, so one pause is recorded per setting
                    // of the flag.
                    if (audioState == AudioPlayback.AudioState.Paused) 
                    {
                        if (audioPauseHandled) 
                        {
                            pendingAudioItem = intent.getParcelableExtra("");
                            audioPauseHandled = false;
                        }
                    }
                }
            }
        }
    }
}
