package com.pellarel.channelmanager.contract;

import com.pellarel.channelmanager.bean.ChannelBean;

import java.util.List;

/**
 * What the channel list tells the screen that holds it.
 */
public interface CWChannelManagerDelegate {
    /** A channel was tapped. */
    void cm_cellDidSelected(int index);

    /** A channel was dragged onto a window. */
    void cm_cellMoveSelected(int index);

    void cm_cellPlayBackClicked(String name, int index);

    void cm_cellAddFavoriteClicked(String name, int index, String strThumbnailPaths);

    void cm_cellConfigBtnClicked(int index, String strDeviceID);

    void cm_cellUpdateBtnClicked(int index);

    void cm_onClickCloseRoute();

    /** A channel was moved from one place of the list to another. */
    void cm_cellDidModed(int oldPosition, int newPosition);

    void cm_startDidModed(int currentIndex);

    void cm_updateHorChannel(List<ChannelBean> horChannelBeans);

    void cm_updateVerChannel(List<ChannelBean> verChannelBeans);

    void cm_onClickCloudStorage(ChannelBean channelBean);
}
