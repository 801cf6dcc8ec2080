/*
 * Integer codes for the row styles a list can show, numbered 0 through 17 with no gaps. Each code
 * names one visual style: match rows, picture, video and live news, a leaderboard, a focus image,
 * or comment rows and their tag headers.
 */
package com.pelnovia.media.levelone.base;

public interface IListLayoutAdapter {
	/**
	 * 样式定义
	 */
	public static final int LAYOUTTYPE_BAR = 0;// 文本编辑
	public static final int LAYOUTTYPE_MATCHING = 1;// 赛事焦点
	public static final int LAYOUTTYPE_SOON = 2;// 即将开赛
	public static final int LAYOUTTYPE_NOPIC = 3;// 无图比赛
	public static final int LAYOUTTYPE_IMAGE_TEXT_NEWS = 4;//图文新闻

	public static final int LAYOUTTYPE_PIC_NEWS = 5;//美女流
	public static final int LAYOUTTYPE_VIDEO_NEWS = 6;//视频
	public static final int LAYOUTTYPE_LIVE_NEWS = 7;//直播
	public static final int LAYOUTTYPE_LEADERBOARD = 8;//比分榜
	public static final int LAYOUTTYPE_BAR2 = 9; //新闻专题，广告，app推荐
    public static final int LAYOUTTYPE_MICRO_IDEA_TEXT = 10;
    public static final int LAYOUTTYPE_MICRO_IDEA_HOTINFO = 11;
    public static final int LAYOUTTYPE_MICRO_IDEA_USER_HOT = 12;
	public static final int LAYOUTTYPE_COMMENT = 13;// 评论列表
	public static final int LAYOUTTYPE_COMMENT_NEW_TAG= 14;// 评论列表图标
	public static final int LAYOUTTYPE_COMMENT_HOT_TAG = 15;// 评论列表图
	public static final int LAYOUTTYPE_SHOW_FOCUS_IMAGE_LAYOUT = 16; //直播焦点图
	public static final int LAYOUTTYPE_LIVE_FOCUS = 17; //直播详情焦点图

    /**
     * One more than the highest code, 17, so it equals the number of codes only while the sequence
     * stays gapless; adding a type means raising it.
     */
    public static final int LAYOUTTYPE_COUNT = 18;



}
