package com.mobile.common.util;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.mobile.common.po.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the signed-in user in the app's preferences, so the next start finds it.
 */
public class LoginUtils {

	private static final String PREFS = "login_user";
	private static final String KEY_USER = "user";

	/** The saved user, or null when none was saved or it can't be read. */
	public static User getUserInfo(Context context) {
		String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER, null);
		if (saved == null) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)))) {
			return (User) in.readObject();
		} catch (IOException | ClassNotFoundException | ClassCastException | IllegalArgumentException e) {
			L.e("getUserInfo: " + e);
			return null;
		}
	}

	/** Saves the user; null removes the saved one. The modules' user (commonlibrary's LoginUtils) is kept alike. */
	public static void saveUserInfo(Context context, User user) {
		com.mobile.commonlibrary.common.utils.LoginUtils.saveUserInfo(context, user == null ? null
				: JSON.parseObject(JSON.toJSONString(user), com.mobile.commonlibrary.common.common.User.class));
		if (user == null) {
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_USER).apply();
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(user);
		} catch (IOException e) {
			L.e("saveUserInfo: " + e);
			return;
		}
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY_USER, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
	}
}
