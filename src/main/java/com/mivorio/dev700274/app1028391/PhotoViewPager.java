package com.mivorio.dev700274.app1028391;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager.
 */
public class PhotoViewPager extends ViewPager {
	/** Cleared by the detail screen on every page selection. */
	Object d;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
