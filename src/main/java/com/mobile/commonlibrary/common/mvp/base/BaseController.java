package com.mobile.commonlibrary.common.mvp.base;

import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;

/**
 * The feature modules' name for the app's controller base: reads the intent (getBundleData), then
 * builds the screen (onCreateFunc). The modules' screens take no main-frame notices or messages.
 * A screen waiting for the device shows the modules' loading dialog (showMyProgressDialog).
 */
public abstract class BaseController extends com.mobile.common.base.BaseController {
    private LoadingDialog loadingDialog;

    @Override
    public void MainNotifyFun(int type, int arg, String message, int fd, Object data) {
    }

    @Override
    public void MessageNotify(long msgFd, String jsonMsg, int headType, int msgType) {
    }

    public void showMyProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hiddenProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hiddenProgressDialog();
        super.onDestroy();
    }
}
