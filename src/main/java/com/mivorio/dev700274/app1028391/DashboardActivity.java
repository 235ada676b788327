/*
 * Abstract base for dashboard screens that sets up the action bar, an optional content ad and the
 * options menu. Subclasses answer hideActionBar and hasContentAd, and onCreate consults both. Menu
 * choices go to a share intent, then to MenuActionHandler, then to the superclass.
 */
package com.mivorio.dev700274.app1028391;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
	/**
	 * -1 means not yet resolved; onCreate fills it from MenuActionHandler only when the action bar
	 * stays visible.
	 */
	int selectedIndex = -1;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (hideActionBar()) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		} else {
			if (selectedIndex == -1) {
				selectedIndex = MenuActionHandler.getContentIndex(this);
			}
		}

		if (hasContentAd()) {
			final LinearLayout layoutContentAd = findViewById(R.id.contentAdLayout);
			AdHelper.showContentAd(this, layoutContentAd);
		}
		
		AdHelper.onActivityCreated();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		if (menuInflater != null) {
			menuInflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		// The share item is added in code after the menu resource is inflated, under the same id
		// that onOptionsItemSelected checks first.
		MenuItem shareMenuItem = menu.add(0, R.id.share, 0,
				R.string.options_menu_share);
		if (shareMenuItem != null) {
			shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		// The share item is placed in the action bar with its icon.
		if (shareMenuItem != null) {
			shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	private ImageView backgroundImageView;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Clears both drawables and drops the field, so that a destroyed activity no longer holds
		// the view or its images.
		if (backgroundImageView != null) {
			backgroundImageView.setImageDrawable(null);			
			backgroundImageView.setBackgroundDrawable(null);
			backgroundImageView = null;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.share) {
			startActivity(ShareIntents.createShareIntent(this));
			return true;
		} else if (MenuActionHandler.handleOptionsItem(this, item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected abstract boolean hideActionBar();

	protected abstract boolean hasContentAd();
}
