/*
 * Robolectric tests of the launcher dashboard started by StartApp. They check that a section label
 * shows, that tapping the first row opens Gallery216373, that share sends the app name and store
 * link, and that Up closes the section screen.
 */
package com.mivorio.dev700274.app1028391;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	@Test
	public void launcherShowsDashboardWithSections() {
		Activity activity = StartApp.startLauncher();
		assertTrue(activity instanceof MainActivity);
		assertTrue(StartApp.screenTexts(activity).contains("Trains"));
	}

	@Test
	public void tappingSectionOpensPhotoIndex() {
		Activity activity = StartApp.startLauncher();
		RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
		// Row 0 is the first configured class name, which MenuActionHandler also counts as index 0
		// further down.
		recycler.getChildAt(0).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery216373.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void shareSharesTheAppNameAndLink() {
		Activity activity = StartApp.startLauncher();
		// Lets posted main-thread work run so the toolbar menu has its items before findItem is
		// called.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.share)));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Photo Gallery: "));
		// createShareIntent appends the package name to the store link, so the shared text ends
		// with it.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.mivorio.dev700274.app1028391"));
	}

	@Test
	public void upOnPhotoIndexGoesBack() {
		Gallery216373 index = Robolectric.buildActivity(Gallery216373.class).setup().get();
		// Index 0, because Gallery216373 is the first of the configured section class names.
		assertEquals(0, MenuActionHandler.getContentIndex(index));
		assertTrue(index.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(index.isFinishing());
		// Only android.R.id.home is handled there, so share returns false and is left to the
		// activity.
		assertFalse(MenuActionHandler.handleOptionsItem(index, new RoboMenuItem(R.id.share)));
	}
}
