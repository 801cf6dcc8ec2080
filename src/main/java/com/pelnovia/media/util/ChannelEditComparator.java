package com.pelnovia.media.util;

import com.pelnovia.media.api.bean.ChannelEntity;

import java.util.Comparator;

/**
 * Orders channels by their position (cIdx).
 */
public class ChannelEditComparator implements Comparator<ChannelEntity> {

	@Override
	public int compare(ChannelEntity lhs, ChannelEntity rhs) {
		return lhs.getcIdx() - rhs.getcIdx();
	}
}
