package com.mivorio.dev700274.app1028391;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme, sets up the content view, title, Up arrow and ads
 * in setupActivity, and routes options items through MenuActionHandler.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(getThemeResId());
		super.onCreate(savedInstanceState);
	}

	/**
	 * Sets the content view and title, shows Up unless this screen is the task root, and sets up
	 * ads when both the screen and the feature flags allow them.
	 */
	protected final void setupActivity() {
		initContentView();
		setTitle(getActivityTitle());

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null && !isTaskRoot()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		if (isAdEnabled() && shouldShowAd()) {
			setupAds();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (MenuActionHandler.handleOptionsItem(this, item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public int getThemeResId() {
		return R.style.AppTheme;
	}

	public String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected String getScreenName() {
		return getClass().getSimpleName();
	}

	protected String getActivityTitle() {
		return getTitle().toString();
	}

	protected boolean isAdEnabled() {
		return true;
	}

	protected boolean shouldShowAd() {
		return false;
	}

	protected boolean showsCaptions() {
		return false;
	}

	public void setupAds() {
	}

	protected abstract void initContentView();

	/**
	 * Feature switches kept as boolean preferences; a key that was never set is off.
	 */
	public static class FeatureFlags {
		public boolean isEnabled(Context context, String key) {
			return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
		}
	}
}
