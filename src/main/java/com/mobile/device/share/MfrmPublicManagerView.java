/*
 * Shows one pager page per share type and a button that opens my own shares. The caller builds the
 * fragments and the matching type list and passes them to showData, which creates the pager's
 * adapter; getters let the caller read the pager, its adapter and the current page. A tap on the
 * my-share button reaches the delegate only when the delegate implements MfrmPublicManagerDegelte.
 */
package com.mobile.device.share;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.main.MainActivity;

import java.util.List;

/**
 * The public list: one page (TabFragment) per share type, titled in the pager's tab strip, and the entry to my own
 * public shares. Taps go to a MfrmPublicManagerDegelte.
 */
public class MfrmPublicManagerView extends BaseView {

	private ViewPager viewPager;
	private ImageView myShareImg;
	/**
	 * Null until showData runs.
	 */
	private FragmentPagerAdapter fragmentAdapter;

	public MfrmPublicManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_public_manager_view, this);
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_public_manager);
		myShareImg = (ImageView) findViewById(R.id.img_public_manager_my_share);
	}

	@Override
	protected void addListener() {
		myShareImg.setOnClickListener(this);
	}

	@Override
	public void initData(Object... objects) {
	}

	/** One page a type, titled by its Chinese name where the locale's country is CN, else by its name. */
	public void showData(final List<Fragment> fragments, final List<ShareType> types) {
		// Read once per call, so a later locale change needs another showData call to retitle the
		// pages.
		final boolean cn = "CN".equals(getResources().getConfiguration().locale.getCountry());
		// Uses MainActivity's fragment manager rather than one passed in, so the pages belong to
		// that activity.
		fragmentAdapter = new FragmentPagerAdapter(MainActivity.getInstanceActivity().getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// types is read at the fragment's index, so it must hold at least as many entries
				// as fragments.
				return cn ? types.get(position).getNameCN() : types.get(position).getName();
			}
		};
		viewPager.setAdapter(fragmentAdapter);
	}

	public ViewPager getCurrentViewPager() {
		return viewPager;
	}

	public FragmentPagerAdapter getFragmentAdapter() {
		return fragmentAdapter;
	}

	public int getViewPagerPosition() {
		// Reports page 0 until the user moves the pager.
		return viewPager.getCurrentItem();
	}

	@Override
	protected void onClickListener(View v) {
		if (v.getId() == R.id.img_public_manager_my_share && delegate instanceof MfrmPublicManagerDegelte) {
			((MfrmPublicManagerDegelte) delegate).onClickToMyShare();
		}
	}

	public interface MfrmPublicManagerDegelte {
		void onClickToMyShare();
	}
}
