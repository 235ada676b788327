package com.mivorio.dev700274.app1028391;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads asset images into a memory cache, decoding missing ones off the main thread.
 */
public final class ImageLoader {
	private static ImageLoader instance;

	private final Resources resources;
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(64);
	private final Executor executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context) {
		resources = context.getApplicationContext().getResources();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable for the asset path, or null after queueing the decode, whose
	 * result is cached and handed to the callback on the main thread.
	 */
	public BitmapDrawable loadImage(final String path, final ImageLoadCallback callback) {
		BitmapDrawable cached = cache.get(path);
		if (cached != null) {
			return cached;
		}

		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = resources.getAssets().open(path);
					final BitmapDrawable drawable = new BitmapDrawable(resources,
							BitmapFactory.decodeStream(in));
					in.close();
					cache.put(path, drawable);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onImageLoaded(drawable);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
