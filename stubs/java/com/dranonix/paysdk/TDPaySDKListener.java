/*
 * Stand-in for the pay SDK's listener (billing is not rebuilt).
 */
package com.dranonix.paysdk;

import com.dranonix.paysdk.bean.PayResponseModel;

public class TDPaySDKListener {

    public interface PaySDKListener {
        void onPayResponse(PayResponseModel payResponseModel);
    }
}
