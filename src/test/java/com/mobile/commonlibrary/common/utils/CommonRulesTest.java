/*
 * Exercises the shared utilities through their static and singleton entry points. The area test
 * moves from no saved area, where the web domain is the host of AppMacro.WEB_SERVICE_URL, to a
 * saved CN area in the AreaUtil preferences. After that, the country checks and the web domain
 * come from the saved config. The other tests cover product keys tried in turn for a device type,
 * days left on a channel's paid period, and which pay channels an area offers and which connection
 * types support cloud. Static values written here, such as the service URL and the saved area, are
 * not reset afterwards.
 */
package com.mobile.commonlibrary.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.common.macro.AppMacro;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.flavors.bean.ProductKeyInfo;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.tddatasdk.bean.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The rules of the shared utilities: the chosen area, the app configuration, the pay state.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    @Test
    public void savedAreaDecidesCountryAndWebDomain() {
        Context context = RuntimeEnvironment.getApplication();
        // what utilcode's provider does at the app's start (Robolectric creates no providers)
        Utils.init(RuntimeEnvironment.getApplication());
        // none saved: the host of the app's web service
        AppMacro.WEB_SERVICE_URL = "http://service.example:7000";
        // Only the host part is taken, so the scheme and port 7000 are dropped.
        assertEquals("service.example", PayParamUtils.getP2pWebDomain());
        // commit() writes synchronously, so the reads below already see the saved area.
        context.getSharedPreferences(AreaUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AreaUtil.KEY_AREA_CONFIG, "{\"domainAbbreviation\":\"CN\",\"domain\":\"cn.example\","
                        + "\"realDomain\":\"127.0.0.1\",\"realCode\":\"86\"}").commit();
        assertTrue(AreaUtil.isCN(context));
        assertFalse(AreaUtil.isSupportGjPhone(context));
        assertEquals("86", AreaUtil.getCountryCode(context));
        // Once an area is saved, its realDomain takes the place of the service URL's host.
        assertEquals("127.0.0.1", PayParamUtils.getP2pWebDomain());
    }

    @Test
    public void productKeysOfADeviceTypeAreTriedInTurn() {
        AppConfigUtil config = AppConfigUtil.getInstance();
        // Loads the key lists before any lookup is made.
        config.setProductKeyInfos();
        assertEquals("pk_ipc_a", config.getProductKeyByDeviceType("DN1", "0x1001", true, false));
        // For DN1 the list holds two keys: the given key, marked checked, then pk_ipc_b,
        // unchecked. An unknown device name gives null, not an empty list.
        List<ProductKeyInfo> keys = config.getProductKeyInfos("DN1", "pk_ipc_a");
        assertEquals(2, keys.size());
        assertTrue(keys.get(0).isChecked());
        assertFalse(keys.get(1).isChecked());
        assertEquals("pk_ipc_b", keys.get(1).getProductKey());
        assertNull(config.getProductKeyInfos("OTHER", "pk_ipc_a"));
    }

    @Test
    public void channelPayStateCountsDaysLeft() {
        long now = System.currentTimeMillis();
        // The extra hour keeps the whole-day count at 10 even though a little time passes before
        // the count is made: 10 days plus 1 hour ahead gives 10.
        String inTenDays = TimeUtils.millis2String(now + 10L * 24 * 3600 * 1000 + 3600 * 1000);
        String yesterday = TimeUtils.millis2String(now - 24L * 3600 * 1000 - 3600 * 1000);
        // days is already set once the constructor returns, worked out from the end time string in
        // millis2String's default format.
        HostPayState.ChannelPayState running = new HostPayState.ChannelPayState("dev1", "host1", inTenDays);
        HostPayState.ChannelPayState ended = new HostPayState.ChannelPayState("dev1", "host1", yesterday);
        assertEquals(10, running.days);
        assertTrue(ended.days < 0);
    }

    @Test
    public void cloudIsSoldByTheAreasWaysToPayToAliAndP2PProDevices() {
        // CN offers three pay channels, while US offers only the recharge card.
        assertEquals(3, PayCloudUtils.getPayChannelByCountryAbbreviation("CN").size());
        List<Integer> abroad = PayCloudUtils.getPayChannelByCountryAbbreviation("US");
        assertEquals(1, abroad.size());
        assertTrue(abroad.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value));
        // Cloud support is decided by the host's connection type alone: ALI supports it and DDNS
        // does not.
        Host ali = new Host();
        ali.setiConnType(TDEnumeration.ConnType.ALI.getValue());
        Host ddns = new Host();
        ddns.setiConnType(TDEnumeration.ConnType.DDNS.getValue());
        assertTrue(PayCloudUtils.isDeviceSupportCloud(ali));
        assertFalse(PayCloudUtils.isDeviceSupportCloud(ddns));
    }
}
