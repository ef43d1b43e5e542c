/*
 * Stand-in for the device SDK (com.mobile.tdalisdk): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tdalisdk;

import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import java.util.Calendar;
import java.util.List;

public class TDAliPlayerInfo {
    public List parsePlaybackFileList(String arg0, int arg1, PlayBackTimeZoomInfo arg2, Calendar arg3, boolean arg4) { return null; }
    public void findPlaybackFileListWithSessionId(Calendar arg0, String arg1, int arg2, List arg3, int arg4, PlayBackTimeZoomInfo arg5, boolean arg6, TDSDKListener.TDFindPlaybackFileListCallback arg7) {}
}
