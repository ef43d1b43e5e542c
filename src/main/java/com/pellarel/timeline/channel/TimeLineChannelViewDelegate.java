package com.pellarel.timeline.channel;

/**
 * Receives the events of the time line's channel strip.
 */
public interface TimeLineChannelViewDelegate {

    void channelViewControl(boolean expand);

    void channelViewItemClick(int groupIndex);

    void openChannelPop();

    void refreshGridView();
}
