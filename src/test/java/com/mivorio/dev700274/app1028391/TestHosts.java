package com.mivorio.dev700274.app1028391;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowContentResolver;

/** What the device gives the app in these tests: its MediaStore, its context menus, its storage. */
final class TestHosts {
	private TestHosts() {
	}

	/**
	 * In-memory stand-in for the device's MediaStore images table, registered for authority
	 * "media" (Robolectric's own needs native SQLite, which Arm lacks here).
	 */
	static final class MediaStoreStandIn extends ContentProvider {
		final List<String> paths = new ArrayList<String>();

		static MediaStoreStandIn register() {
			MediaStoreStandIn provider = new MediaStoreStandIn();
			ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
			return provider;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
			int index = paths.indexOf(selectionArgs[0]);
			if (index >= 0) {
				cursor.addRow(new Object[] {index + 1});
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** Long-presses the view as the device does and picks the context-menu item in the group. */
	static boolean pickContextItem(Activity activity, View view, int groupId) {
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		view.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getGroupId() == groupId) {
				return activity.onContextItemSelected(item);
			}
		}
		throw new AssertionError("no context item in group " + groupId);
	}

	static File wallpaperDir() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Train Wallpaper");
	}
}
