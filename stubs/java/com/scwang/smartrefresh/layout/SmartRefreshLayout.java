/*
 * Stands in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry here serves: a
 * layout around one content view. Pulled down while the content is at its top, it shows a
 * progress header and calls its refresh listener; pulled up while the content is at its end, it
 * shows a progress footer and calls its load-more listener; finishRefresh and finishLoadMore end
 * those states.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int triggerDistance;
    private ProgressBar header;
    private ProgressBar footer;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean disableContentWhenRefresh;
    private boolean disableContentWhenLoading;
    private int state = STATE_NONE;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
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

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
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
        if (noMoreData && state == STATE_LOADING) {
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
        if (!enableRefresh || state != STATE_NONE) {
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
        if (state != STATE_NONE) {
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
        if (state == STATE_LOADING || state == STATE_PULL_UP) {
            reset();
        }
        return this;
    }

    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore();
    }

    private void reset() {
        state = STATE_NONE;
        showProgress(header, false);
        showProgress(footer, false);
        View content = content();
        if (content != null) {
            content.setTranslationY(0);
        }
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
                || (state == STATE_LOADING && disableContentWhenLoading)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = content();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_NONE || content == null) {
                    break;
                }
                float dy = event.getY() - downY;
                if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                    state = STATE_PULL_DOWN;
                    return true;
                }
                if (dy < -touchSlop && enableLoadMore && !noMoreData && !content.canScrollVertically(1)) {
                    state = STATE_PULL_UP;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        if (content == null || (state != STATE_PULL_DOWN && state != STATE_PULL_UP)) {
            return super.onTouchEvent(event);
        }
        float offset = (event.getY() - downY) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(state == STATE_PULL_DOWN ? Math.max(0, offset) : Math.min(0, offset));
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(offset) < triggerDistance) {
                    reset();
                } else if (state == STATE_PULL_DOWN) {
                    state = STATE_REFRESHING;
                    content.setTranslationY(0);
                    showProgress(header, true);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    state = STATE_LOADING;
                    content.setTranslationY(0);
                    showProgress(footer, true);
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                return true;
        }
    }
}
