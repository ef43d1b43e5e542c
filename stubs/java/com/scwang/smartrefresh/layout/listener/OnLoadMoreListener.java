/*
 * Stands in for SmartRefreshLayout (com.scwang.smartrefresh): called when a pull up at the end
 * of the content starts loading more.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
