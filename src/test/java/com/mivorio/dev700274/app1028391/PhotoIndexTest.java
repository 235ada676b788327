/*
 * Drives the photo grid activity Gallery216373 under Robolectric and checks what it shows and
 * starts. JUnit makes a new instance for each test, so each test gets a freshly registered
 * MediaStoreStandIn and a newly built and resumed activity. Tests reach grid cells through the
 * RecyclerView and open long-press menus with pickContextItem. They then inspect the intents the
 * activity starts, the permission requests it makes, and the dialogs and toasts it shows.
 */
package com.mivorio.dev700274.app1028391;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mivorio.dev700274.app1028391.TestHosts.pickContextItem;
import static com.mivorio.dev700274.app1028391.TestHosts.wallpaperDir;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
	/**
	 * Field initializers run in declaration order, so this provider is registered for the media
	 * authority before the activity below is built. Its paths list records each inserted DATA
	 * value in insert order.
	 */
	private final TestHosts.MediaStoreStandIn mediaStore = TestHosts.MediaStoreStandIn.register();
	private final Gallery216373 index = Robolectric.buildActivity(Gallery216373.class).setup().get();

	/**
	 * getChildAt indexes the laid-out children, so a position matches the adapter position only
	 * while the grid is unscrolled; past the last attached child it yields null.
	 */
	private View cell(int position) {
		return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
	}

	@Test
	public void gridShowsOneThumbnailPerIndexFile() throws InterruptedException {
		RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
		assertEquals(3, recycler.getAdapter().getItemCount());
		ImageView thumbnail = (ImageView) cell(2).findViewById(R.id.thumbnail);
		// The thumbnail arrives asynchronously: this polls up to 100 times with 20 ms sleeps,
		// about two seconds, idling the main looper each round so posted results get applied.
		for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(thumbnail.getDrawable());
		assertNull(thumbnail.getTag());
	}

	@Test
	public void tapOpensDetailAtThatPhoto() {
		cell(1).performClick();
		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery216373_Content.class.getName(), started.getComponent().getClassName());
		// The -1 default makes a missing index_position extra fail the assertion instead of
		// passing silently.
		assertEquals(1, started.getIntExtra("index_position", -1));
	}

	@Test
	public void setAsWallpaperExportsUnderUniqueNamesAndOffersChooser() {
		// With the permission granted up front, the export runs at once instead of going through a
		// permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertTrue(pickContextItem(index, cell(0), 1));
		Intent chooser = shadowOf(index).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The attach URI comes from the provider's insert, which appends the new row id to the
		// external images URI.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
		File exported = new File(wallpaperDir(), "wallpaper.jpg");
		assertEquals(exported.getAbsolutePath(), mediaStore.paths.get(0));
		assertEquals(1669, exported.length());

		// wallpaper.jpg already exists after the first export, so a second export of the same cell
		// must land under wallpaper1.jpg.
		pickContextItem(index, cell(0), 1);
		assertTrue(new File(wallpaperDir(), "wallpaper1.jpg").exists());
	}

	@Test
	public void setAsWallpaperWithoutPermissionRequestsIt() {
		pickContextItem(index, cell(0), 1);
		// The grant is delivered below with this same request code 2; the activity matches the
		// result to its pending export by that code.
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
		shadowOf(index).getNextStartedActivity(); // the permission dialog

		// Simulating the user's grant should resume the pending export, which ends in a chooser.
		index.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(index).getNextStartedActivity().getAction());
	}

	@Test
	public void shareOffersTheAssetProviderUri() {
		pickContextItem(index, cell(2), 3);
		Intent chooser = shadowOf(index).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("content://com.mivorio.dev700274.app1028391.provider.FileAssetProvider/Gallery216373/gallery_0/photo_3.jpg"),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void rationaleDialogOkRequestsPermission() {
		// With the rationale flag set, the activity shows an explanation dialog first, and no
		// permission request may be made before its positive button is clicked.
		shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		pickContextItem(index, cell(0), 1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNull(shadowOf(index).getLastRequestedPermission());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs work the click handler posted to the main looper, so the request is made by
		// the time it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
	}

	@Test
	public void directWriteToastsOnceWhenNoActivityTakesTheChooser() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
		// resolves the chooser, forcing the direct-write path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		pickContextItem(index, cell(0), 1);
		// Two wallpaper-changed broadcasts must still produce a single toast.
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}
}
