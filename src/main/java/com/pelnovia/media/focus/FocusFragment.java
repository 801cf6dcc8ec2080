/*
 * Displays one image, given by URL, stretched to fill its view. newInstance stores the URL in the
 * argument bundle and onCreate reads it back. onCreateView inflates the layout and sets the image
 * view to FIT_XY. onActivityCreated then asks the shared ImageFetcher to load the URL, so loading
 * starts only once the view exists.
 */
package com.pelnovia.media.focus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.pelnovia.media.R;
import com.pelnovia.media.cache.ImageFetcher;
import com.pelnovia.media.cache.Utils;

public class FocusFragment extends Fragment {

	private String mImageUrl;
	private ImageView mImageView;
	private static final String IMAGE_DATA_EXTRA = "extra_image_data";
	
	private ImageFetcher mImageFetcher;
	/**
	 * Passing the URL through arguments lets Android recreate the fragment with the empty
	 * constructor and still recover the same URL.
	 */
	public static FocusFragment newInstance(String imageUrl){
		final FocusFragment f = new FocusFragment();
		
		final Bundle args = new Bundle();
		args.putString(IMAGE_DATA_EXTRA, imageUrl);
		f.setArguments(args);
		
		return f;
	}
	/**
	 * Empty constructor as per the Fragment documentation
	 */
	public FocusFragment(){}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Log.d("VP","onCreate()");
		// mImageUrl stays null when no arguments were set, and that null is what gets passed to
		// loadImage.
		mImageUrl = getArguments() !=null?getArguments().getString(IMAGE_DATA_EXTRA):null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("VP","onCreateView()");
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView)v.findViewById(R.id.imageView);
		mImageView.setScaleType(ScaleType.FIT_XY);
		return v;
	}
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("VP","onActivityCreated()");
		Log.d("VP","load");
		// mImageView was set in onCreateView, which runs before this callback.
		ImageFetcher.getInstance(getActivity()).loadImage(mImageUrl, mImageView);
		
		
		if(OnClickListener.class.isInstance(getActivity())&&Utils.hasHoneycomb()){
			
		}
	}
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	Log.d("VP","onDestroy()");
    }
}
