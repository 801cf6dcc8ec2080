package com.pelnovia.media.api.bean;

/**
 * 焦点图新闻，字段同列表项，存在自己的表里
 */
public class ChannelListFocuseEntity extends LevelOneListEntity {

}
