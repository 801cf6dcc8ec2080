/*
 * Holds one search result in public fields. newsType starts at TYPE_ALL (-1), and the other TYPE_
 * constants are the fixed codes it may hold.
 */
package com.pelnovia.media.api.bean;

public class SearchResultBean {

	/**
	 * The codes are not contiguous (-1, 3, 4, 8, 10, 11, 13, 30), so compare against the constants
	 * rather than a range.
	 */
	public static final int TYPE_ALL = -1;
	public static final int TYPE_NEWS = 3;
	public static final int TYPE_LIVE = 8;
	public static final int TYPE_PIC = 4;
	public static final int TYPE_SPEC = 10;
	public static final int TYPE_PAPER = 11;
	public static final int TYPE_WEIBO = 13;
	public static final int TYPE_SUB = 30;

	public String refId;
	public long uTime;
	public int isSub;
	public int newsType = TYPE_ALL;
	
	public String title;
	public String from;
	public String abstrac;
	public String link;

	public String iconLink;
	public String starGrade;
	public String subPersonCount;
	public String searchId;

	public int showType;
}
