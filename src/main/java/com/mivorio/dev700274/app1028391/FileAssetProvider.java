/*
 * Read-only content provider that serves files from the app's assets. The URI path, without its
 * leading slash, names the asset. Open calls return an asset file descriptor. query describes the
 * file in a one-row cursor, and every type is reported as image/jpeg. Insert, update and delete
 * change nothing.
 */
package com.mivorio.dev700274.app1028391;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assets;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The same type is returned for every URI, whatever the asset actually holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash, so a path of /images/a.jpg opens the asset images/a.jpg.
        String filename = uri.getPath().substring(1);
        if (filename == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // AssetManager.openFd works only for assets stored uncompressed in the package. Any
            // IOException is rethrown as FileNotFoundException with a localized message.
            return assets.openFd(filename);
        } catch (IOException exc) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Ignores mimeTypeFilter and opts and opens the asset the same way openAssetFile does.
        String filename = uri.getPath().substring(1);
        if (filename == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return assets.openFd(filename);
        } catch (IOException exc) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A size of 0 stands for unknown, whether the asset could not be opened or is empty.
        long size = 0;
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                AssetFileDescriptor desc = assets.openFd(filename);
                if (desc != null) {
                    size = desc.getLength();

                    try {
                        // The descriptor is opened only to read its length, so a failure while
                        // closing it is ignored.
                        desc.close();
                    } catch (IOException exc) {
                    }
                }
            } catch (IOException exc) {
            }
        }

        // OpenableColumns.SIZE is included only when a size is known, and the row built below
        // matches this column order.
        String[] cols = size == 0 ? new String[]{
                OpenableColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA} : new String[]{
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA};

        MatrixCursor cursor = new MatrixCursor(cols);
        // DISPLAY_NAME and DATA both hold the last path segment, so images/a.jpg reports a.jpg in
        // each, not a filesystem path.
        cursor.addRow(size == 0 ? new Object[]{
                uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{
                uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static String buildErrorMessage(Uri uri) {
        // Formats the application's unable_to_open_file string with the URI.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
