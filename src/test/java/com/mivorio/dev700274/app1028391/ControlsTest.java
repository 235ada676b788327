/*
 * Robolectric tests of how AspectRatioImageView sizes itself from its drawable and attributes.
 * They also check how many columns ColumnGridLayoutManager picks on normal and large screens.
 */
package com.mivorio.dev700274.app1028391;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets a freshly set-up MainActivity.
	 */
	private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	/**
	 * The bitmap's width and height set the aspect ratio that the view measures by.
	 */
	private AspectRatioImageView photo(AttributeSet attrs, int imageWidth, int imageHeight) {
		AspectRatioImageView view = new AspectRatioImageView(activity, attrs);
		view.setImageDrawable(new BitmapDrawable(activity.getResources(),
				Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)));
		return view;
	}

	/**
	 * Width is fixed exactly while height may go up to the limit, so height is the dimension the
	 * view derives.
	 */
	private static void measure(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
	}

	@Test
	public void aspectRatioImageViewFollowsItsDrawable() {
		AspectRatioImageView widthMatch = photo(Robolectric.buildAttributeSet()
				.addAttribute(R.attr.aspectMatch, "width").build(), 200, 100);
		// A 2:1 image at 300 wide comes out 300 * 100 / 200 = 150 high.
		measure(widthMatch, 300, 1000);
		assertEquals(300, widthMatch.getMeasuredWidth());
		assertEquals(150, widthMatch.getMeasuredHeight());

		AspectRatioImageView fit = photo(Robolectric.buildAttributeSet()
				.addAttribute(R.attr.aspectMatch, "width|height").build(), 100, 100);
		// When both sides are matched, the square 100x100 image is bounded by the 200 height,
		// giving 200 by 200.
		measure(fit, 300, 200);
		assertEquals(200, fit.getMeasuredWidth());
		assertEquals(200, fit.getMeasuredHeight());
		// In a vertically scrolling parent the height is unbounded, so the width alone decides.
		fit.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(300, fit.getMeasuredHeight());

		// Capped at half the width of the ancestor with the given id: 400 * 0.5 = 200 wide.
		AspectRatioImageView capped = photo(Robolectric.buildAttributeSet()
				.addAttribute(R.attr.aspectMatch, "width")
				.addAttribute(R.attr.parentId, "@id/recycler")
				.addAttribute(R.attr.widthRatio, "0.5").build(), 200, 100);
		FrameLayout parent = new FrameLayout(activity);
		parent.setId(R.id.recycler);
		parent.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
		parent.addView(capped);
		measure(capped, 300, 1000);
		// Height follows the capped width: 200 * 100 / 200 = 100.
		assertEquals(100, capped.getMeasuredHeight());
	}

	/** Columns that a 3-column grid takes in a laid-out list 2560 px wide. */
	private int columnsOfWideGrid() {
		RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
		// The list gets its 2560 px width before the manager is attached to it.
		recycler.layout(0, 0, 2560, 800);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
		recycler.setLayoutManager(manager);
		return manager.getSpanCount();
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-large-land-mdpi")
	public void columnGridChoosesColumnsNearestThePreferredWidthOnLargeScreens() {
		// Columns of 1280 / 3 px, the preferred width on a 1280 px screen, fit six times.
		assertEquals(6, columnsOfWideGrid());
	}

	@Test
	public void columnGridKeepsTheDefaultOnNormalScreens() {
		// Without the large qualifier, the requested 3 columns stay, even though 2560 px is wide.
		assertEquals(3, columnsOfWideGrid());
	}
}
