package com.mivorio.dev700274.app1028391;

/**
 * When InterstitialHelperBase runs a queued action.
 */
final class PendingActionMode {
	static final int RUN_IMMEDIATELY = 0;
	static final int RUN_AFTER_REQUEST = 1;
	static final int RUN_ON_DISMISS = 2;
	static final int RUN_ON_DISMISS_OR_FAILURE = 3;
}
