package com.mobile.common.util;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The header and footer that a BGARefreshLayout shows: a progress wheel above the content while it
 * refreshes and, when loading more is enabled, one below it while more is loaded.
 */
public class BGANormalRefreshViewHolder {
	private final Context context;
	private final boolean loadingMoreEnabled;
	private View refreshHeaderView;
	private View loadMoreFooterView;

	public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
		this.context = context;
		this.loadingMoreEnabled = isLoadingMoreEnabled;
	}

	public boolean isLoadingMoreEnabled() {
		return loadingMoreEnabled;
	}

	public View getRefreshHeaderView() {
		if (refreshHeaderView == null) {
			refreshHeaderView = new ProgressBar(context);
		}
		return refreshHeaderView;
	}

	/** The footer, or null when loading more is not enabled. */
	public View getLoadMoreFooterView() {
		if (loadingMoreEnabled && loadMoreFooterView == null) {
			loadMoreFooterView = new ProgressBar(context);
		}
		return loadMoreFooterView;
	}
}
