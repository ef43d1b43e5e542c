package com.dradatro;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.world.DeviceWorld;

import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/**
 * The playback tests' device: a P2P host (two channels, unless said) whose first channel has a record yesterday
 * from 10:00 to 10:30, in the sdk stand-in's world; and the screens' menus, found by their texts.
 */
public final class PlaybackRecords {

    private PlaybackRecords() {
    }

    /** adds the host and its record; answers the record's start */
    public static Calendar hostWithRecordYesterday(String hostId, String caption) {
        return hostWithRecordYesterday(hostId, caption, 2);
    }

    public static Calendar hostWithRecordYesterday(String hostId, String caption, int channels) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = hostId;
        h.caption = caption;
        h.user = "admin";
        h.password = "secret";
        h.owner = com.mobile.common.macro.AppMacro.APP_DEVICE_ID; // kept on the phone
        h.connType = Enum.ConnType.P2P.getValue();
        h.subConnType = Enum.SubConnType.IPDOMAIN.getValue();
        DeviceWorld.get().addHost(h, channels);
        return recordYesterday(hostId, h.channels.get(0).num);
    }

    /** the device's channel (numbered from 1) records yesterday from 10:00 to 10:30; answers the record's start */
    public static Calendar recordYesterday(String hostId, int channel) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -1);
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        DeviceWorld.WRecord r = new DeviceWorld.WRecord();
        r.hostId = hostId;
        r.channel = channel;
        r.start = start.getTimeInMillis();
        r.end = start.getTimeInMillis() + 30 * 60 * 1000L;
        r.type = 6;
        DeviceWorld.get().addRecord(r);
        return start;
    }

    /** clicks the visible button of the menu that shows the text, and lets the main thread run */
    public static void click(View menu, Context context, int text) {
        View button = find(menu, context.getString(text));
        assertNotNull(context.getString(text), button);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** whether a text view under root shows the text */
    public static boolean shows(View root, String text) {
        View v = find(root, text);
        return v != null && v.isShown();
    }

    /** the visible text view under v that holds the text, or null */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
