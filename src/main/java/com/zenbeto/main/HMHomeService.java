/*
 * Implements the home-module provider by delegating to the single live instance that
 * HMHomeActivity.getInstanceActivity returns, so each query falls back to false or does nothing
 * once that activity is gone. The one unrelated duty forwards a new web server address into the
 * TDDataSDK singleton.
 */
package com.zenbeto.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;

import com.mobile.commonlibrary.business.homeModule.provider.HomeProvider;
import com.mobile.tddatasdk.sdk.TDDataSDK;

@Route(path = "/homemodule/homeservice")
public class HMHomeService implements HomeProvider {
    @Override
    public void init(Context context) {

    }

    /* 
    * @Description: 同步更换TDDataSDK中的webServer
    * @Param: [ip] 
    * @return: void 
    */
    @Override
    public void changeSDKWebIp(String ip) {
        TDDataSDK.getInstance().setWebServer(ip);
    }

    @Override
    public Activity getHomeActivity() {
        return HMHomeActivity.getInstanceActivity();
    }

    @Override
    public boolean isSelectDeviceList() {
        HMHomeActivity hmHomeActivity = HMHomeActivity.getInstanceActivity();
        // With no live home activity there is no device list to be selecting, so the answer is
        // false rather than a failure.
        if (hmHomeActivity == null) {
            return false;
        }
        return hmHomeActivity.isSelectDeviceList();
    }

    /* 
    * @Description: homeActivity是否活着
    * @Param: []
    * @return: boolean
    */
    @Override
    public boolean activityIsExit(){
        return HMHomeActivity.getInstanceActivity() != null;
    }

    /**
     * 滚动设备列表
     * @param isDeviceScroll isDeviceScroll
     */
    @Override
    public void setDeviceScroll(boolean isDeviceScroll) {
        // Scrolling is skipped when the activity is gone, matching the null handling of the other
        // calls.
        if(activityIsExit()){
            HMHomeActivity.getInstanceActivity().setDeviceScroll(isDeviceScroll);
        }
    }
}
