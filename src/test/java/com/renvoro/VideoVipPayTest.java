/*
 * Drives the hybrid page's plug-ins the way its script would. page() routes through ARouter to the
 * cordova activity, web() finds its WebView, and exec() calls the bridge object that the WebView
 * exposes. exec() then drains the main looper, so a plug-in's reply, started screen or finish is
 * in place before the test asserts. Each test opens a fresh page; the pay and card tests sign a
 * distinct number in first, and the language test runs without a sign-in. Outcomes are read from
 * Robolectric's record of started intents and evaluated JavaScript.
 */
package com.renvoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.pluginmodule.PIMCommonCordovaActivity;
import com.mobile.platform.PlatformServer;
import com.renvoro.buy.view.VSMPayResultActivity;
import com.renvoro.buy.view.VSMRechargeCardActivationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

/**
 * The cloud's web page (mine's route) answers its script's calls through the plug-ins: the video
 * VIP page pays an order, the pay SDK answers unpaid (purchases stay unpaid) and the result screen
 * says so; its card exchange takes an issued card for video VIP; the page's language is asked and
 * handed back under the call's id, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoVipPayTest {

    private static PIMCommonCordovaActivity page() {
        // A bare activity serves only as the context ARouter navigates from, so its shadow records
        // the intent that the route produces.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // about:blank gives the page an empty document, so nothing the test checks depends on
        // loaded web content.
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity").withString("url", "about:blank").navigation(from);
        // getNextStartedActivity pops the routed intent, so it can be read only once; here it is
        // replayed into a real build of the page activity.
        return Robolectric.buildActivity(PIMCommonCordovaActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static WebView web(Activity page) {
        // Assumes the WebView is the first child of the content root; if anything wrapped it, this
        // cast would fail.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** What the page's script does: cordova's exec of a plug-in's action. */
    private static void exec(PIMCommonCordovaActivity page, String service, String action, String callbackId, JSONArray args) throws Exception {
        // The bridge is found by the name it was registered under on the WebView; if no such name
        // exists the lookup gives null, and the next line throws.
        Object bridge = shadowOf(web(page)).getJavascriptInterface("_cordovaNative");
        // Called by reflection because the bridge is held only as an Object; the int comes first
        // (0 here), then service, action, callback id and the JSON text of the args.
        Method exec = bridge.getClass().getMethod("exec", int.class, String.class, String.class, String.class, String.class);
        // setAccessible lets the call go through even when the bridge's class is not public.
        exec.setAccessible(true);
        exec.invoke(bridge, 0, service, action, callbackId, args.toString());
        // Plug-ins may post their work to the main thread; idling runs that work so the caller can
        // assert straight away.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pagePaysAndResultSaysNotPaid() throws Exception {
        CloudTestSupport.signIn("13800000111", "CN");
        PIMCommonCordovaActivity page = page();
        JSONObject pay = new JSONObject().put("payType", "1").put("orderId", "vip-order-1").put("payString", "order=vip-order-1");
        // The pay request is the single object in the args array, and cb-1 is the id the reply
        // would be keyed under.
        exec(page, "TDVideoVipPlugin", "sendPayInfo", "cb-1", new JSONArray().put(pay));

        // The result screen is read from the application's record, not the page's, so it is found
        // wherever it was started from.
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VSMPayResultActivity.class.getName(), result.getComponent().getClassName());
        // The default is true, so a missing extra fails this check; the extra has to be present
        // and false.
        assertFalse(result.getBooleanExtra("isPaySuccess", true));
        assertTrue(page.isFinishing());
        Activity screen = Robolectric.buildActivity(VSMPayResultActivity.class, result).setup().get();
        // The text is compared with the app's own fail string, so the check holds under any
        // locale.
        assertEquals(screen.getString(R.string.vsm_pay_fail), ((TextView) screen.findViewById(R.id.tv_pay_result)).getText().toString());
    }

    @Test
    public void pageExchangesAnIssuedCardForVideoVip() throws Exception {
        CloudTestSupport.signIn("13800000112", "CN");
        String sn = "CARD-0000-1111-2222-3333-4444-5555-77";
        // Registers the card number with its code in the platform server's issued cards, so the
        // activation below finds a match for the same pair typed into the two fields.
        PlatformServer.state().cloud.issuedCards.put(sn, "9Kx4");
        // The card action takes an empty object, and its visible effect is to start the activation
        // screen, which is popped from the application's record next.
        exec(page(), "TDVideoVipPlugin", "onClickVideoVipCard", "cb-4", new JSONArray().put(new JSONObject()));
        VSMRechargeCardActivationActivity card = Robolectric.buildActivity(VSMRechargeCardActivationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) card.findViewById(R.id.et_card_number)).setText(sn);
        ((EditText) card.findViewById(R.id.et_card_encryption)).setText("9Kx4");
        CloudTestSupport.click(card.findViewById(R.id.tv_activate_now));
        CloudTestSupport.agree(card);
        // Polls until the activation screen finishes, because the activation answer does not
        // arrive within the click itself.
        CloudTestSupport.until(card::isFinishing);
        Intent result = shadowOf(card).getNextStartedActivity();
        assertEquals(VSMPayResultActivity.class.getName(), result.getComponent().getClassName());
        // The default is false, so success must be set explicitly.
        assertTrue(result.getBooleanExtra("isPaySuccess", false));
    }

    @Test
    public void pageAsksItsLanguageThenCloses() throws Exception {
        PIMCommonCordovaActivity page = page();
        exec(page, "TDEasyLivePlugin", "getPhoneSystemLaunage", "cb-2", new JSONArray().put(new JSONObject()));
        // Only the most recent evaluated script is kept, so the answer has to be read before the
        // next exec.
        String answer = shadowOf(web(page)).getLastEvaluatedJavascript();
        // The reply must be a success callback under cb-2, the id this call passed.
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb-2\",true,"));
        // The payload arrives inside a JSON string argument, so its quotes are escaped; with the
        // locale tag en-US, for example, the expected fragment is \"language\":\"en-US\".
        assertTrue(answer, answer.contains("\\\"language\\\":\\\"" + page.getResources().getConfiguration().locale.toLanguageTag() + "\\\""));

        // Same plug-in, another action: onFinish with an empty object closes the page.
        exec(page, "TDEasyLivePlugin", "onFinish", "cb-3", new JSONArray().put(new JSONObject()));
        assertTrue(page.isFinishing());
    }
}
