/*
 * Presenter for the mine page that answers the view's login check and looks up a TV install guide
 * URL. islogin reads two SDK login flags and either hands the locally stored user to the view or
 * reports no login. getTVInstallGuide requests system info under the TV_INSTALL_GUIDE key. It then
 * scans the returned content list for the first entry whose softType matches this app and passes
 * that URL to the view, together with the caller's tvAppVersion. onDetach drops the view
 * reference, and the asynchronous callback checks for it before calling back.
 */
package com.bravobex.mine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bravobex.mine.contract.MMMineContract;
import com.bravobex.mine.model.MMMineModel;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class MMMinePresenter implements MMMineContract.Presenter {
    private MMMineContract.View mView;
    private MMMineModel model;
    private Context context;
    private final static String TV_INSTALL_GUIDE = "TV_INSTALL_GUIDE";

    public MMMinePresenter(MMMineContract.View mView, Context context) {
        this.mView = mView;
        this.model = new MMMineModel();
        this.context = context;
    }

    @Override
    public void islogin() {
        boolean isLogin = TDDataSDK.getInstance().isLogin();
        boolean isAlilogin = TDDataSDK.getInstance().isALiLogin();
        // Either login kind counts as logged in.
        if (isLogin || isAlilogin) {
            User user = LoginUtils.getUserInfo(context);
            mView.isLogin(user);
        } else {
            mView.isNoLogin();
        }
    }

    public void getTVInstallGuide(final int tvAppVersion) {
        TDDataSDK.getInstance().getSystemInfoById(TV_INSTALL_GUIDE, new TDDataSDKLisenter.listener() {

            @Override
            public void onSuccess(String result) {
                // An empty result, a nonzero ret, a parse error and onFailed all end without any
                // view call. The view only ever hears about a successful match.
                if (TextUtils.isEmpty(result)) {
                    BCLLog.e("TextUtils.isEmpty(result)");
                    return;
                }

                try {
                    JSONObject jsonResponse = new JSONObject(result);
                    int retCode = jsonResponse.optInt("ret");

                    if (retCode != 0) {
                        return;
                    }
                    // Each element is read as text and parsed again, so an entry can be either a
                    // JSON object or a string holding one. A missing content array throws and
                    // lands in the catch below.
                    JSONArray info = jsonResponse.getJSONArray("content");
                    for (int i = 0; i < info.length(); i++) {
                        String installVersionString = info.getString(i);
                        if (!TextUtils.isEmpty(installVersionString)) {
                            JSONObject jsonInfo = new JSONObject(installVersionString);
                            // optInt gives 0 when softType is missing, so such an entry matches
                            // only if getIdentifySoftType also returns 0.
                            int softwareType = jsonInfo.optInt("softType");
                            String url = jsonInfo.optString("url");
                            if (softwareType == AppMacro.getIdentifySoftType() && !TextUtils.isEmpty(url)){
                                // The view may have been detached before this callback arrives.
                                if (mView != null) {
                                    mView.onTVInstallGuideSuccess(tvAppVersion, url);
                                }
                                // Only the first matching entry with a non-empty url is used;
                                // later entries are ignored.
                                break;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.d("MMMinePresenter", "TV insatll guide Exception : " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errCode) {
                BCLLog.d("MMMinePresenter", "TV insatll guide failed onFailed errorCode" + errCode);
            }
        });
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
