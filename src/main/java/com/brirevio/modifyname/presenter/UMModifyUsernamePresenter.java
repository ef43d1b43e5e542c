/*
 * Handles the confirm of the name-change page. An unchanged name just closes the page, and a
 * missing saved user shows the failure toast. Otherwise the new name goes to the server under a
 * progress dialog; on success the saved user gets the new name and is saved again before the page
 * closes, and on failure the failure text goes to the name field. Each callback first checks that
 * the view is still attached, since onDetach drops both the view and the context.
 */
package com.brirevio.modifyname.presenter;

import android.content.Context;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.modifyname.contract.UMModifyUserNameContract;

/**
 * Sends the new user name to the account server and keeps it in the saved user.
 */
public class UMModifyUsernamePresenter implements UMModifyUserNameContract.Presenter {

    private Context mContext;
    private UMModifyUserNameContract.View mView;

    public UMModifyUsernamePresenter(Context context, UMModifyUserNameContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void onClickSure(String beforeUserName, String userName) {
        // equals is called on userName, so callers must pass a non-null new name.
        if (userName.equals(beforeUserName)) {
            mView.finishActivity();
            return;
        }
        final User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            mView.showToast(BCLStringUtils.getString(R.string.um_modify_user_name_fail));
            return;
        }
        final String newName = userName;
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().modifyUserName(user.getStrId(), newName, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // The saved user changes only after the server accepts the name, so a failed call
                // leaves the local name as it was.
                user.setUserName(newName);
                LoginUtils.saveUserInfo(mContext, user);
                mView.showToast(BCLStringUtils.getString(R.string.um_modify_user_name_success));
                mView.finishActivity();
            }

            @Override
            public void onFailed(int result) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showUserNameMsg(BCLStringUtils.getString(R.string.um_modify_user_name_fail));
            }
        });
    }

    @Override
    public void onDetach() {
        mView = null;
        mContext = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
