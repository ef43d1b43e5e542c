package com.mobile.device.device.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The local history of the accounts shared with: lists of ShareUserInfo kept as JSON in a
 * preferences file of the given name, one list per key.
 */
public class ShareChannelHistoryUtils {
    private final SharedPreferences preferences;

    public ShareChannelHistoryUtils(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    /** the list kept under the key, or null when none is */
    public List<ShareUserInfo> getDataList(String tag) {
        String json = preferences.getString(tag, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<ShareUserInfo>>() { }.getType());
    }

    public void setDataList(String tag, List<ShareUserInfo> list) {
        preferences.edit().putString(tag, new Gson().toJson(list)).apply();
    }

    public void deleteAllData() {
        preferences.edit().clear().apply();
    }
}
