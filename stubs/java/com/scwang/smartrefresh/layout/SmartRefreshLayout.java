/*
 * Stands in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry here serves: a
 * layout around one content view. Pulled down while the content is at its top, it shows a
 * progress header and calls its refresh listener; pulled up while the content is at its end, it
 * shows a progress footer and calls its load-more listener; finishRefresh and finishLoadMore end
 * those states. The pull gesture is the app's own (PullRefreshFrameLayout).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.mobile.common.util.PullRefreshFrameLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends PullRefreshFrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressBar header;
    private ProgressBar footer;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean disableContentWhenRefresh;
    private boolean disableContentWhenLoading;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        header = new ProgressBar(getContext());
        header.setVisibility(GONE);
        addView(header, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        footer = new ProgressBar(getContext());
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected boolean isIndicator(View child) {
        return child == header || child == footer;
    }

    @Override
    protected boolean canPullDown() {
        return enableRefresh;
    }

    @Override
    protected boolean canPullUp() {
        return enableLoadMore && !noMoreData;
    }

    @Override
    protected void onPulledDown() {
        state = STATE_REFRESHING;
        showProgress(header, true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    protected void onPulledUp() {
        state = STATE_LOADING_MORE;
        showProgress(footer, true);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Load-more starts only by a pull here, never by scrolling to the end: only false is asked for. */
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    /** Content takes no touch while a refresh runs. */
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    /** Content takes no touch while a load-more runs. */
    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
        return this;
    }

    /** With no more data, a pull up loads nothing more. */
    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (noMoreData && state == STATE_LOADING_MORE) {
            finishLoadMore();
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Starts a refresh after the delay, as a pull would; false when one cannot start now. */
    public boolean autoRefresh(int delayed) {
        if (!enableRefresh || state != STATE_IDLE) {
            return false;
        }
        state = STATE_REFRESHING;
        handler.postDelayed(() -> {
            if (state != STATE_REFRESHING) {
                return; // finished before the delay ran out
            }
            showProgress(header, true);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        }, delayed);
        return true;
    }

    /** Shows the refresh header without calling the listener; finishRefresh hides it. */
    public boolean autoRefreshAnimationOnly() {
        if (state != STATE_IDLE) {
            return false;
        }
        state = STATE_REFRESHING;
        showProgress(header, true);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0);
    }

    public RefreshLayout finishRefresh(int delayed) {
        Runnable finish = () -> {
            if (state == STATE_REFRESHING || state == STATE_PULL_DOWN) {
                reset();
            }
        };
        if (delayed > 0) {
            handler.postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == STATE_LOADING_MORE || state == STATE_PULL_UP) {
            reset();
        }
        return this;
    }

    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore();
    }

    @Override
    protected void onReset() {
        showProgress(header, false);
        showProgress(footer, false);
    }

    private static void showProgress(ProgressBar bar, boolean show) {
        if (bar != null) {
            bar.setVisibility(show ? VISIBLE : GONE);
            bar.bringToFront();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if ((state == STATE_REFRESHING && disableContentWhenRefresh)
                || (state == STATE_LOADING_MORE && disableContentWhenLoading)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
