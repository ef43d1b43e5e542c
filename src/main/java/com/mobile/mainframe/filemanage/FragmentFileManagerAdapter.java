/*
 * Pages of the file manager: position i shows fragment i under the name of type i. Both lists must
 * therefore be in the same order, and types must be at least as long as fragments.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mobile.device.share.ShareType;

import java.util.List;

/**
 * The file manager's pages: one TabFileManagerFragment per kind of file, titled by its ShareType.
 */
public class FragmentFileManagerAdapter extends FragmentPagerAdapter {

	private final List<TabFileManagerFragment> fragments;
	private final List<ShareType> types;

	public FragmentFileManagerAdapter(Context context, FragmentManager fm, List<TabFileManagerFragment> fragments, List<ShareType> types) {
		super(fm);
		this.fragments = fragments;
		this.types = types;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The page count comes from the fragments alone.
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return types.get(position).getName();
	}
}
