package com.mobile.commonlibrary.common.mvp.base;

/**
 * The feature modules' name for the app's controller base: reads the intent (getBundleData), then
 * builds the screen (onCreateFunc). The modules' screens take no main-frame notices or messages.
 */
public abstract class BaseController extends com.mobile.common.base.BaseController {

    @Override
    public void MainNotifyFun(int type, int arg, String message, int fd, Object data) {
    }

    @Override
    public void MessageNotify(long msgFd, String jsonMsg, int headType, int msgType) {
    }
}
