package com.brirevio.modifypwd.contract;

import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.net.NetCallback;

/**
 * MVP contract for changing the password: the old one is checked by the server, the new one
 * entered twice.
 */
public interface UMModifyPassWordContract {
    interface View extends ImpBaseView {
        void goToMainView();

        void sendLogoutBroadcast();

        void showSecondPasswordMsg(String message);

        void shownewPasswordMsg(String message);

        void showToast(String message);
    }

    interface Presenter extends ImpBasePresenter {
        void addLoginAccount();

        void onClickSure(String beforePassword, String newPassword, String secondPassword);
    }

    interface Model {
        void modifyPwd(String oldPwd, String newPwd, NetCallback<BaseBean> netCallback);
    }
}
