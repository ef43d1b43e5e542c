/*
 * Keeps its own list of ChannelBean references and rebuilds the whole pop-up list from it after
 * every change. Each row has an optional thumbnail and a caption whose colour shows selection and
 * whose trailing mark shows playback. Each update method sets a select or play flag on the beans
 * and then calls refresh. A row tap only passes the row's list position to cm_cellDidSelected; the
 * tap changes nothing here.
 */
package com.dradatro.menu.hormenu;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The device's channels in a pop-up list, each with its last picture: the channels shown in the
 * windows are marked, the playing ones say so, and a tap chooses a channel.
 */
public class PBMHorRouteView extends BasePopupWindow {

    private static final int COLOR_SELECTED = 0xFF1976D2;

    /**
     * True gives a translucent black background with white captions; false gives a white
     * background with dark grey captions. The public constructor always passes true.
     */
    private final boolean dark;
    private final LinearLayout listLayout;
    private final List<ChannelBean> channels = new ArrayList<>();
    private CWChannelManagerDelegate delegate;

    public PBMHorRouteView(Context context, int width, int height, List<ChannelBean> channelList) {
        this(context, width, height, channelList, true);
    }

    /**
     * setChannelList runs last because refresh needs listLayout and dark to be assigned first.
     */
    protected PBMHorRouteView(Context context, int width, int height, List<ChannelBean> channelList, boolean dark) {
        super(context, width, height);
        this.dark = dark;
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(dark ? 0xCC000000 : Color.WHITE);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        setContentView(scrollView);
        setChannelList(channelList);
    }

    public void setBaseCWChannelManagerDelegate(CWChannelManagerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Replaces the list contents, and null leaves the list empty. Only the references are copied,
     * so flags set later change the caller's bean objects too.
     */
    public void setChannelList(List<ChannelBean> channelList) {
        channels.clear();
        if (channelList != null) {
            channels.addAll(channelList);
        }
        refresh();
    }

    /**
     * An index out of range is ignored and causes no rebuild.
     */
    public void updateSelectedState(int index, boolean isSelect) {
        if (index >= 0 && index < channels.size()) {
            channels.get(index).setSelect(isSelect);
            refresh();
        }
    }

    /** Marks num channels from startIndex on. */
    public void updateSelectedStateWithGroupIndex(int startIndex, int num, boolean isSelect) {
        // Starts at 0 when startIndex is negative but still stops at startIndex + num and at the
        // list end. For example, startIndex -2 with num 4 marks channels 0 and 1. The rows are
        // rebuilt even when no flag changed.
        for (int i = Math.max(0, startIndex); i < startIndex + num && i < channels.size(); i++) {
            channels.get(i).setSelect(isSelect);
        }
        refresh();
    }

    public void updatePlayState(int index, boolean isPlay) {
        if (index >= 0 && index < channels.size()) {
            channels.get(index).setPlay(isPlay);
            refresh();
        }
    }

    /** Marks the channel with this number as playing or not. */
    public void updatePlayStateWithGroupIndex(int index, int channelNumber, boolean isPlay) {
        // Matches on getiNum rather than list position, and every channel with that number is
        // changed.
        for (ChannelBean channel : channels) {
            if (channel.getiNum() == channelNumber) {
                channel.setPlay(isPlay);
            }
        }
        refresh();
    }

    private void refresh() {
        // Drops every row and builds the rows anew, so the rows always match the list and each
        // row's index matches its position.
        listLayout.removeAllViews();
        for (int i = 0; i < channels.size(); i++) {
            ChannelBean channel = channels.get(i);
            LinearLayout item = new LinearLayout(listLayout.getContext());
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(SizeUtils.dp2px(16), 0, SizeUtils.dp2px(16), 0);
            // the picture that the live view last saved of the channel, once it has played
            if (!TextUtils.isEmpty(channel.getStrThumbnailPath())) {
                ImageView picture = new ImageView(listLayout.getContext());
                // decodeFile returns null when the file cannot be decoded, which leaves the image
                // empty.
                picture.setImageBitmap(BitmapFactory.decodeFile(channel.getStrThumbnailPath()));
                item.addView(picture, new LinearLayout.LayoutParams(SizeUtils.dp2px(64), SizeUtils.dp2px(36)));
            }
            TextView title = new TextView(listLayout.getContext());
            // A playing channel gets a trailing marker after two spaces.
            title.setText(channel.isPlay() ? channel.getStrCaption() + "  ▶" : channel.getStrCaption());
            title.setPadding(SizeUtils.dp2px(8), 0, 0, 0);
            // The selection colour takes precedence over the theme colour.
            title.setTextColor(channel.isSelect() ? COLOR_SELECTED : (dark ? Color.WHITE : Color.DKGRAY));
            item.addView(title);
            // Copied into a final local so each listener keeps its own row position.
            final int index = i;
            item.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.cm_cellDidSelected(index);
                }
            });
            listLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(44)));
        }
    }
}
