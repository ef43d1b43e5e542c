/*
 * Builds a vertical channel strip: a toggle at the top, a scrolling column of rows, and a button
 * at the bottom that asks the delegate to open the channel list. It keeps its own copy of the
 * channels. After each change it rebuilds every row from that copy, colouring rows by the bean's
 * select flag and the playing index. Every rebuild also asks the delegate to refresh its grid, so
 * state changes here drive the grid beside it.
 */
package com.pellarel.timeline.channel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.R;
import com.pellarel.channelmanager.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel strip beside the time line: a button that expands or narrows it, one row per
 * channel (its name when expanded, its number when narrow) and a button that opens the channel
 * list. The selected channel is highlighted.
 */
public class TimeLineChannelView extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF1976D2;
    private static final int COLOR_PLAYING = 0xFFBBDEFB;

    private final List<ChannelBean> channels = new ArrayList<>();
    private final LinearLayout itemsLayout;
    private final TextView expandView;
    /**
     * May stay null, and every callback checks for that. Changes made before a delegate is set
     * only redraw the rows.
     */
    private TimeLineChannelViewDelegate delegate;
    private boolean expand;
    /**
     * Row index of the channel being played. -1 matches no row, so no row gets the playing colour.
     */
    private int currentPage = -1;

    public TimeLineChannelView(Context context) {
        this(context, null);
    }

    public TimeLineChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        expandView = new TextView(context);
        expandView.setGravity(Gravity.CENTER);
        expandView.setText(">");
        expandView.setTextColor(Color.DKGRAY);
        // Flipping the mode swaps every row between caption and number, so the rows are rebuilt
        // before the delegate hears the new state.
        expandView.setOnClickListener(v -> {
            expand = !expand;
            expandView.setText(expand ? "<" : ">");
            refreshItems();
            if (delegate != null) {
                delegate.channelViewControl(expand);
            }
        });
        addView(expandView, new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(30)));

        ScrollView scrollView = new ScrollView(context);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        scrollView.addView(itemsLayout);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        TextView moreView = new TextView(context);
        moreView.setGravity(Gravity.CENTER);
        moreView.setText("...");
        moreView.setContentDescription(context.getString(R.string.cw_channel_list));
        moreView.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.openChannelPop();
            }
        });
        addView(moreView, new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(30)));
    }

    public boolean isExpand() {
        return expand;
    }

    public void setChannelViewDelegate(TimeLineChannelViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Copies the given channels into the strip's own list; null leaves the strip empty.
     */
    public void setChannelList(List<ChannelBean> sortedChannels) {
        channels.clear();
        if (sortedChannels != null) {
            channels.addAll(sortedChannels);
        }
        refreshItems();
    }

    public void updateChannelSelectedState(int groupIndex, boolean isSelected) {
        // An index outside the list is ignored, and nothing is redrawn.
        if (groupIndex < 0 || groupIndex >= channels.size()) {
            return;
        }
        channels.get(groupIndex).setSelect(isSelected);
        refreshItems();
    }

    /**
     * The channels of one group: childIndex channels from groupIndex on.
     */
    public void updateChannelSelectedStateWithGroupIndex(int groupIndex, int childIndex, boolean isSelected) {
        // Stops at the end of the list and skips negative indexes. For example, groupIndex 4 and
        // childIndex 4 with six channels changes only channels 4 and 5.
        for (int i = groupIndex; i < groupIndex + childIndex && i < channels.size(); i++) {
            if (i >= 0) {
                channels.get(i).setSelect(isSelected);
            }
        }
        refreshItems();
    }

    /** Marks the channel that the current player plays. */
    public void updatePlayCurrentPage(int index) {
        currentPage = index;
        refreshItems();
    }

    public int getChannelSize() {
        return channels.size();
    }

    private void refreshItems() {
        // Rows are thrown away and recreated each time instead of being updated in place, so their
        // listeners and colours match the current list.
        itemsLayout.removeAllViews();
        for (int i = 0; i < channels.size(); i++) {
            ChannelBean channel = channels.get(i);
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(SizeUtils.dp2px(4), 0, SizeUtils.dp2px(4), 0);
            item.setSingleLine(true);
            item.setText(expand ? channel.getStrCaption() : String.valueOf(channel.getiNum()));
            boolean selected = channel.isSelect();
            item.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            // Selection wins over the playing colour: a row that is both selected and playing
            // shows the selected blue.
            item.setBackgroundColor(selected ? COLOR_SELECTED : (i == currentPage ? COLOR_PLAYING : Color.TRANSPARENT));
            // The loop index is copied to a final local so the click lambda can capture it; the
            // delegate receives the row's position in the list.
            final int index = i;
            item.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.channelViewItemClick(index);
                }
            });
            itemsLayout.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(40)));
        }
        // Runs after every rebuild, including the toggle and each selection change.
        if (delegate != null) {
            delegate.refreshGridView();
        }
    }
}
