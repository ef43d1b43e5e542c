package com.mobile.commonlibrary.common.mvp.base;

/**
 * The feature modules' activity that holds fragments: the same steps as {@link BaseActivity}.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
