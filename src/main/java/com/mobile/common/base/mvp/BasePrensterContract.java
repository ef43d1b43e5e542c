package com.mobile.common.base.mvp;

/**
 * The lifecycle that a presenter follows with its view.
 */
public interface BasePrensterContract {

	void init();

	void onResume();

	void onPause();

	void onDestroy();
}
