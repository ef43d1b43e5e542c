package com.renvoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.pluginmodule.TDVideoVipPlugin;
import com.renvoro.buy.view.VSMPayResultActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The video VIP web page pays an order through its plug-in: the pay SDK answers unpaid (purchases
 * stay unpaid), and the result screen says the order is not paid.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoVipPayTest {

    @Test
    public void pagePaysAndResultSaysNotPaid() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // ARouter keeps its application and its providers for the process: it is given this test's application
        ((IProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMThirdPaymentProviderImpl").navigation())
                .init(RuntimeEnvironment.getApplication());

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TDVideoVipPlugin plugin = new TDVideoVipPlugin();
        plugin.initialize(new CordovaInterface() {
            @Override
            public Activity getActivity() {
                return page;
            }

            @Override
            public Context getContext() {
                return page;
            }
        }, null);
        JSONObject pay = new JSONObject().put("payType", "1").put("orderId", "vip-order-1").put("payString", "order=vip-order-1");
        plugin.execute("sendPayInfo", new JSONArray().put(pay), new CallbackContext("cb-1", null));
        ShadowLooper.idleMainLooper();

        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VSMPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("isPaySuccess", true));
        assertTrue(page.isFinishing());
        Activity screen = Robolectric.buildActivity(VSMPayResultActivity.class, result).setup().get();
        assertEquals(screen.getString(R.string.vsm_pay_fail), ((TextView) screen.findViewById(R.id.tv_pay_result)).getText().toString());
    }
}
