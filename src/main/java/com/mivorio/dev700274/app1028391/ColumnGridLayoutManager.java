/*
 * Grid layout manager that widens the column count on large screens so that each column stays
 * close to a preferred width. The span count is recomputed when the manager is attached to a
 * RecyclerView. If the view has no width yet, a one-shot global layout listener recomputes it once
 * layout has run. The RecyclerView is held through a weak reference that is cleared again on
 * detach.
 */
package com.mivorio.dev700274.app1028391;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
	/**
	 * Updated by every setSpanCount call, so it serves both as the base for the next computation
	 * and as the last count applied.
	 */
	protected int columns;

	protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(
			null);

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	/**
	 * With no attached view, or on screens that are not large, the default count is returned
	 * unchanged. For example, with a 1200 px screen and a default of 3, the preferred width is
	 * 400. A 1000 px view then gives a difference of 67 at 3 columns and 150 at 4, so the loop
	 * stops and keeps 3.
	 */
	protected final int computeSpanCount(int defaultSpanCount) {
		RecyclerView recyclerView = recyclerRef.get();
		if (recyclerView == null) {
			return defaultSpanCount;
		}

		// A width of 0 means layout has not run yet, so the real calculation is put off until the
		// listener fires.
		if (recyclerView.getWidth() == 0) {
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
					new SpanCountUpdater(recyclerView));
			return defaultSpanCount;
		}

		final Context context = recyclerView.getContext();
		if (DeviceHelper.isLargeScreen(context)) {
			final int recyclerViewWidth = recyclerView.getWidth();
			final int preferredColumnWidth = DeviceHelper.getScreenWidth(context)
					/ defaultSpanCount;

			int diff = Integer.MAX_VALUE, bestDiff = Integer.MAX_VALUE, previousDiff = Integer.MAX_VALUE;
			int count = defaultSpanCount, bestCount = defaultSpanCount;

			// Try up to 9 column counts, stopping once the difference starts growing again
			for (int i = 0; i < 9; i++) {
				count = defaultSpanCount + i;
				diff = Math.abs((recyclerViewWidth / count)
						- preferredColumnWidth);
				if (diff < bestDiff) {
					bestDiff = diff;
					bestCount = count;
				} else if (diff > previousDiff) {
					break;
				}
				previousDiff = diff;
			}

			return bestCount;
		}

		return defaultSpanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView recyclerView) {
		super.onAttachedToWindow(recyclerView);

		recyclerRef = new WeakReference<RecyclerView>(recyclerView);

		int spanCount = computeSpanCount(this.columns);
		setSpanCount(spanCount);
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);

		recyclerRef = new WeakReference<RecyclerView>(null);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		this.columns = spanCount;
	}

	protected final class SpanCountUpdater implements
			ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public SpanCountUpdater(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@SuppressWarnings("deprecation")
		@Override
		public final void onGlobalLayout() {
			// The listener removes itself before doing any work, so each registration leads to
			// exactly one recomputation.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(
						this);
			}

			final GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView
					.getLayoutManager();

			final int spanCount = computeSpanCount(columns);
			layoutManager.setSpanCount(spanCount);
		}
	}
}
