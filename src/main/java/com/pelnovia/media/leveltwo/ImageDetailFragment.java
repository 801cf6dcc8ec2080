/*
 * newInstance puts the image URL in the fragment's arguments, and onCreateView returns a bare
 * ImageView. onActivityCreated then has the host's fetcher load the URL into that view, so the
 * host must be an ImageDetailActivity.
 */
package com.pelnovia.media.leveltwo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图集中的一张图片，由所在ImageDetailActivity的ImageFetcher加载
 */
public class ImageDetailFragment extends Fragment {

	private static final String IMAGE_DATA_EXTRA = "extra_image_data";

	private ImageView mImageView;

	public static ImageDetailFragment newInstance(String imageUrl) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		// The framework keeps the arguments, so the URL is there again when the fragment is
		// recreated.
		args.putString(IMAGE_DATA_EXTRA, imageUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mImageView = new ImageView(getActivity());
		return mImageView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The load happens here because by now the view exists and the fragment is attached to its
		// activity.
		super.onActivityCreated(savedInstanceState);
		((ImageDetailActivity) getActivity()).getImageFetcher()
				.loadImage(getArguments().getString(IMAGE_DATA_EXTRA), mImageView);
	}
}
