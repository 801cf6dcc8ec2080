/*
 * Shows a swipeable pager of polls and lets the user vote on each. onCreate shows the loading
 * layout and asks the control for the vote list. getVoteListCallBack then builds one page per poll
 * from the control's entities: option buttons for open polls, result bars for polls already marked
 * with the check code. It then switches to the content or failure layout. A tapped option is sent
 * through the control's postVote with its page and option positions. postVoteCallBack uses those
 * positions to find the page in views, credits points and redraws that page as results.
 */
package com.pelnovia.media.levelone;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.Constant;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.VoteEntity;
import com.pelnovia.media.api.bean.VoteOptionEntity;
import com.pelnovia.media.levelone.adapter.VoteViewPagerAdapter;
import com.pelnovia.media.levelone.control.LevelOneControl;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class VoteActivity extends BaseActivity<LevelOneControl> {
	
	ViewPager mViewPager;
	/**
	 * One inflated page per poll, in the same order as getVoteEntities. postVoteCallBack looks a
	 * page up here by its index, so the order must not change after the pages are built.
	 */
	List<View> views;
	private LayoutInflater inflater;
	
	/**
	 * A poll whose getCheck() equals this code is drawn as results instead of votable buttons.
	 */
	private static String VOTE_CHECK_CODE = "8";
	private VoteViewPagerAdapter voteViewPagerAdapter;
	private TextView textViewVoteCount;
	
	private RelativeLayout contentLayout;
	private ViewGroup loadingLayout;
	private View loadingFailLayout;
	
	/**
	 * Bar colours for result rows; row i uses entry i % 4, so a fifth option reuses the first
	 * colour.
	 */
	int[] colorIds = new int[]{
				R.color.biz_vote_option_1,
				R.color.biz_vote_option_2,
				R.color.biz_vote_option_3,
				R.color.biz_vote_option_4};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_layout);
		inflater = LayoutInflater.from(this);
 		mViewPager = (ViewPager)findViewById(R.id.vote_pager);
		
		views = new ArrayList<View>();
		// Only requests the list; the pages are built in getVoteListCallBack from what the control
		// then holds.
		mControl.getVoteList();
		
		
		this.contentLayout = (RelativeLayout) findViewById(R.id.root);
		this.loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
		this.loadingFailLayout = findViewById(R.id.loading_fail_layout);
		
		// The loading layout stays up until getVoteListCallBack picks content or failure.
		setVisiable(Constant.VISIABLE_CONSTANT.LOADING_SHOW);
	}
	
	
	
	
	
	/**
	 * 获得投票列表的回调函数
	 */
	public void getVoteListCallBack() {
		List<VoteEntity> voteEntities = mControl.getVoteEntities();
		// Builds one page per poll, filling the header texts before deciding between buttons and
		// results.
		for (int i=0; i< voteEntities.size(); i++) {
			List<VoteOptionEntity> optionEntities = voteEntities.get(i).getOptionEntities();
			LinearLayout vote_page_layout = (LinearLayout) inflater
					.inflate(R.layout.vote_submite_layout, null);

			TextView textViewVoteQuestion = (TextView) vote_page_layout.findViewById(R.id.vote_question);
			textViewVoteQuestion.setText(voteEntities.get(i).getSubject());
			
			TextView textViewVoteDateTime = (TextView) vote_page_layout.findViewById(R.id.vote_datetime);
			textViewVoteDateTime.setText(voteEntities.get(i).getFromdate());
			
			TextView textViewVoteCommentNum = (TextView) vote_page_layout.findViewById(R.id.vote_comment);
			// Participant line is the vote number followed by "人参与" (people took part), e.g.
			// "120人参与".
			textViewVoteCommentNum.setText(voteEntities.get(i).getVotenumber()+"人参与");
			
			TextView textViewContent = (TextView)vote_page_layout.findViewById(R.id.vote_content);
			textViewContent.setText(voteEntities.get(i).getDescription());
			
			final LinearLayout voteOptions = (LinearLayout) vote_page_layout.findViewById(R.id.vote_options);
				
				final VoteEntity voteEntity = voteEntities.get(i);
				// The same page layout is reused for both states; only what fills vote_options
				// differs.
				if (VOTE_CHECK_CODE.equals(voteEntity.getCheck())) {
					showVoteResult(voteEntity,vote_page_layout);
				} else {
					// The page index i is handed down so a tap can later find this same page in
					// views.
					showVoteOption(i, optionEntities, voteOptions, voteEntity);
				}	
			views.add(vote_page_layout);
		}
		
		// The adapter shows the views list; postVoteCallBack edits those pages in place and then
		// notifies this adapter.
		voteViewPagerAdapter = new VoteViewPagerAdapter(views);
		//绑定该适配器
		mViewPager.setAdapter(voteViewPagerAdapter);
		
		
		// With no polls the failure layout is shown, though the adapter is still set with zero
		// pages.
		if(null != voteEntities && voteEntities.size() != 0) {
			setVisiable(Constant.VISIABLE_CONSTANT.CONTENT_SHOW);	
		} else {
			setVisiable(Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW);
		}
	}

	/**
	 * 展示投票选项
	 * 
	 * @param i
	 * @param optionEntities
	 * @param voteOptions
	 * @param voteEntity
	 */
	private void showVoteOption(int i,
			List<VoteOptionEntity> optionEntities, LinearLayout voteOptions,
			VoteEntity voteEntity) {
		// One button per option, labelled with its 1-based position, e.g. the third option reads
		// "3、" plus its text.
		for (int j=0; j<optionEntities.size(); j++) {
			VoteOptionEntity optionEntity = optionEntities.get(j);
			
			RelativeLayout optionItemView = (RelativeLayout)inflater.inflate(R.layout.vote_submite_item, null);
			
			Button voteItemButton = (Button)optionItemView.findViewById(R.id.vote_item_button);
			voteItemButton.setOnClickListener(new VoteOptionClickListener(voteEntity.getSubJectId(),
					optionEntity.getOptionid(),
					i,j));
			voteItemButton.setText((j+1)+"、"+optionEntities.get(j).getOption());
			voteOptions.addView(optionItemView);
		}
	}
	
	/**
	 * Carries the ids for the vote request and the page and option positions, so the result can be
	 * drawn on the right page with the +1 on the right row.
	 */
	class VoteOptionClickListener implements View.OnClickListener {
		
		private String subjectId;
		private String optionId;
		private int pageIndex;
		private int optionIndex;
		
		VoteOptionClickListener(String subjectId, String optionId,
				int pagerIndex,int optionIndex) {
			this.subjectId = subjectId;
			this.optionId = optionId;
			this.pageIndex = pagerIndex;
			this.optionIndex = optionIndex;
		}

		@Override
		public void onClick(View v) {
			// Each tap votes for exactly one option, sent as a one-element list.
			List<String> optionIds = new ArrayList<String>();
			
			optionIds.add(this.optionId);
			mControl.postVote(subjectId, optionIds,pageIndex,optionIndex);
		}
		
	}
	
	
	/**
	 * 做提交投票的回调方法
	 * 
	 */
	public void postVoteCallBack(Bundle bundle) {
		// Bundle.getInt yields 0 for a missing key, which would select the first page and first
		// option.
		int pageIndex = bundle.getInt("pageindex");
		int optionIndex = bundle.getInt("optionindex");
		
		final LinearLayout layoutPageView = (LinearLayout)views.get(pageIndex);
		final LinearLayout layoutOptionsLayout = (LinearLayout) layoutPageView.findViewById(R.id.vote_options);
		// Removing the buttons at once keeps the same poll from being tapped again while the
		// result is drawn.
		layoutOptionsLayout.removeAllViews();
		
		VoteEntity voteEntity = this.mControl.getVotePostResult();
		// Points are credited only when the result carries a non-empty vote point and a username
		// is stored. E.g. stored "10" plus vote point "5" saves "15". If either value is not an
		// integer, the exception is caught and the stored points stay as they were, but the
		// success toast still shows.
		if (!"".equals(voteEntity.getVotePoint()) && !"".equals(yuekuappPreference.getString("username", "")))
		{
			String point = yuekuappPreference.getString("point", "0");
			try
			{
				Integer integerPoint = Integer.valueOf(point);
				integerPoint += Integer.valueOf(voteEntity.getVotePoint());
				yuekuappPreference.putString("point", integerPoint.toString());
			} catch(Exception e)
			{
				e.printStackTrace();
			}
			Toast.makeText(this, "投票成功，积分+" + voteEntity.getVotePoint(), Toast.LENGTH_SHORT).show();
		}
			
		// The count comes from the post result, so it reflects the new vote rather than the list
		// loaded earlier.
		textViewVoteCount = (TextView)layoutPageView.findViewById(R.id.vote_comment);
		textViewVoteCount.setText(
				voteEntity.getVotenumber()+"人参与");
		// The three-argument variant also plays the +1 animation on the chosen row.
		showVoteResult(voteEntity, layoutPageView, optionIndex);
		
		
		voteViewPagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 显示投票结果
	 * 
	 * @param voteEntity
	 * @param layoutPageView
	 */
	public void showVoteResult(VoteEntity voteEntity,LinearLayout layoutPageView) {
		LinearLayout layoutOptionsLayout = (LinearLayout) layoutPageView.findViewById(R.id.vote_options);
		
		// Clearing first lets this run on a page that already has rows without duplicating them.
		layoutOptionsLayout.removeAllViews();
		
		List<VoteOptionEntity> optionEntities = voteEntity.getOptionEntities();
		
		for (int i=0; i<optionEntities.size(); i++) {
			RelativeLayout voteOptionResultItemLayout = (RelativeLayout)inflater.inflate(R.layout.biz_vote_result_item, null);
			TextView textViewSeeNum = (TextView)voteOptionResultItemLayout.findViewById(R.id.vote_item_see_number);
			textViewSeeNum.setText((i+1)+"、");
			
			TextView textViewSeeText = (TextView)voteOptionResultItemLayout.findViewById(R.id.vote_item_see_text);
			textViewSeeText.setText(optionEntities.get(i).getOption());
			
			TextView textViewPercent = (TextView)voteOptionResultItemLayout.findViewById(R.id.vote_item_pencent);

			//-----------进度条---------------
			ImageView progressBarOption = (ImageView)voteOptionResultItemLayout.findViewById(R.id.option_progress);
			// Both branches pick the same entry, since i % 4 equals i when i is below 4.
			if (i<4) {
				progressBarOption.setBackgroundColor(getResources().getColor(colorIds[i]));
			} else {
				progressBarOption.setBackgroundColor(getResources().getColor(colorIds[i % 4]));
			}
			
			 try {
				 // The share is the option's count over the total. E.g. total "200" and data "50"
				 // give 0.25, shown as "25%" with a 75-pixel bar (300 × 0.25). A count that is not
				 // a number throws here; the row is still added without a percentage, and a
				 // "无投票数据" (no vote data) toast is shown for that row.
				 float total = Float.valueOf(voteEntity.getVotenumber());
				 float optionNum = Float.valueOf(optionEntities.get(i).getData());
				 float percent = optionNum/total;			 
				 textViewPercent.setText(percentStr(percent));
				 
				 android.view.ViewGroup.LayoutParams para;
				 para = progressBarOption.getLayoutParams();
				 // Height and width are raw pixel values; a full 100% share makes the bar 300
				 // wide.
				 para.height = 25;
				 para.width = (int)(300*percent);
				 progressBarOption.setLayoutParams(para);
				 // Attaches the slide-in animation to the bar just sized.
				 slideview(progressBarOption, 0, 300*percent);
			 } catch (Exception e) {
				 Toast.makeText(this, "无投票数据", Toast.LENGTH_SHORT).show();
				 e.printStackTrace();
			 }
			
			layoutOptionsLayout.addView(voteOptionResultItemLayout);
		}
	}
	
	/**
	 * 显示投票结果，并在所投选项上播放加一动画
	 */
	public void showVoteResult(VoteEntity voteEntity,LinearLayout layoutPageView,int optionIndex) {
		LinearLayout layoutOptionsLayout = (LinearLayout) layoutPageView.findViewById(R.id.vote_options);
		
		// Same row building as the two-argument showVoteResult, plus the +1 label on the voted
		// row.
		layoutOptionsLayout.removeAllViews();
		
		List<VoteOptionEntity> optionEntities = voteEntity.getOptionEntities();
		
		for (int i=0; i<optionEntities.size(); i++) {
			RelativeLayout voteOptionResultItemLayout = (RelativeLayout)inflater.inflate(R.layout.biz_vote_result_item, null);
			// Only the row matching the voted option position gets the +1 label and animation.
			if (i == optionIndex) {
				TextView textViewVoteAdd = (TextView)voteOptionResultItemLayout.findViewById(R.id.vote_item_see_add_one);
				textViewVoteAdd.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(this,R.anim.vote_add);
	    		// The listener sets the label INVISIBLE at start and at end, so once the animation
	    		// finishes it stays hidden.
	    		animation.setAnimationListener(new AddVoteListener(textViewVoteAdd));
	    		textViewVoteAdd.startAnimation(animation);
			}
			TextView textViewSeeNum = (TextView)voteOptionResultItemLayout.findViewById(R.id.vote_item_see_number);
			textViewSeeNum.setText((i+1)+"、");
			
			TextView textViewSeeText = (TextView)voteOptionResultItemLayout.findViewById(R.id.vote_item_see_text);
			textViewSeeText.setText(optionEntities.get(i).getOption());
			
			TextView textViewPercent = (TextView)voteOptionResultItemLayout.findViewById(R.id.vote_item_pencent);

			//-----------进度条---------------
			ImageView progressBarOption = (ImageView)voteOptionResultItemLayout.findViewById(R.id.option_progress);
			if (i<4) {
				progressBarOption.setBackgroundColor(getResources().getColor(colorIds[i]));
			} else {
				progressBarOption.setBackgroundColor(getResources().getColor(colorIds[i % 4]));
			}
			
			 try {
				 float total = Float.valueOf(voteEntity.getVotenumber());
				 float optionNum = Float.valueOf(optionEntities.get(i).getData());
				 float percent = optionNum/total;			 
				 textViewPercent.setText(percentStr(percent));
				 
				 android.view.ViewGroup.LayoutParams para;
				 para = progressBarOption.getLayoutParams();
				 para.height = 25;
				 para.width = (int)(300*percent);
				 progressBarOption.setLayoutParams(para);
				 slideview(progressBarOption, 0, 300*percent);
			 } catch (Exception e) {
				 Toast.makeText(this, "无投票数据", Toast.LENGTH_SHORT).show();
				 e.printStackTrace();
			 }
			
			layoutOptionsLayout.addView(voteOptionResultItemLayout);
		}
	}
	
	/**
	 * Hides the view it was given when its animation starts and again when it ends.
	 */
	class AddVoteListener implements Animation.AnimationListener{
	    	
	    	View view;
	    	
	    	public AddVoteListener(View view) {
	    		this.view = view;
	    	}
	    	
	        @Override
	        public void onAnimationEnd(Animation animation) {
	        	view.setVisibility(View.INVISIBLE);
	        }
	        
	        @Override
	        public void onAnimationRepeat(Animation animation) {
	        }
	        
	        @Override
	        public void onAnimationStart(Animation animation) {
	        	view.setVisibility(View.INVISIBLE);
	        }
	    }
	
	
	   public void slideview(View view, float fDegrees1, float fDegrees2) {
		    
		   // setAnimation only attaches the animation, which then runs when the view is next
		   // drawn.
		   Animation animation = AnimationUtils.loadAnimation(this, R.anim.vote_result_left_in);
		   view.setAnimation(animation);
	    }

	   
	   //百分比计算方法
	   public String percentStr(double value) {    
	        // The percent instance multiplies by 100 and rounds to whole percents here, e.g. 0.256
	        // becomes "26%" in a locale using that format.
	        NumberFormat nt = NumberFormat.getPercentInstance();    
	        nt.setMinimumFractionDigits(0);    
	        String percentStr = nt.format(value); 
	        // A formatted result of "NaN", as from a 0/0 share, is shown as "0%".
	        if ("NaN".equals(percentStr)) {
	        	percentStr = "0%";
	        }
	        return percentStr;
	   }
	
	//layout的显示隐藏
		public void setVisiable(Enum visiableEnum) {
			// Each known value makes exactly one of the three layouts visible; any other value
			// leaves visibility unchanged.
			if (visiableEnum == Constant.VISIABLE_CONSTANT.CONTENT_SHOW) {
				this.contentLayout.setVisibility(View.VISIBLE);
				this.loadingLayout.setVisibility(View.GONE);
				this.loadingFailLayout.setVisibility(View.GONE);
			} else if (visiableEnum == Constant.VISIABLE_CONSTANT.LOADING_SHOW) {
				this.loadingLayout.setVisibility(View.VISIBLE);
				this.contentLayout.setVisibility(View.GONE);
				this.loadingFailLayout.setVisibility(View.GONE);
			} else if( visiableEnum == Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW) {
				this.loadingFailLayout.setVisibility(View.VISIBLE);
				this.loadingLayout.setVisibility(View.GONE);
				this.contentLayout.setVisibility(View.GONE);
			}
		}
}
