/*
 * It holds the channel list as given: the setter stores the reference and the getter returns it,
 * and the list is null until it is set.
 */
package com.pelnovia.media.levelone.model;

import com.pelnovia.media.api.bean.ChannelEntity;

import java.util.List;

public class ChannelsModel {
    private List<ChannelEntity> channelEntities;

    public List<ChannelEntity> getChannelEntities() {
        return channelEntities;
    }

    public void setChannelEntities(List<ChannelEntity> channelEntities) {
        this.channelEntities = channelEntities;
    }

}
