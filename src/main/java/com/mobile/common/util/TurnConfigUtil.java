/*
 * Saves a TurnConfig by Java object serialization, turns the bytes into one Base64 line and stores
 * it in the "turn_config" preferences under the caller's key; reading runs the same steps
 * backwards. A null config removes the key, a failed write leaves the old value in place, and a
 * failed read gives null.
 */
package com.mobile.common.util;

import android.content.Context;
import android.util.Base64;

import com.mobile.common.po.TurnConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the TURN server settings in the app's preferences, under the key that the caller names.
 */
public class TurnConfigUtil {

	private static final String PREFS = "turn_config";

	public static void saveTurnConfigInfoToLocal(Context context, String key, TurnConfig cfg) {
		// Removing the key makes a later getTurnConfigInfoFromLocal return null for it.
		if (cfg == null) {
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(key).apply();
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(cfg);
		} catch (IOException e) {
			L.e("saveTurnConfigInfoToLocal: " + e);
			// Nothing is written here, so any earlier value under the key stays.
			return;
		}
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
	}

	/** The saved settings, or null when none were saved. */
	public static Object getTurnConfigInfoFromLocal(Context context, String key) {
		String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
		if (saved == null) {
			return null;
		}
		// Base64.decode throws IllegalArgumentException on bad text, so a corrupt entry comes back
		// as null rather than as an exception.
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
			L.e("getTurnConfigInfoFromLocal: " + e);
			return null;
		}
	}
}
