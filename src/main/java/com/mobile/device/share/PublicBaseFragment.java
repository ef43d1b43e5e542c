package com.mobile.device.share;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the public list's pager that loads its data only once it is shown: isVisible follows
 * the pager's visible hint, and lazyLoad runs each time the page becomes visible.
 */
public abstract class PublicBaseFragment extends Fragment {

	protected Context context;
	protected boolean isVisible;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getBundleData();
		return onCreateViewFunc(inflater, container, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	protected abstract View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void getBundleData();

	protected abstract void lazyLoad();
}
