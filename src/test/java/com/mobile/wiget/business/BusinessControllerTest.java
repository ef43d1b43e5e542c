package com.mobile.wiget.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.view.SurfaceView;

import com.mobile.common.po.LightStatus;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.audiovideo.SW_PlayerController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusinessControllerTest {

    @Test
    public void hostAddedLoggedOnSettingReadBackPlayStartedAndStopped() throws Exception {
        BusinessController bc = BusinessController.getInstance();
        Host host = new Host();
        host.setStrId("bc-host-1");
        host.setStrCaption("Gate");
        host.setStrUsername("admin");
        host.setStrPassword("pw");
        host.setiChannelCount(2);
        assertEquals(0, bc.addLocalP2PHost(host));
        Host listed = bc.getHostById("bc-host-1");
        assertEquals(2, listed.getChannels().size());
        assertEquals(2, TDDataSDK.getInstance().getAllChannels("bc-host-1").size());

        List<int[]> events = new ArrayList<>();
        bc.setMainNotifyListener((fd, event, text, value, obj) -> events.add(new int[] {fd, event}));
        LogonHostInfo wrong = new LogonHostInfo();
        wrong.username = "admin";
        wrong.password = "bad";
        int badFd = bc.sdkLogonHostByType(-1, "bc-host-1", 0, 0, wrong);
        LogonHostInfo right = new LogonHostInfo();
        right.username = "admin";
        right.password = "pw";
        int logonFd = bc.sdkLogonHostByType(-1, "bc-host-1", 0, 0, right);
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new int[] {badFd, 47}, events.get(0));
        assertArrayEquals(new int[] {logonFd, 3}, events.get(1));

        List<String> answers = new ArrayList<>();
        MessageCallBackController cb = new MessageCallBackController((fd, json, a, b) -> answers.add(json));
        LightStatus light = new LightStatus();
        light.setLedcnt(2);
        light.setLedvalue(new int[] {100, 0});
        assertEquals(0, bc.startTask(bc.sdkSetconfigEx(logonFd, 0, 61, light, cb)));
        ShadowLooper.idleMainLooper();
        assertEquals(0, bc.startTask(bc.sdkGetConfigEx(logonFd, 0, 61, new LightStatus(), cb)));
        ShadowLooper.idleMainLooper();
        JSONObject read = new JSONObject(answers.get(1));
        assertEquals(0, read.getInt("ret"));
        assertEquals(100, read.getJSONObject("content").getJSONArray("ledvalue").getInt(0));

        SurfaceView surface = new SurfaceView(RuntimeEnvironment.getApplication());
        surface.setId(7);
        bc.setSurfaceView(7, new SurfaceViewEx());
        int playFd = bc.sdkRealplayStart(logonFd, new RealPlayInfo(), surface);
        assertNotEquals(-1, playFd);
        assertNotNull(SW_PlayerController.getInstance().createSWVideoPlayer(playFd, 7, 640, 360, 0, 0));
        bc.sdkRealplayStop(playFd);
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new int[] {playFd, 40}, events.get(2));
        assertArrayEquals(new int[] {playFd, 14}, events.get(3));
    }
}
