package com.pelnovia.media.api.bean;

/**
 * 启动图，来自同一个列表接口，字段同列表项
 */
public class LaunchEntity extends LevelOneListEntity {

}
