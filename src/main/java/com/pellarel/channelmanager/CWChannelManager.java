/*
 * Keeps its own list of the channel beans plus two side tables keyed by channel id: display names
 * that override captions, and the ids that have a cloud order. It rebuilds every row from these
 * whenever any update arrives. A tap on a row reports its position to the delegate, and the row
 * controls report the host, number or name. The mode flags set by the setters are read only while
 * rows are built, so they take effect at the next update, not at once.
 */
package com.pellarel.channelmanager;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.pellarel.R;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list of a device's channels beside the video windows: each row shows the channel's name
 * (and its last picture) and whether it is selected or playing; a tap selects it; its controls
 * add it to a favourite group, play back its records or open its settings.
 */
public class CWChannelManager extends FrameLayout {
    /**
     * Row text colour precedence is playing over selected over normal. The controls reuse
     * COLOR_SELECTED.
     */
    private static final int COLOR_PLAYING = 0xFF43A047;
    private static final int COLOR_SELECTED = 0xFF1976D2;
    private static final int COLOR_NORMAL = 0xFF424242;
    private final LinearLayout list;
    private final List<ChannelBean> channels = new ArrayList<>();
    private final List<String> cloudChannels = new ArrayList<>();
    /**
     * updateData does not clear these overrides, so an override stays for a channel with the same
     * id in a later list.
     */
    private final Map<String, String> names = new HashMap<>();
    private CWChannelManagerDelegate delegate;
    private boolean isPlayBack;
    private boolean isShareDevice;
    private boolean isAdminDevice;
    private boolean isFromFavouriteGroup;

    public CWChannelManager(Context context) {
        this(context, null);
    }

    public CWChannelManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(CWChannelManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setIsplayBack(boolean isPlayBack) {
        this.isPlayBack = isPlayBack;
    }

    public void setShareDevice(boolean isShare) {
        this.isShareDevice = isShare;
    }

    public void setAdminDevice(boolean isAdmin) {
        this.isAdminDevice = isAdmin;
    }

    public void setFromFavouriteGroup(boolean fromFavouriteGroup) {
        this.isFromFavouriteGroup = fromFavouriteGroup;
    }

    /**
     * Copies the given items into the owned list, with null giving an empty list, then rebuilds.
     * The beans themselves are shared, so the select and play flags set later change the caller's
     * objects too.
     */
    public void updateData(List<ChannelBean> data) {
        channels.clear();
        if (data != null) {
            channels.addAll(data);
        }
        refresh();
    }

    private void refresh() {
        list.removeAllViews();
        for (int i = 0; i < channels.size(); i++) {
            // This is the position in channels, not the channel number. The click lambda needs it
            // as an effectively final value.
            final int index = i;
            ChannelBean bean = channels.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView title = new TextView(getContext());
            // Name order is an override from names, then the caption, then the channel number as
            // text. For example, no override, a null caption and iNum 3 give "3".
            String name = names.containsKey(bean.getStrId()) ? names.get(bean.getStrId())
                    : bean.getStrCaption() == null ? String.valueOf(bean.getiNum()) : bean.getStrCaption();
            title.setText(cloudChannels.contains(bean.getStrId()) ? name + " \u2601" : name);
            title.setPadding(24, 20, 24, 20);
            title.setTextColor(bean.isPlay() ? COLOR_PLAYING : bean.isSelect() ? COLOR_SELECTED : COLOR_NORMAL);
            // the picture that the live view last saved of the channel, once it has played
            if (!TextUtils.isEmpty(bean.getStrThumbnailPath())) {
                ImageView picture = new ImageView(getContext());
                picture.setImageBitmap(BitmapFactory.decodeFile(bean.getStrThumbnailPath()));
                // The thumbnail is 160 by 90 pixels and sits before the title. The title's zero
                // width with weight 1 lets it take the rest of the row.
                row.addView(picture, new LinearLayout.LayoutParams(160, 90));
            }
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.cm_cellDidSelected(index);
                }
            });
            // the live view's rows get the controls that it answers: playback of a favourite
            // group's channel, the settings of an own device (not shared) that its user administers
            if (!isPlayBack) {
                // These lambdas use delegate without a check because control runs them only when a
                // delegate is set at tap time.
                control(row, R.string.rpm_lv_add_favorite, () -> delegate.cm_cellAddFavoriteClicked(bean.getHostId(), bean.getiNum(), name));
                if (isFromFavouriteGroup) {
                    control(row, R.string.rpm_lv_rpm_hm_playback, () -> delegate.cm_cellPlayBackClicked(bean.getHostId(), bean.getiNum()));
                } else if (isAdminDevice && !isShareDevice) {
                    control(row, R.string.rpm_lv_settings, () -> delegate.cm_cellConfigBtnClicked(bean.getiNum(), bean.getHostId()));
                }
            }
            list.addView(row);
        }
    }

    /**
     * Appends one tappable text to the row. The delegate is checked when the text is tapped, not
     * when the row is built, so a delegate set later still gets the click.
     */
    private void control(LinearLayout row, int text, Runnable action) {
        TextView control = new TextView(getContext());
        control.setText(text);
        control.setPadding(16, 20, 16, 20);
        control.setTextColor(COLOR_SELECTED);
        control.setOnClickListener(v -> {
            if (delegate != null) {
                action.run();
            }
        });
        row.addView(control);
    }

    /**
     * Gives the first channel with that number, or null when no channel has it.
     */
    private ChannelBean byNum(int channelNo) {
        for (ChannelBean bean : channels) {
            if (bean.getiNum() == channelNo) {
                return bean;
            }
        }
        return null;
    }

    public void updatePlayState(int channelNo, boolean isPlay, int connectionType, String playText) {
        ChannelBean bean = byNum(channelNo);
        // A number that is not in the list changes nothing and skips the rebuild.
        if (bean != null) {
            bean.setPlay(isPlay);
            refresh();
        }
    }

    public void updateSelectedState(int channelNo, boolean isSelected, String showName) {
        for (ChannelBean bean : channels) {
            // Selects only the channels with that number and clears all the rest. isSelected false
            // clears every one.
            bean.setSelect(isSelected && bean.getiNum() == channelNo);
        }
        refresh();
    }

    /** The channels of a page (group) of count windows: count channels from groupIndex * count on. */
    public void updatePlayStateWithGroupIndex(int groupIndex, int count, boolean isPlay) {
        // For groupIndex 1 and count 4 this sets channels 4 to 7, stopping early at the end of the
        // list. Channels outside the range keep their play flag.
        for (int i = groupIndex * count; i < (groupIndex + 1) * count && i < channels.size(); i++) {
            channels.get(i).setPlay(isPlay);
        }
        refresh();
    }

    public void updateSelectedStateWithGroupIndex(int groupIndex, int count, boolean isSelect) {
        for (int i = 0; i < channels.size(); i++) {
            // Unlike the play update, this also clears selection outside the range. With
            // groupIndex 1 and count 4, only positions 4 to 7 can stay selected.
            channels.get(i).setSelect(isSelect && i >= groupIndex * count && i < (groupIndex + 1) * count);
        }
        refresh();
    }

    /** Shows a channel under another name. */
    public void updateChannelName(int channelNo, String showId, String showName) {
        ChannelBean bean = byNum(channelNo);
        if (bean != null) {
            names.put(bean.getStrId(), showName);
            refresh();
        }
    }

    /** A channel's thumbnail was taken (or failed); its row shows the picture that the list was given. */
    public void updateChannelImg(int channelNo, String path, boolean imgError, String imgErrorText) {
        refresh();
    }

    public void updateOnlineStatus(List<TDChannelStatus> channelStatusList) {
        refresh();
    }

    /** Marks the channels that have a cloud storage order. */
    public void updateCloudInfo(List<HostPayState.ChannelPayState> channelPayStateList) {
        // The marks are replaced as a whole, so a channel missing from the new list loses its
        // mark, and null clears every mark.
        cloudChannels.clear();
        if (channelPayStateList != null) {
            for (HostPayState.ChannelPayState state : channelPayStateList) {
                // Any days value of zero or more counts as an order: 0 marks the channel and -1
                // does not. Each deviceId is matched against the beans' strId.
                if (state.days >= 0) {
                    cloudChannels.add(state.deviceId);
                }
            }
        }
        refresh();
    }
}
