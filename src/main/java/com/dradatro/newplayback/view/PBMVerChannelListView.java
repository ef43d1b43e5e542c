package com.dradatro.newplayback.view;

import android.content.Context;
import android.view.ViewGroup;

import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.pellarel.channelmanager.bean.ChannelBean;

import java.util.List;

/**
 * The channel list of the portrait screen: the same list as the landscape one, on a light
 * background across the screen.
 */
public class PBMVerChannelListView extends PBMHorRouteView {

    public PBMVerChannelListView(Context context, List<ChannelBean> channelList) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, channelList, false);
    }
}
