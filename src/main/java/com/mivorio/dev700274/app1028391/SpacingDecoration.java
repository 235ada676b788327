/*
 * Converts the dp value to whole pixels once, then insets each item equally on every side.
 */
package com.mivorio.dev700274.app1028391;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the given number of dp around every item.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	public SpacingDecoration(Context context, float dp) {
		// For example, 4 dp at density 2.0 becomes 8 px; the cast drops any fraction.
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Neighbouring items each add this inset, so the gap between two items is twice the
		// spacing.
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
