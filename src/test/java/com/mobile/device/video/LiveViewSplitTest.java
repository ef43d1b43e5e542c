package com.mobile.device.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;

import com.mobile.EasyLive.R;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The home shows the live view first; its split button offers the layouts, and picking nine
 * windows shows nine and keeps the choice for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewSplitTest {

    /** The live view is one instance per app; a test's own app starts with none. */
    @Before
    public void freshLiveView() throws Exception {
        Field instance = VideoPlayViewController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void splitButtonChangesAndKeepsTheWindowCount() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        VideoPlayViewController live = VideoPlayViewController.getInstance();
        assertNotNull(live.getView());

        live.getView().findViewById(R.id.img_videoplay_split).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(R.id.btn_hor_videoplay_ninesplitscreen).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(9, live.getScreenCount());
        assertEquals(9, AppVersionInfoUtils.getScreenNum(main));
    }
}
