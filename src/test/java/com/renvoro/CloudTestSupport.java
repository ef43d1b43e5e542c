package com.renvoro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.mainframe.main.DlgAreaSelectInfo;
import com.mobile.mainframe.main.MfrmAreaSelectController;
import com.mobile.mainframe.main.MfrmWelcome;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.platform.CloudRoutes;
import com.mobile.platform.PlatformServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the cloud tests share: a user signed in by the app in the area it chose, the cloud stand-in, waiting for answers. */
public final class CloudTestSupport {
    private CloudTestSupport() {
    }

    /**
     * Starts the platform stand-in; on a phone set to the country (an area of the app's list takes
     * the phone's), the app's first start has the list's first area chosen and its login signs the
     * account in (in CN the login asks for a phone number).
     *
     * @return the token that the login saved for the user, which the cloud's requests carry
     */
    public static String signIn(String account, String country) throws Exception {
        PlatformServer.start();
        RuntimeEnvironment.setQualifiers("en-r" + country);
        Application app = RuntimeEnvironment.getApplication();
        // ARouter and the util library keep their application (and providers) for the process: they get this test's
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        ((IProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMThirdPaymentProviderImpl").navigation()).init(app);
        ((IProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation()).init(app);
        Utils.init(app);
        chooseFirstArea();
        UserLoginTest.signIn(account, "secret12");
        return LoginUtils.getUserInfo(app).getLoginId();
    }

    /** The app's first start: its area choice, where the first area of the server's list is picked. */
    public static void chooseFirstArea() throws Exception {
        Activity welcome = Robolectric.buildActivity(MfrmWelcome.class).setup().get();
        Activity select = Robolectric.buildActivity(MfrmAreaSelectController.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        select.findViewById(com.mobile.EasyLive.R.id.imgbtn_mainframe_area_select).performClick();
        Activity list = Robolectric.buildActivity(DlgAreaSelectInfo.class, shadowOf(select).getNextStartedActivity()).setup().get();
        ListView areas = list.findViewById(com.mobile.EasyLive.R.id.lv_area_select);
        until(() -> areas.getAdapter().getCount() > 0);
        shadowOf(areas).performItemClick(0);
    }

    /**
     * Runs the main looper (and its clock, 10 s at most) until the cloud's answer has come; an answer
     * worked out on a background thread of a busy machine is then given 90 s more of real time,
     * which holds several rounds of the logon loop (a real-time thread that logs devices on about
     * every 11 s) on a busy machine. A met condition returns at once.
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        for (int i = 0; i < 900 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the cloud", done.getAsBoolean());
    }

    /**
     * Clicks and lets the click guards pass: the app's last click time (kept for the process while
     * each test's clock starts again) is cleared before and after, the debouncing waits out.
     */
    public static void click(View v) {
        tap(v);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        org.robolectric.util.ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L);
    }

    /** Taps as a user after a pause: the app's double-tap guard (real time) is cleared before and after, so the tap counts. */
    public static void tap(View v) {
        org.robolectric.util.ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L);
        v.performClick();
        org.robolectric.util.ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L);
    }

    /** Agrees to the terms dialog that a screen shows before it pays or activates. */
    public static void agree(FragmentActivity screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dlg = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DIALOG_CLOUD_PROVISION");
        click(button((ViewGroup) dlg.getDialog().getWindow().getDecorView(), screen.getString(R.string.cl_agree)));
    }

    private static View button(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
                return v;
            }
            if (v instanceof ViewGroup && button((ViewGroup) v, text) != null) {
                return button((ViewGroup) v, text);
            }
        }
        return null;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** An order made on the cloud stand-in for the user of the token (signIn's), as the package screen makes it. */
    public static void makeOrder(String token, String packageId, String hostId, String deviceId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(PlatformServer.start() + "/cloud/app/order/create").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("token", token);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("{\"packageId\":\"" + packageId + "\",\"hostId\":\"" + hostId + "\",\"deviceId\":\"" + deviceId
                    + "\",\"payType\":1}").getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }

    /** Marks a channel's orders paid: test code alone may do it, no start or stand-in does. */
    public static void pay(String deviceId) throws Exception {
        pay(deviceId, 0);
    }

    /** Marks a channel's orders paid as made the given days ago: their packages' days run from then. */
    public static void pay(String deviceId, int daysAgo) throws Exception {
        pay(deviceId, daysAgo, 1);
    }

    /** Marks a channel's orders with a paid order's state (1 paid; an invoice's, as 8: failed) as made the given days ago. */
    public static void pay(String deviceId, int daysAgo, int state) throws Exception {
        Field orders = CloudRoutes.Cloud.class.getDeclaredField("orders");
        orders.setAccessible(true);
        for (Object o : ((Map<?, ?>) orders.get(PlatformServer.state().cloud)).values()) {
            Field device = o.getClass().getDeclaredField("deviceId");
            Field status = o.getClass().getDeclaredField("status");
            Field made = o.getClass().getDeclaredField("createTime");
            device.setAccessible(true);
            status.setAccessible(true);
            made.setAccessible(true);
            if (deviceId.equals(device.get(o))) {
                status.setInt(o, state);
                made.setLong(o, made.getLong(o) - daysAgo * 24L * 3600 * 1000);
            }
        }
    }
}
