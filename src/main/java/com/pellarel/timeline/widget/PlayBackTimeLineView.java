/*
 * Hosts a playback record browser: a header with day, mode and storage choices, a timeline list
 * and a grid of the same files, an optional channel column, a status page for missing data or
 * storage, and XPopup dialogs for date, time and record type, each in a portrait and a landscape
 * form. The host pushes data in through parseRecords, topViewSetDate, reloadUiStatus and the
 * ChannelInterface methods, and hears user actions back through PlayBackTimelineDelegate.
 * PlayBackPopupDelegate and RecordTypePopupDelegate are told when landscape popups open or close.
 * The chosen day lives in one shared Calendar plus its formatted day and time strings, which the
 * day buttons, the popups and updateTime read and overwrite. The header mode picks the layout, 0
 * for the timeline list and 1 for the grid, and popups are built lazily, swapped in
 * changeHorVerStyle and torn down in clean.
 */
package com.pellarel.timeline.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.R;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.timeline.bean.TimeLineCardBean;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
import com.pellarel.timeline.channel.ChannelInterface;
import com.pellarel.timeline.channel.TimeLineChannelView;
import com.pellarel.timeline.channel.TimeLineChannelViewDelegate;
import com.pellarel.timeline.popwindow.CardItemsPopupView;
import com.pellarel.timeline.popwindow.HorRecordTypePopupView;
import com.pellarel.timeline.popwindow.HorTimeLineDateSelectPopupView;
import com.pellarel.timeline.popwindow.HorTimeLineTimeSelectPopupView;
import com.pellarel.timeline.popwindow.VerRecordTypePopupView;
import com.pellarel.timeline.popwindow.VerTimeLineDateSelectPopupView;
import com.pellarel.timeline.popwindow.VerTimeLineTimeSelectPopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements ChannelInterface so a host can drive the channel column directly; each of those calls
 * reaches timeLineChannelView, except a negative index in updateSelectChannel, and
 * setChannelVisibility also resizes the column and recounts the grid columns.
 */
public class PlayBackTimeLineView extends FrameLayout implements ChannelInterface {
    /**
     * Time-of-day pattern of mQueryTime and of the strings handed to the time pickers by
     * onOsdClick; time strings picked there must split into three colon parts to be accepted.
     */
    public static final String DEFAULT_FORMAT_TIME = "HH:mm:ss";
    /**
     * Pattern used to parse the joined strings the popups build, a day in DEFAULT_TEMPLATE_DAY
     * form, one space, then a time such as 14:05:00.
     */
    public static final String DEFAULT_TEMPLATE = "yyyy-MM-dd HH:mm:ss";
    /**
     * Pattern of mQueryDay; the date popup openers split such a string on dashes into year, month
     * and day numbers.
     */
    public static final String DEFAULT_TEMPLATE_DAY = "yyyy-MM-dd";
    /**
     * Short month-day pattern the header shows for any day that is not today.
     */
    public static final String DEFAULT_SIMPLE_TEMPLATE_DAY = "MM-dd";

    /**
     * Root constraint layout; its constraints are cloned, edited and re-applied to resize the
     * channel column and shift the grid.
     */
    private ConstraintLayout playTimeLineCLayout;
    /**
     * Pull-to-refresh wrapper around the grid; shown in header mode 1 and hidden in mode 0.
     */
    private SmartRefreshLayout gridRefreshLayout;
    /**
     * Holds placeholder cells only; initEmptyGridView empties and refills it whenever the column
     * count or orientation may have changed.
     */
    private GridLayout emptyGridLayout;
    /**
     * Shows or hides the placeholder grid as one unit; visible only while grid mode has no files.
     */
    private Group emptyGridGroup;
    /**
     * Pull-to-refresh wrapper around the timeline list; shown in header mode 0 and hidden in mode
     * 1.
     */
    private SmartRefreshLayout timeLineRefreshLayout;
    /**
     * Scale button row handed to timeLineView; every content reset or mode switch here hides it.
     */
    private LinearLayout llTimelineScale;
    /**
     * Container of the sync switch and its label; its visibility is remembered across a landscape
     * switch in isLastSyncVisible.
     */
    private View syncPlayView;
    private AssSwitchButton syncPlaySwipeView;


    private TimeLineTopView timeLineTopView;
    private TimeLineView timeLineView;
    private TimeLineGridView gridView;
    private SmartRefreshLayout slNoData;
    private ImageView ivNoDataImageView;
    private TextView tvNoDataTitle;
    private TextView tvNoDataContent;
    private TextView tvNoDateClick;

    /**
     * Channel column at the start of the layout; its width is 30 dp collapsed and 115 dp, or 97 dp
     * on small devices, expanded.
     */
    private TimeLineChannelView timeLineChannelView;
    /**
     * Created on the first channel animation and reused after that, so its listener is attached
     * only once.
     */
    private Transition channelTransition;
    /**
     * Copy of the channel column's expanded state, refreshed whenever the column reports a toggle.
     */
    private boolean isChannelExpand;

    /**
     * Portrait popup listing the files of one timeline card; shown from the bottom and kept open
     * on outside taps.
     */
    private CardItemsPopupView cardItemsPopupView;
    /**
     * Landscape counterpart shown from the right edge; outside taps close it.
     */
    private CardItemsPopupView horCardItemsPopupView;

    /**
     * Height the host sets for the portrait card popup; zero or less makes onClickLabelShowGrid
     * use this view's height plus 72 dp.
     */
    private int cardItemsPopupHeight;

    /**
     * 竖屏下的录像类型选择弹窗
     */
    private VerRecordTypePopupView verRecordTypePopupView;
    /**
     * Landscape record-type popup; an orientation switch only hides it, so the same instance is
     * reused until clean drops it.
     */
    private HorRecordTypePopupView horRecordTypePopupView;

    /**
     * Portrait date popup; switching to landscape dismisses and drops it so the next opening
     * builds a fresh one.
     */
    private VerTimeLineDateSelectPopupView verDteSelectPopupView;
    /**
     * Portrait time popup; dropped the same way as the portrait date popup when the view turns
     * landscape.
     */
    private VerTimeLineTimeSelectPopupView verTimeSelectPopupView;
    /**
     * Landscape date popup; dropped when the view turns portrait.
     */
    private HorTimeLineDateSelectPopupView horDateSelectPopupView;
    /**
     * Landscape time popup; dropped when the view turns portrait.
     */
    private HorTimeLineTimeSelectPopupView horTimeSelectPopupView;
    /** Whether the time popup now showing was opened from the time display, not the date popup. */
    private boolean isTimeSelectFromOsd;

    /**
     * True when the screen is narrower than 1080 px, or exactly 1080 px at 480 dpi or more; it
     * shrinks the expanded channel column to 85 percent.
     */
    private boolean isSmallDevice;
    /**
     * Current orientation flag; popups and delegate callbacks read it at call time, not at
     * creation time.
     */
    private boolean isHor;
    /**
     * Last code given to reloadUiStatus; the day buttons read it so code 6 keeps its status page
     * when the day changes.
     */
    private int uiStatus;
    /**
     * The selected day and time; may be null before the first day is set, and the day buttons add
     * to this same object in place.
     */
    private Calendar calendar;
    /**
     * Files of the current day; it starts as an empty CopyOnWriteArrayList, but parseRecords
     * stores the caller's own non-null list here, and mode switches redraw from whatever list it
     * holds.
     */
    List<TimeLineFileBean> sourceHardPlayFiles = new CopyOnWriteArrayList<>();
    /**
     * Receives almost every user action; each call is guarded by a null check, and the record-type
     * popups refuse to open while it is null.
     */
    private PlayBackTimelineDelegate delegate;
    /**
     * Told to hide or reshow the host's timeline popup around landscape popups; most of these
     * calls are made only while isHor is set.
     */
    private PlayBackPopupDelegate popupDelegate;
    /**
     * Told each time a record-type popup, in either orientation, finishes showing.
     */
    private RecordTypePopupDelegate recordTypePopupDelegate;

    private String mQueryAlarmTime = "";
    /**
     * Selected day as yyyy-MM-dd, filled by topViewSetDate; used as the fallback day when a date
     * popup confirms without one.
     */
    private String mQueryDay;
    /**
     * Selected time as HH:mm:ss, filled by topViewSetDate; used as the fallback time when a date
     * popup confirms without one.
     */
    private String mQueryTime;

    /**
     * Whether the sync row was visible when the view last turned landscape, so portrait can
     * restore it; false at start.
     */
    private boolean isLastSyncVisible;
    /**
     * Checked state last set through setSyncPlaySwipeStatus, re-applied when portrait restores the
     * sync row.
     */
    private boolean isSyncCheckEd;

    /**
     * Only changes the row's visibility; changeHorVerStyle overrides it, hiding the row in
     * landscape and restoring the remembered state in portrait.
     */
    public void setSyncPlaySwipeVisible(boolean visible) {
        syncPlayView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Disables both the row and the switch's clickability, so neither the label nor the switch
     * itself can toggle it.
     */
    public void setSyncPlaySwipeEnable(boolean enable) {
        syncPlayView.setEnabled(enable);
        syncPlaySwipeView.setClickable(enable);
    }

    /**
     * Reads the switch directly, so it reflects user toggles as well as setSyncPlaySwipeStatus.
     */
    public boolean isSyncPlaySwipeOpen() {
        return syncPlaySwipeView.isChecked();
    }

    /**
     * Also stores the state so a later return to portrait can re-check the switch to the same
     * value.
     */
    public void setSyncPlaySwipeStatus(boolean status) {
        isSyncCheckEd = status;
        syncPlaySwipeView.setChecked(status);
    }

    /**
     * Lets the host hide its own timeline popup while a landscape popup from this view is showing
     * and bring it back afterwards.
     */
    public interface PlayBackPopupDelegate {
        void showTimeLinePopup();

        void dismissTimeLinePopup();
    }

    /**
     * Notified after a record-type popup shows, in both orientations.
     */
    public interface RecordTypePopupDelegate {
        void showRecordTypePopup();
    }

    /**
     * Host callbacks for day changes, card and file picks, timeline drags, mode and storage
     * choices, refresh and load-more requests, and channel actions.
     */
    public interface PlayBackTimelineDelegate {

        void onClickNextDay(Calendar calendar);

        void onClickLastDay(Calendar calendar);

        void onClickRecordCard(Calendar calendar);

        void touchMoveLine(Calendar calendar);

        void touchEndTimeLine(Calendar calendar);

        void onClickRecordCardWithFileBean(TimeLineFileBean timeLineFileBean);

        /**
         * Receives the header mode before this view swaps layouts: 0 for the timeline list, 1 for
         * the grid.
         */
        void setTimeLineShowType(int type);

        /**
         * Receives 0 from the header's device-record choice and 1 from its cloud-record choice.
         */
        void setStorageType(int storageType);

        void setRecordType(int recordType);

        /**
         * Read each time a record-type popup opens so it preselects the host's current type.
         */
        int getSelectRecordType();

        void onSubmitData(Calendar calendar);

        /**
         * Called with the month as written in mQueryDay, 1 to 12, when a date popup opens, and
         * with the popup's own values when it pages months; day marks can come back through
         * setSelectedDayByRecord.
         */
        void changeMonth(int year, int month, int day);

        void refreshHeader(Calendar calendar);

        void loadMoreData(Calendar calendar);

        /**
         * Gets the status code that was current when the status page's action text was last set
         * up.
         */
        void noDataClick(int uiStatus);

        void channelItemClick(int index);

        void openChannelPop();

        boolean isDeviceIsSmart();

        /**
         * True when grid mode is entered, false when a card popup closes, on the timeline mode and
         * on every status page.
         */
        void isShowSeekBarView(boolean show);

        void isSelectedGridFile();

        /**
         * True with the card's file list when a card popup opens; false with null when it is
         * closed through the grid delegate.
         */
        void onClickShowPorCard(boolean isShow, List<TimeLineFileBean> cloudFiles);

        void syncPlaySwipeStatus(boolean isSyncPlaySwipeOpen);
    }

    /**
     * All four constructors end in initView; this one has no attributes, so the view starts in
     * portrait.
     */
    public PlayBackTimeLineView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public PlayBackTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public PlayBackTimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * defStyleRes reaches only the superclass; initView reads the hor attribute with a style
     * resource of 0.
     */
    public PlayBackTimeLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Wires every child view and listener, then applies the orientation last because
     * changeHorVerStyle touches the sync row, the scale row, the progress bar and the channel
     * column found here.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Example: a 1080 px wide screen at 480 dpi counts as small, at 440 dpi it does not, and
        // any width above 1080 px never counts as small.
        int screenDensity = ScreenUtils.getScreenDensityDpi();
        int screenWidth = ScreenUtils.getScreenWidth();
        if (screenWidth < 1080) {
            isSmallDevice = true;
        } else if (screenWidth == 1080) {
            if (screenDensity >= 480) {
                isSmallDevice = true;
            }
        }

        boolean initHor = false;
        // Without attributes, as in the one-argument constructor, the hor attribute is skipped and
        // the view starts in portrait.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PlayBackTimeLineView, defStyleAttr, 0);
            initHor = ta.getBoolean(R.styleable.PlayBackTimeLineView_hor, false);
            ta.recycle();
        }

        // Inflates into this FrameLayout itself, so every later findViewById call searches the
        // inflated tree.
        LayoutInflater.from(context).inflate(R.layout.cw_playback_timeline, this);
        playTimeLineCLayout = findViewById(R.id.cl_playback_timeline);
        gridRefreshLayout = findViewById(R.id.sr_grid_refresh);
        emptyGridLayout = findViewById(R.id.gl_empty);
        emptyGridGroup = findViewById(R.id.g_grid_empty);

        // A pull on the grid asks the host for data around the calendar the grid reports for its
        // head; pulling up uses the grid's own load-more calendar.
        gridRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (delegate != null)
                delegate.refreshHeader(gridView.getRefreshHeaderCalendar());
        });
        gridRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (delegate != null) {
                delegate.loadMoreData(gridView.getLoadMoreDataCalendar());
            }
        });
        // Content is blocked while a refresh or load runs, and load-more never fires on its own,
        // only on an explicit pull.
        gridRefreshLayout.setDisableContentWhenRefresh(true);
        gridRefreshLayout.setDisableContentWhenLoading(true);
        gridRefreshLayout.setEnableAutoLoadMore(false);

        timeLineRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Same pattern as the grid, but the calendars come from the timeline list.
        timeLineRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (delegate != null) delegate.refreshHeader(timeLineView.getRefreshHeaderCalendar());
        });
        timeLineRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (delegate != null)
                delegate.loadMoreData(timeLineView.getLoadMoreDataCalendar());
        });
        timeLineRefreshLayout.setDisableContentWhenRefresh(true);
        timeLineRefreshLayout.setDisableContentWhenLoading(true);
        timeLineRefreshLayout.setEnableAutoLoadMore(false);
        timeLineTopView = findViewById(R.id.tl_top_view);
        timeLineTopView.setDelegate(timelineTopDelegate);
        timeLineView = findViewById(R.id.time_line_view);
        timeLineView.setDelegate(timeLineDelegate);
        llTimelineScale = findViewById(R.id.timeline_scale_layout);
        timeLineView.setScaleBtnGroup(llTimelineScale);
        gridView = findViewById(R.id.time_grid_view);
        gridView.setDelegate(gridDelegate);

        slNoData = findViewById(R.id.cl_nodata_layout);
        ivNoDataImageView = findViewById(R.id.imageView);
        // A pull on the status page reloads the stored calendar, which may be null before any day
        // is set.
        slNoData.setOnRefreshListener(refreshlayout -> {
            if (delegate != null) delegate.refreshHeader(calendar);
        });
        slNoData.setDisableContentWhenRefresh(true);
        slNoData.setDisableContentWhenLoading(true);
        slNoData.setEnableAutoLoadMore(false);
        slNoData.setEnableRefresh(true);
        tvNoDataTitle = findViewById(R.id.tv_title);
        tvNoDataContent = findViewById(R.id.tv_message);
        tvNoDateClick = findViewById(R.id.tv_click);


        syncPlayView = findViewById(R.id.sync_group);
        syncPlaySwipeView = syncPlayView.findViewById(R.id.cb_play_sys);
        View st = syncPlayView.findViewById(R.id.st_play_sync);
        // The label toggles the switch too, and rapid repeated taps are ignored; the host learns
        // the new state from the checked listener below.
        st.setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            syncPlaySwipeView.toggle(true);
        });
        // Every change of the switch's checked state, from a tap, the label or
        // setSyncPlaySwipeStatus, is forwarded to the host.
        syncPlaySwipeView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (delegate != null) {
                delegate.syncPlaySwipeStatus(isChecked);
            }
        });
        timeLineChannelView = findViewById(R.id.rv_timeline_channel_view);
        // Seeds the expanded flag from the channel column so later toggles start from its real
        // state.
        isChannelExpand = timeLineChannelView.isExpand();

        timeLineChannelView.setChannelViewDelegate(new TimeLineChannelViewDelegate() {
            @Override
            public void channelViewControl(boolean expand) {
                // Stores the state first because setGridItemCount reads the column's state, then
                // the width is animated to match.
                isChannelExpand = expand;
                setGridItemCount();
                startChannelAnimation(expand);
            }

            @Override
            public void channelViewItemClick(int groupIndex) {
                if (delegate != null) {
                    delegate.channelItemClick(groupIndex);
                }
            }

            @Override
            public void openChannelPop() {
                if (delegate != null) {
                    delegate.openChannelPop();
                }
            }

            @Override
            public void refreshGridView() {
                // Rebinds grid items only while the grid is visible and has an adapter, so hidden
                // grids skip the work.
                if (gridView.getVisibility() == VISIBLE && gridView.gridItemAdapter != null) {
                    gridView.gridItemAdapter.notifyDataSetChanged();
                }
            }

        });

        // At construction isLastSyncVisible is still false, so even in portrait this hides the
        // sync row until the host shows it.
        changeHorVerStyle(initHor);

    }

    /**
     * Builds the transition used for channel column toggles; the grid is excluded from the
     * animation and instead rebinds its items once the animation ends, so cell sizes match the
     * final column width.
     */
    private Transition initChanelTransition() {
        Transition transition = new AutoTransition();
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                if (gridView.getVisibility() == VISIBLE && gridView.gridItemAdapter != null) {
                    gridView.gridItemAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
        transition.excludeTarget(gridView, true);
        return transition;
    }

    /**
     * Clones the live constraints, starts a delayed transition and then applies the new width, so
     * the change animates instead of jumping; the transition must begin before applyTo.
     */
    private void startChannelAnimation(boolean isExpand) {
        if (channelTransition == null) {
            channelTransition = initChanelTransition();
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(playTimeLineCLayout);
        TransitionManager.beginDelayedTransition(playTimeLineCLayout, channelTransition);
        // Example: on a small device the expanded width is (int) (115 * 0.85) = 97 dp, otherwise
        // 115 dp; collapsed it is 30 dp either way.
        int width = isSmallDevice ? (int) (115 * 0.85) : 115;
        constraintSet.constrainWidth(R.id.rv_timeline_channel_view, SizeUtils.dp2px(isExpand ? width : 30));
        constraintSet.applyTo(playTimeLineCLayout);
    }

    /**
     * Two grid columns only when the channel column is visible and expanded; collapsed or hidden
     * gives three. The placeholder grid is rebuilt each time to match.
     */
    private void setGridItemCount() {
        if (timeLineChannelView.getVisibility() == VISIBLE) {
            if (timeLineChannelView.isExpand()) {
                gridView.setGridHorItemsCount(2);
            } else {
                gridView.setGridHorItemsCount(3);
            }
        } else {
            gridView.setGridHorItemsCount(3);
        }
        initEmptyGridView();
    }

    /**
     * Rebuilds the placeholder cells to fit the space left beside the channel column, sized as
     * 16:9 tiles over the computed column count.
     */
    private void initEmptyGridView() {
        int itemMargin = SizeUtils.dp2px(5);
        // In landscape the content pane is taken as 40 percent of the screen width; in portrait
        // the full width.
        int screenWidth = isHor ? (int) (ScreenUtils.getScreenWidth() * 0.4) : ScreenUtils.getScreenWidth();
        int visibleWidth, columnCount;
        if (timeLineChannelView.getVisibility() == VISIBLE) {
            // Uses the full 115 dp for an expanded column even on small devices, where the column
            // itself is narrower.
            visibleWidth = timeLineChannelView.isExpand() ? 115 : 30;
            columnCount = timeLineChannelView.isExpand() ? 2 : 3;
        } else {
            visibleWidth = 0;
            columnCount = 3;
        }
        emptyGridLayout.removeAllViews();
        emptyGridLayout.setColumnCount(columnCount);
        // Example at density 3, portrait 1080 px, channel column hidden: (1080 - 0 - 96) / 3 = 328
        // px wide; with the column expanded: (1080 - 345 - 96) / 2 = 319 px.
        int itemWidth = (screenWidth - SizeUtils.dp2px(visibleWidth) - SizeUtils.dp2px(32)) / columnCount;
        // Integer 16:9 height, so 328 px wide gives 2952 / 16 = 184 px.
        int itemHeight = itemWidth * 9 / 16;
        // Always adds 21 placeholder cells; the GridLayout wraps them into rows by the column
        // count set above.
        for (int i = 0; i < 21; i++) {
            View view = new View(getContext());
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemWidth, itemHeight);
            params.setMargins(0, itemMargin, itemMargin, 0);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.cw_timeline_empty_bg);
            emptyGridLayout.addView(view);
        }
    }

    /**
     * 切换是否是横屏模式
     *
     */
    public void changeHorVerStyle(boolean isHor) {
        // Stores the flag first because the child views, the grid count and later popup calls all
        // read it.
        this.isHor = isHor;
        if (isHor) {
            // Remembers whether the sync row was showing before hiding it, since landscape never
            // shows it.
            isLastSyncVisible = syncPlayView.getVisibility() == VISIBLE;
            setSyncPlaySwipeVisible(false);
        } else {
            // Restores the remembered visibility and, if visible, re-applies the stored checked
            // state, which also reaches the host through the checked listener when the state
            // changes.
            setSyncPlaySwipeVisible(isLastSyncVisible);
            if (isLastSyncVisible) {
                setSyncPlaySwipeStatus(isSyncCheckEd);
            }
        }
        // Adds 30 dp of end padding to the scale row in landscape only.
        llTimelineScale.setPadding(0, 0, isHor ? SizeUtils.dp2px(30) : 0, 0);
        ProgressBar bar = findViewById(R.id.pb_loading_gl);
        // White loading spinner in landscape, gray in portrait.
        ColorStateList color = ColorStateList.valueOf(isHor ? Color.WHITE : Color.GRAY);
        bar.setIndeterminateTintList(color);
        timeLineView.setHor(isHor);
        timeLineTopView.setHor(isHor);
        gridView.setHor(isHor);
        // Re-derives grid columns and placeholder sizes, since placeholder width depends on isHor.
        setGridItemCount();
        emptyGridLayout.setBackgroundColor(getResources().getColor(isHor ? R.color.timeline_default_color : R.color.white));
        // Dismisses any showing popup of the orientation being left; date and time popups are also
        // dropped so they are rebuilt with the new layout, while record-type and card popups are
        // kept for reuse.
        if (isHor) {
            if (verRecordTypePopupView != null && verRecordTypePopupView.isShow()) {
                verRecordTypePopupView.dismiss();
            }
            if (cardItemsPopupView != null && cardItemsPopupView.isShowing()) {
                // dismiss(false) is passed to close the card popup here, as in clean; the grid
                // delegate's close path calls the no-argument form and also reports it to the
                // host.
                cardItemsPopupView.dismiss(false);
            }
            if (verDteSelectPopupView != null && verDteSelectPopupView.isShow()) {
                verDteSelectPopupView.dismiss();
            }
            verDteSelectPopupView = null;
            if (verTimeSelectPopupView != null && verTimeSelectPopupView.isShow()) {
                verTimeSelectPopupView.dismiss();
            }
            verTimeSelectPopupView = null;
        } else {
            if (horRecordTypePopupView != null && horRecordTypePopupView.isShow()) {
                horRecordTypePopupView.dismiss();
            }
            if (horCardItemsPopupView != null && horCardItemsPopupView.isShowing()) {
                horCardItemsPopupView.dismiss(false);
            }
            if (horDateSelectPopupView != null && horDateSelectPopupView.isShow()) {
                horDateSelectPopupView.dismiss();
            }
            horDateSelectPopupView = null;
            if (horTimeSelectPopupView != null && horTimeSelectPopupView.isShow()) {
                horTimeSelectPopupView.dismiss();
            }
            horTimeSelectPopupView = null;
        }

        // Title text is white on the landscape background and the title colour in portrait.
        if (isHor) {
            tvNoDataTitle.setTextColor(ColorUtils.getColor(R.color.white));
        } else {
            tvNoDataTitle.setTextColor(ColorUtils.getColor(R.color.colorTextTitle));
        }
    }

    /**
     * Applies to both the grid and the timeline list, though stopRefresh switches load-more off
     * again on the list.
     */
    public void setLoadMoreEnable(boolean enable) {
        gridRefreshLayout.setEnableLoadMore(enable);
        timeLineRefreshLayout.setEnableLoadMore(enable);
    }

    /**
     * 刷新结束
     */
    public void stopRefresh() {
        // Ends any running refresh or load animation on all three pull layouts, turns the list's
        // load-more off, and clears the list's pull-drag flag so new drags are handled normally.
        timeLineRefreshLayout.finishRefresh();
        timeLineRefreshLayout.finishLoadMore();
        timeLineRefreshLayout.setEnableLoadMore(false);

        gridRefreshLayout.finishRefresh();
        gridRefreshLayout.finishLoadMore();

        slNoData.finishRefresh();
        timeLineView.mIsDraggingForPullRefresh = false;
    }

    /**
     * Resets to an empty day: clears list and grid data, then shows the placeholder grid in mode 1
     * or the list's empty view otherwise, hides the scale row and the status page, and ends
     * pending refresh animations.
     */
    public void showTimeLineDefault() {

        timeLineView.cleanLastData();
        if (gridView != null) {
            gridView.cleanTimeGridData();
        }
        // Mode 1 is grid mode, so the list wrapper is hidden and placeholders shown; any other
        // mode shows the list with its empty view.
        if (timeLineTopView.getTopMode() == 1) {
            timeLineRefreshLayout.setVisibility(View.GONE);
            emptyGridGroup.setVisibility(View.VISIBLE);
        } else {
            timeLineRefreshLayout.setVisibility(View.VISIBLE);
            emptyGridGroup.setVisibility(View.GONE);
            timeLineView.showEmptyView();
        }
        llTimelineScale.setVisibility(View.GONE);
        slNoData.setVisibility(View.GONE);

        gridRefreshLayout.finishRefresh();
        gridRefreshLayout.finishLoadMore();
        timeLineRefreshLayout.finishRefresh();
        timeLineRefreshLayout.finishLoadMore();

    }

    /**
     * Shared by the grid and both card popups, so a close from any of them arrives here.
     */
    TimeLineGridView.TimelineGridDelegate gridDelegate = new TimeLineGridView.TimelineGridDelegate() {

        @Override
        public void onClickRecordCard(Calendar calendar, TimeLineFileBean timeLineFileBean) {

            // Rapid repeat taps are ignored; otherwise the host gets the time first and then the
            // file for the same pick.
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (delegate != null) {
                delegate.onClickRecordCard(calendar);
                delegate.onClickRecordCardWithFileBean(timeLineFileBean);
            }
        }

        @Override
        public void onClickClose() {
            // Closes whichever card popup is showing, portrait checked first, and tells the host
            // to hide the seek bar and the card list.
            if (cardItemsPopupView != null && cardItemsPopupView.isShowing()) {
                cardItemsPopupView.dismiss();
                if (delegate != null) {
                    delegate.isShowSeekBarView(false);
                    delegate.onClickShowPorCard(false, null);
                }
            } else if (horCardItemsPopupView != null && horCardItemsPopupView.isShowing()) {
                horCardItemsPopupView.dismiss();
                if (delegate != null) {
                    delegate.isShowSeekBarView(false);
                    delegate.onClickShowPorCard(false, null);
                }
            } else {
                // With no card popup showing, the close came from the grid itself, so only the
                // grid wrapper is hidden.
                gridRefreshLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClickShowPorCard(boolean isShow) {

        }

        @Override
        public void dismiss() {
            // Brings this view back after a card popup closes; the landscape card popup hides this
            // whole view while it is open.
            setVisibility(View.VISIBLE);
        }
    };

    /**
     * Handles header actions: mode switches, day steps, opening date and record-type popups, and
     * the storage choice.
     */
    TimeLineTopView.TimelineTopDelegate timelineTopDelegate = new TimeLineTopView.TimelineTopDelegate() {

        @Override
        public void onClickModeChange(int mode) {
            // The host hears the new mode before anything changes here.
            if (delegate != null) {
                delegate.setTimeLineShowType(mode);
            }
            // While the status page is showing the layouts stay as they are and updateTime is
            // skipped.
            if (slNoData.getVisibility() == VISIBLE) {
                return;
            } else {
                gridRefreshLayout.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
                timeLineRefreshLayout.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
                // If either empty placeholder is showing, the new mode is reset to its empty state
                // instead of drawing files.
                if (timeLineView.cardEmptyView.getVisibility() == View.VISIBLE || emptyGridLayout.getVisibility() == View.VISIBLE) {
                    showTimeLineDefault();
                } else {
                    llTimelineScale.setVisibility(View.GONE);
                    if (mode == 1) {
                        // Grid mode draws from the timeline presenter's file list, not from
                        // sourceHardPlayFiles, then asks the host to show the seek bar and report
                        // the selected file.
                        showGridMode();
                        if (delegate != null) {
                            delegate.isShowSeekBarView(true);
                            delegate.isSelectedGridFile();
                        }
                    } else {
                        if (delegate != null) {
                            delegate.isShowSeekBarView(false);
                        }
                        if (timeLineView != null) {
                            // Timeline mode redraws cards from the stored day's files.
                            timeLineView.loadRecordCard(sourceHardPlayFiles, calendar);
                        }
                    }
                }
            }
            // Passes the stored calendar to itself, so the same-day check passes and the list
            // moves to the stored time when it has files and is visible.
            updateTime(calendar);
        }

        @Override
        public void onClickDateAdd() {

            // Code 6 keeps its status page across day changes; any other code resets to the empty
            // placeholders while the new day loads.
            if (uiStatus != 6) {
                showTimeLineDefault();
            }

            // When a day is stored this adds to that same Calendar object, so the stored day
            // changes before topViewSetDate reassigns it; with none, it starts from now.
            Calendar calendarCurrent = calendar != null ? calendar : Calendar.getInstance();
            calendarCurrent.add(Calendar.DAY_OF_MONTH, 1);
            // Updates the header and query strings before the host is asked for the new day's
            // data.
            topViewSetDate(calendarCurrent);
            if (delegate != null) {
                delegate.onClickNextDay(calendarCurrent);
            }
        }

        @Override
        public void onClickDateSub() {

            if (uiStatus != 6) {
                showTimeLineDefault();
            }

            Calendar calendarCurrent = calendar != null ? calendar : Calendar.getInstance();
            // Same in-place step as onClickDateAdd, one day back.
            calendarCurrent.add(Calendar.DAY_OF_MONTH, -1);
            topViewSetDate(calendarCurrent);
            if (delegate != null) {
                delegate.onClickLastDay(calendarCurrent);
            }
        }

        @Override
        public void onClickShowDatePopView() {
            // Picks the date popup that matches the current orientation.
            if (isHor) {
                showHorDateSelectPopView();
            } else {
                showVerDateSelectPopView();
            }
        }

        @Override
        public void onClickShowRecordType() {
            // Picks the record-type popup that matches the current orientation.
            if (isHor) {
                showHorRecordTypePopView();
            } else {
                showRecordTypePopView();
            }
        }

        @Override
        public void onClickShowDeviceRecord() {
            // Device records are reported as storage type 0.
            if (delegate != null) {
                delegate.setStorageType(0);
            }
        }

        @Override
        public void onClickShowCloudRecord() {
            // Cloud records are reported as storage type 1.
            if (delegate != null) {
                delegate.setStorageType(1);
            }
        }
    };


    /**
     * Opens the landscape record-type popup from the right, building it on first use; the host's
     * timeline popup is hidden while it shows and brought back when it closes or a type is picked.
     */
    private void showHorRecordTypePopView() {
        // The delegate is needed both for the smart-device flag at creation and for the
        // preselected type each time.
        if (delegate == null) {
            return;
        }

        // The smart-device flag and isHor are read only here, when the popup is first built.
        if (horRecordTypePopupView == null) {
            horRecordTypePopupView = new HorRecordTypePopupView(getContext(), isHor, new HorRecordTypePopupView.RecordTypeDelegate() {
                @Override
                public void onClickClose() {
                    if (popupDelegate != null) {
                        if (isHor) {
                            popupDelegate.showTimeLinePopup();
                        }
                    }
                }

                @Override
                public void onClickRecordType(int type, String name) {
                    if (horRecordTypePopupView != null) {
                        horRecordTypePopupView.dismiss();
                    }
                    if (popupDelegate != null) {
                        // After a pick the host's timeline popup comes back only while still in
                        // landscape.
                        if (isHor) {
                            popupDelegate.showTimeLinePopup();
                        }
                    }
                    if (delegate != null) {
                        // An empty name leaves the header label unchanged, but the type is still
                        // passed to the host.
                        if (!TextUtils.isEmpty(name)) {
                            if (timeLineTopView != null) {
                                timeLineTopView.setRecordTypeName(name);
                            }
                        }
                        delegate.setRecordType(type);
                    }
                }
            }, delegate.isDeviceIsSmart());
        }
        // Preselects the host's current type each time the popup opens, not only at creation.
        horRecordTypePopupView.setSelectedRecodeType(delegate.getSelectRecordType());
        // Background taps are blocked and dragging is off; the popup slides in from the right.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .isClickThrough(false)
                .popupAnimation(PopupAnimation.TranslateFromRight)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        // Fires after the popup shows, so the host's timeline popup is hidden only
                        // once this one is up.
                        if (popupDelegate != null) {
                            if (isHor) {
                                popupDelegate.dismissTimeLinePopup();
                            }
                        }

                        if (recordTypePopupDelegate != null) {
                            recordTypePopupDelegate.showRecordTypePopup();
                        }
                    }
                })
                .enableDrag(false)
                .asCustom(horRecordTypePopupView)
                .show();
    }

    /**
     * Portrait form of the record-type popup; same building and preselecting, but it lets touches
     * pass through and does not touch the host's timeline popup.
     */
    private void showRecordTypePopView() {
        if (delegate == null) {
            return;
        }

        if (verRecordTypePopupView == null) {
            // Close and pick both dismiss the popup here, whereas the landscape form's close
            // callback only brings back the host's timeline popup.
            verRecordTypePopupView = new VerRecordTypePopupView(getContext(), isHor, new VerRecordTypePopupView.RecordTypeDelegate() {
                @Override
                public void onClickClose() {
                    if (verRecordTypePopupView != null) {
                        verRecordTypePopupView.dismiss();
                    }
                }

                @Override
                public void onClickRecordType(int type, String name) {
                    if (verRecordTypePopupView != null) {
                        verRecordTypePopupView.dismiss();
                    }
                    if (delegate != null) {
                        if (!TextUtils.isEmpty(name)) {
                            if (timeLineTopView != null) {
                                timeLineTopView.setRecordTypeName(name);
                            }
                        }
                        delegate.setRecordType(type);
                    }
                }
            }, delegate.isDeviceIsSmart());
        }
        verRecordTypePopupView.setSelectedRecodeType(delegate.getSelectRecordType());
        // Unlike the landscape form, touches outside pass through to views beneath.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .isClickThrough(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        if (recordTypePopupDelegate != null) {
                            recordTypePopupDelegate.showRecordTypePopup();
                        }
                    }
                })
                .enableDrag(false)
                .asCustom(verRecordTypePopupView)
                .show();
    }

    /**
     * Fills the grid from the timeline presenter's current files; without a presenter it only
     * logs, leaving the grid as it was.
     */
    private void showGridMode() {
        if (timeLineView.presenter == null) {
            BCLLog.e("TimeLine", "show grid mode presenter is null");
            return;
        }
        List<TimeLineFileBean> fileBeans = timeLineView.presenter.getFileList();
        if (gridView != null) {
            gridView.setGridData(fileBeans);
        }
    }

    /**
     * Each formatter builds a new SimpleDateFormat with the default locale and time zone, so
     * results follow the device settings.
     */
    public static String formatSimpleTimeDayStamp(long timeSamp) {
        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_SIMPLE_TEMPLATE_DAY);
        return format.format(new Date(timeSamp));
    }

    public static String formatTimeDayStamp(long timeSamp) {
        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_TEMPLATE_DAY);
        return format.format(new Date(timeSamp));
    }

    public static String formatTimeStamp(long timeSamp) {
        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_FORMAT_TIME);
        return format.format(new Date(timeSamp));
    }

    /**
     * Returns the stored Calendar object itself when set, so changes by the caller change this
     * view's day; otherwise a fresh Calendar for now.
     */
    public Calendar getCurrentData() {
        if (calendar != null) return calendar;
        return Calendar.getInstance();
    }

    /**
     * Stores the day, refreshes mQueryDay and mQueryTime from it, and updates the header label; a
     * null calendar is stored but leaves the strings and header unchanged.
     */
    public PlayBackTimeLineView topViewSetDate(Calendar calendarCurrent) {
        calendar = calendarCurrent;
        if (calendar == null) {
            return this;
        }
        mQueryDay = formatTimeDayStamp(calendar.getTimeInMillis());
        mQueryTime = formatTimeStamp(calendar.getTimeInMillis());
        // Today's date is shown with a text label instead of month-day, and the header's right
        // button is disabled on today only.
        boolean isDateNow = DateUtils.isSameDay(Calendar.getInstance(), calendar);
        if (isDateNow) {
            timeLineTopView.upDate(BCLStringUtils.getString(R.string.am_filemanage_today));
        } else {
            timeLineTopView.upDate(formatSimpleTimeDayStamp(calendar.getTimeInMillis()));
        }
        timeLineTopView.setRightBtnEnable(!isDateNow);
        return this;
    }

    public PlayBackTimeLineView topViewSetSupportCloud(boolean isSupportCloudStorage) {
        timeLineTopView.setSupportCloud(isSupportCloudStorage);
        return this;
    }

    /**
     * Sets the header mode and shows the matching empty layout: mode 1 shows placeholders and
     * pushes the stored files to the grid, any other value shows the list's empty view. The host
     * delegate is not told.
     */
    public PlayBackTimeLineView topViewSetMode(int mode) {
        timeLineTopView.setMode(mode);
        gridRefreshLayout.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        timeLineRefreshLayout.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        llTimelineScale.setVisibility(View.GONE);
        if (mode == 1) {
            emptyGridGroup.setVisibility(View.VISIBLE);
            gridView.setGridData(sourceHardPlayFiles);
        } else {
            timeLineView.showEmptyView();
        }
        return this;
    }

    public PlayBackTimeLineView topViewSetStorageType(int storageType) {
        timeLineTopView.setStorageType(storageType);
        return this;
    }

    public PlayBackTimeLineView topViewSetSupportRecordType(boolean isSupport) {
        timeLineTopView.topViewSetSupportRecordType(isSupport);
        return this;
    }

    /**
     * Each setter stores one delegate and returns this so calls can be chained.
     */
    public PlayBackTimeLineView setDelegate(PlayBackTimelineDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public PlayBackTimeLineView setPopupDelegate(PlayBackPopupDelegate delegate) {
        this.popupDelegate = delegate;
        return this;
    }

    public PlayBackTimeLineView setRecordTypePopupDelegate(RecordTypePopupDelegate delegate) {
        this.recordTypePopupDelegate = delegate;
        return this;
    }

    /**
     * Moves the list to a new time within the stored day; a calendar on another day is logged and
     * ignored without being stored.
     */
    public void updateTime(Calendar calendar) {
        if (!DateUtils.isSameDay(calendar, this.calendar)) {
            BCLLog.e("is not same day");
            return;
        }
        this.calendar = calendar;
        // The list is moved only when the day has files and the list wrapper is visible; otherwise
        // just the stored calendar changes.
        if (sourceHardPlayFiles != null && !sourceHardPlayFiles.isEmpty()) {
            if (timeLineRefreshLayout.getVisibility() == View.VISIBLE) {
                timeLineView.updateTime(calendar);
            }
        }
    }

    /**
     * Forwards the image path to whichever of the grid and the list is visible.
     */
    public void reloadImageWithPath(String path) {
        if (gridRefreshLayout.getVisibility() == View.VISIBLE) {
            gridView.reloadImage(path);
        }

        if (timeLineRefreshLayout.getVisibility() == View.VISIBLE) {
            timeLineView.reloadImage(path);
        }
    }

    /**
     * Takes one day's files: stores them and the day, updates the header, and shows them in the
     * layout for the current mode.
     */
    public void parseRecords(List<TimeLineFileBean> fileBeanList, Calendar calendar) {
        // A null list keeps the previous files, while an empty list replaces them.
        if (fileBeanList != null) {
            sourceHardPlayFiles = fileBeanList;
        }
        this.calendar = calendar;
        topViewSetDate(calendar);
        slNoData.finishLoadMore();
        // With no files only the header and day are updated; the visible layouts stay as they
        // were, so callers show a status page or placeholders themselves.
        if (fileBeanList == null || fileBeanList.isEmpty()) {
            BCLLog.d("timeline parseRecords no data");
            return;
        }
        // Hides the status page and both empty views before showing real data.
        slNoData.setVisibility(View.GONE);
        emptyGridGroup.setVisibility(View.GONE);
        timeLineView.hideEmptyView();

        // Mode 1 shows the grid with the new files, any other mode the timeline list.
        if (timeLineTopView.getTopMode() == 1) {
            timeLineRefreshLayout.setVisibility(View.GONE);
            gridRefreshLayout.setVisibility(View.VISIBLE);
            if (gridView != null) {
                gridView.setGridData(fileBeanList);
            }
        } else {
            gridRefreshLayout.setVisibility(View.GONE);
            timeLineRefreshLayout.setVisibility(View.VISIBLE);
            if (timeLineView != null) {
                timeLineView.loadRecordCard(fileBeanList, calendar);
            }
        }

    }

    /**
     * Relays timeline gestures to the host and opens card popups and the time picker.
     */
    private final TimeLineView.TimeLineDelegate timeLineDelegate = new TimeLineView.TimeLineDelegate() {
        @Override
        public void onMoveTime(Calendar calendar) {
            if (delegate != null) {
                // Sent while the line is being dragged; the host gets the final time through
                // touchEndTimeLine.
                delegate.touchMoveLine(calendar);
            }
        }

        @Override
        public void onMoveUpTime(Calendar calendar) {
            if (delegate != null) delegate.touchEndTimeLine(calendar);
        }

        @Override
        public void onClickCard(TimeLineCardBean card) {
            // A null card only logs, so no host call is made.
            if (card == null) {
                BCLLog.e("TimeLine", "onClickCard card item mListener  is null");
                return;
            }
            if (delegate != null) {
                // The card's startTime is read as epoch milliseconds and sent as the picked time.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(card.startTime);
                delegate.onClickRecordCard(calendar);
            }
        }

        @Override
        public void onClickLabelShowGrid(TimeLineCardBean cardBean) {
            // A card with no cloud files opens nothing.
            if (cardBean == null || cardBean.mCloudFiles.isEmpty()) {
                BCLLog.e("TimeLine", "show card items cardBean is error");
                return;
            }
            // Portrait opens a bottom popup over the view; landscape hides this whole view and
            // opens a popup from the right, which gridDelegate.dismiss later undoes.
            if (!isHor) {
                if (cardItemsPopupView == null) {
                    cardItemsPopupView = new CardItemsPopupView(getContext(), isHor);
                    cardItemsPopupView.setOutSideTouchable(true);
                    cardItemsPopupView.setOutSideDismiss(false);
                    cardItemsPopupView.setBackground(null);
                    cardItemsPopupView.setDelegate(gridDelegate);
                    cardItemsPopupView.setPopupGravity(Gravity.BOTTOM);
                }
                // Example: with no stored height, a 600 px tall view at density 3 gives 600 + 216
                // = 816 px.
                int lastHeight = cardItemsPopupHeight > 0 ? cardItemsPopupHeight : getHeight() + SizeUtils.dp2px(72);
                cardItemsPopupView.setHeight(lastHeight);
                // The popup gets the card's own cloud files, not the whole day's list.
                cardItemsPopupView.setGridData(cardBean.mCloudFiles, true);
                cardItemsPopupView.showPopupWindow();
            } else {
                setVisibility(View.GONE);
                if (horCardItemsPopupView == null) {
                    horCardItemsPopupView = new CardItemsPopupView(getContext(), isHor);
                    horCardItemsPopupView.setOutSideTouchable(true);
                    horCardItemsPopupView.setOutSideDismiss(true);
                    horCardItemsPopupView.setBackground(null);
                    // Capped at 45 percent of the screen width, so 2400 px gives 1080 px.
                    horCardItemsPopupView.setMaxWidth((int) (ScreenUtils.getScreenWidth() * 0.45));
                    horCardItemsPopupView.setDelegate(gridDelegate);
                    horCardItemsPopupView.setPopupGravity(Gravity.RIGHT);
                }
                horCardItemsPopupView.setGridData(cardBean.mCloudFiles, true);
                horCardItemsPopupView.showPopupWindow();
            }
            BCLLog.d("tyd--TimeLineGridView:onClickShowPorCard--1111");
            if (delegate != null) {
                // The host is told the card list is open and gets the same files as the popup.
                delegate.onClickShowPorCard(true, cardBean.mCloudFiles);
            }

        }

        @Override
        public void onOsdClick(Calendar calendar) {
            // The time at the line is passed as HH:mm:ss and the picker is flagged as opened from
            // the time display, so a confirm seeks instead of filling a date popup.
            String format = formatTimeStamp(calendar.getTimeInMillis());
            if (isHor) {
                showHorTimeSelectPop(format, true);
            } else {
                showVerTimeSelectPop(format, true);
            }
        }
    };


    /**
     * Confirm, time and month callbacks of the portrait date popup.
     */
    private VerTimeLineDateSelectPopupView.AMAlarmDateSelectDelegate dateSelectDelegate = new VerTimeLineDateSelectPopupView.AMAlarmDateSelectDelegate() {

        @Override
        public void onClickTimeSure(String mQueryDay, String mQueryTime) {
            Calendar calendarCurrent = Calendar.getInstance();
            try {
                // Builds the day-and-time string from the popup values, falling back to the stored
                // ones: a day with an empty time gets mQueryTime, such as 14:05:00, and an empty
                // day takes both stored strings.
                String date = "";
                if (!TextUtils.isEmpty(mQueryDay)) {
                    date = TextUtils.isEmpty(mQueryTime) ? mQueryDay + " " + PlayBackTimeLineView.this.mQueryTime : mQueryDay + " " + mQueryTime;
                } else {
                    date = PlayBackTimeLineView.this.mQueryDay + " " + PlayBackTimeLineView.this.mQueryTime;
                }
                // The string is parsed and applied only with a delegate; a parse failure is caught
                // below and leaves the day unchanged.
                if (delegate != null) {
                    // Parsing happens before topViewSetDate, so a bad string never reaches the
                    // header or the host.
                    calendarCurrent.setTime(DateUtils.parse(date, PlayBackTimeLineView.DEFAULT_TEMPLATE));
                    topViewSetDate(calendarCurrent);
                    // The old day's content is cleared before the host is asked for the new day.
                    showTimeLineDefault();
                    delegate.onSubmitData(calendarCurrent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClickSelectTime(String oldTime) {
            // Opens the portrait time picker flagged as not from the time display, so its confirm
            // goes back into this date popup.
            showVerTimeSelectPop(oldTime, false);
        }

        @Override
        public void onMonthChange(int year, int month, int day) {
            if (delegate != null) delegate.changeMonth(year, month, day);
        }

    };

    /**
     * Landscape form of the date delegate; same string building and parsing, plus the host's
     * timeline popup is brought back after a confirm or close.
     */
    private HorTimeLineDateSelectPopupView.AMAlarmDateSelectDelegate horDateSelectDelegate = new HorTimeLineDateSelectPopupView.AMAlarmDateSelectDelegate() {

        @Override
        public void onClickTimeSure(String mQueryDay, String mQueryTime) {
            Calendar calendarCurrent = Calendar.getInstance();
            try {
                String date = "";
                if (!TextUtils.isEmpty(mQueryDay)) {
                    date = TextUtils.isEmpty(mQueryTime) ? mQueryDay + " " + PlayBackTimeLineView.this.mQueryTime : mQueryDay + " " + mQueryTime;
                } else {
                    date = PlayBackTimeLineView.this.mQueryDay + " " + PlayBackTimeLineView.this.mQueryTime;
                }
                if (delegate != null) {
                    calendarCurrent.setTime(DateUtils.parse(date, PlayBackTimeLineView.DEFAULT_TEMPLATE));
                    topViewSetDate(calendarCurrent);
                    showTimeLineDefault();
                    delegate.onSubmitData(calendarCurrent);
                }
                // Runs after a successful confirm even without a delegate, but not when parsing
                // throws.
                if (popupDelegate != null) {
                    popupDelegate.showTimeLinePopup();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClickSelectTime(String oldTime) {
            // Opens the landscape time picker flagged as coming from this date popup, so confirm
            // and cancel reopen it.
            showHorTimeSelectPop(oldTime, false);
        }

        @Override
        public void onMonthChange(int year, int month, int day) {
            if (delegate != null) delegate.changeMonth(year, month, day);
        }

        @Override
        public void onClickClose() {
            // Closing the landscape date popup brings the host's timeline popup back.
            if (popupDelegate != null) {
                popupDelegate.showTimeLinePopup();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Detaching closes and drops all popups and clears presenter and grid data through clean.
        super.onDetachedFromWindow();
        clean();
    }

    /**
     * Opens the landscape date popup from the right, building it on first use, with marks cleared
     * and the stored day preset.
     */
    private void showHorDateSelectPopView() {
        if (horDateSelectPopupView == null) {
            horDateSelectPopupView = new HorTimeLineDateSelectPopupView(getContext()).setDelegate(horDateSelectDelegate);
        }
        // An empty list clears previous day marks before the popup shows; the host can mark days
        // later through setSelectedDayByRecord.
        List<Integer> dateRecords = new ArrayList<>();
        horDateSelectPopupView.setSelectedDayByRecord(dateRecords);
        if (!TextUtils.isEmpty(mQueryDay)) {
            // The day stays Gregorian, also with the Iranian calendar switch on: the popup, the
            // confirm handler and changeMonth (whose presenter converts it itself) all read it so.
            mQueryAlarmTime = TimeUtils.millis2String(calendar.getTimeInMillis(), DEFAULT_FORMAT_TIME);
            // The stored day is preset only when one exists.
            horDateSelectPopupView.setQueryDate(mQueryDay);
        }


        // Background taps are blocked and dragging is off.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .isClickThrough(false)
                .enableDrag(false)
                .popupAnimation(PopupAnimation.TranslateFromRight)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        if (!TextUtils.isEmpty(mQueryDay) && delegate != null) {
                            // mQueryDay splits into three dash parts, so the month passed on is as
                            // written, 1 to 12, not Calendar's 0-based month. A string with fewer
                            // parts sends nothing.
                            String[] split = mQueryDay.split("-");
                            if (split.length >= 3) {
                                int year = Integer.parseInt(split[0]);
                                int month = Integer.parseInt(split[1]);
                                int day = Integer.parseInt(split[2]);
                                delegate.changeMonth(year, month, day);
                            }
                        }
                        // After the popup is up, the host's timeline popup is hidden while in
                        // landscape.
                        if (popupDelegate != null) {
                            if (isHor) {
                                popupDelegate.dismissTimeLinePopup();
                            }
                        }

                    }
                })
                .asCustom(horDateSelectPopupView)
                .show();
    }

    /**
     * Portrait form of the date popup; it rises from the bottom, is limited to this view's height,
     * and does not touch the host's timeline popup.
     */
    private void showVerDateSelectPopView() {
        if (verDteSelectPopupView == null) {
            verDteSelectPopupView = new VerTimeLineDateSelectPopupView(getContext()).setDelegate(dateSelectDelegate);
        }
        List<Integer> dateRecords = new ArrayList<>();

        // Clears any day marks from a previous opening before the popup shows.
        verDteSelectPopupView.setSelectedDayByRecord(dateRecords);
        if (!TextUtils.isEmpty(mQueryDay)) {
            // The day stays Gregorian, as in showHorDateSelectPopView.
            mQueryAlarmTime = TimeUtils.millis2String(calendar.getTimeInMillis(), DEFAULT_FORMAT_TIME);
            verDteSelectPopupView.setQueryDate(mQueryDay);
        }


        // Rises from the bottom with a shade, background taps blocked and dragging off.
        new XPopup.Builder(getContext())
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .hasShadowBg(true)
                .isClickThrough(false)
                .enableDrag(false)
                .maxHeight(getHeight())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        // Same month request as the landscape popup, sent once the popup is up.
                        if (!TextUtils.isEmpty(mQueryDay) && delegate != null) {
                            String[] split = mQueryDay.split("-");
                            if (split.length >= 3) {
                                int year = Integer.parseInt(split[0]);
                                int month = Integer.parseInt(split[1]);
                                int day = Integer.parseInt(split[2]);
                                delegate.changeMonth(year, month, day);
                            }
                        }
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(verDteSelectPopupView)
                .show();
    }


    /**
     * Passes day marks only to a date popup that is currently showing; marks arriving while no
     * date popup shows are dropped.
     */
    public void setSelectedDayByRecord(List<Integer> days) {
        if (verDteSelectPopupView != null && verDteSelectPopupView.isShow()) {
            verDteSelectPopupView.setSelectedDayByRecord(days);
        }
        if (horDateSelectPopupView != null && horDateSelectPopupView.isShow()) {
            horDateSelectPopupView.setSelectedDayByRecord(days);
        }
    }

    /**
     * Opens the landscape time picker; the flag is stored before anything else because the
     * picker's callbacks read it at confirm time, not when they were created.
     */
    private void showHorTimeSelectPop(String time, boolean isFormOsd) {
        isTimeSelectFromOsd = isFormOsd;
        if (horTimeSelectPopupView == null) {
            Context context = getContext();
            // The picker needs an Activity context on first build; otherwise nothing opens, though
            // the flag is already updated.
            if (!(context instanceof Activity)) {
                return;
            }
            horTimeSelectPopupView = new HorTimeLineTimeSelectPopupView(context, time).setDelegate(new HorTimeLineTimeSelectPopupView.AMAlarmTimeSelectDelegate() {
                @Override
                public void onClickTimeSure(String str) {
                    if (TextUtils.isEmpty(str)) {
                        return;
                    }
                    // Only times with exactly three colon parts are accepted; others are logged
                    // and ignored.
                    String[] arrs = str.split(":");
                    if (arrs.length != 3) {
                        BCLLog.d("TimeLine", "timeSelect time error length =" + arrs.length);
                        return;
                    }
                    if (isTimeSelectFromOsd) {
                        // Example: picking 14:05:00 from the time display joins it to the stored
                        // day, parses it with DEFAULT_TEMPLATE and sends it as the end of a drag.
                        String time = formatTimeDayStamp(calendar.getTimeInMillis()) + " " + str;
                        Calendar selectedTime = Calendar.getInstance();
                        selectedTime.setTimeInMillis(TimeUtils.string2Millis(time, DEFAULT_TEMPLATE));
                        if (delegate != null) {
                            delegate.touchEndTimeLine(selectedTime);
                        }
                    } else {
                        // From the date popup the picked time is written into it and the date
                        // popup is shown again.
                        if (horDateSelectPopupView != null)
                            horDateSelectPopupView.updateTime(str);
                        if (horDateSelectPopupView != null)
                            horDateSelectPopupView.show();
                    }
                }

                @Override
                public void onCancel() {

                    // Cancel reopens the date popup only when the picker came from it.
                    if (horDateSelectPopupView != null && !isTimeSelectFromOsd) {
                        horDateSelectPopupView.show();
                    }
                }

                @Override
                public Calendar getOsdCalendar() {
                    Calendar calendar = Calendar.getInstance();
                    // Starts the picker from the presenter's time-display time when positive, else
                    // from now.
                    if (timeLineView.presenter != null) {
                        long time = timeLineView.presenter.getOsdTime();
                        if (time > 0) {
                            calendar.setTimeInMillis(time);
                        }
                    }
                    return calendar;
                }
            });
        }
        // The query time is refreshed on every opening because the picker is reused.
        horTimeSelectPopupView.updateQueryTime(time);
        new XPopup.Builder(getContext())
                .popupAnimation(PopupAnimation.TranslateFromRight)
                .hasShadowBg(true)
                .isClickThrough(false)
                .enableDrag(false)
                .asCustom(horTimeSelectPopupView)
                .show();
    }

    /**
     * Portrait time picker; same building and checks as the landscape one, but it dismisses itself
     * after a seek and does not reopen the date popup.
     */
    private void showVerTimeSelectPop(String time, boolean formOsd) {
        isTimeSelectFromOsd = formOsd;
        if (verTimeSelectPopupView == null) {
            Context context = getContext();
            if (!(context instanceof Activity)) {
                BCLLog.d("TimeLine", "showTimeSelectPopView context is not activity");
                return;
            }
            verTimeSelectPopupView = new VerTimeLineTimeSelectPopupView(context, time).setDelegate(new VerTimeLineTimeSelectPopupView.AMAlarmTimeSelectDelegate() {
                @Override
                public void onClickTimeSure(String str) {
                    if (TextUtils.isEmpty(str)) {
                        BCLLog.d("TimeLine", "timeSelect time is empty");
                        return;
                    }
                    String[] arrs = str.split(":");
                    if (arrs.length != 3) {
                        BCLLog.d("TimeLine", "timeSelect time error length =" + arrs.length);
                        return;
                    }
                    if (isTimeSelectFromOsd) {
                        String time = formatTimeDayStamp(calendar.getTimeInMillis()) + " " + str;
                        Calendar selectedTime = Calendar.getInstance();
                        selectedTime.setTimeInMillis(TimeUtils.string2Millis(time, DEFAULT_TEMPLATE));
                        if (delegate != null) {
                            delegate.touchEndTimeLine(selectedTime);
                        }
                        // The portrait picker closes itself after a seek.
                        verTimeSelectPopupView.dismiss();
                    } else {
                        // From the date popup only the date popup's time is updated.
                        if (verDteSelectPopupView != null)
                            verDteSelectPopupView.updateTime(str);
                    }
                }

                @Override
                public Calendar getOsdCalendar() {
                    Calendar calendar = Calendar.getInstance();
                    if (timeLineView.presenter != null) {
                        long time = timeLineView.presenter.getOsdTime();
                        if (time > 0) {
                            calendar.setTimeInMillis(time);
                        }
                    }
                    return calendar;
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // The query time is refreshed on every opening because the picker is reused.
        verTimeSelectPopupView.updateQueryTime(time);
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .isClickThrough(true)
                .enableDrag(false)
                .asCustom(verTimeSelectPopupView)
                .show();
    }

    /**
     * Dismisses any showing popup and drops every popup reference so the next opening builds a new
     * one, then clears presenter and grid data.
     */
    public void clean() {
        if (verDteSelectPopupView != null) {
            if (verDteSelectPopupView.isShow()) {
                verDteSelectPopupView.dismiss();
            }
            verDteSelectPopupView = null;
        }
        if (verTimeSelectPopupView != null) {
            if (verTimeSelectPopupView.isShow()) {
                verTimeSelectPopupView.dismiss();
            }
            verTimeSelectPopupView = null;
        }

        if (horDateSelectPopupView != null) {
            if (horDateSelectPopupView.isShow()) {
                horDateSelectPopupView.dismiss();
            }
            horDateSelectPopupView = null;
        }
        if (horTimeSelectPopupView != null) {
            if (horTimeSelectPopupView.isShow()) {
                horTimeSelectPopupView.dismiss();
            }
            horTimeSelectPopupView = null;
        }

        if (horCardItemsPopupView != null) {
            if (horCardItemsPopupView.isShowing()) {
                horCardItemsPopupView.dismiss(false);
            }
            horCardItemsPopupView = null;
        }

        if (cardItemsPopupView != null) {
            if (cardItemsPopupView.isShowing()) {
                cardItemsPopupView.dismiss(false);
            }
            cardItemsPopupView = null;
        }

        if (horRecordTypePopupView != null) {
            if (horRecordTypePopupView.isShow()) {
                horRecordTypePopupView.dismiss();
            }
            horRecordTypePopupView = null;
        }

        if (verRecordTypePopupView != null) {
            if (verRecordTypePopupView.isShow()) {
                verRecordTypePopupView.dismiss();
            }
            verRecordTypePopupView = null;
        }

        // The presenter is cleaned only when the timeline view still holds one.
        if (timeLineView != null && timeLineView.presenter != null) {
            timeLineView.presenter.clean();
        }

        if (gridView != null) {
            gridView.cleanTimeGridData();
        }

    }

    /**
     * 设置支持的报警类型
     */
    public void setSupportAlarmTypes(ArrayList<Integer> alarmTypes) {
        // Applies only to record-type popups already built; clean or a fresh view leaves none, so
        // the host must call again after they are created.
        if (verRecordTypePopupView != null) {
            verRecordTypePopupView.setSupportAlarmTypes(alarmTypes);
        }
        if (horRecordTypePopupView != null) {
            horRecordTypePopupView.setSupportAlarmTypes(alarmTypes);
        }

    }

    /**
     * Only changes the header's type label; the host's selected type is untouched.
     */
    public void setRecordType(String name) {
        if (timeLineTopView != null) {
            timeLineTopView.setRecordTypeName(name);
        }
    }

    /**
     * 数据为空或sd卡状态异常时候的显示
     */
    public void reloadUiStatus(int uiStatus) {
        // Shows the status page in place of all content, closes card popups, hides the seek bar
        // and stores the code for later day changes.
        slNoData.setVisibility(VISIBLE);
        gridRefreshLayout.setVisibility(View.GONE);
        emptyGridGroup.setVisibility(View.GONE);
        timeLineRefreshLayout.setVisibility(View.GONE);
        llTimelineScale.setVisibility(View.GONE);
        // The no-argument dismiss is used here, so the host is not sent onClickShowPorCard as on a
        // close from gridDelegate.
        if (cardItemsPopupView != null && cardItemsPopupView.isShowing()) {
            cardItemsPopupView.dismiss();
        }
        if (horCardItemsPopupView != null && horCardItemsPopupView.isShowing()) {
            horCardItemsPopupView.dismiss();
        }
        if (delegate != null) {
            delegate.isShowSeekBarView(false);
        }
        // Stored before the branches so the day buttons see the new code.
        this.uiStatus = uiStatus;
        if (uiStatus == -1) {              //设备不在线
            ivNoDataImageView.setImageResource(R.mipmap.img_no_online);
            tvNoDataTitle.setVisibility(View.GONE);
            tvNoDataContent.setVisibility(View.VISIBLE);
            tvNoDataContent.setText(BCLStringUtils.getString(R.string.cw_device_notonline));
            tvNoDateClick.setVisibility(View.GONE);
            // Each status other than the final fallback disables both pull-to-refresh and
            // load-more on the status page.
            slNoData.setEnableRefresh(false);
            slNoData.setEnableLoadMore(false);
        } else if (uiStatus == 1) {        //设备不存在卡
            ivNoDataImageView.setImageResource(R.mipmap.img_no_sdcard);
            tvNoDataTitle.setVisibility(View.VISIBLE);
            tvNoDataTitle.setText(BCLStringUtils.getString(R.string.cw_no_SD_card));
            tvNoDataContent.setVisibility(View.GONE);
            tvNoDateClick.setVisibility(View.GONE);
            slNoData.setEnableRefresh(false);
            slNoData.setEnableLoadMore(false);
        } else if (uiStatus == 6) {   //不支持SD卡
            ivNoDataImageView.setImageResource(R.mipmap.cl_img_not_support_sd_card);
            tvNoDataTitle.setVisibility(View.VISIBLE);
            tvNoDataTitle.setText(BCLStringUtils.getString(R.string.cw_not_support_SD_card));
            tvNoDataContent.setVisibility(View.GONE);
            tvNoDateClick.setVisibility(View.GONE);
            slNoData.setEnableRefresh(false);
            slNoData.setEnableLoadMore(false);
        } else if (uiStatus == 2) {      //SD卡未格式化
            ivNoDataImageView.setImageResource(R.mipmap.img_no_sdcard);
            tvNoDataTitle.setVisibility(View.VISIBLE);
            tvNoDataTitle.setText(BCLStringUtils.getString(R.string.cw_SD_card_not_format));
            tvNoDataContent.setVisibility(View.GONE);
            tvNoDateClick.setVisibility(View.VISIBLE);
            tvNoDateClick.setText(BCLStringUtils.getString(R.string.cw_SD_card_format));
            slNoData.setEnableRefresh(false);
            slNoData.setEnableLoadMore(false);
        } else if (uiStatus == 3) {            //设备无云存储
            ivNoDataImageView.setImageResource(R.mipmap.img_cloud_storage);
            tvNoDataTitle.setVisibility(View.VISIBLE);
            tvNoDataTitle.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage));
            // The description and action text appear only when the app supports cloud purchase;
            // otherwise the title alone is shown.
            if (PayCloudUtils.isAppSupportCloudBuy()) {
                tvNoDataContent.setVisibility(View.VISIBLE);
                tvNoDataContent.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage_des));
                tvNoDateClick.setVisibility(View.VISIBLE);
                tvNoDateClick.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage));
            } else {
                tvNoDataContent.setVisibility(View.GONE);
                tvNoDateClick.setVisibility(View.GONE);
            }
            slNoData.setEnableRefresh(false);
            slNoData.setEnableLoadMore(false);
        } else if (uiStatus == 4) {            //设备无云存储，不显示购买入口
            ivNoDataImageView.setImageResource(R.mipmap.img_cloud_storage);
            tvNoDataTitle.setVisibility(View.VISIBLE);
            tvNoDataTitle.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage));
            // Texts are still set here although both views are hidden in this branch.
            tvNoDataContent.setVisibility(View.GONE);
            tvNoDataContent.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage_des));
            tvNoDateClick.setVisibility(View.GONE);
            tvNoDateClick.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage));
            slNoData.setEnableRefresh(false);
            slNoData.setEnableLoadMore(false);
        } else if (uiStatus == 5) {          //云存储过期
            ivNoDataImageView.setImageResource(R.mipmap.img_cloud_storage_expire);
            tvNoDataTitle.setVisibility(View.GONE);
            if (PayCloudUtils.isAppSupportCloudBuy()) {
                tvNoDataContent.setVisibility(View.VISIBLE);
                tvNoDataContent.setText(BCLStringUtils.getString(R.string.cw_cloud_storage_expire));
                tvNoDateClick.setVisibility(View.VISIBLE);
                tvNoDateClick.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage_extension));
            } else {
                tvNoDataContent.setVisibility(View.GONE);
                tvNoDateClick.setVisibility(View.GONE);
            }
            slNoData.setEnableRefresh(false);
            slNoData.setEnableLoadMore(false);
        } else {                                                                    //完全没数据
            ivNoDataImageView.setImageResource(R.mipmap.img_no_data);
            tvNoDataTitle.setVisibility(View.VISIBLE);
            tvNoDataTitle.setText(BCLStringUtils.getString(R.string.cw_no_data));
            tvNoDataContent.setVisibility(View.GONE);
            tvNoDateClick.setVisibility(View.GONE);
            // Only the fallback branch lets the user pull to reload, which refreshes the stored
            // calendar.
            slNoData.setEnableRefresh(true);
            slNoData.setEnableLoadMore(true);
        }

        // A new listener is set on every call, passing on the code given to this call.
        tvNoDateClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.noDataClick(uiStatus);
                }
            }
        });
    }

    /**
     * True in grid mode or while either card popup is open, both of which list files as a grid.
     */
    public boolean isShowGridTimeLine() {
        if (timeLineTopView.getTopMode() == 1 || (cardItemsPopupView != null && cardItemsPopupView.isShowing()) || (horCardItemsPopupView != null && horCardItemsPopupView.isShowing())) {
            return true;
        }
        return false;
    }

    /**
     * True only in timeline mode with a card popup open.
     */
    public boolean isTimeLineShowCardView() {
        if (timeLineTopView.getTopMode() == 1) {
            return false;
        }

        if (cardItemsPopupView != null && cardItemsPopupView.isShowing()) {
            return true;
        }

        if (horCardItemsPopupView != null && horCardItemsPopupView.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Highlights the file in the grid in mode 1; otherwise in each card popup that is open.
     */
    public void setSelectdGridFile(String fileName, String fileRate) {
        if (timeLineTopView.getTopMode() == 1) {
            gridView.setSelectdGridFile(fileName, fileRate);
        } else {
            if (cardItemsPopupView != null && cardItemsPopupView.isShowing()) {
                cardItemsPopupView.setSelectdGridFile(fileName, fileRate);
            }
            if (horCardItemsPopupView != null && horCardItemsPopupView.isShowing()) {
                horCardItemsPopupView.setSelectdGridFile(fileName, fileRate);
            }
        }

    }

    /**
     * Checks the grid wrapper first, then the portrait and the landscape card popup; returns null
     * when none of them is showing.
     */
    public List<TimeLineGridSectionBean> getPlayFileListInTimeGrid() {
        if (gridRefreshLayout.getVisibility() == View.VISIBLE) {
            return gridView.getPlayFileListInTimeGrid();
        }
        if (cardItemsPopupView != null && cardItemsPopupView.isShowing()) {
            return cardItemsPopupView.getPlayFileListInTimeGrid();
        }
        if (horCardItemsPopupView != null && horCardItemsPopupView.isShowing()) {
            return horCardItemsPopupView.getPlayFileListInTimeGrid();
        }
        return null;
    }

    /**
     * Read the next time the portrait card popup opens; zero or less restores the default height.
     */
    public void setCardItemsPopupHeight(int cardItemsPopupHeight) {
        this.cardItemsPopupHeight = cardItemsPopupHeight;
    }

    @Override
    public void setChannelVisibility(boolean isShow) {
        // Shows or hides the channel column, sets its width to the current expanded state without
        // animation, and adjusts the grid's margin to fit.
        timeLineChannelView.setVisibility(isShow?VISIBLE:GONE);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(playTimeLineCLayout);
        if (isShow) {
            int width = isSmallDevice ? (int) (115 * 0.85) : 115;
            constraintSet.constrainWidth(R.id.rv_timeline_channel_view, SizeUtils.dp2px(timeLineChannelView.isExpand() ? width : 30));
        }
        // A visible column gives the grid wrapper a negative 20 dp margin through
        // ConstraintSet.setMargin; hiding the column sets it back to 0.
        constraintSet.setMargin(R.id.sr_grid_refresh, 6, isShow ? SizeUtils.dp2px(-20) : 0);
        constraintSet.applyTo(playTimeLineCLayout);
        // Recounts grid columns after the constraints change, since the count depends on the
        // column's visibility.
        setGridItemCount();
    }

    @Override
    public void setChannelList(List<ChannelBean> sortedChannels) {
        timeLineChannelView.setChannelList(sortedChannels);
    }

    @Override
    public void updateChannelSelectedState(int groupIndex, boolean isSelected) {
        timeLineChannelView.updateChannelSelectedState(groupIndex, isSelected);
    }

    @Override
    public void updateSelectChannel(int curPlayerIndex) {
        // A negative player index is ignored.
        if (curPlayerIndex < 0) {
            return;
        }
        timeLineChannelView.updatePlayCurrentPage(curPlayerIndex);
    }

    @Override
    public void updateChannelSelectedStateWithGroupIndex(int groupIndex, int childIndex, boolean isSelected) {
        timeLineChannelView.updateChannelSelectedStateWithGroupIndex(groupIndex, childIndex, isSelected);
    }

    @Override
    public int getChannelCount() {
        return timeLineChannelView.getChannelSize();
    }
}
