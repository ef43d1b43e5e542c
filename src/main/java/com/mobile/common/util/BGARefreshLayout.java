package com.mobile.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * A layout around one content view (a list or grid). Pulled down while the content is at its top,
 * it shows the holder's header and asks its delegate to refresh; pulled up while the content is at
 * its end, and the holder enables loading more, it asks the delegate to load more and shows the
 * footer if the delegate takes it. endRefreshing and endLoadingMore end those states.
 */
public class BGARefreshLayout extends PullRefreshFrameLayout {
	private BGARefreshLayoutDelegate delegate;
	private BGANormalRefreshViewHolder refreshViewHolder;
	private View headerView;
	private View footerView;
	private boolean refreshHeadEnable = true;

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

	@Override
	protected boolean isIndicator(View child) {
		return child == headerView || child == footerView;
	}

	@Override
	protected boolean canPullDown() {
		return refreshHeadEnable;
	}

	@Override
	protected boolean canPullUp() {
		return canLoadMore();
	}

	@Override
	protected void onPulledDown() {
		startRefreshing();
	}

	@Override
	protected void onPulledUp() {
		startLoadingMore();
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

	@Override
	protected void onReset() {
		if (headerView != null) {
			headerView.setVisibility(GONE);
		}
		if (footerView != null) {
			footerView.setVisibility(GONE);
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
}
