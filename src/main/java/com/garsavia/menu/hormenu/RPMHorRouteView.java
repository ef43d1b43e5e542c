/*
 * Wraps a channel list view in a popup and keeps its own copy of the channel data, which the
 * constructor fills and updateData replaces, so the list can be loaded whenever the content view
 * is created. Taps on channels reach whatever delegate was last set, and the close button calls
 * that delegate's close method. The update methods forward straight to the list view, so
 * onViewCreated must have run first.
 */
package com.garsavia.menu.hormenu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.garsavia.R;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The channel list beside the video in landscape: the same list as in portrait
 * (CWChannelManager) in a popup with a close button; taps go to the channel manager's delegate.
 */
public class RPMHorRouteView extends BasePopupWindow {

    private CWChannelManager channelManager;
    private CWChannelManagerDelegate delegate;
    /**
     * Holds a copy of the caller's list, so later changes to the caller's list do not reach the
     * popup; a null list leaves it empty.
     */
    private final List<ChannelBean> channels = new ArrayList<>();

    public RPMHorRouteView(Context context, int width, int height, List<ChannelBean> channelBeans) {
        super(context, width, height);
        if (channelBeans != null) {
            channels.addAll(channelBeans);
        }
        setContentView(R.layout.rpm_hor_route_view_liveview);
    }

    @Override
    public void onViewCreated(View contentView) {
        setBackgroundColor(Color.TRANSPARENT);
        channelManager = contentView.findViewById(R.id.rpm_route_channels);
        // Hands over whatever delegate is held at this moment, which is null unless one was set
        // earlier; the setter below passes on a later one too.
        channelManager.setDelegate(delegate);
        channelManager.updateData(channels);
        contentView.findViewById(R.id.rpm_route_close).setOnClickListener(v -> {
            if (delegate != null) {
                delegate.cm_onClickCloseRoute();
            }
        });
    }

    public void setBaseCWChannelManagerDelegate(CWChannelManagerDelegate delegate) {
        this.delegate = delegate;
        // Needs the list view from onViewCreated; before that, channelManager is null.
        channelManager.setDelegate(delegate);
    }

    public void setFromFavouriteGroup(boolean fromFavouriteGroup) {
        channelManager.setFromFavouriteGroup(fromFavouriteGroup);
    }

    public void updateData(List<ChannelBean> data) {
        // Cleared before the new items are added, so a null argument empties the list rather than
        // keeping the old channels.
        channels.clear();
        if (data != null) {
            channels.addAll(data);
        }
        channelManager.updateData(channels);
    }

    /**
     * The list shows no pictures of the channels, so a new picture changes nothing here.
     */
    public void updateChannelImg(int channelId, String path, boolean channelImgErr, String channelImgErrStr) {
    }

    public void updateOnlineStatus(List<TDChannelStatus> channelStatusList) {
        channelManager.updateOnlineStatus(channelStatusList);
    }

    public void updatePlayState(int channelNo, boolean isPlay, String playText) {
        // The third argument is always 0 here.
        channelManager.updatePlayState(channelNo, isPlay, 0, playText);
    }

    public void updatePlayStateWithGroupIndex(int groupIndex, int index, boolean isPlay) {
        channelManager.updatePlayStateWithGroupIndex(groupIndex, index, isPlay);
    }

    public void updateSelectedState(int windowIndex, boolean isSelected, String showName) {
        channelManager.updateSelectedState(windowIndex, isSelected, showName);
    }

    public void updateSelectedStateWithGroupIndex(int channelNo, int pageIndex, boolean isSelected) {
        channelManager.updateSelectedStateWithGroupIndex(channelNo, pageIndex, isSelected);
    }
}
