package com.pelnovia.media.util;

import java.util.Calendar;
import java.util.Date;

import com.pelnovia.media.Constant;

/**
 * Relative time for lists: under a minute "刚刚", then "N分钟前", "N小时前", then "MM-dd HH:mm"
 * within the same year and "yyyy-MM-dd" before it.
 */
public class SimpleDataFormater {

	public static String convertTime2Show(long timeMillis, long nowMillis) {
		long diff = nowMillis - timeMillis;
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		if (diff < 24 * 60 * 60 * 1000L) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(timeMillis);
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(nowMillis);
		Date date = new Date(timeMillis);
		if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			return Constant.SDF3.format(date);
		}
		return Constant.SDF5.format(date);
	}

	public static String convertTimeToShow(long timeMillis, long nowMillis) {
		return convertTime2Show(timeMillis, nowMillis);
	}

	public static String bubbleConvertTimeToShow(long timeMillis, long nowMillis) {
		return convertTime2Show(timeMillis, nowMillis);
	}
}
