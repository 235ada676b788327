/*
 * Shows a grid of photo thumbnails packaged as assets, opens a detail screen when one is tapped,
 * and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the grid
 * from the display and binds a PhotoAdapter, whose view holders send taps and menu creation back
 * to this activity. Each menu item carries its action in the group ID and the adapter position in
 * the item ID. The wallpaper action first checks the external-storage write permission. It then
 * either copies the asset into the public Pictures folder, registers it with MediaStore and hands
 * it to a "set as" chooser, or writes the asset stream straight to WallpaperManager. The
 * wallpaperPending flag is set before each direct write, so the receiver registered in onCreate
 * shows one success toast for that request.
 */
package com.mivorio.dev700274.app1028391;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery216373 extends MivorioActivity implements OnPhotoClickListener {

    /**
     * Read once when the class loads. It is static because the static nested view holder reads it
     * to decide whether to attach a context menu and whether to add the wallpaper entry.
     */
    private static boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
    /**
     * Never changed in the shown code, so the share entry is always offered.
     */
    private static boolean shareEnabled = true;

    /**
     * One FeatureFlags instance shared by every instance of the activity; shouldShowAd queries it.
     */
    private static MivorioActivity.FeatureFlags featureFlags = new MivorioActivity.FeatureFlags();

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code for the storage permission. It is kept in a field so the rationale dialog's OK
     * listener can pass the same code, and onRequestPermissionsResult matches on 2 to resume the
     * wallpaper action.
     */
    int pendingRequestCode;

    private Uri exportImage(int position, boolean isWallpaper) {
        String name, ext;
        String fileName = getPhotoPath(position);
        if (fileName != "") {
            Uri imageUri = Uri.parse(fileName);
            if (imageUri != null) {
                String rawName = imageUri.getLastPathSegment();
                // The extension is everything from the last dot onward, e.g. "sunset.png" gives
                // ".png".
                ext = rawName.substring(rawName.lastIndexOf("."));

                // For wallpaper exports the base name is replaced by "wallpaper" while the
                // extension is kept. For example, "sunset.png" becomes "wallpaper.png", and once
                // that exists buildUniqueFileUri produces "wallpaper1.png".
                if (isWallpaper) {
                    if (rawName != null && !"".equals(rawName)) {
                        name = "wallpaper";
                        ext = rawName.substring(rawName.lastIndexOf("."));
                    } else {
                        name = "wallpaper";
                        ext = ".jpg";
                    }
                } else {
                    if (rawName != null && !"".equals(rawName)) {
                        name = rawName;
                    } else {
                        name = "image";
                        ext = ".jpg";
                    }
                }

                File wallpaperDir;
                // getExternalStoragePublicDirectory exists from API 8; older releases build the
                // same Pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Train Wallpaper");
                } else {
                    wallpaperDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Train Wallpaper");
                }

                // Creates the folder and any missing parents on the first export.
                if (!wallpaperDir.exists()) {
                    wallpaperDir.mkdirs();
                }

                String externalUriStr = null;
                String wallpaperDirAbsolutePath = wallpaperDir.getAbsolutePath();
                if (wallpaperDirAbsolutePath != null) {
                    // Picks a file name that does not exist yet, so earlier exports are never
                    // overwritten.
                    externalUriStr = buildUniqueFileUri(wallpaperDirAbsolutePath, name, ext);
                }

                File externalFile = null;
                Uri externalUri = null;
                if (externalUriStr != null) {
                    externalUri = Uri.parse(externalUriStr);
                    if (externalUri != null) {
                        externalFile = new File(externalUri.getPath());
                    }
                }

                if (externalFile != null) {
                    try {
                        // openFd reads the asset path from getPhotoPath, relative to the assets
                        // root. It throws an IOException for assets stored compressed in the
                        // package; on any failure the partial copy is removed and null returned.
                        AssetFileDescriptor assetFile = getResources().getAssets().openFd(fileName);
                        copyAssetToFile(assetFile, externalFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, externalUri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        externalFile.delete();
                        externalUri = null;
                    }
                }

                return externalUri;
            }
        }
        return null;
    }

    /**
     * Returns a content URI for the file in the external images table. If a row whose DATA column
     * equals the absolute path already exists, its _ID is appended to the table URI, so _ID 42
     * gives ".../images/media/42". Otherwise, when the file exists, a new row holding only the
     * path is inserted and the URI from the insert is returned. When neither case applies, the
     * result is null.
     */
    private static Uri insertIntoMediaStore(Context ctx, File imageFile) {
        Uri result = null;
        String targetPath = imageFile.getAbsolutePath();
        Cursor c = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },              // fields to fetch
                MediaStore.Images.Media.DATA + "=? ",   // selection string for the where clause
                new String[] { targetPath },    // selection string args
                null);
        if (c != null && c.moveToFirst()) {
            // Image already exists in the MediaStore, return its URI
            int columnIndex = c.getColumnIndex(MediaStore.Images.Media._ID);
            int rowId = c.getInt(columnIndex);
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(rowId));
        } else if (imageFile.exists()) {
            // Image file actually exists - insert it into the MediaStore and return its URI
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, targetPath);
            result = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        if (c != null) {
            c.close();
        }
        return result;
    }

    private static String buildUniqueFileUri(String dirPath, String baseName, String ext) {
        String fileName = baseName + ext;
        File destFile = new File(dirPath, fileName);
        for (int numSuffix = 1; destFile.exists(); numSuffix++) {
            fileName = baseName + numSuffix + ext;
            destFile = new File(dirPath, fileName);
        }
        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Streams the asset into dst in 8 KB chunks through buffered streams, stopping when read
     * returns -1 at the end of the asset. Any IOException is printed and rethrown to the caller.
     * The finally block closes the input stream first, then the output stream.
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps a grid position to the asset path of the full-size photo by prefixing the folder to
     * that array entry, e.g. entry "a.jpg" gives "Gallery216373/gallery_0/a.jpg". The position
     * must be within the array, or indexing throws. The adapter builds thumbnail paths from a
     * separate index-files array at the same position, so the two arrays are read in step.
     */
    private String getPhotoPath(int position) {
        String fileName = "";

        String[] photosArray = getResources().getStringArray(R.array.Gallery216373_photo_files);
        if (photosArray[position] != "") {
            fileName = "Gallery216373/gallery_0/" + photosArray[position];
        }

        return fileName;
    }

    /**
     * Does nothing while wallpaper is disabled. On Gingerbread and later, or when WallpaperHelper
     * reports that the chooser can be used, it goes through launchSetAsChooser. Otherwise it opens
     * the asset and writes it straight to WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || WallpaperHelper.canUseChooser()) {
                launchSetAsChooser(position);
            } else {
                String fileName = getPhotoPath(position);
                if (fileName != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows
                        // finds it true and shows the success toast. It is reset on failure, so a
                        // later unrelated wallpaper change shows no toast.
                        wallpaperPending = true;
                        AssetManager assets = getResources().getAssets();
                        InputStream is = assets.open(fileName);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(is);
                        } finally {
                            is.close();
                        }
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery216373.this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo, gets a MediaStore URI for the copy and offers it through a chooser for
     * ACTION_ATTACH_DATA, the generic "use this data as" action.
     */
    private void launchSetAsChooser(int position) {
        if (wallpaperEnabled) {
            String fileName = getPhotoPath(position);
            if (fileName != "") {
                // wallpaperEnabled is always true at this point because of the check above, so the
                // export uses the "wallpaper" naming.
                Uri uri = exportImage(position, wallpaperEnabled);
                if (uri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri insertUri = insertIntoMediaStore(this, new File(uri.getPath()));
                if (insertUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(insertUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    // The read and write grants let whichever app the user chooses open the
                    // MediaStore URI through this app's permission.
                    int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                    setAsIntent.addFlags(flags);
                    Intent chooserIntent = Intent.createChooser(setAsIntent,
                            getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.launchFallback(this);
                        } else {
                            try {
                                if (fileName != "") {
                                    try {
                                        wallpaperPending = true;
                                        AssetManager assets = getResources().getAssets();
                                        InputStream is = assets.open(fileName);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        try {
                                            wm.setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery216373.this,
                                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException fne) {
                                /* Do nothing */
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Extra key under which the tapped position reaches the detail screen.
     */
    private static final String INDEX_POSITION = "index_position";
    /**
     * -1 means not yet known; onCreate fills it from MenuActionHandler only while it is still -1.
     */
    int contentIndex = -1;
    private int selectedIndex = -1;

    /**
     * Opens the detail activity, looked up by class name, and passes the tapped position as an
     * extra. CLEAR_TOP closes any activities stacked above an existing instance of it. If the
     * class cannot be found, the tap is silently ignored.
     */
    @Override
    public final void onPhotoClick(int index) {
        try {
            Intent contentIntent = new Intent(Gallery216373.this,
                    Class.forName("com.mivorio.dev700274.app1028391.Gallery216373_Content"));
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra(INDEX_POSITION, index);
            ContentLauncher.launch(Gallery216373.this, contentIntent);
        } catch (ClassNotFoundException e) {
            /* Do nothing */
        }
    }

    /**
     * Ads for this screen are reported as off here; shouldShowAd below reads the feature flags
     * separately.
     */
    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery216373_activity_title);
    }

    /**
     * The result comes from the shared FeatureFlags for the key "none".
     */
    @Override
    protected final boolean shouldShowAd() {
        return featureFlags.isEnabled(this, "none");
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * The base setup runs first, then an ad is requested into the contentAdLayout container.
     */
    @Override
    public final void setupAds() {
        super.setupAds();

        AdHelper.loadAd(this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
    }

    /**
     * Supplies one square thumbnail per entry of the index-files array. The item count is that
     * array's length, read once in the constructor. Every holder gets the same thumbnail size and
     * click listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;

        /**
         * Resource ID of the thumbnail list, which is separate from the full-size photo list that
         * getPhotoPath reads.
         */
        int photoFilesResId = R.array
                .Gallery216373_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private OnPhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize,
                            OnPhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            thumbnailSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Holders without a thumbnail view are skipped. The thumbnail path uses the same folder
         * prefix as getPhotoPath. The view is tagged with the path before loading. When loadImage
         * returns a drawable at once, it is shown and the tag is cleared; otherwise the tag stays
         * set and the loader keeps the callback built from the same view and path.
         */
        @Override
        public final void onBindViewHolder(PhotoViewHolder holder, int position) {
            if (holder != null && holder.thumbnail != null) {
                String imageFilePath = "Gallery216373/gallery_0/" + photoFiles[position];
                ImageLoadCallback callback =
                        new ImageLoadCallback(holder.thumbnail, imageFilePath);
                holder.thumbnail.setTag(imageFilePath);
                BitmapDrawable drawable = imageLoader.loadImage(imageFilePath, callback);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Inflates with the parent's context and hands every holder the stored size and listener,
         * so all cells share one width.
         */
        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, thumbnailSize, clickListener);
        }

        /**
         * Binds one grid cell. Taps report the holder's adapter position to the listener. A long
         * press builds a menu whose items carry that position as their item ID.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private OnPhotoClickListener listener;

            public PhotoViewHolder(View v, int sz, OnPhotoClickListener listener) {
                super(v);
                this.listener = listener;
                v.setOnClickListener(this);
                // When neither wallpaper nor sharing is enabled there is nothing to offer, so no
                // context-menu listener is attached.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a square whose side is the column width computed in
                    // onCreate.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sz, sz);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.listener != null) {
                    // Reads the current adapter position at click time rather than storing one at
                    // bind time, so the index follows items that have moved.
                    int pos = getAdapterPosition();
                    this.listener.onPhotoClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The group ID selects the action (wallpaper or share). The
                // item ID carries the position, which onContextItemSelected reads back.
                int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(MENU_ID_WALLPAPER, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(MENU_ID_SHARE, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Group IDs of the long-press menu items, set by the view holder and matched here.
     */
    private static final int MENU_ID_WALLPAPER = Menu.FIRST;
    private static final int MENU_ID_SHARE = 3;

    /**
     * columnWidth and spanCount are derived in onCreate. layoutType 1 selects the grid; any other
     * value selects a single-column list.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    private int layoutType = 1;

    /**
     * Position waiting for the permission result; onRequestPermissionsResult applies it once
     * permission is granted.
     */
    private int pendingPosition;
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Toasts success on the wallpaper-changed broadcast only while a direct write is pending. It
     * then clears the flag, so a second change does not toast again.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();
        // NO_POSITION arrives when the holder had no adapter position
        // when the menu was built; such items are left to the base class.
        if (index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        String fileName;
        switch (item.getGroupId()) {
            case MENU_ID_WALLPAPER:
                if (wallpaperEnabled) {
                    // The request code and position are saved before asking, because the
                    // permission result arrives later in onRequestPermissionsResult.
                    pendingRequestCode = 2;
                    pendingPosition = index;
                    if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // After an earlier denial, a dialog explains the request first, and the
                        // system prompt is shown only when the positive button is pressed.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String blurb = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onOk = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery216373.this,
                                                new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                pendingRequestCode);
                                    }
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(blurb);
                            builder.setPositiveButton(android.R.string.ok, onOk);
                            builder.setNegativeButton(android.R.string.cancel, onOk);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            // Request user permission
                            ActivityCompat.requestPermissions(this,
                                    new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    pendingRequestCode);
                        }
                    } else {
                        setAsWallpaper(index);
                    }
                }
                return true;
            // The view holder never adds group 2, so such an item is consumed without any action.
            case 2:
                return true;
            case MENU_ID_SHARE:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        // The MIME type is fixed at image/jpeg whatever the asset's extension.
                        shareIntent.setType("image/jpeg");
                        fileName = getPhotoPath(index);
                        if (fileName != "") {
                            // The stream URI is the provider authority followed by the asset path,
                            // e.g. ".../FileAssetProvider/Gallery216373/gallery_0/a.jpg". The
                            // receiving app reads the photo through that provider, and no file is
                            // exported for sharing.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
                                    .parse("content://com.mivorio.dev700274.app1028391.provider.FileAssetProvider/"
                                            .concat(fileName)));
                            String shareLabel = getString(R.string.share_using);
                            shareIntent = Intent.createChooser(shareIntent, shareLabel);
                        } else {
                            shareIntent = null;
                        }
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        this.registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        if (contentIndex == -1) {
            contentIndex = MenuActionHandler.getContentIndex(this);
        }

        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Each column is a third of the shorter screen side, then the span is rounded up so
            // the columns fill the width. On a 1080x1920 screen the width is min(360, 640) = 360,
            // the span is 1080/360 = 3 with no remainder, and the width stays 360. On a 1920x1080
            // screen the width is 360 and 1920/360 = 5.33, so the span rises to 6 and the width
            // becomes 1920/6 = 320.
            this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.columnWidth;
            if (this.spanCount < (double) display.getWidth() / this.columnWidth) {
                ++this.spanCount;
            }
            this.columnWidth = display.getWidth() / this.spanCount;
            // Item changes do not alter the RecyclerView's own size, so it can skip a full
            // relayout of itself when they happen.
            recyclerView.setHasFixedSize(true);

            // 1 = grid, 0 = list
            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, this.columnWidth, this);

            if (layoutType == 1) {
                // The 4.0 spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        AdHelper.loadAd(this,
                findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver registered in onCreate.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Request code 2 resumes the wallpaper action for the saved position, but only when the first
     * result is a grant. An empty result array, which the platform delivers when the request is
     * interrupted, or a denial leaves nothing to do. All other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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

}
