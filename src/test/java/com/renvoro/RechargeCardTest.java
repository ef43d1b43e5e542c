package com.renvoro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Activating a recharge card: a card number shorter than a whole one is refused with the app's
 * message before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeCardTest {

    @Test
    public void shortCardNumberRefused() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                .withString("deviceId", "vsm-ch-1").withString("pkuType", "CLOUD_DISK").navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        Activity card = Robolectric.buildActivity(com.renvoro.buy.view.VSMRechargeCardActivationActivity.class, started).setup().get();
        ((EditText) card.findViewById(R.id.et_card_number)).setText("CARD-1234");
        ((EditText) card.findViewById(R.id.et_card_encryption)).setText("secret");
        card.findViewById(R.id.tv_activate_now).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(card.getString(R.string.vsm_pls_enter_right_card_number), text(ShadowToast.getLatestToast().getView()));
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
