/*
 * Plain target that AppConfigUtil fills by parsing the configuration JSON with fastjson. Keys
 * missing from the JSON leave Java defaults (false, 0, null), and AppConfigUtil replaces a null
 * functionStatus or productKeys with empty ones.
 */
package com.mobile.commonlibrary.common.flavors.bean;

import java.util.List;

/**
 * The app configuration of this build (res/raw/cl_app_config.json): what the app supports and how it
 * looks.
 */
public class AppConfigInfo {
    public boolean supportNewPlayBackStyle;
    public boolean supportRealPlayInList;
    public boolean supportLiteView;
    public boolean supportImmersionStatusBar;
    public boolean supportVision;
    public boolean supportUpdate;
    public boolean supportTDManualAddPage;
    public boolean supportShareWeChat;
    public boolean supportScanTV;
    public boolean supportNewViewStyle;
    public boolean supportMinimalistMode;
    public boolean supportCommonTools;
    public boolean supportAutoConnectWifi;
    public boolean supportApAdd;
    public boolean supportALi;
    public boolean defaultOneScreenHD;
    public boolean deviceListPlayDisplayAsLiveView;
    public boolean supportCloud;
    public boolean supportInternatCloud;
    public int supportContactService;
    /**
     * Zero or a negative value here makes AppConfigUtil.getSmsCodeTime fall back to 60 seconds.
     */
    public int smsCodeTime;
    public String albumName;
    public String simRechargeUrl;
    public FunctionStatus functionStatus;
    /**
     * The configured list. AppConfigUtil copies it into its own working list and marks only those
     * copies.
     */
    public List<ProductKeyInfo> productKeys;

    public FunctionStatus getFunctionStatus() {
        return functionStatus;
    }
}
