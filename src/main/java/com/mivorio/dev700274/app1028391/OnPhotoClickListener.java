/*
 * Callback that receives the position of the clicked photo.
 */
package com.mivorio.dev700274.app1028391;

public interface OnPhotoClickListener {
	void onPhotoClick(int position);
}
