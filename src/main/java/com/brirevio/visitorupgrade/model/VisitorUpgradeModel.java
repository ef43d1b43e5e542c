/*
 * Passes a visitor upgrade straight to TDDataSDK without changing its fields.
 */
package com.brirevio.visitorupgrade.model;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.brirevio.visitorupgrade.bean.VisitorUpgradeParam;
import com.brirevio.visitorupgrade.contract.VisitorUpgradeContract;

/**
 * Sends a visitor's upgrade to the account server.
 */
public class VisitorUpgradeModel implements VisitorUpgradeContract.Model {

    @Override
    public void visitorUpgrade(VisitorUpgradeParam param, TDDataSDKLisenter.VisitorUpgradeListener listener) {
        // The SDK takes the fields in this order: visitor id, account, password, account type,
        // code id, location code, then the listener.
        TDDataSDK.getInstance().visitorUpgrade(param.getUserId(), param.getAccount(), param.getPassword(), param.getAccountType(),
                param.getIdentifyCodeId(), param.getPhoneLocationCode(), listener);
    }
}
