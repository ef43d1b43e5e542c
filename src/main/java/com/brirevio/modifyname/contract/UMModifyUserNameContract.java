/*
 * Ties the name-change page to its presenter: the page passes the old and new names on confirm,
 * and the presenter answers with a field message, a toast or closing the page.
 */
package com.brirevio.modifyname.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

/**
 * MVP contract for changing the account's user name.
 */
public interface UMModifyUserNameContract {
    interface View extends ImpBaseView {
        void showUserNameMsg(String msg);

        void showToast(String message);

        void finishActivity();
    }

    interface Presenter extends ImpBasePresenter {
        void onClickSure(String beforeUserName, String userName);
    }
}
