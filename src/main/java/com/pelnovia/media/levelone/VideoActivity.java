/*
 * Film screen: a scrolling mosaic of seventeen local images, each opening VideoListActivity with
 * its own fixed special_id. The tile sizes come from the application-wide screen width, read once
 * when the activity is constructed. onCreate builds the mosaic inside the layout's ScrollView and
 * then shows the content panel at once, because nothing is loaded.
 */
package com.pelnovia.media.levelone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.Constant;
import com.pelnovia.media.R;
import com.pelnovia.media.levelone.control.LevelOneControl;
import com.pelnovia.media.leveltwo.VideoListActivity;

/**
 * @Title: VideoActivity.java
 * 
 * @Description: 电影界面 
 */
public class VideoActivity extends BaseActivity<LevelOneControl> {

	private RelativeLayout contentLayout;
	private ViewGroup loadingLayout;
	private View loadingFailLayout;
	private ScrollView mScrollView;
	
	/**
	 * Gap in pixels between tiles, both horizontally and vertically.
	 */
	private int pictureMargin = 10;
	/**
	 * Read when the instance is constructed, so BaifenshuaiApplication.width must already be set
	 * by then; later changes are not picked up.
	 */
	private int bigPictureWidth = BaifenshuaiApplication.width; 
	/**
	 * Two small tiles plus one gap span the full width; for example, width 720 gives (720 - 10) /
	 * 2 = 355, and 355 + 10 + 355 = 720.
	 */
	private int smallPictureWidth = (bigPictureWidth - pictureMargin) / 2; 
	/**
	 * Tiles are square, so a tall tile is as high as the screen is wide, for example 720.
	 */
	private int bigPictureHeight = bigPictureWidth;
	private int smallPictureHeight = smallPictureWidth;
	
	@SuppressLint({ "JavascriptInterface", "NewApi" }) 
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("aaa", "onCreate");
		Log.d("aaa", "BaifenshuaiApplication.width = " + BaifenshuaiApplication.width);
		setContentView(R.layout.activity_video_layout);
		
		mScrollView = (ScrollView)findViewById(R.id.scroll_view);
		
		// ScrollView accepts only one direct child, so this works only while scroll_view has no
		// children in the layout.
		mScrollView.addView(getVideosLayout());
        
        contentLayout = (RelativeLayout)findViewById(R.id.sns_layout);
        loadingLayout = (ViewGroup)findViewById(R.id.loading_layout);
        loadingFailLayout = findViewById(R.id.loading_fail_layout);
        // The images are local drawables, so the content panel is shown immediately and the
        // loading and failure panels are never used here.
        setVisiable(Constant.VISIABLE_CONSTANT.CONTENT_SHOW);
		
	}

	/**
	 * Shows exactly one of the three panels and hides the other two; a value that matches none of
	 * the three changes nothing.
	 */
	public void setVisiable(final Enum visible) {
		if (visible == Constant.VISIABLE_CONSTANT.CONTENT_SHOW) {
			contentLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			loadingFailLayout.setVisibility(View.GONE);
		}
		else if (visible == Constant.VISIABLE_CONSTANT.LOADING_SHOW) {
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			loadingFailLayout.setVisibility(View.GONE);
		}
		else if (visible == Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW) {
			loadingFailLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
		}
	}
	
	@SuppressLint("NewApi")
	private LinearLayout getVideosLayout() {
		LinearLayout videosLayout;
		videosLayout = new LinearLayout(this);
		videosLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout layout1;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		LinearLayout layout2;
		LinearLayout layout3;
		ImageView image4;
		ImageView image5;
		ImageView image6;
		LinearLayout layout4;
		LinearLayout layout5;
		ImageView image7;
		ImageView image8;
		ImageView image9;
		ImageView image10;
		LinearLayout layout6;
		ImageView image11;
		ImageView image12;
		ImageView image13;
		LinearLayout layout7;
		ImageView image14;
		ImageView image15;
		LinearLayout layout8;
		ImageView image16;
		ImageView image17;
		
		LinearLayout.LayoutParams param1;
		LinearLayout.LayoutParams param2;
		LinearLayout.LayoutParams param3;
		LinearLayout.LayoutParams param4;
		LinearLayout.LayoutParams param5;
		LinearLayout.LayoutParams param6;
		LinearLayout.LayoutParams param7;
		LinearLayout.LayoutParams param8;
		LinearLayout.LayoutParams param9;
		LinearLayout.LayoutParams param10;
		LinearLayout.LayoutParams param11;
		LinearLayout.LayoutParams param12;
		LinearLayout.LayoutParams param13;
		LinearLayout.LayoutParams param14;
		LinearLayout.LayoutParams param15;
		LinearLayout.LayoutParams param16;
		LinearLayout.LayoutParams param17;
		
		// Row 1: a full-width banner one small tile high.
		image1 = new ImageView(this);
		image1.setBackgroundResource(R.drawable.video_1);
		param1 = new LinearLayout.LayoutParams(bigPictureWidth, smallPictureHeight);
		param1.bottomMargin = pictureMargin;
		videosLayout.addView(image1, param1);
		
		// Row 2: two small tiles side by side; only the left one has a right margin, so the row
		// ends exactly at the screen edge.
		layout1 = new LinearLayout(this);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		image2 = new ImageView(this);
		image2.setBackgroundResource(R.drawable.video_2);
		param2 = new LinearLayout.LayoutParams(smallPictureWidth, smallPictureHeight);
		param2.rightMargin = pictureMargin;
		param2.bottomMargin = pictureMargin;
		layout1.addView(image2, param2);
		
		image3 = new ImageView(this);
		image3.setBackgroundResource(R.drawable.video_3);
		param3 = new LinearLayout.LayoutParams(smallPictureWidth, smallPictureHeight);
		param3.bottomMargin = pictureMargin;
		layout1.addView(image3, param3);
		videosLayout.addView(layout1);
		
		// Row 3: a column of two small tiles on the left and one tall tile on the right. With
		// width 720, the column is 355 + 10 + 355 + 10 = 730 high, the same as the tall tile's 720
		// + 10.
		layout2 = new LinearLayout(this);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		layout3 = new LinearLayout(this);
		layout3.setOrientation(LinearLayout.VERTICAL);
		image4 = new ImageView(this);
		image4.setBackgroundResource(R.drawable.video_4);
		param4 = new LinearLayout.LayoutParams(smallPictureWidth, smallPictureHeight);
		param4.rightMargin = pictureMargin;
		param4.bottomMargin = pictureMargin;
		layout3.addView(image4, param4);
		
		image5 = new ImageView(this);
		image5.setBackgroundResource(R.drawable.video_5);
		param5 = new LinearLayout.LayoutParams(smallPictureWidth, smallPictureHeight);
		param5.rightMargin = pictureMargin;
		param5.bottomMargin = pictureMargin;
		layout3.addView(image5, param5);
		
		layout2.addView(layout3);
		
		image6 = new ImageView(this);
		image6.setBackgroundResource(R.drawable.video_6);
		param6 = new LinearLayout.LayoutParams(smallPictureWidth, bigPictureHeight);
		param6.bottomMargin = pictureMargin;
		layout2.addView(image6, param6);
		videosLayout.addView(layout2);
		
		
		
		// Row 4 mirrors row 3: a tall tile on the left and a column of two small tiles on the
		// right.
		layout4 = new LinearLayout(this);
		layout4.setOrientation(LinearLayout.HORIZONTAL);
		layout5 = new LinearLayout(this);
		layout5.setOrientation(LinearLayout.VERTICAL);
		image7 = new ImageView(this);
		image7.setBackgroundResource(R.drawable.video_7);
		param7 = new LinearLayout.LayoutParams(smallPictureWidth, bigPictureHeight);
		param7.rightMargin = pictureMargin;
		param7.bottomMargin = pictureMargin;
		// image7 goes straight into the row; the column layout5 is added after it, so the column
		// sits on the right.
		layout4.addView(image7, param7);
		
		image8 = new ImageView(this);
		image8.setBackgroundResource(R.drawable.video_8);
		param8 = new LinearLayout.LayoutParams(smallPictureWidth, smallPictureHeight);
		param8.bottomMargin = pictureMargin;
		layout5.addView(image8, param8);
		
		image9 = new ImageView(this);
		image9.setBackgroundResource(R.drawable.video_9);
        param9 = new LinearLayout.LayoutParams(smallPictureWidth, smallPictureHeight);
		param9.bottomMargin = pictureMargin;
		layout5.addView(image9, param9);
		
		layout4.addView(layout5);
		
		videosLayout.addView(layout4);
		
		// Row 5: a full-width banner.
		image10 = new ImageView(this);
		image10.setBackgroundResource(R.drawable.video_10);
		param10 = new LinearLayout.LayoutParams(bigPictureWidth, smallPictureHeight);
		param10.bottomMargin = pictureMargin;
		videosLayout.addView(image10, param10);
		
		
		// Row 6: two small tiles, the same as row 2.
		layout6 = new LinearLayout(this);
		layout6.setOrientation(LinearLayout.HORIZONTAL);
		image11 = new ImageView(this);
		image11.setBackgroundResource(R.drawable.video_11);
		param11 = new LinearLayout.LayoutParams(smallPictureWidth, smallPictureHeight);
		param11.rightMargin = pictureMargin;
		param11.bottomMargin = pictureMargin;
		layout6.addView(image11, param11);
		
		image12 = new ImageView(this);
		image12.setBackgroundResource(R.drawable.video_12);
		param12 = new LinearLayout.LayoutParams(smallPictureWidth, smallPictureHeight);
        param12.bottomMargin = pictureMargin;
		layout6.addView(image12, param12);
		
		videosLayout.addView(layout6);
		
		// Row 7: a full-width banner.
		image13 = new ImageView(this);
		image13.setBackgroundResource(R.drawable.video_13);
        param13 = new LinearLayout.LayoutParams(bigPictureWidth, smallPictureHeight);
		param13.bottomMargin = pictureMargin;
		videosLayout.addView(image13, param13);
		
		// Row 8: two small tiles.
		layout7 = new LinearLayout(this);
		layout7.setOrientation(LinearLayout.HORIZONTAL);
		image14 = new ImageView(this);
		image14.setBackgroundResource(R.drawable.video_14);
        param14 = new LinearLayout.LayoutParams(smallPictureWidth, smallPictureHeight);
		param14.rightMargin = pictureMargin;
		param14.bottomMargin = pictureMargin;
		layout7.addView(image14, param14);
		
		image15 = new ImageView(this);
		image15.setBackgroundResource(R.drawable.video_15);
        param15 = new LinearLayout.LayoutParams(smallPictureWidth, smallPictureHeight);
		param15.bottomMargin = pictureMargin;
		layout7.addView(image15, param15);
		
		videosLayout.addView(layout7);
		
		// The last row has no bottom margins, so the scroll content ends without a trailing gap.
		layout8 = new LinearLayout(this);
		layout8.setOrientation(LinearLayout.HORIZONTAL);
		image16 = new ImageView(this);
		image16.setBackgroundResource(R.drawable.video_16);
        param16 = new LinearLayout.LayoutParams(smallPictureWidth, smallPictureHeight);
		param16.rightMargin = pictureMargin;
		layout8.addView(image16, param16);
		
		image17 = new ImageView(this);
		image17.setBackgroundResource(R.drawable.video_17);
        param17 = new LinearLayout.LayoutParams(smallPictureWidth, smallPictureHeight);
		layout8.addView(image17, param17);
		
		videosLayout.addView(layout8);
		
		// Each tile sends a fixed special_id that does not follow its image number, for example
		// image1 sends 2 and image6 sends 18. No id is used by two tiles, so changing one mapping
		// can change which list a tile opens.
		image1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(2);
			}
		});
		
		image2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(1);
			}
		});
		
		image3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(3);
			}
		});
		
		image4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(4);
			}
		});
		
		image5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(5);
			}
		});
		
		image6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(18);
			}
		});
		
		image7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(7);
			}
		});
		
		image8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(6);
			}
		});
		
		image9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(10);
			}
		});
		
		image10.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(11);
			}
		});
		
		image11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(9);
			}
		});
		
		image12.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(12);
			}
		});
		
		image13.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(17);
			}
		});
		
		image14.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(14);
			}
		});
		
		image15.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(15);
			}
		});
		
		image16.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(16);
			}
		});
		
		image17.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				imageClicked(13);
			}
		});
		
		return videosLayout;
	}
	
	private void imageClicked(final int index) {
		// Each click starts a new VideoListActivity instance, and nothing here prevents duplicates
		// from repeated taps.
		Log.d("aaa", "image " + index + " clicked");
		final Intent intent = new Intent(this, VideoListActivity.class);
		// Sent as an int extra, so the receiving screen must read special_id with an int getter.
		intent.putExtra("special_id", index);
		startActivity(intent);
	}
	
}
