/*
 * Checks the device list's network tip. The tip starts hidden, and the test then removes the
 * active network in the ConnectivityManager shadow and broadcasts the connectivity change. The tip
 * must then be shown. Tapping it must start the network tip detail screen, whose WebView loads a
 * page from the app's assets that the test opens and reads.
 */
package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.mobile.EasyLive.R;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;

/**
 * The network goes down while the device list is shown: the list shows the network tip, whose
 * tap opens the help page of the app's own files.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTipTest {

    @Test
    public void networkDownShowsTheTipAndItsHelp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LogonController.getInstance().setContext(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        View tip = main.findViewById(R.id.rl_network_tip);
        // With the default network up, the tip stays hidden.
        assertEquals(View.GONE, tip.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection to anything that asks ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Only the broadcast tells the list's receiver that the network changed, so setting the
        // shadow alone would leave the tip hidden.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, tip.getVisibility());

        tip.performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(MfrmNetworkTipDetailController.class.getName(), help.getComponent().getClassName());
        MfrmNetworkTipDetailController page = Robolectric.buildActivity(MfrmNetworkTipDetailController.class, help).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview_network_tip)).getLastLoadedUrl();
        try (InputStream in = page.getAssets().open(url.replace("file:///android_asset/", ""))) {
            // A first byte above zero shows that the page's file exists and is not empty.
            assertTrue(in.read() > 0);
        }
    }
}
