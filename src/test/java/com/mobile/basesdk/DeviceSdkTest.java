package com.mobile.basesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceSdkTest {

    @Test
    public void hostListedSettingReadBackPlayStartedAndStopped() {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "dev-test-1";
        h.caption = "Door";
        h.user = "admin";
        h.password = "secret";
        DeviceWorld.get().addHost(h, 4);

        Host listed = null;
        for (Host host : TDDataSDK.getInstance().getHosts()) {
            if (host.getStrId().equals("dev-test-1")) listed = host;
        }
        assertNotNull(listed);
        assertEquals(4, listed.getChannels().size());
        assertEquals(4, TDDataSDK.getInstance().getAllChannels("dev-test-1").size());

        assertNull(TDEasySDK.getInstance().createEasyDevice("dev-test-1", 0,
                TDDevConnInfo.getP2PDeviceInfo("", "dev-test-1", "admin", "wrong")));
        assertEquals(DeviceWorld.ERR_PASSWORD, TDEasySDK.getInstance().getLastErrorCode());
        TDEasyDevice device = TDEasySDK.getInstance().createEasyDevice("dev-test-1", 0,
                TDDevConnInfo.getP2PDeviceInfo("", "dev-test-1", "admin", "secret"));
        assertNotNull(device);

        VideoParam param = new VideoParam();
        param.setiVideoBrightness(77);
        device.setVideoParam(1, param, new TDSDKListener.TDSetVideoParamCallBack() {
            @Override public void onSuccess(int i) { }
            @Override public void onError(int i) { }
        });
        final int[] read = {-1};
        device.getVideoParam(1, new TDSDKListener.TDGetVideoParamCallBack() {
            @Override public void onSuccess(VideoParam p) { read[0] = p.getiVideoBrightness(); }
            @Override public void onError(int i) { }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(77, read[0]);

        final List<Integer> states = new ArrayList<>();
        TDPlayer player = TDEasySDK.getInstance().createPlayer("dev-test-1", 2, 0);
        player.setHandler(new Handler(Looper.getMainLooper(), msg -> states.add(msg.what)));
        assertEquals(0, player.startRealPlay());
        ShadowLooper.idleMainLooper();
        assertTrue(player.getPlayStatus());
        player.stopRealPlay();
        ShadowLooper.idleMainLooper();
        assertFalse(player.getPlayStatus());
        assertEquals(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue(), (int) states.get(0));
        assertEquals(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP_PLAY.getValue(), (int) states.get(1));
    }
}
