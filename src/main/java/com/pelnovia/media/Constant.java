/*
 * Collects the app-wide constants: intent extra keys and values, numeric news-type codes,
 * visibility-state enums, shared date formats and handler message codes. The message codes run
 * from 1 to 24 without gaps, counting HANDLER_CONST's single value together with the outer class's
 * 2 to 24. A new code should take 25 so it stays distinct from all others.
 */
package com.pelnovia.media;

import java.text.SimpleDateFormat;

public class Constant {
	public static final int NEWS_CENTER_PAGE_NUM = 10;

	/**
	 * The two list-loading modes are told apart only by these values, 0 and 1.
	 */
	public static final int NEWS_PULL_DOWN_REFRESH = 0;

	public static final int NEWS_PULL_UP_MORE = 1;

	// 当前软件的版本号
	public static final String CURRENT_VERSION = "1.0";

	// 用于新闻content画面实现跳转时，intent中的key值
	public static final class INTENT_KEY {

		/**
		 * Keys name intent extras, so sender and receiver must use the same constant. Changing a
		 * string breaks any intent built with the old one.
		 */
		public static final String KEY_FROM = "key_from";

		public static final String KEY_CAT_ID = "key_cat_id";

		public static final String KEY_COMMENT_ID = "key_comment_id";
		public static final String KEY_COMMENT_NUM = "key_coment_num";
		public static final String KEY_NEWS_COMMENT_NUM = "key_news_coment_num";
		public static final String KEY_NEWS_ID = "key_news_id";
		public static final String KEY_NEWS_URL = "key_news_url";
		public static final String KEY_NO_VIDEO = "key_no_video";
		public static final String KEY_URL = "url";
		public static final String KEY_FROM_LIST_POSITION = "key_from";
		public static final String KEY_NEWS_NAME = "key_news_name";

		/**
		 * Possible values for the extra under KEY_FROM, marking a launch from a push or from the
		 * push box.
		 */
		public static final String VALUE_FROM_PUSH = "push";
		public static final String VALUE_FROM_PUSH_BOX = "push_box";

	}

	public static final String IMAGE_DIR = "image_dir";

	// 在新闻列表中用来区分不同新闻类型的switch case数字
	public static final class NEWS_TYPE {
		/**
		 * The codes are not contiguous: 2 and 5 are unused and VIDEO_NEWS is 101. They suit switch
		 * cases, not array indexes.
		 */
		public static final int PROMOTION_NEWS = 0;// 推广新闻
		public static final int FOCAL_NEWS = 1;// 顶部的焦点新闻，也就是有焦点图显示的
		public static final int IMAGE_NEWS = 3;
		public static final int PIC_NEWS = 4;// 焦点新闻下面的图集新闻
		public static final int TEXT_NEWS = 6;// 纯新闻
		public static final int TITLE_NEWS = 7;// 纯文字新闻标题，点击会进入其他的url
		public static final int LINK_NEWS = 8;// 链接新闻
		public static final int LIVE_NEWS = 9;// 直播新闻
		public static final int SPECIAL_NEWS = 10;// 专题新闻
		public static final int PAPER_NEWS = 11;// 报纸新闻
		public static final int VOTE_NEWS = 12;// 调查新闻
		public static final int WEIBO_NEWS = 13;// 微博新闻
		public static final int VIDEO_NEWS = 101;
	}

	/**
	 * This enum and the next share the loading and load-failed states. They differ only in whether
	 * the first state shows a list or content.
	 */
	public enum VISIABLE_CONST {
		LISTVIEW_SHOW, LOADING_SHOW, LOADFAILD_SHOW
	};

	public enum VISIABLE_CONSTANT {
		CONTENT_SHOW, LOADING_SHOW, LOADFAILD_SHOW
	};

	/**
	 * Minute-precision date-time. SDF7 adds seconds, and SDF5 keeps only the date.
	 */
	public static SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static SimpleDateFormat SDF2 = new SimpleDateFormat("MM\ufffd\ufffddd\ufffd\ufffd");

	/**
	 * Month-day with time and no year. SDF4 and SDF6 give time only, with and without seconds.
	 */
	public static SimpleDateFormat SDF3 = new SimpleDateFormat("MM-dd HH:mm");

	public static SimpleDateFormat SDF4 = new SimpleDateFormat("HH:mm:ss");

	public static SimpleDateFormat SDF5 = new SimpleDateFormat("yyyy-MM-dd");

	public static SimpleDateFormat SDF6 = new SimpleDateFormat("HH:mm");

	public static SimpleDateFormat SDF7 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Dot-separated year, month, day and hour, with no minutes.
	 */
	public static SimpleDateFormat SDF_BUILD_VERSION = new SimpleDateFormat("yyyy.MM.dd.HH");

	/** 程序运行过程中的一些常量 */
	public static final class HANDLER_CONST {
		/** 文章内容获取完毕 */
		public static final int HANDLE_CONST_CONTENT_ARRIVE = 1;
	}

	/** 获取频道列表成功 */
	public static final int GET_CHANNEL_DATA = 2;

	/** 显示频道数据 */
	public static final int SHOW_CHANNEL_HEAD_TO_UI = 3;

	/** 获取焦点图成功 **/
	public static final int GET_FOCUS_IMAGE_FROM_SERVER = 4;

	/** 通知ui 显示焦点图 **/
	public static final int SHOW_FOCUS_IMAGE = 5;

	/** 显示新闻列表并通知listview的adapter更新ui */
	public static final int SHOW_NEWS_LIST_AND_NOTIFY_ADAPTER = 6;

	/** 网络问题 **/
	public static final int NETWORK_EXCEPTION = 7;

	/** listview 刷新成功 **/
	public static final int GET_MORE_NEWS_REFRESH = 8;

	/**
	 * From here on the codes carry no description; the names are the only record of their use.
	 */
	public static final int GET_FORECAST_DATA = 9;

	public static final int LIVE_SCHEDULE_TODAY_DATA = 10;

	public static final int LIVE_SCHEDULE_FORCAST = 11;

	public static final int MERGE_NEWS_DATA = 12;

	public static final int SHOW_FOCUS_IMAGE2 = 13;

	public static final int SHOW_NEWS_LIST_AND_NOTIFY_UI = 14;

	public static final int ONCLICK_CHANNEL_CHANGE_NEWS = 15;

	public static final int APPLY_CHANNEL_EDIT = 16;

	public static final int SET_FIRST_LAST_VISIBLE = 17;

	public static final int GET_CHANNEL_LIST_FROM_SERVER = 18;

	public static final int SHOW_AND_NOTIFY_IDEA_TALK = 19;

	public static final int SET_VISIABLE = 20;

	public static final int SET_LOADFAILED = 21;

	public static final int SET_REFRESH = 22;// 设置刷新状态

	public static final int SET_LOADDING = 23;// 设置加载状态

	public static final int SET_LIVEDATA = 24;// 直播 设置预约的状态

}
