package com.mobile.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout around one content view (a list or grid). Pulled down while the content is at its top,
 * it shows the holder's header and asks its delegate to refresh; pulled up while the content is at
 * its end, and the holder enables loading more, it asks the delegate to load more and shows the
 * footer if the delegate takes it. endRefreshing and endLoadingMore end those states.
 */
public class BGARefreshLayout extends FrameLayout {
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL_DOWN = 1;
	private static final int STATE_PULL_UP = 2;
	private static final int STATE_REFRESHING = 3;
	private static final int STATE_LOADING_MORE = 4;

	private final int touchSlop;
	private final int triggerDistance;
	private BGARefreshLayoutDelegate delegate;
	private BGANormalRefreshViewHolder refreshViewHolder;
	private View headerView;
	private View footerView;
	private boolean refreshHeadEnable = true;
	private int state = STATE_IDLE;
	private float downY;

	public interface BGARefreshLayoutDelegate {
		/** A pull down started a refresh. */
		void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

		/** A pull up asks for more; true when the delegate loads more (the footer shows until endLoadingMore). */
		boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
	}

	public BGARefreshLayout(Context context) {
		this(context, null);
	}

	public BGARefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
	}

	public void setDelegate(BGARefreshLayoutDelegate delegate) {
		this.delegate = delegate;
	}

	public void setRefreshViewHolder(BGANormalRefreshViewHolder holder) {
		if (headerView != null) {
			removeView(headerView);
		}
		if (footerView != null) {
			removeView(footerView);
		}
		refreshViewHolder = holder;
		int size = (int) (32 * getResources().getDisplayMetrics().density);
		headerView = holder.getRefreshHeaderView();
		headerView.setVisibility(GONE);
		addView(headerView, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		footerView = holder.getLoadMoreFooterView();
		if (footerView != null) {
			footerView.setVisibility(GONE);
			addView(footerView, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		}
	}

	/** With the head disabled, a pull down starts no refresh. */
	public void setRefreshHeadEnable(boolean enable) {
		refreshHeadEnable = enable;
	}

	public void endRefreshing() {
		if (state == STATE_REFRESHING || state == STATE_PULL_DOWN) {
			reset();
		}
	}

	public void endLoadingMore() {
		if (state == STATE_LOADING_MORE || state == STATE_PULL_UP) {
			reset();
		}
	}

	private View content() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headerView && child != footerView) {
				return child;
			}
		}
		return null;
	}

	private void startRefreshing() {
		state = STATE_REFRESHING;
		show(headerView);
		if (delegate != null) {
			delegate.onBGARefreshLayoutBeginRefreshing(this);
		}
	}

	private void startLoadingMore() {
		if (delegate != null && delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
			state = STATE_LOADING_MORE;
			show(footerView);
		} else {
			reset();
		}
	}

	private void reset() {
		state = STATE_IDLE;
		if (headerView != null) {
			headerView.setVisibility(GONE);
		}
		if (footerView != null) {
			footerView.setVisibility(GONE);
		}
		View content = content();
		if (content != null) {
			content.setTranslationY(0);
		}
	}

	private static void show(View view) {
		if (view != null) {
			view.setVisibility(VISIBLE);
			view.bringToFront();
		}
	}

	private boolean canLoadMore() {
		return refreshViewHolder != null && refreshViewHolder.isLoadingMoreEnabled();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		View content = content();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (state != STATE_IDLE || content == null) {
					break;
				}
				float dy = event.getY() - downY;
				if (dy > touchSlop && refreshHeadEnable && !content.canScrollVertically(-1)) {
					state = STATE_PULL_DOWN;
					return true;
				}
				if (dy < -touchSlop && canLoadMore() && !content.canScrollVertically(1)) {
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
				content.setTranslationY(0);
				if (Math.abs(offset) < triggerDistance) {
					reset();
				} else if (state == STATE_PULL_DOWN) {
					startRefreshing();
				} else {
					startLoadingMore();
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
