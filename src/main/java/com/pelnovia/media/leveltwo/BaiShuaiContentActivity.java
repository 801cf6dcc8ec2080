/*
 * Shows a video item's detail screen. onCreate binds the header and body views, reads the ids from
 * the intent, wires the listeners, and asks LevelTwoControl to fetch the content while a progress
 * panel is shown. The control then calls getContentCallBack, which stores the
 * BaiShuaiContentEntitiy, lists its URL items as numbered segments in a grid, restores the
 * favourite toggle and renders the content into a WebView through an HTML template. The play
 * button and grid taps open a video player with the entity and a start index. download checks the
 * local video table, asks the control to resolve the files, and getVideoEntityCallBack then queues
 * the result with DownloaderManager2.
 */
package com.pelnovia.media.leveltwo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy;
import com.pelnovia.media.api.bean.ContentEntity;
import com.pelnovia.media.api.db.dao.VideoEntitiyDao;
import com.pelnovia.media.download.bean2.FilePath;
import com.pelnovia.media.download.bean2.VideoEntity;
import com.pelnovia.media.download.impl.DownloaderManager2;
import com.pelnovia.media.leveltwo.contol.LevelTwoControl;
import com.pelnovia.media.module.comment.CommentListActivity;
import com.pelnovia.media.module.video.VideoViewLanActivity;
import com.pelnovia.media.module.video.VideoViewPortraitActivity;
import com.pelnovia.media.util.ContentTempManager;

import java.sql.SQLException;
import java.util.List;

public class BaiShuaiContentActivity extends BaseActivity<LevelTwoControl> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	private static final String		TAG							= BaiShuaiContentActivity.class.getSimpleName();

	/**
	 * Used in download() to look up a stored video by the entity's key id and tell whether it has
	 * already finished downloading.
	 */
	private VideoEntitiyDao			videoEntitiyDao;

	/**
	 * keyId joins the two ids with an underscore, so cat "3" and news "120" give "3_120".
	 */
	private String					newsId, catId, commentNum, keyId;
	private ViewGroup				progress, content;
	private ViewGroup				info_item01, info_item02, info_item03;
	private ImageView				detail_function_play, detail_function_download,
											detail_info_pic;
	private ToggleButton			detail_function_collection;
	private TextView				textViewActionBarComment;
	private TextView				detail_function_share, mock_reply_edit;

	private ImageView				reply;
	private EditText				reply_edit;
	private GridView				gridSeries;
	private LayoutInflater			mInflater;
	private GridViewAdapter			adapter;
	/**
	 * Stays null until getContentCallBack runs. play() checks for that, but the grid tap and
	 * download read it directly.
	 */
	private BaiShuaiContentEntitiy	contentEntity;
	private TextView				albumdetail_introduction_cotent;
	private WebView					mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoEntitiyDao = BaifenshuaiApplication.getInstance().getAPI().getDaoManager().getVideoEntitiyDao();
		mInflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_baishuai_content_layout);
		// The order matters. The header must be bound before getDataFromIntent writes the comment
		// count into it, the views must exist before setListener, and initData starts the load
		// last so the callback finds everything ready.
		initHeader();
		initView();
		getDataFromIntent();
		setListener();
		initData();
	}

	private void getDataFromIntent() {
		Intent intent = getIntent();
		catId = intent.getExtras().getString("key_cat_id");
		newsId = intent.getExtras().getString("key_news_id");
		commentNum = intent.getStringExtra("key_news_coment_num");
		if (commentNum != null) {
			// A count of "15" makes the header read "15跟帖". If the extra is missing, the layout's
			// own text stays.
			textViewActionBarComment.setText(commentNum + "跟帖");
		}
		keyId = catId + "_" + newsId;
	}

	private void initHeader() {
		ImageView imageViewBack = (ImageView) findViewById(R.id.base_action_bar_back);
		imageViewBack.setBackgroundResource(R.drawable.base_action_bar_back_normal);
		imageViewBack.setOnClickListener(this);
		findViewById(R.id.base_action_bar_right_option).setVisibility(View.VISIBLE);
		findViewById(R.id.base_action_bar_actions).setVisibility(View.VISIBLE);
		textViewActionBarComment = (TextView) findViewById(R.id.action_bar_comment);
		textViewActionBarComment.setBackgroundResource(R.drawable.biz_news_detailpage_comment);
		textViewActionBarComment.setTextColor(Color.WHITE);
		// On this screen the comment counter is clickable. It opens the comment list for the
		// control's ContentEntity.
		textViewActionBarComment.setOnClickListener(this);
	}

	private void initView() {

		detail_info_pic = (ImageView) findView(R.id.detail_info_pic);
		detail_function_play = (ImageView) findView(R.id.detail_function_play);
		detail_function_download = (ImageView) findView(R.id.detail_function_download);
		detail_function_collection = (ToggleButton) findView(R.id.detail_function_collection);
		detail_function_share = (TextView) findView(R.id.detail_function_share);

		albumdetail_introduction_cotent = (TextView) findView(R.id.albumdetail_introduction_cotent);

		mock_reply_edit = (TextView) findView(R.id.mock_reply_edit);
		reply = (ImageView) findView(R.id.reply);
		reply_edit = (EditText) findView(R.id.reply_edit);

		gridSeries = (GridView) findView(R.id.gridSeries);

		content = (ViewGroup) findView(R.id.content);
		progress = (ViewGroup) findView(R.id.progress);

		info_item01 = (ViewGroup) findView(R.id.info_item01);
		info_item02 = (ViewGroup) findView(R.id.info_item02);
		info_item03 = (ViewGroup) findView(R.id.info_item03);
		
		mWebView = (WebView) findViewById(R.id.webView);
	}

	private void setListener() {
		detail_function_play.setOnClickListener(this);
		detail_function_download.setOnClickListener(this);
		detail_function_share.setOnClickListener(this);
		mock_reply_edit.setOnClickListener(this);
		reply.setOnClickListener(this);
		// The favourite toggle gets no listener here. It receives its checked-change listener only
		// after the content loads.
		gridSeries.setOnItemClickListener(this);
	}

	private void initData() {
		// The request goes out first. The content stays hidden and the progress panel visible
		// until getContentCallBack swaps them.
		mControl.getBaiShuaiContent(catId, newsId);
		content.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.base_action_bar_back:
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
				break;
			case R.id.detail_function_play:
				play();
				break;
			case R.id.detail_function_download:
				download();
				break;
			case R.id.detail_function_collection:
				mControl.saveFav();
				break;
			case R.id.detail_function_share:
				// Shares the control's ContentEntity, not the BaiShuaiContentEntitiy. openShare
				// dereferences it, so it must be non-null here.
				openShare(mControl.getContentEntity());
				break;
			case R.id.action_bar_comment:
				ContentEntity contentEntity = mControl.getContentEntity();
				if (contentEntity != null) {
					Intent intentComment = new Intent(this, CommentListActivity.class);
					intentComment.putExtra("key_cat_id", Integer.valueOf(contentEntity.getCatid()));
					intentComment.putExtra("key_news_id", Integer.valueOf(contentEntity.getContentId()));
					// The page URL is passed along with the two numeric ids. Integer.valueOf
					// throws if an id is not numeric.
					intentComment.putExtra("key_news_url", contentEntity.getUrl());
					startActivity(intentComment);
					overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
				}
				break;

		}
	}

	private void play() {
		// Does nothing until the content has loaded. Otherwise it opens the portrait player on the
		// whole entity, starting at the first segment.
		if (contentEntity != null) {
			Intent intent = new Intent(this, VideoViewPortraitActivity.class);
			intent.putExtra("data", contentEntity);
			intent.putExtra("index", 0);
			startActivity(intent);
		}

	}

	/**
	 * 取得百晒的内容详情
	 */
	public void getContentCallBack() {
		contentEntity = mControl.getBaiShuaiContentEntity();
		Log.d(TAG, contentEntity.toString());
		if (contentEntity != null) {
			// The grid gets one cell per URL item of the loaded entity.
			adapter = new GridViewAdapter(contentEntity.getUrlItems());
			gridSeries.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		content.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		// The checked state is set before the listener is attached, so restoring the saved
		// favourite does not trigger a save or a delete.
		detail_function_collection.setChecked(mControl.ifSaveFav());
		detail_function_collection.setOnCheckedChangeListener(this);

		createInfoItem(info_item01, "名称： ", contentEntity.getTitle());
		createInfoItem(info_item02, "时间： ", contentEntity.getInputtime());
		
		showContent(contentEntity);
	}

	/**
	 * 填充一条信息项（名称与值）
	 */
	private void createInfoItem(ViewGroup layout, String key, String value) {
		// Each info item layout must contain info_key and info_value children, or setText fails on
		// null.
		TextView tvKey = (TextView) layout.findViewById(R.id.info_key);
		tvKey.setText(key);
		TextView tvValue = (TextView) layout.findViewById(R.id.info_value);
		tvValue.setText(value);
	}

	public void getContentCallBackError() {

	}

	public class GridViewAdapter extends BaseAdapter {
		private List<BaiShuaiContentEntitiy.UrlItem>	data;

		public GridViewAdapter(List<BaiShuaiContentEntitiy.UrlItem> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			// A null list gives zero cells rather than throwing.
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the UrlItem, so callers get only an index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as it is, and only its label is rewritten.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.player_gridview_item, null);
			}

			TextView episode = (TextView) convertView.findViewById(R.id.player_episode_item_txt);
			// Position 0 is labelled "第1片段" and position 4 "第5片段".
			episode.setText("第" + (position + 1) + "片段");

			return convertView;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Fires only once getContentCallBack has attached the listener. Checking saves the
		// favourite and unchecking deletes it.
		if (isChecked)
			mControl.saveFav();
		else
			mControl.deleteFav();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, VideoViewLanActivity.class);
		intent.putExtra("data", contentEntity);
		// The grid position doubles as the player's start index, so tapping cell n starts at URL
		// item n.
		intent.putExtra("index", position);
		startActivity(intent);
	}

	/**
	 * 下载
	 */
	private void download() {
		DownloaderManager2.getInstance();
		// contentEntity is read before the later null check, so a download requires loaded
		// content.
		String keyId = contentEntity.getKeyId();
		VideoEntity videoEntity = videoEntitiyDao.getItem(keyId);
		// 状态 0 表示已经下载完成
		if (videoEntity != null) {
			// Only state 0 stops here. A stored entry in any other state, or no entry at all, goes
			// on to resolution, and the stored entity (which may be null) is passed to the
			// control.
			if (videoEntity.getState() == 0) {
				Toast.makeText(this, "已经下载完成", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// A new dialog is created on each call. It is stored in the field so that either
		// resolution callback can close it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("解析中...");
		progressDialog.show();
		if (contentEntity != null) {

			mControl.getListFileItem(contentEntity, videoEntity);
		}

	}

	/**
	 * Shared by download() and both resolution callbacks, which cancel it only if it is still
	 * showing.
	 */
	ProgressDialog	progressDialog		= null;

	/**
	 * 收藏成功了
	 */
	public void saveFavCallBack() {
		Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
	}

	public void getVideoEntityCallBack() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		// The toast appears before the add. A failure when queueing is only printed, so the user
		// still sees the success message.
		Toast.makeText(this, "已加入到下载队列", Toast.LENGTH_SHORT).show();
		// 加入下载队列
		VideoEntity videoEntity = mControl.getVideoEntity();
		try {
			DownloaderManager2.getInstance().add(videoEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getVideoEntityCallBackException() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		Toast.makeText(this, "解析错误", Toast.LENGTH_SHORT).show();
	}

	private void playDownloaded() {

		try {
			// Reads the stored file records for this entity's key id, ordered by their index, so
			// the players receive the segments in sequence.
			List<FilePath> files = BaifenshuaiApplication.getInstance().getAPI().getDaoManager().getFilePathDao().getAllOrderByIndex(contentEntity.getKeyId());

			String[] strs = new String[files.size()];
			int len = files.size();
			for (int i = 0; i < len; i++) {
				strs[i] = files.get(i).getPath();
			}

			// A new entity that carries only the local file paths as its urls, opened in the
			// landscape player at the first one.
			BaiShuaiContentEntitiy contentEntity = new BaiShuaiContentEntitiy();
			contentEntity.setUrls(strs);
			Intent intent = new Intent(this, VideoViewLanActivity.class);
			intent.putExtra("data", contentEntity);
			intent.putExtra("index", 0);
			startActivity(intent);

		} catch (SQLException e) {

			e.printStackTrace();
		}
	}

	private void openShare(ContentEntity contentEntity) {

		StringBuilder sBuilder = new StringBuilder();
		// The tail is built first: "... ", the app name, the URL and the share text. The title is
		// inserted in front of it afterwards.
		sBuilder.append("... " + this.getString(R.string.app_name)).append(" ").append(contentEntity.getUrl()).append(" ").append(this.getString(R.string.share_text));

		// The title gets whatever is left of a 120-character budget. With an 80-character tail,
		// maxLength is 40, so a 50-character title is cut to its first 39 characters and the
		// message totals 119.
		int maxLength = 120 - sBuilder.length();

		if (contentEntity.getTitle().length() >= maxLength) {

			// If the tail is 121 characters or longer, maxLength drops to 0 or below, Math.max
			// makes the end 0, and no title is added.
			sBuilder.insert(0, contentEntity.getTitle().substring(0, Math.max(maxLength - 1, 0)));

		} else {

			sBuilder.insert(0, contentEntity.getTitle());
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, sBuilder.toString());

		// The chooser is titled with this activity's title.
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Uses the same exit animation as the header's back button, then still returns the
			// result of the superclass handler.
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 百晒内容
	 */
	private void showContent(BaiShuaiContentEntitiy content) {
		String mTemplate = ContentTempManager.getManager().getTemplate(this, "template.htm");
		// The stored font size 0 to 3 maps to the CSS names font1 to font4. Any other value leaves
		// the {{font}} placeholder untouched.
		int size = yuekuappPreference.getInt("font_key", ContentActivity.FONT_SIZE_NORMAL);
		switch (size) {
			case 0:
				mTemplate = mTemplate.replace("{{font}}", "font1");
				break;
			case 1:
				mTemplate = mTemplate.replace("{{font}}", "font2");
				break;
			case 2:
				mTemplate = mTemplate.replace("{{font}}", "font3");
				break;
			case 3:
				mTemplate = mTemplate.replace("{{font}}", "font4");
				break;
			default:
				break;
		}
		// The template's title, time and source slots are blanked, and the item's name and time go
		// into the info rows instead.
		mTemplate = mTemplate.replace("{{template_title}}", "");
		mTemplate = mTemplate.replace("{{template_time}}", "")
				.replace("{{template_from}}", "");
		// The entity's content is inserted into the template as is and loaded as UTF-8 HTML with
		// no base URL.
		mTemplate = mTemplate.replace("{{template_content}}",content.getContent());
		// load the content
		mWebView.loadDataWithBaseURL(null, mTemplate, "text/html", "UTF-8",
				null);
	}
}
