package com.mivorio.dev700274.app1028391;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the detail pager: the photo, its title and its caption, which can be hidden.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_ASSET_PATH = "assetPath";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_STATE = "captionState";

	private AdManager adManager;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionState, AdManager adManager) {
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_STATE, captionState);

		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		fragment.adManager = adManager;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		Bundle args = getArguments();

		ImageView photo = view.findViewById(R.id.photo);
		Glide.with(this).load("file:///android_asset/" + args.getString(ARG_ASSET_PATH)).into(photo);
		// Long-press on the photo opens the activity's context menu.
		getActivity().registerForContextMenu(photo);

		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		captionView = view.findViewById(R.id.caption);
		captionView.setText(args.getString(ARG_CAPTION));
		showCaptionState(false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		captionView = null;
	}

	/**
	 * Shows or hides the caption, fading when animate is set. The state is kept in the arguments,
	 * so a page whose view is not created yet, or is recreated, picks it up.
	 */
	public void setCaptionState(boolean shown, boolean animate) {
		getArguments().putBoolean(ARG_CAPTION_STATE, shown);
		if (captionView != null) {
			showCaptionState(animate);
		}
	}

	private void showCaptionState(boolean animate) {
		boolean shown = getArguments().getBoolean(ARG_CAPTION_STATE);
		if (animate) {
			captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
					shown ? android.R.anim.fade_in : android.R.anim.fade_out));
		}
		captionView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
	}
}
