/*
 * Static helpers over one private preferences file and four in-memory maps. Saved values are read
 * and written under prefixed keys, and each getter gives its own default when nothing was saved;
 * writes use apply, so they reach disk in the background. The in-memory maps are keyed by host and
 * channel, and the chosen definition and level also take the group id, so one channel can hold a
 * different choice in each favourite group. The maps start empty in each new process.
 */
package com.garsavia.realply.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CGIDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live view's local settings: stream type and buffered frames per device or group, the
 * decoder type, the one-screen stream flag and the order of the menu per device are kept in the
 * preferences; the definition levels a device reported, the level chosen for a channel and
 * whether it supports automatic switching are kept for the running app.
 */
public class RPMLocalConfigUtil {

    /**
     * One file holds every saved setting here; each key is a prefix plus an id.
     */
    private static final String PREFS = "rpm_local_config";
    private static final String KEY_STREAM = "video_stream_";
    private static final String KEY_BUFFERED = "video_buffered_frame_";
    private static final String KEY_MENU = "menu_beans_";
    /**
     * This class only reads these two keys, so their getters return the default until a value is
     * stored under them.
     */
    public static final String KEY_DECODER_TYPE = "decoder_type";
    public static final String KEY_ONE_SCREEN_STREAM = "default_one_screen_stream";

    /** Buffered frames when none were saved. */
    private static final int DEFAULT_BUFFERED_FRAME = 5;
    /** 0 soft decoding, 1 hard decoding. */
    private static final int DEFAULT_DECODER_TYPE = 1;

    /**
     * The concurrent maps can be used from any thread but reject null values, so the setters
     * remove the entry instead of putting null.
     */
    private static final Map<String, List<CGIDefinition.DefinitionPara>> definitionParaLists = new ConcurrentHashMap<>();
    private static final Map<String, CGIDefinition.DefinitionPara> currentDefinitionParas = new ConcurrentHashMap<>();
    private static final Map<String, Integer> currentSelectLevels = new ConcurrentHashMap<>();
    private static final Map<String, Integer> autoDefinitionSupported = new ConcurrentHashMap<>();

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the application context, which getMenuBeans and
        // setMenuBeans always use.
        Context c = context != null ? context : Utils.getApp();
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String hostId, int channelNum) {
        // Host A1 with channel 3 gives "A1_3".
        return hostId + "_" + channelNum;
    }

    private static String key(String hostId, int channelNum, String groupId) {
        // A null group becomes an empty prefix: host A1, channel 3 gives "_A1_3" without a group
        // and "G_A1_3" in group G, so the choices outside a group and in each group are kept
        // apart.
        return (groupId == null ? "" : groupId) + "_" + hostId + "_" + channelNum;
    }

    public static void saveVideoStream(Context context, String id, int streamType) {
        // The key is the prefix plus the caller's id, which can be a device or a group id.
        prefs(context).edit().putInt(KEY_STREAM + id, streamType).apply();
    }

    public static int getVideoStream(Context context, String id, int defaultStream) {
        return prefs(context).getInt(KEY_STREAM + id, defaultStream);
    }

    public static void saveVideoBufferedFrame(Context context, String id, int frameCount) {
        prefs(context).edit().putInt(KEY_BUFFERED + id, frameCount).apply();
    }

    public static int getVideoBufferedFrame(Context context, String id) {
        // Falls back to 5 frames when nothing was saved for that id.
        return prefs(context).getInt(KEY_BUFFERED + id, DEFAULT_BUFFERED_FRAME);
    }

    public static int getCurrentDecoderType(Context context) {
        // Defaults to 1, hard decoding.
        return prefs(context).getInt(KEY_DECODER_TYPE, DEFAULT_DECODER_TYPE);
    }

    public static int getDefaultOneScreenStreamFlagInfo(Context context, int defaultFlag) {
        return prefs(context).getInt(KEY_ONE_SCREEN_STREAM, defaultFlag);
    }

    /**
     * The menu of a device as it was last arranged; null when it never was.
     */
    public static List<BCWEditableMenuBean> getMenuBeans(String deviceId) {
        // Returns null rather than an empty list when nothing was saved, so a menu never arranged
        // can be told from one saved empty.
        String json = prefs(null).getString(KEY_MENU + deviceId, null);
        if (json == null) {
            return null;
        }
        // The TypeToken keeps the element type, so Gson builds menu beans rather than maps.
        return GsonUtils.fromJson(json, new TypeToken<ArrayList<BCWEditableMenuBean>>() {
        }.getType());
    }

    public static void setMenuBeans(String deviceId, List<BCWEditableMenuBean> beans) {
        // Saved as JSON text under menu_beans_ plus the device id.
        prefs(null).edit().putString(KEY_MENU + deviceId, GsonUtils.toJson(beans)).apply();
    }

    public static void setDefinitionParaList(String hostId, int channelNum, List<CGIDefinition.DefinitionPara> list) {
        if (list == null) {
            definitionParaLists.remove(key(hostId, channelNum));
        } else {
            // Stores a copy, so later changes to the caller's list don't change what is kept.
            definitionParaLists.put(key(hostId, channelNum), new ArrayList<>(list));
        }
    }

    public static List<CGIDefinition.DefinitionPara> getDefinitionParaList(String hostId, int channelNum) {
        // Null when no levels were stored for that channel or they were removed with a null list.
        return definitionParaLists.get(key(hostId, channelNum));
    }

    public static void setCurrentDefinitionPara(String hostId, int channelNum, String groupId, CGIDefinition.DefinitionPara para) {
        if (para == null) {
            currentDefinitionParas.remove(key(hostId, channelNum, groupId));
        } else {
            currentDefinitionParas.put(key(hostId, channelNum, groupId), para);
        }
    }

    public static CGIDefinition.DefinitionPara getCurrentSelectDefinitionPara(String hostId, int channelNum, String groupId) {
        return currentDefinitionParas.get(key(hostId, channelNum, groupId));
    }

    public static void setCurrentSelectLevel(String hostId, int channelNum, int levelId, String groupId) {
        // Unlike the definition, a level cannot be removed, only overwritten.
        currentSelectLevels.put(key(hostId, channelNum, groupId), levelId);
    }

    /**
     * The level chosen for the channel; 0 (automatic) when none was.
     */
    public static int getCurrentSelectLevel(String hostId, int channelNum, String groupId) {
        Integer level = currentSelectLevels.get(key(hostId, channelNum, groupId));
        return level == null ? 0 : level;
    }

    public static void setAutoDefinitionSupported(String hostId, int channelNum, int supported) {
        // Keyed by host and channel only, so one value serves the channel in every group.
        autoDefinitionSupported.put(key(hostId, channelNum), supported);
    }

    /**
     * 1 when the channel switches definitions by itself, 0 when not or not known.
     */
    public static int isAutoResolutionSwitchSupported(String hostId, int channelNum) {
        Integer supported = autoDefinitionSupported.get(key(hostId, channelNum));
        return supported == null ? 0 : supported;
    }
}
