/*
 * Shows a gallery's images one per page in a swipeable pager, with a title, an "n/total" counter
 * and the current image's alt text. onCreate sets up the action bar and sizes an ImageFetcher to
 * half the screen's longer side, with a memory cache of a quarter of the app's memory. It then
 * asks mControl for the content, and getContentCallBack parses the entity's images JSON into a
 * list of Image objects. ImagePagerAdapter turns each entry's url into a page, and
 * PagerOnPageChangeListener updates the counter and text from the same list. Touching the pager
 * hides the options layer that the more and favourite buttons toggle.
 */
package com.pelnovia.media.leveltwo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.ContentEntity;
import com.pelnovia.media.cache.ImageCache;
import com.pelnovia.media.cache.ImageFetcher;
import com.pelnovia.media.leveltwo.contol.LevelTwoControl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Displays a {@link ViewPager} with {@link ImageDetailFragment} objects for the images of a gallery.
 */
public class ImageDetailActivity extends BaseActivity<LevelTwoControl> implements View.OnClickListener {

	/**
	 * Intent extra holding the zero-based page to open; when it is absent the pager stays on the
	 * first image.
	 */
	public static final String EXTRA_IMAGE = "extra_image";
	private static final String IMAGE_CACHE_DIR = "images";

	/**
	 * One gallery entry read from the images JSON: url builds the page's fragment, and alt is
	 * shown as the description when that page is selected.
	 */
	class Image{
		private String url;
		private String alt;
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getAlt() {
			return alt;
		}
		public void setAlt(String alt) {
			this.alt = alt;
		}
		
		
	}
	
	
	private ImagePagerAdapter mAdapter;
	private ImageFetcher mImageFetcher;
	private ViewPager mPager;
	
	//图集详细信息控件
	private ImageView imageViewBack;
	private ImageView picActionBarOptionsImageView;
	private TextView textViewImageDesTitle;//标题
	private TextView textViewImageNum;//图数
	private TextView textViewDesContent;//内容
	private LinearLayout contentOptionLayout;//点击打开的功能选项
	private TextView textViewCommentNum;

	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title bar is removed just above this, and Android only accepts that request before
		// setContentView.
		setContentView(R.layout.biz_pic_show_layout);

		// Fetch screen height and width, to use as our max size when loading images as this
		// activity runs full screen
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// On a 1080x1920 screen the longer side is 1920, so longest is 960; the same bound then
		// serves both portrait and landscape.
		final int height = displayMetrics.heightPixels;
		final int width = displayMetrics.widthPixels;

		// For this sample we'll use half of the longest width to resize our images. As the
		// image scaling ensures the image is larger than this, we should be left with a
		// resolution that is appropriate for both portrait and landscape. For best image quality
		// we shouldn't divide by 2, but this will use more memory and require a larger memory
		// cache.
		final int longest = (height > width ? height : width) / 2;

		mPager = (ViewPager) findViewById(R.id.pager);
		imageViewBack = (ImageView) findViewById(R.id.base_action_bar_back);
		imageViewBack.setImageResource(R.drawable.biz_pics_detail_back);//设置背景图
		imageViewBack.setOnClickListener(this);
		picActionBarOptionsImageView=(ImageView)findViewById(R.id.base_action_bar_right_option);
		picActionBarOptionsImageView.setBackgroundResource(R.drawable.biz_pics_action_bar_action_more);
		picActionBarOptionsImageView.setOnClickListener(this);// 设置监听
		RelativeLayout layout=(RelativeLayout)findViewById(R.id.base_action_bar);
		layout.setBackgroundResource(R.drawable.biz_pics_action_bar_bg);//设置背景图
		textViewCommentNum=(TextView)findViewById(R.id.action_bar_comment);
		findViewById(R.id.base_action_bar_back_divider).setVisibility(View.GONE);
		findViewById(R.id.base_action_bar_actions).setVisibility(View.VISIBLE);
		findViewById(R.id.base_action_bar_icon).setVisibility(View.GONE);
		textViewImageDesTitle=(TextView)findViewById(R.id.text_setname);//图集标题
		textViewImageNum=(TextView)findViewById(R.id.text_imgsum);//图集数
		textViewDesContent=(TextView)findViewById(R.id.text_imgtitle);//图集标题
		
		contentOptionLayout=(LinearLayout)findViewById(R.id.content_option_layout);//动作点击层
		TextView textViewTieFollow=(TextView)findViewById(R.id.fav_text_layout);//收藏
		textViewTieFollow.setOnClickListener(this);

		// Set up the parameters for our memory cache, use 25% of the application/activities memory
		final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
		// 0.25f makes the memory cache a quarter of the memory available to the app.
		cacheParams.setMemCacheSizePercent(0.25f);

		// The ImageFetcher takes care of loading all images for us using a set of worker threads
		mImageFetcher = new ImageFetcher(this, longest);
		
		// The cache is attached through the support FragmentManager; the fetcher was created with
		// longest as its size bound for decoded images.
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		mImageFetcher.setImageFadeIn(false);//关闭渐变
		//请求内容的方式;
		Intent intent=getIntent();
		String catId=intent.getStringExtra("key_cat_id");
		String contentId=intent.getStringExtra("key_news_id");
		String commentNum=intent.getStringExtra("key_news_coment_num");
		// A count passed from the previous screen is shown at once; getContentCallBack later
		// overwrites it with the count from the loaded entity.
		if(commentNum!=null){
			textViewCommentNum.setText(commentNum+"跟帖");
		}
		// Starts the content request; the pager has no adapter, and so no pages, until
		// getContentCallBack builds one.
		mControl.getContent(catId, contentId);
		
		mPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				contentOptionLayout.setVisibility(View.GONE);
				// Returning false leaves the event unconsumed, so the pager still swipes while the
				// options layer is being hidden.
				return false;
			}
		});
	}
	/**
	 * Shows a success toast; the favourite request it answers is sent from onClick.
	 */
	public void saveFavCallBack(){
		Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Builds the gallery from mControl's current entity, so it must run only after the getContent
	 * request made in onCreate has filled that entity in.
	 */
	public void getContentCallBack(){
		ContentEntity contentEntity=mControl.getContentEntity();
		textViewCommentNum.setText(contentEntity.getCommentcount()+"跟帖"); 
		textViewImageDesTitle.setText(contentEntity.getTitle());
		String jsonImages=contentEntity.getImages();
		List<Image> images=new ArrayList<Image>();
		// A parse failure is only logged, and entries read before it are kept; with no entries the
		// counter reads 1/0 and the pager has no pages.
		try {
			JSONArray jsonArray=new JSONArray(jsonImages);
			for(int i=0;i<jsonArray.length();i++){
				Image image=new Image();
				image.setUrl(jsonArray.getJSONObject(i).optString("url"));
				image.setAlt(jsonArray.getJSONObject(i).optString("alt"));
				images.add(image);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		textViewImageNum.setText("1/"+images.size());
		// The first page is the one shown by default, so its alt text is set here; onPageSelected
		// handles every later page.
		if (!images.isEmpty()) {
			textViewDesContent.setText(images.get(0).getAlt());
		}
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),images);
		mPager.setAdapter(mAdapter);
		mPager.setPageMargin((int) getResources().getDimension(R.dimen.image_detail_pager_margin));
		// Keeps two pages on each side of the current one alive, so neighbouring images are
		// already loaded when the user swipes to them.
		mPager.setOffscreenPageLimit(2);
		// The listener shares the same images list as the adapter, so a page position indexes the
		// same entry in both.
		mPager.setOnPageChangeListener(new PagerOnPageChangeListener(images,textViewImageNum,textViewDesContent));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The requested start page is applied only after the adapter is set, so the pager checks
		// it against the loaded count.
		int extraCurrentItem=getIntent().getIntExtra(EXTRA_IMAGE, -1);
		if(extraCurrentItem!=-1){
			mPager.setCurrentItem(extraCurrentItem);
		} 
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.clear_cache:
			Toast.makeText(
					this, R.string.clear_cache_complete_toast,
					Toast.LENGTH_SHORT).show();
			return true;
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}
	
	/**
	 * Returns the fetcher and cache set up in onCreate; the field is null until onCreate has run.
	 */
	public ImageFetcher getImageFetcher() {
		return mImageFetcher;
	}

	/**
	 * The main adapter that backs the ViewPager. A subclass of FragmentStatePagerAdapter as there
	 * could be a large number of items in the ViewPager and we don't want to retain them all in
	 * memory at once but create/destroy them on the fly.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * This is the list built in getContentCallBack, shared with the page listener; the page
		 * count is its size.
		 */
		private List<Image> images;
		public ImagePagerAdapter(FragmentManager fm, List<Image> images) {
			super(fm);
			this.images=images;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a new fragment built only from its url; FragmentStatePagerAdapter
			// saves and destroys pages that leave the offscreen range.
			return ImageDetailFragment.newInstance(images.get(position).getUrl());
		}
		
		
		
	}
	
	class PagerOnPageChangeListener implements ViewPager.OnPageChangeListener{
		private TextView textViewImageNum;
		private TextView textViewDesContent;
		private List<Image> images;
		PagerOnPageChangeListener(List<Image> images,TextView textViewImageNum,TextView textViewDesContent){
			this.images=images;
			this.textViewImageNum=textViewImageNum;
			this.textViewDesContent=textViewDesContent;
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Positions are zero-based, so position 2 of 8 images shows 3/8.
			textViewImageNum.setText((position+1)+"/"+images.size());
			textViewDesContent.setText(images.get(position).getAlt());
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Finishing plays a slide-out to the right for this screen and no animation for the screen
		// that returns.
		case R.id.base_action_bar_back:
			this.finish();
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			break;
		case R.id.base_action_bar_right_option:
			if(contentOptionLayout.getVisibility()==View.VISIBLE){
				contentOptionLayout.setVisibility(View.GONE);
			}else{
				contentOptionLayout.setVisibility(View.VISIBLE);
			}
			break;
		// The favourite button toggles the options layer like the more button does, then sends the
		// save request through mControl.
		case R.id.fav_text_layout:
			if(contentOptionLayout.getVisibility()==View.VISIBLE){
				contentOptionLayout.setVisibility(View.GONE);
			}else{
				contentOptionLayout.setVisibility(View.VISIBLE);
			}
			mControl.saveFav();
			break;
		}
	}
}
