/*
 * The grid is returned empty and filled once a background thread has fetched the channel list. The
 * result is handed to the main thread through a Handler before the list or the adapter is touched.
 * Each cell is a center-cropped ImageView whose thumb is loaded by the shared ImageFetcher, and a
 * tap starts ImageDetailActivity with that item's category and id.
 */
package com.pelnovia.media.levelone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.R;
import com.pelnovia.media.api.bean.LevelOneListEntity;
import com.pelnovia.media.cache.ImageFetcher;
import com.pelnovia.media.leveltwo.ImageDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery channel's items (catid 20) as a grid of thumbs; a tap opens that gallery.
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * The list is only changed on the main thread, inside the posted Runnable, because the adapter
	 * reads it during layout.
	 */
	private List<LevelOneListEntity> mItems = new ArrayList<LevelOneListEntity>();
	private ImageAdapter mAdapter = new ImageAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final GridView gridView = (GridView) inflater.inflate(R.layout.image_grid_fragment, container, false);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		// The Handler is created here on the main thread, so the Runnables posted to it run there.
		final Handler handler = new Handler();
		new Thread() {
			@Override
			public void run() {
				try {
					// A failed fetch is printed and leaves the grid empty.
					final List<LevelOneListEntity> items = BaifenshuaiApplication.getInstance().getAPI()
							.getChannelListFromNet2("20", "", "");
					handler.post(new Runnable() {
						@Override
						public void run() {
							mItems.addAll(items);
							mAdapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		return gridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		final Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
		// The category and the id are sent as strings.
		intent.putExtra("key_cat_id", "" + mItems.get(position).getCatid());
		intent.putExtra("key_news_id", "" + mItems.get(position).getId());
		intent.putExtra(ImageDetailActivity.EXTRA_IMAGE, 0);
		startActivity(intent);
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position also serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			// A recycled cell is reused as it is; only a new cell gets its crop and fixed height,
			// with its width filling the column.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(getActivity());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size)));
			}
			// The thumb is loaded on every bind, so a recycled cell shows this position's image
			// rather than the one it last held.
			ImageFetcher.getInstance(getActivity()).loadImage(mItems.get(position).getThumb(), imageView);
			return imageView;
		}
	}
}
