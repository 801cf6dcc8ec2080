/*
 * Stores a channel record through ORMLite, with catid as the primary key. ChannelEntityBuilder
 * fills catid, catname, cIdx and typeId. The drag flags and lastRefreshTime are not database
 * columns, so a row loaded from the database gets their default values. update copies state from
 * another instance while keeping this one's catid.
 */
package com.pelnovia.media.api.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ChannelEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Because catid is the ORMLite id column, two entities with the same catid map to the same
	 * row.
	 */
	@DatabaseField(id = true)
	private int catid;
	@DatabaseField
	private String catname;
	@DatabaseField
	private int cIdx;
	@DatabaseField
	private int currentLocation = 0;

	private boolean isDrag = false;
	private boolean dragEnable = true;
	
	private long lastRefreshTime = 0;
	@DatabaseField
	private String typeId;

	public ChannelEntity() {
	}

	public ChannelEntity(int catid, String catname) {
		super();
		this.catid = catid;
		this.catname = catname;
	}

	public int getcIdx() {
		return cIdx;
	}

	public void setcIdx(int cIdx) {
		this.cIdx = cIdx;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}
	
	/**
	 * Matches on catid alone; name and other fields are ignored.
	 */
	public boolean isCurrentChannel(int channelId){
		return this.catid == channelId ;
	}

	public int getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(int currentLocation) {
		this.currentLocation = currentLocation;
	}
	
	public long getLastRefreshTime() {
		return lastRefreshTime;
	}

	public void setLastRefreshTime(long lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}

	public boolean isDrag() {
		return isDrag;
	}

	public void setDrag(boolean isDrag) {
		this.isDrag = isDrag;
	}

	public boolean isDragEnable() {
		return dragEnable;
	}

	public void setDragEnable(boolean dragEnable) {
		this.dragEnable = dragEnable;
	}

	/**
	 * Copies every field except catid, including the in-memory ones, so the receiver keeps its
	 * identity. A null entity throws NullPointerException.
	 */
	public void update(ChannelEntity entity){
		this.catname = entity.getCatname();
		this.cIdx = entity.getcIdx();
		this.currentLocation = entity.getCurrentLocation();
		this.lastRefreshTime = entity.getLastRefreshTime();
		this.typeId = entity.getTypeId();
		this.isDrag = entity.isDrag();
		this.dragEnable = entity.isDragEnable();
	}

}
