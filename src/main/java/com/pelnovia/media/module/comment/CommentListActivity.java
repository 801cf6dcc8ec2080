/*
 * Shows the comments for one piece of content in a pull-to-refresh list, with paging, reply,
 * support, share and copy actions. The work is split with a CommentControl in mControl: the
 * activity asks it to load or post, and it calls back the public ...CallBack methods, which read
 * results from mControl and update the adapter. A footer row doubles as the "loading more"
 * indicator and as the switch that decides whether more pages may be requested. Tapping a comment
 * opens a TipWindow placed over the content; its buttons come back through clickListenerWithData,
 * and a touch outside it hides it. The reply editor replaces a read-only placeholder, and the tag
 * on the send button holds the id of the comment being answered.
 */
package com.pelnovia.media.module.comment;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.Constant;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.CommentListEntity;
import com.pelnovia.media.launch.widget.FailLoadingView;
import com.pelnovia.media.launch.widget.LoadingView;
import com.pelnovia.media.module.comment.control.CommentConfig;
import com.pelnovia.media.module.comment.control.CommentControl;
import com.pelnovia.media.module.comment.model.CommentEntity;
import com.pelnovia.media.module.comment.widget.TipWindow;
import com.pelnovia.media.util.ConnectionUtil;
import com.pelnovia.media.util.CustomToast;
import com.pelnovia.media.util.TipTool;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshBase;
import com.pelnovia.media.widget.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看评论列表
 * */
public class CommentListActivity extends BaseActivity<CommentControl> implements PullToRefreshBase.OnRefreshListener2, AbsListView.OnScrollListener,
		View.OnClickListener,CommentAdapter.OnTextViewItemClickListener,TipWindow.TipWinClickListener,TextWatcher,PullToRefreshBase.OnRootViewTouchEventListener{
	
	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	private RelativeLayout mRefreshLayout;
	private TextView mPullRefreshTextView;
	private LayoutInflater mInflater;
	private LoadingView loadingLayout;
	private FailLoadingView loadfailedLayout;
	private CommentAdapter adapter;
	private TextView textViewActionBarTitle;
	private ImageView imageViewBack;
	private EditText replyEdit;
	private TextView mockReplyEdit;
	private ImageView replyButton;
	private TipWindow tipWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must exist before listeners are set and data is loaded, so the four init steps run
		// in this order.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list_layout);
		mInflater = LayoutInflater.from(this);
		initView();
		initListener();
		initViewData();
		initAction();
	}

	private void initView() {
		mPullRefreshListView = (PullToRefreshListView) findView(R.id.comment_list);
		listView = mPullRefreshListView.getRefreshableView();
		loadingLayout = (LoadingView) findViewById(R.id.fullscreen_loading);
		loadfailedLayout = (FailLoadingView) findViewById(R.id.loadfailed_layout);
		// The footer is a row inside the list itself, so its presence and visibility decide when
		// more comments are loaded.
		mRefreshLayout = (RelativeLayout) mInflater.inflate(R.layout.pull_to_refresh_footer, null);
		mPullRefreshListView.addFooterView(mRefreshLayout);
		mPullRefreshTextView = (TextView) mRefreshLayout.findViewById(R.id.pull_to_refresh_text);
		mockReplyEdit = (TextView) findView(R.id.mock_reply_edit);
		replyEdit = (EditText) findView(R.id.reply_edit);
		replyButton = (ImageView) findView(R.id.reply);
		tipWindow =  new TipWindow(this);
		getWindow().addContentView(tipWindow.getRootView(), tipWindow.getLayoutParams());
		textViewActionBarTitle = (TextView)findViewById(R.id.base_action_bar_title);
		textViewActionBarTitle.setText("评\t论");
		imageViewBack= (ImageView)findViewById(R.id.base_action_bar_back);
		imageViewBack.setImageResource(R.drawable.base_action_bar_back_normal);
		imageViewBack.setOnClickListener(this);
	}

	private void initListener() {
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnRootViewTouchEventListener(this);
		listView.setOnScrollListener(this);
		mockReplyEdit.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		replyEdit.addTextChangedListener(this);
		tipWindow.setTipWinClickListener(this);
	}

	private void initViewData() {
		listView.setFooterDividersEnabled(true);
		mPullRefreshTextView.setTextColor(getResources().getColor(R.color.home_allsub_child_topnews));
		// The adapter starts empty and keeps the same list for its lifetime; callbacks fill that
		// list in place.
		adapter = new CommentAdapter(getApplicationContext(), new ArrayList<CommentListEntity>());
		listView.setAdapter(adapter);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setItemsCanFocus(true);
		adapter.setmContentClick(this);
		// Hidden until a page request is in flight; onScrollStateChanged treats a visible footer
		// as a request already running.
		mRefreshLayout.setVisibility(View.GONE);
		
		// Stays disabled until the reply field holds text, see onTextChanged.
		replyButton.setEnabled(false);
		setVisiable(Constant.VISIABLE_CONST.LOADING_SHOW);
		// The controller needs the intent extras before the first list request in initAction.
		mControl.initData(getIntent().getExtras());
	}
	
	private void initAction() {
		mControl.getCommentList();
	}

	/**
	 * A full load replaces all rows, so a pull-down refresh resets paging state shown in the list.
	 */
	public void getCommentListCallBack() {
		setVisiable(Constant.VISIABLE_CONST.LISTVIEW_SHOW);
		List<CommentListEntity> commentListNet = mControl.getComments();
		adapter.getData().clear();
		adapter.getData().addAll(commentListNet);
		adapter.notifyDataSetChanged();
		// Re-attaches the footer, which a failed "load more" may have removed, so paging works
		// again after a refresh.
		mPullRefreshListView.addFooterView(mRefreshLayout);
		if (mPullRefreshListView.isRefreshing()) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	public void getCommentListErrorCallBack() {
		setVisiable(Constant.VISIABLE_CONST.LOADFAILD_SHOW);
		if (mPullRefreshListView.isRefreshing()) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Appends the next page after the existing rows and hides the footer, which allows the next
	 * page request.
	 */
	public void getMoreCommentListCallBack() {
		List<CommentListEntity> commentListNet = mControl.getComments();
		adapter.getData().addAll(commentListNet);
		mRefreshLayout.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Removing the footer stops further paging until a full reload, because the scroll check needs
	 * it attached.
	 */
	public void getMoreCommentListErrorCallBack() {
		CustomToast.makeText(this, getString(R.string.getDataFailed), Toast.LENGTH_SHORT).show();
		mRefreshLayout.setVisibility(View.GONE);
		listView.removeFooterView(mRefreshLayout);
	}
	
	/**
	 * The bundle carries the row position given to supportComment, so the matching row's count is
	 * raised both in the tip window and in the list.
	 */
	public void supportCallBack(Bundle bundle) {
		tipWindow.updateSupport();
		adapter.updateSupport(bundle.getInt(CommentConfig.POSITION));
		adapter.notifyDataSetChanged();
	}
	
	public void postCallBack(Bundle bundle) {
		// A positive result is shown as points earned, e.g. 5 gives the success text followed by
		// "积分+5"; zero, negative or no bundle shows only the success text.
		if(bundle != null && bundle.getInt(CommentResult.CommentBundleParames.BUNDLE_SUBMIT_RESULT) > 0){
			CustomToast.makeText(this, getString(R.string.submitCommentSuccess) + "积分+" + bundle.getInt(CommentResult.CommentBundleParames.BUNDLE_SUBMIT_RESULT), Toast.LENGTH_SHORT).show();
		}else{
			CustomToast.makeText(this, getString(R.string.submitCommentSuccess), Toast.LENGTH_SHORT).show();
		}
		
		replyEdit.setText("");
		// Resets the reply target to "0", the same value the placeholder click uses, so the next
		// post is not tied to the comment just answered.
		replyButton.setTag("0");
		hideReply();
	}
	
	private void hideReply(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE );
		imm.hideSoftInputFromWindow( replyEdit.getWindowToken(), 0 );
		mockReplyEdit.setVisibility(View.VISIBLE );
		replyEdit.setVisibility(View.GONE );
	}

	// 获取更多
	private void getMoreComments() {
		// Showing the footer marks a request as running, so further scroll events do not start
		// another one.
		if (ConnectionUtil.isConnected(this)) {
			mRefreshLayout.setVisibility(View.VISIBLE);
			mControl.getMoreCommentList();
		} else {
			CustomToast.makeText(this, getString(R.string.networkNotAvailable), Toast.LENGTH_SHORT).show();
		}
	}
	
	// 控制内容显示
	private void setVisiable(Constant.VISIABLE_CONST visiable) {
		switch (visiable) {
		case LISTVIEW_SHOW:
			listView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			loadfailedLayout.setVisibility(View.GONE);
			break;
		case LOADING_SHOW:
			loadingLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			loadfailedLayout.setVisibility(View.GONE);
			break;
		case LOADFAILD_SHOW:
			loadfailedLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			break;
			default:
				break;
		}
	}

	private void showReply(String id) {
		// The send button's tag carries the target id to postComment: "0" from the placeholder, or
		// a comment id from the tip window's reply action.
		replyButton.setTag(id);
		mockReplyEdit.setVisibility(View.GONE );
		replyEdit.setVisibility(View.VISIBLE );
		replyEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE );
		// Toggles the keyboard open now that the real editor has focus.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	private void copyDataToClip(String data){
		// API levels below 11 only have the text-only clipboard in android.text; newer levels use
		// ClipData with the text as both label and content.
		if(Build.VERSION.SDK_INT < 11){
			ClipboardManager clipboard= (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
			clipboard.setText(data);
		}else{
			android.content.ClipboardManager clipboard= (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
			clipboard.setPrimaryClip(ClipData.newPlainText(data, data));
		}
	}
	
	private void openShare(String data){
		StringBuilder sb = new StringBuilder();
		sb.append("... " +getString(R.string.app_name)).append(" ")
		.append(mControl.getUrl()).append(" ")
		.append(getString(R.string.share_text));
		// Keeps the shared text within 120 characters: with a 50-character tail l is 70, so a
		// 100-character comment keeps its first 69 characters for 119 in all, while a 60-character
		// comment is kept whole for 110.
		int l = 120 - sb.length();
		if (data.length() >= l) {
			// Math.max keeps the cut at zero when the tail alone reaches 121 characters or more,
			// so then only the tail is shared.
			sb.insert(0, data.substring(0, Math.max(l - 1, 0)));
		} else {
			sb.insert(0, data);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	// 刷新评论列表
	@Override
	public void onPullDownToRefresh() {
		// A pull-down reloads the first page; getCommentListCallBack or the error callback ends
		// the refresh animation.
		mPullRefreshListView.updatePullTimeLable(this);
		mControl.getCommentList();
	}

	@Override
	public void onPullUpToRefresh() {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 判断滚动到底部
		int position = listView.getLastVisiblePosition();
		// Fires when the last visible position equals the number of comments or one more, i.e. a
		// row past the comments is on screen.
		if (position == adapter.getData().size() || position == adapter.getData().size() + 1) {
			// A null parent means the footer was removed after a failed page, and a shown footer
			// means a request is already running; either blocks another request.
			if (mRefreshLayout.getParent() != null && !mRefreshLayout.isShown()) {
				getMoreComments();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open reply editor and clears the reply target; only when it is
		// closed does the screen exit.
		if(replyEdit.getVisibility() != View.GONE){
			replyEdit.setVisibility(View.GONE);
			mockReplyEdit.setVisibility(View.VISIBLE);
			replyButton.setTag("0");
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mock_reply_edit:
			showReply("0");
			break;
		case R.id.reply:
			// The tag is read as text with "" + so it reaches postComment as a String either way.
			mControl.postComment(replyEdit.getText().toString(),""+replyButton.getTag());
			break;
		case R.id.base_action_bar_back:
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The send button is enabled only while the reply holds at least one character.
		if(s.length() > 0){
			replyButton.setEnabled(true);	
		}else{
			replyButton.setEnabled(false);	
		}
	}

	@Override
	public void onBeforeRootViewTouch(MotionEvent ev) {
		// Any touch on the list's root view closes the reply editor and keyboard before the touch
		// is handled.
		hideReply();
	}

	@Override
	public void onContentClick(CommentEntity entity) {
		// The entity carries the Y recorded by the adapter's touch listener, for placing the tip
		// window.
		tipWindow.updateDataAndShow(entity);
	}

	@Override
	public void clickListenerWithData(View v,CommentEntity entity) {
		switch(v.getId()){
		case R.id.reply_comment:
			showReply(entity.getId());
			break;
		case R.id.support_comment:
			mControl.supportComment(entity.getId(), entity.getPosition());
			break;
		case R.id.share_comment:
			openShare(entity.getContent());
			break;
		case R.id.copy_comment:
			copyDataToClip(entity.getContent());
			TipTool.onCreateToastDialog(this, "已复制跟帖");
			break;
		}
		// The tip window stays open after support so supportCallBack can update the count shown in
		// it; every other action closes it.
		if(v.getId() != R.id.support_comment && tipWindow != null){
			tipWindow.hide();
		}
	}

	// 点击提示窗以外的区域时自动隐藏提示窗
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// Every branch passes the event on; the check only decides whether the tip window is
		// hidden first, and a touch inside it leaves it open.
		if(tipWindow == null){
			return super.dispatchTouchEvent(ev);
		}
		
		if(tipWindow.isHide()){
			tipWindow.hide();
			return super.dispatchTouchEvent(ev);
		}
		
		Rect rect = new Rect();
		tipWindow.getRootView().getGlobalVisibleRect(rect);
		if(rect.contains((int) ev.getRawX(), (int) ev.getRawY())){
			return super.dispatchTouchEvent(ev);   
		}else{
			tipWindow.hide();
			return super.dispatchTouchEvent(ev);   
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// When the parent does not consume the key, the back key closes the screen with the
		// slide-out transition before the parent is asked again.
		if (super.onKeyDown(keyCode, event)) {
			ret = true;
		} else {
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			}
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
