/*
 * Drives an in-app upgrade in three steps. ifNeedUpgrade compares a stored online version with the
 * current one, UpdaterPopupLauncher shows a dialog whose OK button starts the Downloader service,
 * and applyUpdate hands the downloaded APK to the installer. All three share the cache path from
 * getCachedFile and the update_version and update_appurl entries in SharePreferenceWrap. The
 * download request carries a PendingIntent whose broadcast reaches DeviceStateReceiver, which
 * builds a new Updater and calls applyUpdate.
 */
package com.pelnovia.media.module.upgrade;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pelnovia.media.R;
import com.pelnovia.media.SharePreferenceWrap;

import java.io.File;

public class Updater {
    /**
     * Preference keys for the last check time and for the user's choice to skip checks; lastCheck
     * and ignoreCheckByUser read them.
     */
    public static final String LAST_NIGHTLY_CHECK = "nightly_check_date";
    public static final String IGNORE_NIGHTLY_CHECK = "nightly_check_ignore";
    /**
     * Extra key under which the dialog puts the offered version into the apply broadcast;
     * applyUpdate does not read it.
     */
    private static final String DOWNLOADED_VERSION = "dl_version";

    private static final String THIS_FILE = "NightlyUpdater";
    private static final String META_VERSION = "version";
    private static final String META_CHANNEL = "app_channel";


    private SharePreferenceWrap prefs= new SharePreferenceWrap();
    private String channel;

    private Context context;

    public Updater(Context ctx) {
        context = ctx;
        channel = getChannelFolder(context);
    }

    /**
     * Throws NameNotFoundException when the package lookup fails. metaData can be null when the
     * manifest declares none, and both callers check for that.
     */
    private static Bundle getApplicationMetaData(Context ctx) throws PackageManager.NameNotFoundException {
        ApplicationInfo apInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                PackageManager.GET_META_DATA);
        return apInfo.metaData;
    }

    /**
     * Returns true only when a non-empty "update_version" preference parses to a number greater
     * than the current version. A failed lookup or absent meta-data gives false.
     */
    public static boolean ifNeedUpgrade(Context ctx) {
        try {
            Bundle metaData = getApplicationMetaData(ctx);
            if (metaData != null) {
               
                String currentVersion = "1.0";
                Log.d("TTT", "currentVersion="+currentVersion);
                if (!TextUtils.isEmpty(currentVersion)) {
                	String onLineVersion=new SharePreferenceWrap().getString("update_version", "");
                	if(null!=onLineVersion&&!"".equals(onLineVersion)){
                		//有更新
                		if(Double.valueOf(onLineVersion)>Double.valueOf(currentVersion)){
                			return true;
                		}
                	}
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(THIS_FILE, "Not able to get self app info", e);
        }
        return false;
    }

    /**
     * Get the update channel from the application meta data
     * @param ctx
     * @return channel folder, "trunk" when none is set
     */
    public static String getChannelFolder(Context ctx) {
        try {
            Bundle metaData = getApplicationMetaData(ctx);
            if (metaData != null) {
                String string = metaData.getString(META_CHANNEL);
                if (!TextUtils.isEmpty(string)) {
                    return string;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(THIS_FILE, "Not able to get self app info", e);
        }
        return "trunk";
    }

    /*
     * Internal preferences
     */
    public boolean ignoreCheckByUser() {
        return prefs.getBoolean(IGNORE_NIGHTLY_CHECK, false);
    }

    /**
     * Returns 0 when no check time has been stored.
     */
    public long lastCheck() {
        return prefs.getLong(LAST_NIGHTLY_CHECK, 0);
    }


    /*
     * get a runnable capable to display a popup
     */
    public UpdaterPopupLauncher getUpdaterPopup(boolean fallbackAlert) {
        UpdaterPopupLauncher popLauncher = new UpdaterPopupLauncher(context);
        return popLauncher;
    }

    /**
     * One fixed path is shared by the download request's outpath and by applyUpdate, so the
     * installer opens whatever file the downloader wrote there.
     */
    private File getCachedFile() {
        return new File(context.getCacheDir(), "YueKuApp-latest-trunk.apk");
    }

    /**
     * Display an upgrade popup
     */
	public class UpdaterPopupLauncher implements Runnable {
        private Context context;

        public UpdaterPopupLauncher(Context ctx) {
            context = ctx;
        }

        @Override
        public void run() {
        	String version=new SharePreferenceWrap().getString("update_version", "");
        	
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

            dialogBuilder
            .setIcon(R.drawable.icon_1)
            .setTitle("第一资讯邀您升级");


            dialogBuilder.setMessage("发现新版本("+version+"),建议立即升级").setPositiveButton(R.string.ok,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reads the download URL and version at click time, so values stored after the
                    // dialog opened are the ones used.
                    SharePreferenceWrap sharePreferenceWrap = new SharePreferenceWrap();
                    String appurl = sharePreferenceWrap.getString("update_appurl", "");

                    Intent intent = new Intent();
                    intent.setData(Uri.parse(appurl));
                    // Starts the Downloader service with the URL as data and the cache path as
                    // outpath, with MD5 checking turned off.
                    intent.setClass(context, Downloader.class);
                    intent.putExtra("icon", R.drawable.icon_1);
                    intent.putExtra("title", "CSipSimple nightly build");
                    intent.putExtra("checkMd5", false);
                    intent.putExtra("outpath",getCachedFile().getAbsolutePath());

                    // Broadcast sent when the download is done, to install the file
                    Intent applyIntent = new Intent(context, DeviceStateReceiver.class);
                    applyIntent.setAction(DeviceStateReceiver.APPLY_NIGHTLY_UPLOAD);
                    applyIntent.putExtra(DOWNLOADED_VERSION, sharePreferenceWrap.getString("update_version", ""));

                    // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 0 and replaces
                    // its extras, so the latest offered version wins.
                    PendingIntent pi = PendingIntent.getBroadcast(context, 0, applyIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    intent.putExtra("pendingIntent", pi);
                    context.startService(intent);

                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
                dialogBuilder.create().show();
        }
    }



    /**
     * Apply update using the latest fresh new download file
     * @param updateIntent Intent broadcast when the download is finished
     */
    public void applyUpdate(Intent updateIntent) {

        // Ignores the broadcast's extras and always opens the fixed cache file with the
        // package-archive MIME type, which hands it to the system installer.
        File cachedFile = getCachedFile();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(cachedFile.getAbsoluteFile()), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context here can come from a broadcast receiver rather
        // than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       context.startActivity(intent);
    }

}
