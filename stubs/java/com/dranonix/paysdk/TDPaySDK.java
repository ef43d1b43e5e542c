/*
 * Stand-in for the pay SDK (billing is not rebuilt): it takes the payment methods and answers
 * every payment as not paid (result -2, failed). Nothing here makes anything paid.
 */
package com.dranonix.paysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dranonix.paysdk.bean.PayItemModel;
import com.dranonix.paysdk.bean.PayRequestModel;
import com.dranonix.paysdk.bean.PayResponseModel;

import java.util.ArrayList;
import java.util.List;

public class TDPaySDK {
    /** The result of a payment that did not go through. */
    static final int RESULT_FAILED = -2;
    private static final TDPaySDK INSTANCE = new TDPaySDK();
    private final List<PayItemModel> payItems = new ArrayList<>();

    public static TDPaySDK getInstance() {
        return INSTANCE;
    }

    public void initWithPayTypes(List<PayItemModel> items, Context context) {
        payItems.clear();
        if (items != null) {
            payItems.addAll(items);
        }
    }

    public void pay(PayRequestModel request, Activity activity, TDPaySDKListener.PaySDKListener listener) {
        PayResponseModel response = new PayResponseModel(RESULT_FAILED);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPayResponse(response));
    }
}
