package com.braleria.sharedevice.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.braleria.sharedevice.util.SMAliDeviceShareInfoManageUtil;
import com.mobile.commonlibrary.common.bean.SharingDeviceInfo;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The share module's service for the device list and the live view: the devices whose sharing
 * state the share screens saved (SMAliDeviceShareInfoManageUtil), by host id.
 */
@Route(path = "/sharemodule/sharedevice/ShareDeviceProviderImpl")
public class ShareDeviceProviderImpl implements IShareDeviceProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public List<SharingDeviceInfo> getSharingInfoFromSharedPreferences(Context context) {
        List<SharingDeviceInfo> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        Map<String, ?> saved = context.getSharedPreferences(SMAliDeviceShareInfoManageUtil.PREFS, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : saved.entrySet()) {
            SharingDeviceInfo info = new SharingDeviceInfo();
            info.setHostId(entry.getKey());
            info.setShareIng(Boolean.TRUE.equals(entry.getValue()));
            list.add(info);
        }
        return list;
    }

    /** No screen hands an account's code here (ADMScanQRCodeActivity.handleDecodeForAccountQRCode has no caller). */
    @Override
    public void dealAccountQRCode(Host host, String result) {
    }
}
