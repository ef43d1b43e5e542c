package com.renvoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.platform.PlatformServer;
import com.renvoro.buy.view.VSMPayResultActivity;
import com.renvoro.buy.view.VSMRechargeCardActivationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Activating a recharge card: a card number shorter than a whole one is refused with the app's
 * message before anything is sent; the cloud refuses a card with a wrong secret and accepts an
 * issued one, and the result screen opens as paid.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeCardTest {

    @Test
    public void shortCardNumberRefused() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                .withString("deviceId", "vsm-ch-1").withString("pkuType", "CLOUD_DISK").navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        Activity card = Robolectric.buildActivity(com.renvoro.buy.view.VSMRechargeCardActivationActivity.class, started).setup().get();
        ((EditText) card.findViewById(R.id.et_card_number)).setText("CARD-1234");
        ((EditText) card.findViewById(R.id.et_card_encryption)).setText("secret");
        CloudTestSupport.click(card.findViewById(R.id.tv_activate_now));
        // A toast's view is a layout, so the message is found by a depth-first search for its
        // first TextView.
        assertEquals(card.getString(R.string.vsm_pls_enter_right_card_number), text(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void cloudRefusesWrongSecretAndAcceptsIssuedCard() throws Exception {
        CloudTestSupport.signIn("13800000109", "CN");
        String sn = "CARD-0000-1111-2222-3333-4444-5555-66";
        PlatformServer.state().cloud.issuedCards.put(sn, "7Hq2");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation").withString("deviceId", "vsm-ch-2")
                .withString("hostId", "vsm-ch-2").withString("pkuType", "CLOUD_DISK").navigation(from);
        VSMRechargeCardActivationActivity card = Robolectric.buildActivity(VSMRechargeCardActivationActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) card.findViewById(R.id.et_card_number)).setText(sn);
        ((EditText) card.findViewById(R.id.et_card_encryption)).setText("wrong");
        CloudTestSupport.click(card.findViewById(R.id.tv_activate_now));
        // Activation waits on the terms dialog, which shows after each click on activate.
        CloudTestSupport.agree(card);
        String refused = card.getString(R.string.vsm_card_activate_fail);
        // Until a toast is shown, getLatestToast returns null, hence the check before the text is
        // read.
        CloudTestSupport.until(() -> ShadowToast.getLatestToast() != null && refused.equals(text(ShadowToast.getLatestToast().getView())));

        ((EditText) card.findViewById(R.id.et_card_encryption)).setText("7Hq2");
        CloudTestSupport.click(card.findViewById(R.id.tv_activate_now));
        CloudTestSupport.agree(card);
        // An accepted card finishes the screen and starts the result screen with isPaySuccess set.
        CloudTestSupport.until(card::isFinishing);
        Intent result = shadowOf(card).getNextStartedActivity();
        assertEquals(VSMPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("isPaySuccess", false));
    }

    /**
     * Returns the first TextView text found depth-first, or null when there is none. Unlike
     * CloudTestSupport.text, it accepts any view.
     */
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
