/*
 * Stands in for SmartRefreshLayout (com.scwang.smartrefresh): one listener for both refresh and
 * load-more.
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
