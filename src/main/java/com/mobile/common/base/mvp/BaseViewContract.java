package com.mobile.common.base.mvp;

/**
 * Marks a view (an activity or a fragment) that a presenter drives.
 */
public interface BaseViewContract {
}
