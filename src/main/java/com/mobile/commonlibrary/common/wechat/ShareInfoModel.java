package com.mobile.commonlibrary.common.wechat;

/**
 * What sharing to WeChat needs: the app's key there.
 */
public class ShareInfoModel {
    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
