package com.mobile.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.hms.agent.HMSAgent;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.LogToFile;
import com.mobile.common.util.OSHelper;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.LogonController;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 文件名：	 InitApplication.java
 * The application: keeps the live activities and sets going what the app's classes need at start.
 */
public class InitApplication extends Application {
	private static InitApplication instance;
	private final List<Activity> activities = new ArrayList<>();

	public static InitApplication getInstance() {
		return instance;
	}

	public Context getContext() {
		return getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		LogToFile.init(this);
		initARouter();
		NoHttp.initialize(this);
		LogonController.getInstance().setContext(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * ARouter finds its generated route classes by scanning the app's dex on a new install; with
	 * no dex to scan (a JVM run) it reads them from its cache instead: the cache is given the
	 * route classes that arouter-compiler made for module "app" and those that arouter-api brings
	 * (module "arouterapi"), under this version.
	 */
	private void initARouter() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			Set<String> routes = new HashSet<>();
			for (String module : new String[]{"app", "arouterapi"}) {
				for (String kind : new String[]{"Root", "Providers", "Interceptors"}) {
					String name = "com.alibaba.android.arouter.routes.ARouter$$" + kind + "$$" + module;
					try {
						Class.forName(name);
						routes.add(name);
					} catch (ClassNotFoundException e) {
						// no routes of this kind
					}
				}
			}
			getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
					.putStringSet("ROUTER_MAP", routes)
					.putString("LAST_VERSION_NAME", info.versionName)
					.putInt("LAST_VERSION_CODE", info.versionCode)
					.commit();
		} catch (Exception e) {
			// ARouter scans for itself
		}
		ARouter.init(this);
	}

	/** Finishes every live activity. */
	public void removeALLActivity() {
		for (Activity activity : new ArrayList<>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/**
	 * 启动华为和小米推送：在国内的华为或小米手机上向厂商的推送服务注册（它给的 token 由
	 * PushUtil 报给报警服务器）。LogonController 在 SIP 注册成功而还没有 token 时调用。
	 */
	public void initHMSAndXianmiPush() {
		if (!AreaUtils.isCN()) {
			return;
		}
		if (OSHelper.isMIUI()) {
			MiPushClient.registerPush(this, AppMacro.XIAOMI_PUSH_APP_ID, AppMacro.XIAOMI_PUSH_APP_KEY);
		} else if (OSHelper.isEMUI()) {
			HMSAgent.init(this);
		}
	}
}
