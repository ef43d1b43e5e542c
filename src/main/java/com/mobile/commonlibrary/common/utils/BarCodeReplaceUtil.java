package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The bar codes that replace others: devices printed with a wrong or old code (the key) are
 * added under the right one. The table is kept as JSON in the preferences ("replaceBarCodes"
 * for codes, "qrerrBarCodes" for mistyped QR codes) and read again by updateLocalBarCodes.
 */
public class BarCodeReplaceUtil {
    private static final String PREFS = "BarCodeReplace";
    private static final Map<String, String> replaceCodes = new HashMap<>();
    private static final Map<String, String> qrerrCodes = new HashMap<>();

    public static synchronized void updateLocalBarCodes(Context context) {
        read(context, "replaceBarCodes", replaceCodes);
        read(context, "qrerrBarCodes", qrerrCodes);
    }

    private static void read(Context context, String key, Map<String, String> into) {
        into.clear();
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String code = it.next();
                into.put(code, object.optString(code));
            }
        } catch (Exception e) {
            into.clear();
        }
    }

    /** The code that replaces a device's; empty when it has none. */
    public static synchronized String getReplaceBarCode(Context context, String code) {
        String replaced = code == null ? null : replaceCodes.get(code);
        return replaced == null ? "" : replaced;
    }

    /** The right code of a mistyped QR code; empty when it is not in the table. */
    public static synchronized String getQrerrReplaceBarCode(Context context, String code) {
        String replaced = code == null ? null : qrerrCodes.get(code);
        return replaced == null ? "" : replaced;
    }
}
