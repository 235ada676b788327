/*
 * Shows the bundled asset photos in a swipeable pager, with one fragment per entry of the photo
 * file array, and lets the user toggle captions, share the current photo or set it as wallpaper.
 * Caption visibility is one activity-wide flag, captionState. It is saved across recreation and
 * pushed to live fragments through the adapter's weak-reference map. Sharing copies the asset into
 * the app's files directory and sends a provider URI through a chooser. Setting wallpaper first
 * passes the storage-write permission check, then either streams the asset to WallpaperManager or
 * exports it to the public pictures folder, registers it with the media store and offers an
 * attach-data chooser.
 */
package com.mivorio.dev700274.app1028391;

import android.Manifest;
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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery216373_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int startIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first page.
     */
    private boolean useIntentIndex = true;
    /**
     * Read once when the activity instance is created; it gates the wallpaper menu entries and
     * both wallpaper paths.
     */
    private boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * the activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared on IOException
     * or when the receiver handles the change broadcast, so the success toast only follows a
     * wallpaper this activity asked for.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initializers run top to bottom, so this copies captionsEnabled (true) declared above;
     * onCreate overwrites it from the saved state when there is one.
     */
    private boolean captionState = captionsEnabled;
    /**
     * Filled in onCreate before the adapter is attached, so every fragment built by getItem
     * receives the instance rather than null.
     */
    private AdManager adManager = null;
    
    /**
     * Copies the photo asset at position into the shared "Train Wallpaper" pictures folder and
     * returns a file URI for the copy, or null when the copy fails (the partial copy is removed).
     */
    private Uri exportPhoto(int position, boolean forWallpaper)
    {
        // An empty path means the position is outside the photo file array, and then the method
        // returns null without touching storage.
        String photoPath = getPhotoPath(position);

        File imageFile = null;
        Uri outputUri = null;
        if (photoPath != "") 
        {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null)
            {
                String fileName = photoUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "gallery_0/beach.png" gives the last segment
                // "beach.png" and the extension ".png".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                
                String name = "image";
                String extension = ".jpg";
                // A wallpaper export is named "wallpaper" plus the source extension, e.g.
                // "wallpaper.png". With no usable file name, the defaults give "image.jpg".
                if (forWallpaper)
                {
                    name = "wallpaper";
                    if (fileName != null && !"".equals(fileName))
                    {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    }
                }
                else
                {
                    if (fileName != null && !"".equals(fileName))
                    {
                        name = fileName;
                        extension = fileExtension;
                    }
                }
                
                File baseDirectory;
                // API 8 and later use the public Pictures directory; older builds assemble the
                // same "Pictures" path under the external storage root by hand.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
                    baseDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Train Wallpaper");
                } else {
                    baseDirectory = new File(Environment.getExternalStorageDirectory() +  File.separator + "Pictures" + File.separator + "Train Wallpaper");
                }
                // If the folder cannot be created, the FileOutputStream in copyAssetToFile throws,
                // and the catch below turns that into a null result.
                if (!baseDirectory.exists()) {
                    baseDirectory.mkdirs();
                }

                String imagePath = baseDirectory.getAbsolutePath();
                if (imagePath != null)
                {
                    imagePath = uniqueFileName(imagePath, name, extension);
                }
                
                if (imagePath != null) {
                    outputUri = Uri.parse(imagePath);
                    if (outputUri != null) {
                        imageFile = new File(outputUri.getPath());
                    }
                }
                
                if (imageFile != null) 
                {
                    try {
                        // openFd throws an IOException for an asset it cannot expose as a file
                        // descriptor; that lands in the same catch as a failed copy.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), imageFile);

                        // The scan request lets the media store and gallery apps pick up the new
                        // file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                outputUri));

                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partial copy is deleted and the URI nulled, so callers can treat
                        // null as the only failure signal.
                        imageFile.delete();
                        outputUri = null;
                    }

                }

            }
        }
        return outputUri;        
    }    
    
    private static String uniqueFileName(String directory, String baseName, String extension)
    {
        String name = baseName + extension;
        File uniqueFile = new File(directory, name);

        int suffix = 0;
        while (uniqueFile.exists())
        {
            suffix += 1;
            name = baseName + suffix + extension;
            uniqueFile = new File(directory, name);
        }
        
        return "file://" + directory + File.separator + name;
    }

    /**
     * Returns the content URI of the media store row whose DATA column equals the file's absolute
     * path, building EXTERNAL_CONTENT_URI/<id> when a row already exists. Otherwise it inserts a
     * row holding only DATA if the file is on disk, and returns null when neither applies. Looking
     * the path up first means a file the scanner has already indexed reuses its row instead of
     * getting a second one.
     */
    private static Uri insertImageIntoMediaStore(final Context context, final File imageFile)
    {
        final String newFilePath = imageFile.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] { MediaStore.Images.ImageColumns._ID },
            MediaStore.Images.ImageColumns.DATA + "=? ",
            new String[] { newFilePath }, null);

        Uri imageUri = null;
        if (cursor != null && cursor.moveToFirst())
        {
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id)); 
        }
        else if(imageFile.exists())
        {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, newFilePath);

            imageUri = context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on both branches, including when it held no rows.
        if (cursor != null)
        {
            cursor.close();
        }
        
        return imageUri;
    }    
    
    /**
     * The adapter's instantiateItem returns the fragment it already holds for that position or
     * builds one through getItem. Out-of-range positions are ignored; for example, onPageScrolled
     * on the last page passes position + 1 == getCount.
     */
    private void applyFragmentState(int position, boolean state, boolean animate)
    {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter
                .instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionState(state, animate);
            }
        }
    }

    /**
     * Streams the asset into destination through an 8 KB buffer. Any IOException is logged and
     * rethrown so exportPhoto can delete the partial file. Closing the buffered output flushes it,
     * so a write error at close time also reaches the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File destination) throws IOException {
        InputStream assetInputStream = null;
        OutputStream fileOutputStream = null;
        
        try 
        {
            byte[] buffer = new byte[8192];
            int bytesRead;

            assetInputStream = new BufferedInputStream(asset.createInputStream());
            fileOutputStream = new BufferedOutputStream(new FileOutputStream(destination));

            while ((bytesRead = assetInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bytesRead);
            }
            
        } 
        catch (IOException ioex) 
        {
            ioex.printStackTrace();
            throw ioex;
        } 
        finally
        {
            if (assetInputStream != null)
            {
                try 
                {
                    assetInputStream.close();                
                } 
                catch (IOException ioex) 
                {
                    ioex.printStackTrace();
                    throw ioex;
                }
            }
            
            if (fileOutputStream != null)
            {
                try 
                {
                    fileOutputStream.close();
                } 
                catch (IOException ioex) 
                {
                    ioex.printStackTrace();
                    throw ioex;
                }
            }
        }
    }
    
    /**
     * Both buttons share one listener, which tells them apart by its which argument; the cancel
     * button only dismisses the dialog.
     */
    private void showPermissionDialog(String content, DialogInterface.OnClickListener onButtonClicked) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        builder.setMessage(content)
            .setPositiveButton(android.R.string.ok, onButtonClicked)
            .setNegativeButton(android.R.string.cancel, onButtonClicked)
            .create()
            .show();
    }    
    
    /**
     * Returns null when sharing is off, when the position has no photo, or when any step of the
     * copy or URI lookup throws. Otherwise the asset is copied into getFilesDir under a name built
     * from the current time in milliseconds plus the asset's extension, e.g. "<millis>.jpg". The
     * copy is shared as a provider URI with the authority "<package>.provider".
     */
    private Intent buildShareIntent(int position) {
        Intent shareIntent = null;
        
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*"); 

            String photoPath = getPhotoPath(position);
            if (photoPath != "") 
            {
                String fileExt = photoPath.substring(photoPath.lastIndexOf("."));
                String fName = System.currentTimeMillis() + fileExt;
                
                final File newFile = new File(getFilesDir(), fName);
                try (InputStream is = getAssets().open(photoPath);
                        FileOutputStream out = new FileOutputStream(newFile)) {
                    byte buf[] = new byte[1024];
                    int len;
                    
                    // The loop stops on the first read that returns 0 or -1.
                    while( (len = is.read(buf, 0, 1024)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    is.close();
    
                    Uri share = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName()
                            + ".provider", newFile);
                    // The read grant lets the receiving app open the provider URI without any
                    // storage permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, share);

                } catch (Exception e) {
                    shareIntent = null;
                }
            }
            else
            {
                shareIntent = null;
            }
        }
        
        return shareIntent;
    }    
    
    /**
     * Wraps the share intent in the system chooser titled share_using; a null share intent gives a
     * null chooser, and callers then start nothing.
     */
    private Intent createShareChooser(int position) {
        Intent shareChooser = null;
       
        if (shareEnabled) {
            Intent sharableIntent = buildShareIntent(position);
            if (sharableIntent != null) {
                shareChooser = Intent.createChooser(sharableIntent,
                        getString(R.string.share_using));
            }

        }

        return shareChooser;
    }
    
    /*
     * Returns the path of the photo at the given position relative to {assets},
     * or an empty string if there is none
     */
    private String getPhotoPath(int position) {
        // This prefix must match the one getItem uses, so sharing and wallpaper act on the same
        // asset the fragment displays.
        final String assetPrefix = "Gallery216373/gallery_0/";

        String photoPath = "";
        String[] paths = getResources()
                .getStringArray(R.array.Gallery216373_photo_files);
        // With the array {"a.jpg", "b.jpg"}, position 1 gives "Gallery216373/gallery_0/b.jpg",
        // while position 2 or -1 gives "".
        if ((position >= 0 && position < paths.length)
                && paths[position] != "") {
            photoPath = assetPrefix + paths[position];
        }

        return photoPath;
    }    
    
    private void setWallpaperFromAssets(int position) 
    {
        if (wallpaperEnabled) 
        {
            // The direct stream is used only on pre-Gingerbread builds where WallpaperHelper
            // reports that no chooser is usable; every other case goes through the
            // export-and-chooser path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.canUseChooser()) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // The flag is set before setStream so the wallpaper-changed broadcast it
                        // triggers finds it true. The stream is closed in finally whether or not
                        // setStream succeeds.
                        wallpaperPending = true;
                        
                        InputStream is = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaIntent(position);
            }
        }
    }    
    
    /**
     * Exports the photo to the public pictures folder, gets a media store content URI for it and
     * offers an ACTION_ATTACH_DATA chooser so another app can apply it. A failed export shows the
     * failure toast and returns early.
     */
    private void setWallpaperViaIntent(int position) 
    {
        if (wallpaperEnabled) 
        {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") 
            {
                // Inside this branch wallpaperEnabled is true, so the export always uses the
                // "wallpaper" naming.
                Uri outputUri = exportPhoto(position, wallpaperEnabled);
                if (outputUri == null)
                {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }

                File outputFile = new File(outputUri.getPath());
                Uri contentUri = insertImageIntoMediaStore(this, outputFile);
                
                if (contentUri != null) 
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Read and write grants go with the content URI so the chosen app can open the
                    // exported image through it.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent wallpaperIntent = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app run in its own task.
                    wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try 
                    {
                        startActivity(wallpaperIntent);
                    } 
                    catch (ActivityNotFoundException e) 
                    {
                        // When no activity handles the chooser, WallpaperHelper's fallback is
                        // tried first. Without one, the asset is streamed straight to
                        // WallpaperManager with the same pending-flag handling as
                        // setWallpaperFromAssets.
                        if (WallpaperHelper.hasFallback()) 
                        {
                            WallpaperHelper.launchFallback(this);
                        } 
                        else 
                        {
                            try 
                            {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        
                                        InputStream is = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                    } catch (IOException ioex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } 
                            catch (NullPointerException npe) 
                            {
                                // ignored
                            }
                        }
                    } 

                }

            }
        }
    }    
    
    private void requestStoragePermission() 
    {
        // Request code 2 must match case 2 in onRequestPermissionsResult, which resumes with
        // setWallpaperFromAssets once the permission is granted. It is also copied into a field so
        // the anonymous dialog listener can use it.
        int storageAccessRequestCode = 2;
        permissionRequestCode = storageAccessRequestCode;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // When a rationale is due, the system request is only made after the user presses OK
            // in the dialog; if the permission is already held, the wallpaper is set at once for
            // the current page.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat
                                            .requestPermissions(
                                                    Gallery216373_Content.this,
                                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                    permissionRequestCode);
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        storageAccessRequestCode);
            }
        } else {
            setWallpaperFromAssets(pager.getCurrentItem());
        }
    }    
    
    // Page scroll state changes are ignored
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    // Called while a page is being scrolled
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {

        // During a swipe the outgoing and incoming pages are both on screen, so both get the
        // current caption state, without animation to avoid flicker.
        applyFragmentState(position, captionState, false);
        applyFragmentState(position + 1, captionState, false);
    }

    @Override
    protected final boolean showsCaptions() {
        return true;
    }
    
    // Called when a page becomes selected
    @Override
    public final void onPageSelected(int position) {
        pager.d = null;
        // The newly selected page receives the current caption state without animation, in case it
        // was built before the last toggle.
        applyFragmentState(position, captionState, false);
    }

    @Override
    public final String[] getActivityClassNames()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Alongside the standard state-saving fragment handling, keeps a map from position to a weak
     * reference to each instantiated fragment. The caption toggle uses it to reach live fragments
     * without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object obj)
        {
            super.destroyItem(container, position, obj);

            // The map entry stays in place but its reference is cleared, so later lookups for this
            // position yield null until instantiateItem stores a new one.
            WeakReference<Fragment> oldFragment = fragments.get(position);
            if (oldFragment != null)
            {
                oldFragment.clear();
            }
        }

        @Override
        public final int getCount()
        {
            // The count is read from the resource array on every call and is the same array
            // getPhotoPath indexes.
            return getResources()
                .getStringArray(R.array.Gallery216373_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            Resources resources = getResources();
            if (resources != null) {
                String[] filesRef = resources
                        .getStringArray(R.array.Gallery216373_photo_files);
                String[] titlesRef = resources
                        .getStringArray(R.array.Gallery216373_photo_titles);
                String[] captionsRef = resources
                        .getStringArray(R.array.Gallery216373_photo_captions);

                // The three arrays are indexed in parallel, so titles and captions must be at
                // least as long as the file array or getItem throws for the later positions.
                if (filesRef != null && titlesRef != null
                        && captionsRef != null) {
                    final String ASSET_PREFIX = "Gallery216373/gallery_0/";
                    // New fragments take the current captionState, so pages built after a toggle
                    // already match it.
                    return PhotoViewerFragment.newInstance(ASSET_PREFIX + filesRef[position], titlesRef[position], captionsRef[position], captionState, adManager);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) 
        {
            Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                // The cast relies on getItem only ever creating PhotoViewerFragment instances.
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;

                WeakReference<Fragment> oldFragment = fragments.get(position);
                if (oldFragment != null) {
                    oldFragment.clear();
                }

                // Any earlier reference for this position is cleared and replaced, keeping one
                // live entry per position.
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }
    }    

    /**
     * Wallpaper-changed broadcasts arrive for any wallpaper change, not only this activity's. The
     * toast is shown only while wallpaperPending is true, and clearing it afterwards gives one
     * toast per attempt.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver 
    {

        @Override
        public final void onReceive(Context context, Intent intent) 
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;        
            }
        } 
        
    };
    
    /**
     * Set by requestStoragePermission and read by its dialog listener when the request is made
     * after the rationale.
     */
    private int permissionRequestCode;
    
    /**
     * Static, so every instance of this activity shares one feature-flag object.
     */
    private static MivorioActivity.FeatureFlags featureGate = new MivorioActivity.FeatureFlags();
    
    
    // Activity overrides
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {
        // The group ids match those added in onCreateContextMenu: 1 sets the wallpaper (after the
        // permission check) and 3 shares. Group 2 is consumed without doing anything, and other
        // groups go to the superclass.
        int position = pager.getCurrentItem();
        
        if (position != -1) 
        {
            switch (item.getGroupId()) {
                case 1:
                    // Set wallpaper
                    if (wallpaperEnabled) {
                        requestStoragePermission();
                    }
                    return true;
                    
                case 2:
                    return true;
                    
                case 3:
                    // Share
                    if (shareEnabled) {
                        Intent intent = createShareChooser(position);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                    
                default:
                    return super.onContextItemSelected(item);
            }
        } 
        else 
        {
            return super.onContextItemSelected(item);
        }
    }    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupActivity();
        // A saved bundle takes precedence, defaulting to true when it lacks the key; on a fresh
        // start the configured captionsEnabled value is used.
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        adManager = AdManager.getInstance(this);
        
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; without that pairing the activity would
        // leak the registration.
        registerReceiver(wallpaperReceiver, filter);
        
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // 16 dp is converted to pixels for the page gap; for example, a display density of 2.0
        // gives 32 px.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        
        if (useIntentIndex)
        {
            Bundle bundle = getIntent().getExtras();
            // -1 stands for a missing extra or bundle, and the pager then stays on its first page.
            int selectedIndex = bundle != null ? bundle.getInt("index_position", -1) : -1;
            if (selectedIndex != -1)
            {
                // Passing false jumps straight to the page without a scroll animation.
                pager.setCurrentItem(selectedIndex, false);
            }
        }
        
        AdHelper.setupAdLayout(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    } 
    
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // The group ids chosen here are what onContextItemSelected switches on, so the two
            // must change together.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        
        // Items for disabled features are removed from the inflated menu rather than hidden.
        if (menu != null)
        {
            if (!captionsEnabled)
            {
                menu.removeItem(R.id.captions);
            }
            
            if (!wallpaperEnabled) 
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        
        if (shareEnabled)
        {
            // The share item is added in code with the R.id.share id that onOptionsItemSelected
            // handles, and is always shown as an action with its icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        
        return super.onCreateOptionsMenu(menu);
    } 
    
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int currentPosition;
        
        switch (item.getItemId()) 
        {
            case R.id.captions:
                PhotoViewerFragment fragment;
                
                // The flag is flipped once, then applied with animation to the visible page and
                // without animation to every other fragment still in the adapter's map. References
                // that were cleared or collected give null and are skipped; pages built later pick
                // the flag up in getItem.
                captionState = !captionState;
                
                currentPosition = pager.getCurrentItem();
                applyFragmentState(currentPosition, captionState, true);
                for (int i = 0; i < pagerAdapter.getCount(); i += 1) {
                    Fragment cachedFragment = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragments.get(i);
                    if (reference != null) {
                        cachedFragment = reference.get();
                    }
                    fragment = (PhotoViewerFragment) cachedFragment;
                    if (i != currentPosition && fragment != null) {
                        fragment.setCaptionState(captionState, false);
                    }
                }
                return true;
                
            case R.id.set_as_wallpaper:
                // Goes through the permission check, which sets the wallpaper immediately when
                // storage access is already granted.
                requestStoragePermission();
                return true;
                
            case R.id.share:
                currentPosition = pager.getCurrentItem();
                // The chooser is null when sharing fails, and then nothing is started.
                Intent shareChooser = createShareChooser(currentPosition);
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
                
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public final int getThemeResId()
    {
        // Unpinned detail themes are swapped for their pinned counterparts; any other theme id
        // passes through unchanged.
        int themeId = super.getThemeResId();
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (themeId == R.style.DetailOverrides_UnpinnedNoImage)
        {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeId;
    }    
    
    @Override
    public void onPause() 
    {
        super.onPause();
    } 
    
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode) 
        {
            case 2:
                // grantResults can be empty when the request is interrupted, so both the length
                // and the first result are checked before setting the wallpaper.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setWallpaperFromAssets(pager.getCurrentItem());
                }
                break;
                
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // Uses the same key and default as onCreate, so captionState stays consistent however
            // the activity is restored.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() 
    {
        super.onResume();
    } 
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            // Stored under the key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionState);
        }
    }
    
    @Override
    public void onStart() 
    {
        super.onStart();
    }    
    
    @Override
    public void onStop() 
    {
        super.onStop();
    }     
    
    @Override
    protected final String getScreenName()
    {
        return "Photo";
    }    
    
    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery216373_activity_title);
    }    
    
    @Override
    protected final boolean shouldShowAd()
    {
        // Whether a banner ad is shown is decided by the shared feature gate for the key "none".
        return featureGate.isEnabled(this, "none");
    }    
    
    @Override
    protected final void initContentView()
    {
        setContentView(R.layout.photo_main);
    }    

    @Override
    public final void setupAds()
    {
        super.setupAds();
        
        // Repeats the content-ad layout setup from onCreate after the base class has set up its
        // own ads.
        AdHelper.setupAdLayout(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }
}
