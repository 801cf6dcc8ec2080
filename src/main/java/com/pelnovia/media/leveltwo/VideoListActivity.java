/*
 * Lists the videos of one special topic. onCreate sends the list request for the special_id extra,
 * sets up the back button and a ChannelListAdapter, and starts in the loading state.
 * getVideoListCallBack fills the adapter from mControl's result and shows the list, while
 * getVideoListCallBackError shows the failure view instead. setVisiable keeps exactly one of the
 * content, loading and failure layouts visible.
 */
package com.pelnovia.media.leveltwo;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.Constant;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.levelone.adapter.ChannelListAdapter;
import com.pelnovia.media.leveltwo.contol.LevelTwoControl;

import java.util.List;

/**
 * 展示含有视频的专题
 */
public class VideoListActivity extends BaseActivity<LevelTwoControl> {

	private int specialId;
	private ListView list;
	private ChannelListAdapter adapter;
	private RelativeLayout contentLayout;
	private ViewGroup loadingLayout;
	private View loadingFailLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		// A missing extra gives -1, which is still sent with the request as the string "-1".
		specialId = getIntent().getIntExtra("special_id", -1);
		Log.d("aaa", "specialId = " + specialId);
		mControl.getVideoList(String.valueOf(specialId), 100, null, null);

		ImageView imageViewBack = (ImageView) findViewById(R.id.base_action_bar_back);
		imageViewBack.setBackgroundResource(R.drawable.base_action_bar_back_normal);// 设置背景图
		imageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 内容的展示
		list = (ListView) findView(R.id.list);
		list.setCacheColorHint(Color.TRANSPARENT);

		adapter = new ChannelListAdapter(VideoListActivity.this);
		adapter.setIsTopActivity(true);

		Log.d("aaa", "start load data");
		list.setAdapter(adapter);

		contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
		loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
		loadingFailLayout = findViewById(R.id.loading_fail_layout);

		// 设置初始状态
		setVisiable(Constant.VISIABLE_CONSTANT.LOADING_SHOW);

	}

	public void getVideoListCallBack() {
		Log.d("aaa", "getVideoListCallBack");
		// The result replaces the adapter's data, and notifyDataSetChanged redraws the rows before
		// the content layout is shown.
		List<LevelOneListEntity> result = mControl.getVideoListResult();
		adapter.setData(result);
		adapter.notifyDataSetChanged();
		setVisiable(Constant.VISIABLE_CONSTANT.CONTENT_SHOW);
	}

	public void getVideoListCallBackError() {
		Log.d("aaa", "getVideoListCallBackError");
		setVisiable(Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW);
	}

	/**
	 * States are compared by identity, which holds for enum constants; any other value leaves all
	 * three layouts as they were.
	 */
	public void setVisiable(Enum visible) {
		if (visible == Constant.VISIABLE_CONSTANT.CONTENT_SHOW) {
			contentLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			loadingFailLayout.setVisibility(View.GONE);
		} else if (visible == Constant.VISIABLE_CONSTANT.LOADING_SHOW) {
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			loadingFailLayout.setVisibility(View.GONE);
		} else if (visible == Constant.VISIABLE_CONSTANT.LOADFAILD_SHOW) {
			loadingFailLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
		}
	}

}
