/*
 * Shows record files in a RecyclerView grid as a flat list of sections: each hour header spans a
 * whole row and each file takes one cell. setGridData turns the file list into those sections. The
 * adapter and the span lookup both read the same list by position, so every change to it needs a
 * notification. The highlighted card is found by comparing the stored start and end text with each
 * file's. A tap builds a Calendar from the file's start and hands it to the delegate with the
 * file, and two getters derive the times used to reload and to load more.
 */
package com.pellarel.timeline.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.R;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The day's record files as a grid of cards, grouped under a header per hour. A tap on a card
 * plays that file; the card playing is highlighted.
 */
public class TimeLineGridView extends FrameLayout {

    public interface TimelineGridDelegate {
        void onClickRecordCard(Calendar calendar, TimeLineFileBean timeLineFileBean);

        void onClickClose();

        void onClickShowPorCard(boolean isShow);

        void dismiss();
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FILE = 1;
    private static final int COLOR_SELECTED = 0xFF1976D2;

    /**
     * Public so callers can send notifications directly; any change to sections must be followed
     * by one.
     */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> gridItemAdapter;

    /**
     * Headers and files interleaved in display order; adapter positions are indexes into this
     * list.
     */
    private final List<TimeLineGridSectionBean> sections = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final GridLayoutManager layoutManager;
    private final TextView closeView;
    private TimelineGridDelegate delegate;
    private String selectedStart = "";
    private String selectedEnd = "";
    private boolean isHor;

    public TimeLineGridView(Context context) {
        this(context, null);
    }

    public TimeLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        closeView = new TextView(context);
        closeView.setText(R.string.cw_close);
        closeView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        closeView.setPadding(0, 0, SizeUtils.dp2px(12), 0);
        closeView.setVisibility(GONE);
        // Only reaches the delegate; hiding the grid or pop-up is left to it.
        closeView.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onClickClose();
            }
        });
        content.addView(closeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(36)));
        recyclerView = new RecyclerView(context);
        // Three columns by default; setGridHorItemsCount changes this.
        layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take every column so each hour starts a new row. Reading getSpanCount
                // keeps this true after the count changes.
                return sections.get(position).isHeader ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        gridItemAdapter = new GridAdapter();
        recyclerView.setAdapter(gridItemAdapter);
        content.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(TimelineGridDelegate delegate) {
        this.delegate = delegate;
    }

    /** Shows the close button above the grid, as the card pop-up does. */
    public void setShowClose(boolean show) {
        // GONE rather than INVISIBLE, so the grid takes the freed height.
        closeView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setHor(boolean isHor) {
        this.isHor = isHor;
        closeView.setTextColor(isHor ? Color.WHITE : Color.DKGRAY);
        // Rebinds every item so headers and times pick up the new text colour.
        gridItemAdapter.notifyDataSetChanged();
    }

    public void setGridHorItemsCount(int count) {
        layoutManager.setSpanCount(count);
        gridItemAdapter.notifyDataSetChanged();
    }

    /** Files in the order given (the newest first), each hour under its own header. */
    public void setGridData(List<TimeLineFileBean> files) {
        sections.clear();
        if (files != null) {
            // Formats in the default time zone and locale. The minutes are replaced by a literal
            // 00, so all files of one hour share the same text.
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH:00");
            String lastHeader = null;
            for (TimeLineFileBean file : files) {
                String header = hourFormat.format(new Date(file.getStartTime()));
                // Only consecutive files are grouped. Starts at 10:05, 10:40 and 09:50 give a
                // 10:00 header, two files, a 09:00 header and one file. An hour that reappears
                // later gets a second header.
                if (!header.equals(lastHeader)) {
                    sections.add(new TimeLineGridSectionBean(header));
                    lastHeader = header;
                }
                sections.add(new TimeLineGridSectionBean(file));
            }
        }
        gridItemAdapter.notifyDataSetChanged();
    }

    public void cleanTimeGridData() {
        sections.clear();
        gridItemAdapter.notifyDataSetChanged();
    }

    public List<TimeLineGridSectionBean> getPlayFileListInTimeGrid() {
        // Returns the live list, not a copy; changing it alters the grid without a notification.
        return sections;
    }

    /** Highlights the file with this start and end text; empty strings clear the highlight. */
    public void setSelectdGridFile(String startFormat, String endFormat) {
        // Null is stored as empty text. The whole grid is rebound because neither the old nor the
        // new highlighted position is tracked.
        selectedStart = startFormat == null ? "" : startFormat;
        selectedEnd = endFormat == null ? "" : endFormat;
        gridItemAdapter.notifyDataSetChanged();
    }

    /** Redraws the cards whose snapshot is the file at this path. */
    public void reloadImage(String path) {
        for (int i = 0; i < sections.size(); i++) {
            TimeLineGridSectionBean section = sections.get(i);
            // Compares with TextUtils.equals, so a null path matches files that have no snapshot.
            if (!section.isHeader && TextUtils.equals(section.t.getSnapshotUrl(), path)) {
                // Only the matching positions are rebound, so the binder reloads the file from
                // disk for just those cards.
                gridItemAdapter.notifyItemChanged(i);
            }
        }
    }

    /** The newest file's day: pulling down reloads it. */
    public Calendar getRefreshHeaderCalendar() {
        // With no file held, the current time is returned unchanged.
        Calendar calendar = Calendar.getInstance();
        for (TimeLineGridSectionBean section : sections) {
            if (!section.isHeader) {
                // Takes the first file in section order and stops, so it is the newest only when
                // the list was given newest first.
                calendar.setTimeInMillis(section.t.getEndTime());
                break;
            }
        }
        return calendar;
    }

    /** The start of the earliest file: loading more asks for the files before it. */
    public Calendar getLoadMoreDataCalendar() {
        Calendar calendar = getRefreshHeaderCalendar();
        // Scans every file instead of relying on order; Long.MAX_VALUE marks that none was found.
        long min = Long.MAX_VALUE;
        for (TimeLineGridSectionBean section : sections) {
            if (!section.isHeader) {
                min = Math.min(min, section.t.getStartTime());
            }
        }
        // Without files, this falls back to the current time from the call above.
        if (min != Long.MAX_VALUE) {
            calendar.setTimeInMillis(min);
        }
        return calendar;
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Two view types, so header and card views are never recycled into each other.
            return sections.get(position).isHeader ? TYPE_HEADER : TYPE_FILE;
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_HEADER) {
                TextView header = new TextView(parent.getContext());
                header.setPadding(SizeUtils.dp2px(8), SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
                view = header;
            } else {
                // The card's children are the image at index 0 and the time at index 1;
                // onBindViewHolder fetches them by those indexes.
                LinearLayout card = new LinearLayout(parent.getContext());
                card.setOrientation(LinearLayout.VERTICAL);
                card.setPadding(SizeUtils.dp2px(3), SizeUtils.dp2px(3), SizeUtils.dp2px(3), SizeUtils.dp2px(3));
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                card.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(56)));
                TextView time = new TextView(parent.getContext());
                time.setGravity(Gravity.CENTER);
                card.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view = card;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. Child views
            // are fetched by index rather than held in fields.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TimeLineGridSectionBean section = sections.get(position);
            // Landscape uses white text over the dark background set by the card pop-up; portrait
            // uses the content colour.
            int textColor = isHor ? Color.WHITE : getResources().getColor(R.color.colorTextContent);
            if (section.isHeader) {
                ((TextView) holder.itemView).setText(section.header);
                ((TextView) holder.itemView).setTextColor(textColor);
                return;
            }
            final TimeLineFileBean file = section.t;
            LinearLayout card = (LinearLayout) holder.itemView;
            ImageView image = (ImageView) card.getChildAt(0);
            TextView time = (TextView) card.getChildAt(1);
            String path = file.getSnapshotUrl();
            // Decodes the whole snapshot file on every bind. A missing or empty path leaves the
            // image blank over a background colour.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                image.setImageBitmap(BitmapFactory.decodeFile(path));
            } else {
                image.setImageDrawable(null);
                // Uses the file's record-type colour, or grey when that colour is 0.
                image.setBackgroundColor(file.bgColor != 0 ? file.bgColor : 0xFF90A4AE);
            }
            time.setText(PlayBackTimeLineView.formatTimeStamp(file.getStartTime()));
            time.setTextColor(textColor);
            // Both start and end text must match, so two files sharing a start are told apart by
            // their end.
            boolean selected = TextUtils.equals(selectedStart, file.getStartFormat()) && TextUtils.equals(selectedEnd, file.getEndFormat());
            card.setBackgroundColor(selected ? COLOR_SELECTED : Color.TRANSPARENT);
            // The listener is set on each bind, so a recycled card captures the file now bound to
            // it.
            card.setOnClickListener(v -> {
                if (delegate != null) {
                    Calendar calendar = Calendar.getInstance();
                    // The Calendar uses the device's default zone, as the header formatter does.
                    calendar.setTimeInMillis(file.getStartTime());
                    delegate.onClickRecordCard(calendar, file);
                }
            });
        }
    }
}
