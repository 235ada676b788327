/*
 * Robolectric tests of the photo detail screen Gallery216373_Content, opened at index_position 2.
 * They cover the shown page's title and caption, the caption toggle across recreation and paging,
 * and Glide's decoded bitmap. They also cover set-as-wallpaper through MediaStore with its
 * permission prompt and fallbacks, and sharing a copied asset through a FileProvider URI.
 * TestHosts registers the media store that records exported paths, and it picks context-menu items
 * on the photo.
 */
package com.mivorio.dev700274.app1028391;

import static com.mivorio.dev700274.app1028391.TestHosts.pickContextItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {
	/**
	 * Declared before the controller so the media store is registered before the activity is set
	 * up.
	 */
	private final TestHosts.MediaStoreStandIn mediaStore = TestHosts.MediaStoreStandIn.register();
	/**
	 * index_position 2 selects the third photo, and setup takes the activity through create, start
	 * and resume.
	 */
	private final ActivityController<Gallery216373_Content> controller = Robolectric.buildActivity(
			Gallery216373_Content.class, new Intent().putExtra("index_position", 2)).setup();

	private View page() {
		Gallery216373_Content detail = controller.get();
		// Idling the main looper lets the pager attach its fragments before one is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// Asking the adapter for the current position's item reaches that page's fragment and its
		// view.
		return ((PhotoViewerFragment) detail.pagerAdapter.instantiateItem(detail.pager,
				detail.pager.getCurrentItem())).getView();
	}

	private static byte[] read(InputStream in) throws IOException {
		byte[] bytes = in.readAllBytes();
		in.close();
		return bytes;
	}

	@Test
	public void opensAtTheGivenPhotoWithTitleAndCaption() {
		assertEquals(2, controller.get().pager.getCurrentItem());
		assertEquals("Blue Freight", ((TextView) page().findViewById(R.id.title)).getText().toString());
		assertEquals("A freight train in blue livery.", ((TextView) page().findViewById(R.id.caption)).getText().toString());
	}

	@Test
	public void captionsToggleSurvivesRecreation() {
		assertTrue(controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
		// Captions start out shown, so a single toggle hides them.
		assertEquals(View.INVISIBLE, page().findViewById(R.id.caption).getVisibility());

		// The hidden state survives recreation and also applies to page 0 after paging to it.
		controller.recreate();
		assertEquals(View.INVISIBLE, page().findViewById(R.id.caption).getVisibility());
		controller.get().pager.setCurrentItem(0, false);
		assertEquals(View.INVISIBLE, page().findViewById(R.id.caption).getVisibility());

		controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		// A second toggle shows the captions again.
		assertEquals(View.VISIBLE, page().findViewById(R.id.caption).getVisibility());
	}

	@Test
	public void glideLoadsThePhotoWithTheConfiguredDecodeFormat() throws InterruptedException {
		ImageView photo = (ImageView) page().findViewById(R.id.photo);
		// Polls up to 200 times at 20 ms, about 4 s in all, idling the main looper each time so
		// Glide's background decode can reach the view.
		for (int i = 0; i < 200 && photo.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Drawable drawable = photo.getDrawable();
		assertTrue(String.valueOf(drawable), drawable instanceof GlideBitmapDrawable);
		// The decoded bitmap must use ARGB_8888.
		assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) drawable).getBitmap().getConfig());
	}

	@Test
	public void setAsWallpaperOffersChooserOnMediaStoreUri() {
		// With the permission already granted, no prompt comes between the menu item and the
		// chooser.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertTrue(controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper)));
		Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The chooser's attach intent points at MediaStore row 1 of the external images.
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attach.getData());
		assertTrue(mediaStore.paths.get(0).endsWith("/Train Wallpaper/wallpaper.jpg"));

		// A file exported again under a path MediaStore already has reuses that row.
		new File(mediaStore.paths.get(0)).delete();
		// Exporting again after the file was deleted reuses row 1, so only one path is recorded.
		controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		Intent again = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(attach.getData(), again.getData());
		assertEquals(1, mediaStore.paths.size());
	}

	@Test
	public void setAsWallpaperAsksForStoragePermissionFirst() {
		Gallery216373_Content detail = controller.get();
		// A rationale is due, so an explanation dialog comes first, and its positive button leads
		// to the request with code 2.
		shadowOf(detail.getPackageManager()).setShouldShowRequestPermissionRationale(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		detail.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);
		// Drains the started permission screen so the null check that follows sees only new
		// starts.
		shadowOf(detail).getNextStartedActivity(); // the permission dialog

		detail.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_DENIED});
		// Denied: nothing is started.
		assertNull(shadowOf(detail).getNextStartedActivity());
		detail.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		// Granted: the same request now opens the chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
	}

	@Test
	public void withoutChooserTheFallbackOrDirectWriteSetsTheWallpaper() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// No activity handles the chooser or the fallback here, so item 1 sets the wallpaper by
		// writing it directly.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		pickContextItem(controller.get(), page().findViewById(R.id.photo), 1);
		controller.get().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		controller.get().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Two wallpaper-changed broadcasts still produce only a single toast.
		assertEquals(1, ShadowToast.shownToastCount());

		ComponentName picker = new ComponentName("com.example.wallpaper", "Picker");
		shadowOf(controller.get().getPackageManager()).addActivityIfNotPresent(picker);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Registering a default-category handler for ACTION_SET_WALLPAPER makes the fallback
		// resolvable, so item 1 now starts it.
		shadowOf(controller.get().getPackageManager()).addIntentFilterForActivity(picker, filter);
		pickContextItem(controller.get(), page().findViewById(R.id.photo), 1);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(controller.get()).getNextStartedActivity().getAction());
	}

	@Test
	public void shareGivesFileProviderUriWithTheAssetsContent() throws Exception {
		// Context-menu item 3 shares the photo.
		assertTrue(pickContextItem(controller.get(), page().findViewById(R.id.photo), 3));
		Intent send = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.mivorio.dev700274.app1028391.provider", shared.getAuthority());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Page index 2 is photo_3.jpg, and the provider serves the same bytes as that asset.
		assertArrayEquals(read(controller.get().getAssets().open("Gallery216373/gallery_0/photo_3.jpg")),
				read(controller.get().getContentResolver().openInputStream(shared)));

		// With no room for the copy, the options menu's share offers nothing.
		File files = controller.get().getFilesDir();
		for (File copy : files.listFiles()) {
			copy.delete();
		}
		// Replacing the files directory with a plain file leaves nowhere to write the copy.
		assertTrue(files.delete() && files.createNewFile());
		assertTrue(controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.share)));
		// The menu item is still consumed, but no activity is started.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
