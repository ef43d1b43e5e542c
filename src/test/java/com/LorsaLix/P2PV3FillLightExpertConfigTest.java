package com.LorsaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.LorsaLix.filllight.contract.P2PV3DCMFillLightExpertConfigContract;
import com.LorsaLix.filllight.presenter.P2PV3DCMFillLightExoertConfigPresenter;
import com.dranonix.bclstring.BCLStringUtils;
import com.mobile.basesdk.bean.CGIFilllightCapabilitieBean;
import com.mobile.basesdk.bean.CGISubCapBean;
import com.mobile.basesdk.world.DeviceWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A channel's fill light settings are read from the device, a night threshold above the day one
 * is refused with the app's message, and a changed infrared power is saved and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3FillLightExpertConfigTest {
    private static final String HOST = "p2pv3-filllight-1";

    @Test
    public void fillLightReadChangedSavedAndReadBack() throws Exception {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = HOST;
        DeviceWorld.get().addHost(h, 1);
        DeviceWorld.get().putSetting(HOST, "fillLight/1", "{\"value\":4}");
        DeviceWorld.get().putSetting(HOST, "irLight/1",
                "{\"infraredLampPower\":80,\"brightnessLevel\":60,\"nightBrightnessLevel\":20,\"mode\":{\"value\":\"auto\"}}");
        DeviceWorld.get().putSetting(HOST, "whiteLight/1", "{\"infraredLampPower\":50}");
        CGISubCapBean lamps = new CGISubCapBean();
        lamps.setLightType(new ArrayList<>(Arrays.asList("whiteLamp", "nearinfraredLamp")));
        CGIFilllightCapabilitieBean caps = new CGIFilllightCapabilitieBean();
        caps.setSubCap(lamps);
        DeviceWorld.get().putSetting(HOST, "fillLightCaps/1", new ArrayList<>(Arrays.asList(caps)));

        Map<String, List<Object[]>> calls = new ConcurrentHashMap<>();
        P2PV3DCMFillLightExoertConfigPresenter presenter = open(calls);
        assertEquals(8, last(calls, "setRedLightNum")[0]);
        assertEquals(5, last(calls, "setWhiteLightNum")[0]);
        assertEquals(true, last(calls, "isShowSwitchExpertFunctionView")[0]);

        presenter.setDayOrNigthLight(P2PV3DCMFillLightExoertConfigPresenter.DCM_NIGHT_THRESHOLD, 70);
        assertEquals(BCLStringUtils.getString(R.string.p2pv3_dcm_device_filllight_day_night_invalid), last(calls, "showToast")[0]);
        assertEquals(20, last(calls, "setNightTimeNum")[0]);

        presenter.setRedLightProgress(90);
        presenter.saveFilllight();
        await(calls, "updateRedlightData");
        await(calls, "updateWhitelightData");

        Map<String, List<Object[]>> again = new ConcurrentHashMap<>();
        open(again);
        assertEquals(9, last(again, "setRedLightNum")[0]);
        assertEquals(20, last(again, "setNightTimeNum")[0]);
        assertEquals(5, last(again, "setWhiteLightNum")[0]);
    }

    private static P2PV3DCMFillLightExoertConfigPresenter open(Map<String, List<Object[]>> calls) throws Exception {
        P2PV3DCMFillLightExpertConfigContract.FillLightExpertSettingView view =
                (P2PV3DCMFillLightExpertConfigContract.FillLightExpertSettingView) Proxy.newProxyInstance(
                        P2PV3FillLightExpertConfigTest.class.getClassLoader(),
                        new Class<?>[]{P2PV3DCMFillLightExpertConfigContract.FillLightExpertSettingView.class},
                        (proxy, method, args) -> {
                            calls.computeIfAbsent(method.getName(), k -> new CopyOnWriteArrayList<>())
                                    .add(args == null ? new Object[0] : args);
                            return null;
                        });
        P2PV3DCMFillLightExoertConfigPresenter presenter =
                new P2PV3DCMFillLightExoertConfigPresenter(view, RuntimeEnvironment.getApplication());
        presenter.initData(HOST, 1, true, false, true, true);
        await(calls, "setFilllightSupportMode");
        return presenter;
    }

    private static void await(Map<String, List<Object[]>> calls, String name) throws InterruptedException {
        for (int i = 0; i < 300 && !calls.containsKey(name); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(name + " not called", calls.containsKey(name));
    }

    private static Object[] last(Map<String, List<Object[]>> calls, String name) {
        List<Object[]> list = calls.get(name);
        assertTrue(name + " not called", list != null);
        return list.get(list.size() - 1);
    }
}
