/*
 * Sizes an image view from its drawable's aspect ratio during measurement. The constructor reads
 * the match mode, an optional ancestor id and two ratios from XML attributes into final fields.
 * onMeasure then takes the space offered minus padding, may shrink it to a scaled size of that
 * ancestor, and chooses exact specs for super.onMeasure. The mode decides whether width, height or
 * both follow from the drawable's proportions.
 */
package com.mivorio.dev700274.app1028391;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
	/**
	 * Holds -1 when no parentId attribute is given, which turns off the ancestor search in
	 * onMeasure.
	 */
	private final int parentId;
	private final boolean matchWidth;
	private final boolean matchHeight;
	/**
	 * Both ratios default to 1.0 and scale the ancestor's size before padding is taken off.
	 */
	private final double heightRatio;
	private final double widthRatio;

	public AspectRatioImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(final Context context, final AttributeSet attrs,
								final int defStyle) {
		super(context, attrs, defStyle);

		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AspectRatioImageView,
				defStyle, 0);
		// aspectMatch is a bit set: bit 0x01 enables width matching and 0x02 height matching, and
		// both together fit the drawable inside the available box.
		matchWidth = (a.getInt(R.styleable.AspectRatioImageView_aspectMatch, 0) & 0x01) == 0x01;
		matchHeight = (a.getInt(R.styleable.AspectRatioImageView_aspectMatch, 0) & 0x02) == 0x02;
		parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
		a.recycle();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
							 final int heightMeasureSpec) {

		final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightSpecMode = MeasureSpec
				.getMode(heightMeasureSpec);
		final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		int paddingHeight = getPaddingTop() + getPaddingBottom();
		int paddingWidth = getPaddingLeft() + getPaddingRight();

		double width = MeasureSpec.getSize(widthMeasureSpec) - paddingWidth;
		double height = MeasureSpec.getSize(heightMeasureSpec)
				- paddingHeight;

		// The ancestor walk runs only when an id is set and at least one ratio differs from 1, so
		// plain use skips it entirely.
		if (parentId != -1 && (widthRatio != 1.0f || heightRatio != 1.0)) {
			View parentView = (View) getParent();
			// Climbs one parent at a time and stops at the first view whose id matches; if none
			// matches, width and height are left as they were.
			while (parentView != null) {
				if (parentView.getId() == parentId) {
					ViewGroup.LayoutParams params = parentView.getLayoutParams();

					double parentWidth = 0;
					double parentHeight = 0;

					if (params != null) {
						// Only a positive layout size is a fixed pixel value, because MATCH_PARENT
						// and WRAP_CONTENT are negative constants; otherwise the ancestor's last
						// measured size is used. For example, a 600 px ancestor with widthRatio
						// 0.5 and 20 px of padding gives a bound of 280.
						if (params.width > 0) {
							parentWidth = params.width * widthRatio
									- paddingWidth;
						} else {
							parentWidth = parentView.getMeasuredWidth()
									* widthRatio - paddingWidth;
						}

						if (params.height > 0) {
							parentHeight = params.height * heightRatio - paddingHeight;
						} else {
							parentHeight = parentView.getMeasuredHeight()
									* heightRatio - paddingHeight;
						}
					}

					// The bound can only shrink the available size, and a bound of zero or less is
					// ignored.
					if (parentWidth > 0 && width > parentWidth) {
						width = parentWidth;
					}

					if (parentHeight > 0 && height > parentHeight) {
						height = parentHeight;
					}

					break;
				}

				parentView = (View) parentView.getParent();
			}
		}

		final Drawable drawable = getDrawable();
		if (drawable != null) {
			if (matchWidth && matchHeight) {
				final double intrinsicWidth = drawable.getIntrinsicWidth();
				final double intrinsicHeight = drawable.getIntrinsicHeight();

				if (intrinsicWidth > 0 && intrinsicHeight > 0) {

					// Scale so the drawable fits inside both bounds, e.g. 300x200 available with a
					// 100x100 image gives min(3, 2) = 2, measured 200x200 plus padding. An
					// unspecified dimension sets no bound; with neither, the drawable keeps its size.
					final double targetRatio = widthSpecMode == MeasureSpec.UNSPECIFIED
							? Double.POSITIVE_INFINITY : Math.abs(width / intrinsicWidth);
					final double targetVerticalRatio = heightSpecMode == MeasureSpec.UNSPECIFIED
							? Double.POSITIVE_INFINITY : Math.abs(height / intrinsicHeight);

					final double fitRatio = Math.min(targetRatio, targetVerticalRatio);
					final double ratio = Double.isInfinite(fitRatio) ? 1 : fitRatio;

					// Adding 0.5 before the int cast rounds to the nearest pixel, and padding is
					// added back because the ratio was computed on the content area.
					final int measuredWidth = (int) (intrinsicWidth * ratio + 0.5) + paddingWidth;
					final int measuredHeight = (int) (intrinsicHeight * ratio + 0.5) + paddingHeight;

					super.onMeasure(
							MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
				} else {
					// Drawables that report no intrinsic size return -1, so they fall through to
					// normal ImageView measuring.
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else if (matchWidth) {
				final double intrinsicWidth = drawable.getIntrinsicWidth();
				final double intrinsicHeight = drawable.getIntrinsicHeight();

				if (intrinsicWidth > 0) {
					// The width spec is kept and the height follows the drawable's proportions;
					// for example, 300 px of width with a 200x100 drawable gives 150 plus vertical
					// padding.
					final int measuredHeight = (int) (width * intrinsicHeight / intrinsicWidth + 0.5) + paddingHeight;

					super.onMeasure(
							widthMeasureSpec,
							MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else if (matchHeight) {
				final double intrinsicWidth = drawable.getIntrinsicWidth();
				final double intrinsicHeight = drawable.getIntrinsicHeight();

				if (intrinsicHeight > 0) {
					// Mirrors the width case: the height spec is kept and the width is derived, so
					// a 100 px height with a 200x100 drawable gives 200 plus horizontal padding.
					final int measuredWidth = (int) (height * intrinsicWidth / intrinsicHeight + 0.5) + paddingWidth;

					super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth,
							MeasureSpec.EXACTLY), heightMeasureSpec);
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
