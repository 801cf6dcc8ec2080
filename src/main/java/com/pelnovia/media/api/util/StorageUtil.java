/*
 * Reports whether external storage is currently mounted.
 */
package com.pelnovia.media.api.util;

import android.os.Environment;

public class StorageUtil {
	/**
     * 判断当前设备是否有SD卡
     */
    public static boolean hasSdcard()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }


}
