/*
 * Contract for the time line's channel strip: showing or hiding it, giving it the sorted channels,
 * marking one channel or a group as selected, and reading how many it holds.
 */
package com.pellarel.timeline.channel;

import com.pellarel.channelmanager.bean.ChannelBean;

import java.util.List;

/**
 * What the time line offers for its channel strip.
 */
public interface ChannelInterface {

    void setChannelVisibility(boolean isShow);

    void setChannelList(List<ChannelBean> sortedChannels);

    void updateChannelSelectedState(int groupIndex, boolean isSelected);

    void updateSelectChannel(int curPlayerIndex);

    void updateChannelSelectedStateWithGroupIndex(int groupIndex, int childIndex, boolean isSelected);

    int getChannelCount();
}
