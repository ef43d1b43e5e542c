package com.garsavia.realply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.garsavia.realply.view.RPMRealPlayActivity;
import com.garsavia.realply.view.RPMRealPlayView;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * On a playing window, the rocker turns the camera and the talk button opens and closes a talk.
 */
@RunWith(RobolectricTestRunner.class)
public class RealPlayPtzTalkTest {

    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static RPMRealPlayView openLiveView(String id) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = id;
        h.caption = "Dome";
        h.user = "admin";
        h.password = "secret";
        h.owner = "owner-1";
        h.connType = Enum.ConnType.P2P.getValue();
        h.subConnType = Enum.SubConnType.IPDOMAIN.getValue();
        DeviceWorld.get().addHost(h, 1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/garsavia/RPMRealPlayActivity")
                .withSerializable("host", TDDataSDK.getInstance().getHostById(id)).navigation(from);
        settle();
        Intent started = shadowOf(from).getNextStartedActivity();
        RPMRealPlayActivity live = Robolectric.buildActivity(RPMRealPlayActivity.class, started).setup().visible().get();
        settle();
        return live.findViewById(com.garsavia.R.id.rpl_realplay_view);
    }

    @Test
    public void rockerTurnsTheCamera() {
        RPMRealPlayView view = openLiveView("ptz-1");
        view.onMoveRockerEventPTZ(3);
        settle();
        assertEquals(3, DeviceWorld.get().setting("ptz-1", "ptz/0/direction"));
    }

    @Test
    public void talkButtonOpensAndClosesTheTalk() throws Exception {
        RPMRealPlayView view = openLiveView("talk-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Field f = RPMRealPlayView.class.getDeclaredField("presenter");
        f.setAccessible(true);
        RPMRealPlayPresenter presenter = (RPMRealPlayPresenter) f.get(view);

        view.mm_onClickTalkBtn();
        settle();
        assertTrue(presenter.getTalkStatus(view.getRpmRealplyScreen().getCurSurfaceView()));
        view.mm_onClickTalkBtn();
        settle();
        assertFalse(presenter.getTalkStatus(view.getRpmRealplyScreen().getCurSurfaceView()));
    }
}
