package com.mivorio.dev700274.app1028391;

/**
 * Styleable attribute sets read by the app's custom views.
 */
final class ViewAttributes {
	static final class Styleable {
		static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
	}
}
