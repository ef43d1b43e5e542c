/*
 * MVP contract for the mine page: islogin answers through isLogin with the stored user or through
 * isNoLogin, and onTVInstallGuideSuccess delivers a matched install-guide URL.
 */
package com.bravobex.mine.contract;

import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface MMMineContract {
    interface View extends ImpBaseView {
        void isLogin(User user);

        void isNoLogin();

        void onTVInstallGuideSuccess(int tvAppVersion, String url) ;
    }

    interface Presenter extends ImpBasePresenter {
        void islogin();
    }

    interface HMMineModel {

    }
}
