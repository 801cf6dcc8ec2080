/*
 * Shows one grid cell per downloadable episode of the entity passed in the launching intent, and
 * turns a tap into a queued download. A tap hands the episode URL and its position to the
 * controller, which resolves a download location and then calls getDownloadLocationCallBack. That
 * callback reads the location and the same position back from the controller, so the position is
 * the only link between the tapped cell and the episode whose title, size and folder are used.
 */
package com.pelnovia.media.leveltwo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.BaiShuaiContentEntitiy;
import com.pelnovia.media.download.impl.DownloaderManagr;
import com.pelnovia.media.download.inter.InDownloadManger;
import com.pelnovia.media.leveltwo.contol.LevelTwoControl;

import java.util.List;

public class BaiShuaiDownloadActivity extends BaseActivity<LevelTwoControl> implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView mGridView;
	private LayoutInflater mInflater;
	private BaiShuaiContentEntitiy entity;
	private GridViewAdapter adapter;
	private int size;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		setContentView(R.layout.album_detail_download_list);
		getDataFromIntent();
		initHeader();
		initView();
		setListener();
	}

	private void getDataFromIntent() {
		// Expects the extras to carry the entity serialized under "data"; a missing key leaves
		// entity null, and initView and onItemClick then skip their work.
		entity = (BaiShuaiContentEntitiy) getIntent().getExtras().getSerializable("data");
	}

	private void initHeader() {
		ImageView imageViewBack = (ImageView) findViewById(R.id.base_action_bar_back);
		imageViewBack.setBackgroundResource(R.drawable.base_action_bar_back_normal);
		imageViewBack.setOnClickListener(this);
		findViewById(R.id.base_action_bar_right_option).setVisibility(View.GONE);
	}

	private void initView() {
		mGridView = (GridView) findView(R.id.gridSeries);
		// Without an entity no adapter is set, so the grid stays empty.
		if (entity != null) {
			adapter = new GridViewAdapter(entity.getUrlItems());
			mGridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	private void setListener() {
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.base_action_bar_back:
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (entity != null) {
			// The grid position is also the index into getUrlItems(), because the adapter lists
			// those items in order.
			mControl.getDownloadLocation(entity.getUrlItems().get(position)
					.getUrl(), position);
		}
	}
	
	public void getDownloadLocationCallBack() {
		final String url = mControl.getLocation();
		int index = mControl.getIndex();
		// When a file already exists at the resolved location, only a toast is shown and nothing
		// is queued again.
		if(mControl.isFileExist(url)){
			Toast.makeText(this, "已经添加到下载队列", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
			try {
				// The file record and the download use the same name, built from the title and the
				// 1-based episode number; for index 2 and title "X" it is "X 第3集".
				BaifenshuaiApplication.getInstance().getAPI()
				.createFileEntity(url, entity.getTitle() + " 第" + (index + 1) + "集", 1,entity.getUrlItems().get(index).getSize());
				String name = entity.getTitle() + " 第" + (index + 1) + "集";
				InDownloadManger manager = DownloaderManagr.getInstance();
				manager.add(this, url, entity.getFileDir(), name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	public void getDownloadLocationCallBackException(){
	}
	
	public class GridViewAdapter extends BaseAdapter {

		private List<BaiShuaiContentEntitiy.UrlItem> data;

		public GridViewAdapter(List<BaiShuaiContentEntitiy.UrlItem> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the UrlItem; callers index into entity.getUrlItems()
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.album_detail_download_gridview_item, null);
			}
			
			TextView episode = (TextView) convertView.findViewById(R.id.detail_episode_download_item_txt);
			// Labels are 1-based, so position 0 shows "1".
			episode.setText(position + 1 + "");
			return convertView;
		}

	}
}
