package com.mobile.commonlibrary.business.favoriteGroupModule.provider;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The favourite-group module's service: its list page, held by the home page.
 */
public interface FavoriteListProvider extends IProvider {
    boolean isReDeviceLogin(Fragment fragment);

    void setReDeviceLogin(Fragment fragment);

    void setUserVisibleHint(Fragment fragment, boolean isVisibleToUser);

    void onHiddenChanged(Fragment fragment, boolean hidden);
}
