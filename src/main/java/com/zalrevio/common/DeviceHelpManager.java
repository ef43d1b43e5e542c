/*
 * Asks TDDataSDK's contact service lookup for the ADD_DEVICE_HELP entry and answers on the
 * caller's callback. The reply's JSON must carry ret 0 and a content object. The address is
 * content's url followed by the cn or en page, chosen by AreaUtil's locale check. A bad ret, a
 * missing content object, a parse error and the SDK's own failure each end in onGetFail.
 */
package com.zalrevio.common;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.json.JSONObject;

/**
 * Finds the address of the add-device help page: the platform's ADD_DEVICE_HELP entry gives a
 * front part and a page for Chinese and one for other languages.
 */
public class DeviceHelpManager {
    /**
     * Built eagerly; the class has no other fields, so every caller shares this one stateless
     * instance.
     */
    private static final DeviceHelpManager INSTANCE = new DeviceHelpManager();

    public interface AddDeviceHelpCallBack {
        void onGetSuccess(String url);

        void onGetFail();
    }

    public static DeviceHelpManager getInstance() {
        return INSTANCE;
    }

    public void getAddDeviceHelpUrl(final AddDeviceHelpCallBack callBack) {
        TDDataSDK.getInstance().getContactServiceInfo("ADD_DEVICE_HELP", new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject content = jsonObject.optJSONObject("content");
                    // optInt gives 0 when ret is absent, so a reply that has content but no ret
                    // counts as success.
                    if (jsonObject.optInt("ret") != 0 || content == null) {
                        callBack.onGetFail();
                        return;
                    }
                    // optString yields an empty part, not null, for a missing key: url "A/" with
                    // cn "b.html" gives "A/b.html", and with no cn just "A/".
                    String page = AreaUtil.isCNLocale() ? content.optString("cn") : content.optString("en");
                    callBack.onGetSuccess(content.optString("url") + page);
                } catch (Exception e) {
                    callBack.onGetFail();
                }
            }

            @Override
            public void onFailed(int i) {
                // The SDK's error code is dropped; callers only learn that the lookup failed.
                callBack.onGetFail();
            }
        });
    }
}
