/*
 * Runs the app's start screen. On creation it logs in with saved credentials, asks the control
 * object for the launch image, weather and upgrade data, stores the device's ANDROID_ID and starts
 * the push service, then after 500 ms moves on to SplashActivity. Results come back through the
 * public ...CallBack methods, which read the control's model. A separate update path runs through
 * the handler: a MESSAGE_WHAT_UPDATE message carrying JSON may show an upgrade dialog whose
 * confirm button starts DownLoadThread. That thread writes the APK to external storage and posts
 * max, progress and completion messages to the same handler, which opens the installer and exits
 * the process.
 */
package com.pelnovia.media.launch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelnovia.media.BaifenshuaiApplication;
import com.pelnovia.media.BaseActivity;
import com.pelnovia.media.R;
import com.pelnovia.media.activity.SplashActivity;
import com.pelnovia.media.api.YueKuAppApi;
import com.pelnovia.media.api.bean.LaunchEntity;
import com.pelnovia.media.api.bean.LoginResult;
import com.pelnovia.media.api.bean.UpgradeEntity;
import com.pelnovia.media.cache.ImageFetcher;
import com.pelnovia.media.cache.RecyclingImageView;
import com.pelnovia.media.container.ContainerSlidActivity;
import com.pelnovia.media.download.bean2.VideoEntity;
import com.pelnovia.media.launch.control.LaunchControl;
import com.pelnovia.media.launch.model.LaunchModel;
import com.pelnovia.media.module.push.service.PushService;
import com.pelnovia.media.module.upgrade.Updater;
import com.pelnovia.media.receiver.EmNetMonitor;
import com.pelnovia.media.receiver.EmNetMonitorInterface;
import com.pelnovia.media.widget.CustomerProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an EmNetMonitorInterface registered in onCreate, it retries the stored-credential login
 * whenever the network reports available.
 */
public class LaunchActivity extends BaseActivity<LaunchControl> implements View.OnClickListener, EmNetMonitorInterface {

	private static final String TAG = LaunchActivity.class.getSimpleName();

	/** 启动图片所在栏目 */
	private static final String LAUNCH_CATID = "45";

	private RecyclingImageView recyclingImageView;

	private ImageFetcher mImageFetcher;

	private ImageButton imageViewShare;

	/**
	 * Kept in a field because the dialog's confirm listener reads it later, after the handler case
	 * that parsed it has returned.
	 */
	private String updateUrl = null;
	private CustomerProgressDialog mpDialog;
	/**
	 * Set before either dialog button cancels the dialog, so the cancel listener can tell a button
	 * press (true) from a back press or outside touch (false), which finishes and exits the
	 * process instead.
	 */
	private boolean isUpdateCancel = false;
	// 已经下载的文件大小
	private long size;
	/**
	 * Content length reported by the server; it becomes the progress dialog's maximum, so progress
	 * is counted in bytes.
	 */
	private int fileLength;
	private long time;
	/**
	 * Time and byte count at the previous chunk, used to compute the speed of each chunk.
	 */
	private long lastTime;
	private long lastSize;
	private static final int MESSAGE_WHAT_DOWNLOAD_COMPLETE = 0x0f;// 下载完成

	private static final int MESSAGE_WHAT_SET_PROGRESS_DIALOG_PROGRESS = 0x11;// 更新下载速度
	private static final int MESSAGE_WHAT_SHOW_PROGRESS_DIALOG = 0x12;// 设置进度条最大值
	private static final int MESSAGE_WHAT_UPDATE = 0x10000;
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread; this
	 * lets DownLoadThread update the dialog safely.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_WHAT_DOWNLOAD_COMPLETE: {
				mpDialog.setTitle("下载完成");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// msg.obj is the absolute path of the downloaded file; the file URI with the APK
				// MIME type asks the system to open it for installation.
				intent.setDataAndType(Uri.parse("file://" + msg.obj), "application/vnd.android.package-archive");
				startActivity(intent);
				mpDialog.cancel();
				finish();
				System.exit(0);
			}
				break;
			case MESSAGE_WHAT_SET_PROGRESS_DIALOG_PROGRESS:
				mpDialog.setProgress(msg.arg1);
				mpDialog.setMessage("当前速度:" + msg.obj);
				break;
			case MESSAGE_WHAT_SHOW_PROGRESS_DIALOG:
				mpDialog.setMax(msg.arg1);
				break;
			case MESSAGE_WHAT_UPDATE:
				// Fields are read in order, so if "latestVersionUrl" parses but "version" is
				// missing, updateUrl is set while version stays null and the code falls through to
				// needJump.
				String jsonStr = (String) msg.obj;
				String version = null;
				String updateDesc = null;
				if (!TextUtils.isEmpty(jsonStr)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(jsonStr);
						updateUrl = jsonObject.getString("latestVersionUrl");
						version = jsonObject.getString("version");
						updateDesc = jsonObject.getString("updateDesc");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Without mounted external storage only a toast is shown; needJump is not set,
					// so this message leads to no navigation.
					if (sdcardExists()) {
						if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(updateUrl)) {
							String currentVersion = getVersionName();
							// Plain string comparison, so any difference from the installed
							// versionName counts as an update, newer or older; for example "2.1"
							// against "2.1.0" prompts.
							if (!currentVersion.equals(version)) {
								new AlertDialog.Builder(LaunchActivity.this).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									// 取消，进入主界面
									@Override
									public void onClick(DialogInterface dialog, int which) {
										isUpdateCancel = true;
										dialog.cancel();
										Intent intent = new Intent(LaunchActivity.this, ContainerSlidActivity.class);
										startActivity(intent);
										overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);											
										finish();
									}
								}).setOnCancelListener(new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface dialog) {
										if (!isUpdateCancel) {
											finish();
											System.exit(0);
										}
									}
								}).setIcon(R.drawable.icon).setPositiveButton(R.string.rightnow, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										isUpdateCancel = true;
										dialog.cancel();
										// The dialog must exist before the thread starts, because
										// the thread's first message sets its maximum.
										initProgressDialog();
										new DownLoadThread(updateUrl).start();
									}
								}).setTitle("检查到软件有更新").setMessage(updateDesc).create().show();
							} else {
								needJump = true;
							}
						} else {
							needJump = true;
						}

					} else {
						Toast.makeText(LaunchActivity.this, "程序有更新，请插入sd卡", Toast.LENGTH_SHORT).show();
					}
				} else {
					needJump = true;
				}

				if (needJump) {
					Intent intent = new Intent(LaunchActivity.this, SplashActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
					finish();
				}

				break;
			}
			return false;
		}
	});
	private boolean needJump = false;

	/**
	 * Fetched once, when the class is initialised, from the application instance.
	 */
	protected static YueKuAppApi api = BaifenshuaiApplication.getInstance().getAPI();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_launch_layout);

		mImageFetcher = ImageFetcher.getInstance(this);
		recyclingImageView = (RecyclingImageView) findViewById(R.id.imageView);

		imageViewShare = (ImageButton) findViewById(R.id.launch_share_image);
		imageViewShare.setOnClickListener(this);
		loginAsyn();
		mControl.initLaunchEntity(LAUNCH_CATID);
		mControl.getWeatherInfo();
		mControl.getUpgradeInfo();
		EmNetMonitor.addNetMonitorInterface(LaunchActivity.this);
		// Written and committed synchronously under "deviceID" before the push service is started.
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		SharedPreferences pushPreferences = getSharedPreferences("DemoPushService", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pushPreferences.edit();
		editor.putString("deviceID", deviceId);
		editor.commit();

		PushService.actionStart(getApplicationContext());

		Handler mHandler = new Handler();
		// Runs on the main thread after 500 ms whether or not any callback has arrived. A database
		// error stops the state loop but still leads on to SplashActivity.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					// 将下载中的任务置为暂停
					List<VideoEntity> videoEntities = api.getVideoEntitiyDownloadNo();
					for (VideoEntity videoEntity : videoEntities) {
						if (videoEntity.getState() == 2) {
							api.updateVideoEntitiyState(videoEntity.getKeyIdi(), 4);
						}
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(LaunchActivity.this, SplashActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);
				finish();
			}
		}, 500);

	}

	/**
	 * Logs the launch entity's title and loads its thumbnail into the image view through the
	 * shared ImageFetcher.
	 */
	public void initLaunchEntityCallBack() {
		LaunchEntity launchEntity = mControl.getLaunchEntity();
		Log.i("log", launchEntity.getTitle());
		mImageFetcher.loadImage(launchEntity.getThumb(), recyclingImageView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void loginAsyn() {
		// Missing keys default to "", so login runs only when both values are stored and
		// non-empty.
		String username = yuekuappPreference.getString("username", "");
		String password = yuekuappPreference.getString("password", "");
		Log.d(TAG, "username=" + username);
		// 有用户名，有密码，就登录
		if (username != null && !"".equals(username) && password != null && !"".equals(password)) {
			mControl.login(username, password);
		}
	}

	/**
	 * Saves the login info only when the model, the result and its info are all present; otherwise
	 * nothing happens.
	 */
	public void loginAsynCallBack() {
		Log.d(TAG, "loginAsynCallBack()");
		LaunchModel launchModel = mControl.getModel();
		if (launchModel != null) {
			LoginResult loginResult = launchModel.getLoginResult();
			if (loginResult != null) {
				LoginResult.Info info = loginResult.getInfo();
				if (info != null) {
					info.save();
				}
			}
		}
	}

	public void getWeatherInfoCallBack() {
	}

	public void getUpgradeInfoCallBack() {
		// No null checks here: the model and its upgrade entity must already be filled when this
		// callback runs.
		UpgradeEntity upgradeEntity = mControl.getModel().getUpgradeEntity();
		upgradeEntity.save2SharedP();
	}

	private void checkUpgradeVersion() {
		// 检查升级版本
		if (Updater.ifNeedUpgrade(LaunchActivity.this)) {
			Log.d(TAG, "需要升级");
			Updater updater = new Updater(LaunchActivity.this);
			Updater.UpdaterPopupLauncher runnable = updater.getUpdaterPopup(true);
			runOnUiThread(runnable);
		}
	}

	@Override
	public void handleCurrentNetAvailable(boolean available) {
		if (available) {
			loginAsyn();
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * MethodName: getVersionName <br>
	 * Description: 获取版本号的名字 <br>
	 * 
	 * @return 版本号的名字
	 */
	private String getVersionName() {
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		String versionName;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns null when the package lookup fails; callers that compare the result must
			// allow for that.
			return null;
		}
		return versionName;
	}

	/**
	 * MethodName: initProgressDialog <br>
	 * Description: 初始化下载进度条 <br>
	 */
	private void initProgressDialog() {
		// Creates a new dialog on each call. The maximum of 100 holds only until
		// MESSAGE_WHAT_SHOW_PROGRESS_DIALOG replaces it with the byte length.
		mpDialog = new CustomerProgressDialog(this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mpDialog.setTitle("正在更新");
		mpDialog.setIcon(R.drawable.icon);

		mpDialog.setMessage("下载速度：");
		mpDialog.setMax(100);
		mpDialog.setProgress(0);
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		mpDialog.show();
	}

	class DownLoadThread extends Thread {

		private String strUrl;

		public DownLoadThread(String strUrl) {
			this.strUrl = strUrl;
		}

		@Override
		public void run() {
			try {// 建立网络连接
				URL url = new URL(strUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				// The 3000 ms limit covers only connecting; reads have no timeout set here.
				conn.setConnectTimeout(3000);
				// 获取缓存文件
				File file = getLocalCacheFile(strUrl);
				// Must be set before getContentLength, which opens the connection; "bytes=0-" asks
				// for the whole file from the start.
				conn.setRequestProperty("Range", "bytes=0-");

				fileLength = conn.getContentLength();
				// -1 means the length is unknown; the thrown IOException is caught below, so the
				// dialog stays at zero and nothing else happens.
				if (fileLength == -1) { // 出错
					throw new IOException();
				}
				Message msg = new Message();
				msg.what = MESSAGE_WHAT_SHOW_PROGRESS_DIALOG;
				msg.arg1 = fileLength;
				handler.sendMessage(msg);
				lastTime = System.currentTimeMillis();
				lastSize = 0;
				InputStream is = conn.getInputStream();
				byte[] buffer = new byte[1024 * 4];
				int len;
				NumberFormat format = NumberFormat.getInstance();
				int total = 0;
				// 放进缓存文件中
				FileOutputStream out = new FileOutputStream(file);
				while ((len = is.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					time = System.currentTimeMillis();
					total += len;
					// 已经下载的文件大小
					size = total;
					// For example, 4096 bytes arriving 20 ms after the last chunk gives 4 KB /
					// 0.02 s = 200 KB/s. Two chunks in the same millisecond divide by zero and
					// give infinity, which is reset to 0.
					float speed = (size - lastSize) / 1024.0F / ((time - lastTime) / 1000.0F);
					if (speed == Float.POSITIVE_INFINITY || speed == Float.NEGATIVE_INFINITY || speed == Float.NaN) {
						speed = 0;
					}
					String str = format.format(speed) + "KB/s";
					msg = new Message();
					msg.what = MESSAGE_WHAT_SET_PROGRESS_DIALOG_PROGRESS;
					// Byte totals are used so progress matches the maximum set from fileLength.
					msg.arg1 = total;
					msg.obj = str;
					handler.sendMessage(msg);
					lastSize = size;
					lastTime = time;
				}
				out.close();
				msg = new Message();
				msg.what = MESSAGE_WHAT_DOWNLOAD_COMPLETE;
				msg.obj = file.getAbsolutePath();
				handler.sendMessage(msg);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private File getLocalCacheFile(String url) {
		// Uses the last URL path segment as the file name, so ".../app.apk" becomes "app.apk" in
		// the external storage root.
		String[] arrays = url.split("/");
		String name = arrays[arrays.length - 1];
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		File file = new File(path + File.separator + name);
		// Any older copy is deleted and an empty file created, so the download always starts from
		// an empty file. A createNewFile failure is only printed.
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	private boolean sdcardExists() {
		// True only for the MEDIA_MOUNTED state; a read-only mount returns false.
		return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
	}
}
