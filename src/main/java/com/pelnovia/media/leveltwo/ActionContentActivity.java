/*
 * Shows one activity entry. It reads the category and item ids from the launching intent, builds
 * the header and detail views, and then asks the shared LevelTwoControl to load the activity
 * content asynchronously. When the control is done it calls getActionContentAsynCallBack, which
 * fills the description, address, deadline and image from the control's ActionContentEntity.
 * onClick handles clicks on the header, the favourite text and the sign-up button. Sign-up passes
 * the entity's title and link to AdActivity under the two keys declared here.
 */
package com.pelnovia.media.leveltwo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.ActionContentEntity;
import com.pelnovia.media.api.bean.ContentEntity;
import com.pelnovia.media.cache.ImageFetcher;
import com.pelnovia.media.leveltwo.contol.LevelTwoControl;
import com.pelnovia.media.module.ad.AdActivity;
import com.pelnovia.media.module.comment.CommentListActivity;

public class ActionContentActivity extends BaseActivity<LevelTwoControl> implements View.OnClickListener {

	/**
	 * Extra key under which the sign-up click passes the activity title to AdActivity, so the
	 * receiving screen must read this same key.
	 */
	public static final String ACTION_TITLE = "title";
	/**
	 * Extra key for the entity's Jslink value, which is sent with the same sign-up intent.
	 */
	public static final String ACTION_JSONLINK = "jslink";
	
	// 头部
	private ImageView imageViewBack;
	private ImageView picActionBarOptionsImageView;
	private TextView textViewActionBarTitle;
	private TextView textViewActionBarComment;
	private LinearLayout contentOptionLayout;

	private TextView textViewDetail; // 活动内容
	private ImageView imageViewActionImage;
	private TextView textViewAddress;
	private TextView textViewStopTime;
	
	private RelativeLayout actionSignUpBtn; // 报名按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws. The layout
		// supplies its own header instead of a title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_action_content_layout);
		
		Intent intent = getIntent();
		// getExtras() is dereferenced directly, so launching this screen without extras throws.
		// Both ids are read as Strings.
		String catId = intent.getExtras().getString("key_cat_id");
		String id = intent.getExtras().getString("key_news_id");

		// The views are bound before the load starts because the callback writes into these
		// fields.
		initView();

		// The control gets the ids first so that getActionContentAsyn knows which entry to fetch.
		mControl.initControl(catId, id);
		mControl.getActionContentAsyn();

	}

	/**
	 * 初实始化View
	 */
	private void initView() {

		// 头部
		imageViewBack = (ImageView) findViewById(R.id.base_action_bar_back);
		imageViewBack.setVisibility(View.VISIBLE);
		imageViewBack.setOnClickListener(this);
		imageViewBack.setImageResource(R.drawable.base_action_bar_back_normal);
		picActionBarOptionsImageView = (ImageView) findViewById(R.id.base_action_bar_right_option);
		picActionBarOptionsImageView.setOnClickListener(this);
		picActionBarOptionsImageView.setBackgroundResource(R.drawable.base_action_bar_action_more);
		textViewActionBarComment = (TextView) findViewById(R.id.action_bar_comment);
		textViewActionBarComment.setVisibility(View.GONE);

		textViewActionBarTitle = (TextView) findViewById(R.id.base_action_bar_title);
		// The header keeps this fixed label. The entity's title is shown only in the toast inside
		// the callback.
		textViewActionBarTitle.setText("活\t动");
		findViewById(R.id.base_action_bar_actions).setVisibility(View.VISIBLE);
		findViewById(R.id.base_action_bar_icon).setVisibility(View.GONE);
		findViewById(R.id.base_action_bar_right_option).setVisibility(View.GONE);
		
		
		contentOptionLayout = (LinearLayout) findViewById(R.id.content_option_layout);
		
		// This text is the only control in the option layout that gets a listener. Clicking it
		// toggles the layout and saves a favourite.
		TextView textViewTieFollow = (TextView) findViewById(R.id.fav_text_layout);
		textViewTieFollow.setOnClickListener(this);

		imageViewActionImage = (ImageView) findViewById(R.id.action_image);

		// 报名按钮
		actionSignUpBtn = (RelativeLayout) findViewById(R.id.action_sign_up_btn);
		actionSignUpBtn.setOnClickListener(this);

		textViewDetail = (TextView) findViewById(R.id.action_description_detail);
		textViewAddress = (TextView) findViewById(R.id.action_adress_detail);
		textViewStopTime = (TextView) findViewById(R.id.action_sign_time);

	}
	
	
	//得到活动的详情
	public void getActionContentAsynCallBack(){
		ActionContentEntity actionContentEntity = mControl.getActionContentEntity();
		// 首次加载失败时还没有活动内容
		if (actionContentEntity == null) {
			return;
		}
		// The title is shown only as a long toast because the header label never changes.
		Toast.makeText(this, actionContentEntity.getTitle(), Toast.LENGTH_LONG).show();
		textViewDetail.setText(actionContentEntity.getDesciption());
		textViewAddress.setText(actionContentEntity.getAdress());
		// String concatenation turns a null stop time into the text "null" after the prefix.
		textViewStopTime.setText("截止日期:"+actionContentEntity.getStopTime());
		
		 ImageFetcher mImageWorker = ImageFetcher.getInstance(this);
		 // Gives the entity's image address and the target view to the shared fetcher, which loads
		 // the picture into the view.
		 mImageWorker.loadImage( actionContentEntity.getImage() ,imageViewActionImage);
	}

	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		
		// 回退
		case R.id.base_action_bar_back:
			finish();
			// This is called right after finish() so that the exit animation applies to this
			// transition: the screen slides out to the right and the incoming one does not move.
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			break;
			
		// 选项
		case R.id.base_action_bar_right_option:
			// Only VISIBLE counts as shown, so a layout that is INVISIBLE becomes VISIBLE on the
			// next click.
			if (contentOptionLayout.getVisibility() == View.VISIBLE) {
				contentOptionLayout.setVisibility(View.GONE);
			} else {
				contentOptionLayout.setVisibility(View.VISIBLE);
			}
			break;
			
		// 点击活动报名按钮
		case R.id.action_sign_up_btn:
			Intent  intent = new Intent(this,AdActivity.class);
			// The entity is read here without a null check, so this branch expects the content to
			// have loaded.
			intent.putExtra(ACTION_TITLE, mControl.getActionContentEntity().getTitle());
			intent.putExtra(ACTION_JSONLINK, mControl.getActionContentEntity().getJslink());
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
			break;
		// 点击收藏
		case R.id.fav_text_layout:
			if (contentOptionLayout.getVisibility() == View.VISIBLE) {
				contentOptionLayout.setVisibility(View.GONE);
			} else {
				contentOptionLayout.setVisibility(View.VISIBLE);
			}
			// The favourite is saved on every click, whatever visibility the layout ends up with.
			mControl.saveFav();
			break;

		case R.id.action_bar_comment:
			ContentEntity contentEntity = mControl.getContentEntity();
			// Integer.valueOf parses the string ids and throws NumberFormatException if they are
			// not numeric.
			if (contentEntity != null) {
			Intent intentComment = new Intent(this, CommentListActivity.class);
			intentComment.putExtra("key_cat_id", Integer.valueOf(contentEntity.getCatid()));
			intentComment.putExtra("key_news_id", Integer.valueOf(contentEntity.getContentId()));
		startActivity(intentComment);
			}
			break;
		default:
			break;

		}

		
		
	}
	
	
	
	}
