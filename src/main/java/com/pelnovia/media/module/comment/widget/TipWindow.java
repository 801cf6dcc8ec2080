/*
 * Builds a small popup with four comment actions (support, reply, share and copy). It exposes its
 * root view and top-centered FrameLayout params for a parent layout. The constructor inflates the
 * layout, measures its height once and starts the popup hidden. updateDataAndShow binds a
 * CommentEntity, places the popup above that entity's y and plays the in animation. Any of the
 * four buttons then passes the clicked view and that entity to the registered listener.
 */
package com.pelnovia.media.module.comment.widget;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnovia.media.R;
import com.pelnovia.media.module.comment.model.CommentEntity;

import java.util.regex.Pattern;

public class TipWindow implements View.OnClickListener, Animation.AnimationListener {
	private View rootView;
	private FrameLayout.LayoutParams layoutParams;
	private TextView support;
	private int height;
	private CommentEntity entity;
	private TipWinClickListener listener;
	private Animation inAnimation;
	private Animation outAnimation;
	/**
	 * Gap, in pixels, kept between the popup's bottom edge and the comment's y.
	 */
	private static final int OFFSETY = 40;

	public TipWindow(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.comment_pupupwin, null, true);
		support = (TextView) rootView.findViewById(R.id.support_comment);
		initListener();
		initLayoutParam();
		initViewData(context);
	}

	private void initListener() {
		support.setOnClickListener(this);
		rootView.findViewById(R.id.reply_comment).setOnClickListener(this);
		rootView.findViewById(R.id.share_comment).setOnClickListener(this);
		rootView.findViewById(R.id.copy_comment).setOnClickListener(this);
	}

	private void initViewData(Context context) {
		// Measured once with unspecified specs, so height is the popup's natural height and later
		// text changes do not update it.
		rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		height = rootView.getMeasuredHeight();
		rootView.setVisibility(View.GONE);
		inAnimation = AnimationUtils.loadAnimation(context, R.anim.biz_news_scale_in_out);
		outAnimation = AnimationUtils.loadAnimation(context, R.anim.biz_news_slide_top_out);
		outAnimation.setAnimationListener(this);
		inAnimation.setAnimationListener(this);
	}

	private void initLayoutParam() {
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
	}

	/**
	 * Any visibility other than VISIBLE, including INVISIBLE, counts as hidden.
	 */
	public boolean isHide() {
		boolean result;
		switch (rootView.getVisibility()) {
		case View.GONE:
			result = true;
			break;
		case View.VISIBLE:
			result = false;
			break;
		default:
			result = true;
			break;
		}
		return result;
	}

	public void hide() {
		if (!isHide())
			rootView.setVisibility(View.GONE);
	}

	public void setTipWinClickListener(TipWinClickListener listener) {
		this.listener = listener;
	}

	public void updateDataAndShow(CommentEntity entity) {
		this.entity = entity;
		support.setText(entity.getSupport() + "顶");
		// Top margin = y - height - OFFSETY. For example, y 500 and height 120 give a margin of
		// 340.
		layoutParams.setMargins(0, (int) (entity.getY() - height - OFFSETY), 0, 0);
		rootView.setVisibility(View.VISIBLE);
		rootView.requestLayout();
		Log.i("anim", "begin in anim:" + rootView.getVisibility());
		rootView.startAnimation(inAnimation);
	}

	public void updateSupport() {
		// Strips every non-digit from the label, so "12顶" yields 12 and becomes "13顶". A label
		// with no digits makes valueOf throw.
		Pattern p = Pattern.compile("[^0-9]");
		String value = support.getText().toString();
		int spt = Integer.valueOf(p.matcher(value).replaceAll("").trim());
		support.setText(spt + 1 + "顶");
	}

	public FrameLayout.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public View getRootView() {
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (listener != null)
			listener.clickListenerWithData(v, entity);
	}

	public interface TipWinClickListener {
		public void clickListenerWithData(View v, CommentEntity entity);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Both animations report here. If the view is GONE when one of them ends, it is made VISIBLE
	 * again.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		Log.i("anim", "end animation:" + rootView.getVisibility());
		if (rootView.getVisibility() == View.GONE)
			rootView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
