package com.mobile.mainframe.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.AreaConfig;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.platform.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The first start asks for the area: the welcome opens the area choice, whose list comes from the
 * area server; the area picked is kept and shown, and the choice goes on to the home, whose service
 * address is the area's (this machine's stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class AreaSelectTest {

    @Test
    public void firstStartChoosesTheArea() throws InterruptedException {
        String standIn = PlatformServer.start();
        AreaConfig before = AreaUtils.AREA_CONFIG;
        try {
            MfrmWelcome welcome = Robolectric.buildActivity(MfrmWelcome.class).setup().get();
            Intent next = shadowOf(welcome).getNextStartedActivity();
            assertEquals(MfrmAreaSelectController.class.getName(), next.getComponent().getClassName());
            MfrmAreaSelectController select = Robolectric.buildActivity(MfrmAreaSelectController.class, next).setup().get();
            select.findViewById(R.id.imgbtn_mainframe_area_select).performClick();
            Intent pick = shadowOf(select).getNextStartedActivity();
            DlgAreaSelectInfo list = Robolectric.buildActivity(DlgAreaSelectInfo.class, pick).setup().get();
            ListView areas = (ListView) list.findViewById(R.id.lv_area_select);
            for (int i = 0; i < 50 && areas.getAdapter().getCount() < 3; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("Europe", areas.getAdapter().getItem(2));
            shadowOf(areas).performItemClick(2);
            shadowOf(select).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
            assertEquals("Europe", AreaUtils.getLastSelectAreaConfig(select).getAreaName());
            // the modules' screens read the same area
            assertEquals("Europe", AreaUtil.getAreaConfig(select).getAreaName());
            assertEquals("Europe," + PlatformServer.HOST, ((TextView) select.findViewById(R.id.text_area_select)).getText().toString());
            select.findViewById(R.id.btn_area_select_conmit).performClick();
            Intent home = shadowOf(select).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            AppMacro.WEB_SERVICE_URL = AppMacro.WEB_SERVICE_URL_P2P;
            Robolectric.buildActivity(MainActivity.class, home).setup();
            assertEquals(standIn, AppMacro.WEB_SERVICE_URL);
        } finally {
            // the area chosen is in force for the process: later tests keep the platform stand-in's address
            AreaUtils.AREA_CONFIG = before;
        }
    }
}
