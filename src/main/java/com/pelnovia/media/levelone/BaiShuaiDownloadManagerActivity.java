/*
 * Shows the downloads screen as two lists on two ViewFlipper pages, finished videos and unfinished
 * ones, switched by two checkboxes. initData loads both lists from the LevelOneControl off the UI
 * thread. It then swaps in fresh lists and notifies the adapters every two seconds while the
 * hosting ContainerSlidActivity reports the download page is showing. Tapping a finished item
 * plays its stored file paths, and tapping an unfinished one starts or stops it through
 * DownloaderManager2 after checking its address in the background. Long presses open a confirm
 * dialog whose flag picks how many database rows and local files to delete.
 */
package com.pelnovia.media.levelone;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.api.db.dao.DaoManager;
import com.pelnovia.media.container.ContainerSlidActivity;
import com.pelnovia.media.download.bean2.DownloadUrl;
import com.pelnovia.media.download.bean2.FileItem;
import com.pelnovia.media.download.bean2.FilePath;
import com.pelnovia.media.download.bean2.VideoEntity;
import com.pelnovia.media.download.core2.Downloader;
import com.pelnovia.media.download.impl.DownloaderManager2;
import com.pelnovia.media.levelone.control.LevelOneControl;
import com.pelnovia.media.module.video.VideoViewLanActivity;

import io.vov.vitamio.widget.bean.Movie;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 下载管理
 * 
 */
public class BaiShuaiDownloadManagerActivity extends BaseActivity<LevelOneControl> implements
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private static final String TAG = "BaiShuaiDownloadManagerActivity";

	/**
	 * Created in onCreate before initView, which needs it to inflate the two flipper pages; both
	 * adapters also inflate their rows with it.
	 */
	private LayoutInflater mLayoutInflater = null;
	private CheckBox download_finish_radio;
	private CheckBox download_loading_radio;
	private ViewFlipper download_loaded;
	private ViewFlipper download_loading;
	private LinearLayout download_list_layout;
	/**
	 * Finished videos, replaced as a whole by updateData and read directly by DownLoadedAdapter,
	 * so rows show whatever list was last assigned; null until the first load, which getCount
	 * treats as empty.
	 */
	private List<VideoEntity> loaded;
	/**
	 * Unfinished videos, replaced by updateData and read directly by DownLoadNoAdapter and by the
	 * item click handlers; null until the first load.
	 */
	private List<VideoEntity> loadNo;
	private DownloaderManager2 downloaderManager = null;
	private ListView loading_listview;
	private ListView loaded_listview;
	private DaoManager daoManager = null;
	private DownLoadedAdapter downloadedAdapter;
	private DownLoadNoAdapter downloadNoAdapter;
	/**
	 * Built during construction on the UI thread, so its posts run there; the adapter setup and
	 * every periodic refresh go through it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Maps a download address to true once a lookup on it failed with NullPointerException, so a
	 * later tap on that video shows the delete dialog at once without another lookup; it lives
	 * only as long as this activity.
	 */
	private Map<String, Boolean> mapLose;
	/** The refresh thread of initData; onDestroy interrupts it, which ends it. */
	private Thread refreshThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		downloaderManager = DownloaderManager2.getInstance();
		mLayoutInflater = LayoutInflater.from(this);
		setContentView(R.layout.download_main);
		daoManager = new DaoManager(this);
		// initView must run before setListener and setSelected, since both use the views it looks
		// up.
		initView();
		setListener();
		// setSelected changes only the view's selected state, not its checked state, so
		// onCheckedChanged is not called here.
		download_finish_radio.setSelected(true);
		initData();
	}

	private void initView() {

		download_list_layout = findView(R.id.download_list_layout);
		download_loaded = (ViewFlipper) mLayoutInflater.inflate(R.layout.download_loaded, null);
		download_loading = (ViewFlipper) mLayoutInflater.inflate(R.layout.download_loading, null);
		// Both pages sit in the same layout; onCheckedChanged hides one of them by setting it
		// GONE.
		download_list_layout.addView(download_loaded);
		download_list_layout.addView(download_loading);
		download_finish_radio = findView(R.id.download_finish_radio);
		download_loading_radio = findView(R.id.download_loading_radio);
		loading_listview = (ListView) download_loading.findViewById(R.id.loading_listview);
		// The flipper's child at index 1 serves as the empty view, so each flipper layout must
		// keep its placeholder there; with no rows the list hides and that child shows.
		loading_listview.setEmptyView(download_loading.getChildAt(1));
		loaded_listview = (ListView) download_loaded.findViewById(R.id.loaded_listview);
		loaded_listview.setEmptyView(download_loaded.getChildAt(1));

	}

	private void setListener() {
		download_finish_radio.setOnCheckedChangeListener(this);
		download_loading_radio.setOnCheckedChangeListener(this);
		loaded_listview.setOnItemClickListener(this);
		loading_listview.setOnItemClickListener(this);
		loaded_listview.setOnItemLongClickListener(this);
		loading_listview.setOnItemLongClickListener(this);
	}

	/**
	 * Loads both lists off the UI thread, attaches the adapters on the UI thread, then reloads
	 * them on the UI thread every 2 seconds until the thread is interrupted. mapLose is created
	 * before the thread starts so clicks can read it.
	 */
	private void initData() {
		mapLose = new HashMap<String, Boolean>();
		refreshThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The first load runs on this background thread, and the adapters are created only
				// after it, on the UI thread.
				updateData();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						downloadNoAdapter = new DownLoadNoAdapter();
						loading_listview.setAdapter(downloadNoAdapter);
						downloadedAdapter = new DownLoadedAdapter();
						loaded_listview.setAdapter(downloadedAdapter);
					}
				});
				while (true) {
					try {
						Thread.sleep(2000L);
					} catch (InterruptedException e) {
						// An interrupt from onDestroy ends the loop here; if the flag is set while
						// the thread is outside sleep, the next sleep throws at once, so the loop
						// still stops within one pass.
						return;
					}
					// Requires the activity to be hosted in a ContainerSlidActivity; while its
					// isDownLoadPage flag is false the refresh is skipped but the loop keeps
					// sleeping.
					ContainerSlidActivity containerSlidActivity = (ContainerSlidActivity) getParent();
					if (containerSlidActivity.isDownLoadPage) {
						// The lists are replaced and the adapters notified in one step on the UI
						// thread, so a layout never sees a list the adapters were not told of.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// 定时刷新数据库的文件列表
								updateData();
								// 动态更新UI内容
								downloadNoAdapter.notifyDataSetChanged();
								downloadedAdapter.notifyDataSetChanged();
							}
						});
					}
				}
			}
		});
		refreshThread.start();
	}

	@Override
	protected void onDestroy() {
		// Interrupting before super.onDestroy stops the refresh loop, which would otherwise keep
		// posting work that touches this activity's views.
		refreshThread.interrupt();
		super.onDestroy();
	}

	private void updateData() {
		System.out.println("刷新数据");
		// Called once on the background thread during initData and afterwards only on the UI
		// thread inside the posted refresh.
		loaded = mControl.getDownloaded();
		loadNo = mControl.getDownloadNo();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isChecked is not read: any change to either box, checking or unchecking, shows that
		// box's page and marks that box selected.
		int id = buttonView.getId();
		switch (id) {
		case R.id.download_finish_radio:
			download_loaded.setVisibility(View.VISIBLE);
			download_loading.setVisibility(View.GONE);
			download_finish_radio.setSelected(true);
			download_loading_radio.setSelected(false);
			break;
		case R.id.download_loading_radio:
			download_loaded.setVisibility(View.GONE);
			download_loading.setVisibility(View.VISIBLE);
			download_finish_radio.setSelected(false);
			download_loading_radio.setSelected(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Rows of finished videos, each showing the title and the size in megabytes.
	 */
	private class DownLoadedAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (loaded == null) {
				return 0;
			}
			return loaded.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position rather than the entity; the click handlers index the
			// lists themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.download_loaded_item, null);
				holder = new Holder();
				holder.title = (TextView) convertView.findViewById(R.id.loaded_item_title);
				holder.state = (TextView) convertView.findViewById(R.id.loaded_item_size);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			VideoEntity entity = loaded.get(position);
			if (entity != null) {
				holder.title.setText(entity.getTitle());
				long size = entity.getSize();
				// Bytes over 1048576, with two decimals; for example 1572864 bytes shows as
				// "1.50MB".
				holder.state.setText(String.format("%.2f", size / (1024.0 * 1024.0)) + "MB");
			}
			return convertView;
		}

	}

	/**
	 * Rows of unfinished videos, each with state text, percent, byte counts, a progress bar and an
	 * icon chosen by state.
	 */
	private class DownLoadNoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (loadNo == null) {
				return 0;
			}
			return loadNo.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.download_loading_item, null);
				holder = new Holder();
				holder.title = (TextView) convertView.findViewById(R.id.loading_item_title);
				holder.state = (TextView) convertView.findViewById(R.id.loading_item_state);
				holder.percent = (TextView) convertView.findViewById(R.id.loading_item_percent);
				holder.rate = (TextView) convertView.findViewById(R.id.loading_item_rate);
				holder.progress = (ProgressBar) convertView.findViewById(R.id.loading_item_progress);
				// The bar counts in percent, matching the 0 to 100 values computed below.
				holder.progress.setMax(100);
				holder.button = (ImageView) convertView.findViewById(R.id.loading_item_button);
				// A focusable child in a list row keeps the row from receiving item clicks, so the
				// button is made unfocusable and taps reach onItemClick.
				holder.button.setFocusable(false);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			VideoEntity entity = loadNo.get(position);
			holder.title.setText(entity.getTitle());
			holder.button.setTag(Integer.valueOf(position));
			long size = entity.getSize();
			long downloadSize = entity.getDownloadSize();
			// Integer division over Math.max(size, 1) keeps a zero size from dividing by zero and
			// rounds down; for example 5242880 of 10485760 bytes gives 50%, and the rate line
			// reads "5.00MB/10.00MB".
			holder.percent.setText("   " + downloadSize * 100 / Math.max(size, 1) + "%");
			holder.progress.setProgress((int) (downloadSize * 100 / Math.max(size, 1)));
			holder.rate.setText(String.format("%.2f", downloadSize / (1024.0 * 1024.0)) + "MB/"
					+ String.format("%.2f", size / (1024.0 * 1024.0)) + "MB");
			// 状态 3、4 为已暂停，2 为正在下载，其余为等待
			if (entity.getState() == 3 || entity.getState() == 4) {
				holder.state.setText("已暂停");
				holder.button.setImageResource(R.drawable.loading_item_down_start);
			} else if (entity.getState() == 2) {
				holder.state.setText("正在下载");
				holder.button.setImageResource(R.drawable.loading_item_downl_pause);
			}else {
				holder.state.setText("等待");
				holder.button.setImageResource(R.drawable.loading_item_downl_pause);
			}
			return convertView;
		}

		private View.OnClickListener startClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				VideoEntity item = loadNo.get(position);
				if (item.getState() == 4 || item.getState() == 3) {
					try {
						downloaderManager.add(item);
					} catch (Exception e) {
						e.printStackTrace();
						Log.d("download2", "e = " + e.toString());
					}
				} else {
					downloaderManager.stop(item.getKeyId());
				}
			}
		};

		private View.OnClickListener deleteClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyId = (String) v.getTag();
				downloaderManager.delete(keyId);
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both lists share this listener, so the id of the list that was tapped picks the branch.
		int pId = parent.getId();
		switch (pId) {
		case R.id.loaded_listview:
			// 点击影集 打开播放
			VideoEntity entit = loaded.get(position);
			String keyIdi = entit.getKeyIdi();
			try {
				// All stored paths of the video, with their durations as strings in the same
				// order, become one Movie with id "0", so the player receives the segments as a
				// single item; on SQLException nothing starts and only the trace is printed.
				List<FilePath> filePaths = daoManager.getFilePathDao().getFilePaths(keyIdi);
				List<String> paths = new ArrayList<String>();
				List<String> durations = new ArrayList<String>();
				for (FilePath filePath : filePaths) {
					paths.add(filePath.getPath());
					durations.add(filePath.getSec() + "");
				}
				ArrayList<Movie> listMovie = new ArrayList<Movie>();
				listMovie.add(new Movie("0", paths, durations, entit.getTitle()));
				Intent intent = new Intent(this, VideoViewLanActivity.class);
				intent.putParcelableArrayListExtra("list_movie", listMovie);
				intent.putExtra("isFromPortrait", false);
				startActivity(intent);
			} catch (SQLException e) {
				e.printStackTrace();
			}

			break;
		case R.id.loading_listview:
			// 点击下载的影集 开始或暂停下载
			final VideoEntity entity = loadNo.get(position);
			// States 3 and 4 resume the download; any other state stops it by keyIdi in the else
			// branch.
			if (entity.getState() == 4 || entity.getState() == 3) {

				try {
					List<FileItem> fileItems = daoManager.getFileItemDao().getFileItems(entity.getKeyIdi());
					// With no file items there is no address to check, so the video is queued
					// directly.
					if(fileItems.size() > 0){
						final FileItem fileItem = fileItems.get(0);
						// Only the first file item's address is checked and remembered.
						Boolean lost = mapLose.get(fileItem.getUlr());
						if (lost != null && lost.booleanValue()) {
							showAlertDialog("下载错误", "下载地址已经失效，是否删除该选集？", "是", "否", 1, entity);
						} else {
							new Thread() {
								@Override
								public void run() {
									// Result 0 means the lookup succeeded, 1 means a
									// NullPointerException taken as an expired address, and 2
									// means any other exception taken as a network problem; the
									// outcome moves to the UI thread because the dialogs and the
									// queueing happen there.
									int result = 0;
									try {
										BaifenshuaiApplication.getInstance().getAPI()
												.getDownloaderLocation(fileItem.getUlr());
									} catch (Exception e) {
										e.printStackTrace();
										if (e instanceof NullPointerException) {
											result = 1;
										} else {
											result = 2;
										}
									}
									final int lookupResult = result;
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (lookupResult == 1) {
												showAlertDialog("下载错误", "下载地址已经失效，是否删除该选集？", "是", "否", 1, entity);
												// Remembering the address makes the next tap skip
												// the lookup and go straight to this dialog.
												mapLose.put(fileItem.getUlr(), true);
											} else if (lookupResult == 2) {
												// Flag 3 has no case in showAlertDialog, so
												// confirming only closes the notice.
												showAlertDialog("下载错误", "下载异常，请检查网络是否正常？", "确定", null, 3, entity);
											} else {
												try {
													downloaderManager.add(entity);
												} catch (Exception e) {
													showAlertDialog("下载错误", "下载异常，请检查网络或SD卡是否正常？", "确定", null, 3, entity);
													e.printStackTrace();
													Log.d("download2", "e = " + e.toString());
												}
											}
										}
									});
								}
							}.start();
						}
					}else{
						downloaderManager.add(entity);
					}
					
				} catch (Exception e1) {
					// Database or queueing errors are printed, and the tap has no other effect.
					e1.printStackTrace();
				}

			} else {
				downloaderManager.stop(entity.getKeyIdi());
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 跟新下载滚动条
	 */
	@Deprecated
	public void updataDownloading() {
		Map<String, Downloader> loaders = downloaderManager.getLoaders();
		Set<String> keys = loaders.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Downloader downloader = loaders.get(key);
			if (downloader != null && downloader.getSize() == 2) {
				ViewGroup root = (ViewGroup) loaded_listview.findViewWithTag(downloader.getKeyIdi());
				if (root != null) {
					long size = downloader.getSize();
					long downloadSize = downloader.getDownloadSize();
					downloader.getState();
					TextView percent = (TextView) root.findViewById(R.id.loading_item_percent);
					ProgressBar progress = (ProgressBar) root.findViewById(R.id.loading_item_progress);
					TextView rate = (TextView) root.findViewById(R.id.loading_item_rate);
					percent.setText(downloadSize * 100 / size + "%");
					progress.setProgress((int) (downloadSize * 100 / size));
					rate.setText(String.format("%.2f", downloadSize / (1024.0 * 1024.0)) + "MB/"
							+ String.format("%.2f", size / (1024.0 * 1024.0)) + "MB");
				}
			}
		}
	}

	/**
	 * On the positive button, flag 1 runs deleteDowning, flag 2 runs deleteFiles, and any other
	 * flag just closes; a null cancel leaves out the negative button, giving a one-button notice.
	 */
	public void showAlertDialog(String title, String message, String confirm, String cancel, final int flag,
			final VideoEntity entity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message).setPositiveButton(confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (flag) {
				case 1:
					deleteDowning(entity);
					break;
				case 2:
					deleteFiles(entity);
					break;

				default:
					break;
				}
			}
		});
		if (cancel != null) {
			builder.setNegativeButton(cancel, null);
		}
		builder.show();
	}

	/**
	 * Removes the download from DownloaderManager2, then the rows keyed by its keyIdi in the file
	 * path, file item, download URL and video tables, then its local directory.
	 */
	public void deleteDowning(VideoEntity entity) {
		String key_idi = entity.getKeyIdi();
		downloaderManager.delete(key_idi);
		daoManager.getFilePathDao().deleteByKeyIdi(key_idi);
		daoManager.getFileItemDao().deleteByKeyIdi(key_idi);
		daoManager.getDownloadUrlDao().deleteByKeyIdi(key_idi);
		daoManager.getVideoEntitiyDao().deleteFile(key_idi);
		// 删除文件
		File file = new File(entity.getFileDir());
		RecursionDeleteFile(file);
	}

	/**
	 * Removes only the file path rows and the entity row, leaving the file item and download URL
	 * rows; if deleting the entity fails the trace is printed and the files are still removed.
	 */
	public void deleteFiles(VideoEntity entity) {
		String key_idi = entity.getKeyIdi();
		daoManager.getFilePathDao().deleteByKeyIdi(key_idi);
		try {
			daoManager.getVideoEntitiyDao().delete(entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// 删除文件
		File file = new File(entity.getFileDir());
		RecursionDeleteFile(file);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A long press on a finished video asks for deleteFiles with flag 2, and on an unfinished
		// one for deleteDowning with flag 1.
		int pid = parent.getId();
		switch (pid) {
		case R.id.loaded_listview:
			final VideoEntity entit = loaded.get(position);
			showAlertDialog("删除下载", "是否删除该影集的文件！", "确定", "取消", 2, entit);
			break;
		case R.id.loading_listview:
			final VideoEntity entity = loadNo.get(position);
			showAlertDialog("删除文件", "是否删除该影集的下载！", "确定", "取消", 1, entity);

			break;
		default:
			break;
		}
		// Consumes the long press, so no item click follows it.
		return true;
	}

	/**
	 * 删除文件或者文件夹
	 */
	public static void RecursionDeleteFile(File file) {
		// Works depth first, because File.delete fails on a non-empty directory, so children go
		// before their parent; a path that is neither a file nor a directory, such as a missing
		// one, is left alone, and delete results are not checked.
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			// listFiles returns null when the directory cannot be read, and then only deleting the
			// directory itself is tried.
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			for (File f : childFile) {
				RecursionDeleteFile(f);
			}
			file.delete();
		}
	}

	/**
	 * Caches a row's views so recycled rows skip findViewById; finished rows fill only title and
	 * state.
	 */
	private class Holder {
		private TextView title;
		private TextView state;
		private TextView percent;
		private ProgressBar progress;
		private TextView rate;
		private ImageView button;
	}

	@SuppressWarnings("unused")
	private class Item {
		public VideoEntity entity;
		public FilePath filePath;
		public DownloadUrl downloadUrl;
		public FileItem fileItem;
	}
}
