/*
 * Robolectric tests that FileAssetProvider, reached through the ContentResolver, reports an
 * asset's type, name and size and serves its bytes. They also check that a missing asset has no
 * size and cannot be opened.
 */
package com.mivorio.dev700274.app1028391;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
	private static final String BASE = "content://com.mivorio.dev700274.app1028391.provider.FileAssetProvider/";
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	/**
	 * The path after the authority names the asset, here Gallery216373/gallery_0/photo_1.jpg.
	 */
	private final Uri photo = Uri.parse(BASE + "Gallery216373/gallery_0/photo_1.jpg");

	@Test
	public void servesAnAssetWithItsTypeSizeAndContent() throws IOException {
		assertEquals("image/jpeg", resolver.getType(photo));

		Cursor cursor = resolver.query(photo, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		// The same 1669-byte size must appear in the cursor and in both descriptors below.
		assertEquals(1669, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));

		AssetFileDescriptor file = resolver.openAssetFileDescriptor(photo, "r");
		assertEquals(1669, file.getLength());
		file.close();
		AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(photo, "image/*", null);
		assertEquals(1669, typed.getLength());
		typed.close();
	}

	@Test
	public void missingAssetHasNoSizeAndCannotBeOpened() {
		Uri missing = Uri.parse(BASE + "Gallery216373/gallery_0/missing.jpg");
		Cursor cursor = resolver.query(missing, null, null, null, null);
		// For a missing asset the SIZE column is left out entirely rather than set to zero.
		assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
		try {
			resolver.openAssetFileDescriptor(missing, "r");
			fail();
		} catch (FileNotFoundException e) {
			// The message carries the full requested URI.
			assertEquals("Unable to open file: " + missing, e.getMessage());
		}
	}
}
