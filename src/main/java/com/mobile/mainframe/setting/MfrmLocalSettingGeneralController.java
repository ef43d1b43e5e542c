/*
 * Fills the general settings view from stored values and saves each change that the view reports
 * through its delegate. Values come from three places: the SystemConfig held by BusinessController
 * (screenshots, split snap), this screen's "local_setting" preferences (disk space, fingerprint,
 * and the written intercom flag), and CommonUtil (gesture lock, log collection). The pickers are
 * AlertDialog item lists whose chosen index selects from the two constant arrays. The gesture lock
 * state is pushed in onResume rather than onCreateFunc, so coming back from the lock menu shows
 * its new state.
 */
package com.mobile.mainframe.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.FingerprintUtil;
import com.mobile.common.util.LogToFile;
import com.mobile.common.util.T;
import com.mobile.common.util.TDLinkIntercomUtil;
import com.mobile.common.util.TDShareManager;
import com.mobile.common.vo.SystemConfig;
import com.mobile.wiget.business.BusinessController;

import java.io.File;

/**
 * General local settings: screenshots per shot, split snap, disk space kept free, gesture
 * password, press-to-talk, log collection, fingerprint and cloud sync of the device list.
 */
public class MfrmLocalSettingGeneralController extends BaseController implements MfrmLocalSettingGeneralView.MfrmLocalSettingGeneralViewDelegate {

	/**
	 * Dialog index which stores which + 1, so picking "3" at index 2 saves 3 screenshots.
	 */
	private static final String[] SCREENSHOTS_NUMBERS = {"1", "2", "3", "4", "5"};
	/**
	 * Labels are stored as the strings themselves, and index 1 ("200M") is the default when
	 * nothing is saved.
	 */
	private static final String[] DISK_RESERVED_SPACES = {"100M", "200M", "500M", "1G"};

	private MfrmLocalSettingGeneralView mfrmLocalSettingGeneralView;

	@Override
	protected void getBundleData() {
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_localsetting_general_controller);
		mfrmLocalSettingGeneralView = (MfrmLocalSettingGeneralView) findViewById(R.id.view_localsetting_general);
		mfrmLocalSettingGeneralView.setDelegate(this);

		SystemConfig systemConfig = BusinessController.getInstance().getSystemConfig();
		// Math.max only affects the display: a stored 0 or a negative value shows as "1", and the
		// stored value is left unchanged.
		mfrmLocalSettingGeneralView.setScreenshotsNmber(String.valueOf(Math.max(1, systemConfig.getScreenshots_number())));
		// A split_snap of 1 shows as on, and any other value shows as off.
		mfrmLocalSettingGeneralView.setSplitSnapEnable(systemConfig.split_snap == 1);
		mfrmLocalSettingGeneralView.setDiskReservedSpace(prefs().getString("disk_reserved_space", DISK_RESERVED_SPACES[1]));
		mfrmLocalSettingGeneralView.visibleTDLinkIntercom(true);
		mfrmLocalSettingGeneralView.setTDLinkIntercom(TDLinkIntercomUtil.getIntercomType(this));
		mfrmLocalSettingGeneralView.isShowCollectLogView(true);
		mfrmLocalSettingGeneralView.setCollectLogEnable(CommonUtil.getCollectLogEnable(this));
		mfrmLocalSettingGeneralView.isShowFingerPrintView(FingerprintUtil.isSupportFingerprint(this));
		mfrmLocalSettingGeneralView.setFingerPrintStrte(prefs().getBoolean("fingerPrintEnable", false));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is passed HAS_PASSWORD when the gesture lock is on and "0" otherwise. It runs on
		// every resume, so it reflects changes made in MfrmGesturePasswordLockMenuActivity.
		mfrmLocalSettingGeneralView.initData(CommonUtil.getGestureLock(this) ? UIMacro.HAS_PASSWORD : "0");
	}

	private SharedPreferences prefs() {
		return getSharedPreferences("local_setting", Context.MODE_PRIVATE);
	}

	@Override
	public void onClickback() {
		finish();
	}

	@Override
	public void onClickCloudSync() {
		startActivity(new Intent(this, MfrmDeviceCloudSyncControler.class));
	}

	@Override
	public void onClickNumberOfScreenshots() {
		new AlertDialog.Builder(this).setItems(SCREENSHOTS_NUMBERS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The config is fetched fresh, changed in one field and written back whole.
				SystemConfig systemConfig = BusinessController.getInstance().getSystemConfig();
				systemConfig.setScreenshots_number(which + 1);
				BusinessController.getInstance().setSystemConfig(systemConfig);
				mfrmLocalSettingGeneralView.setScreenshotsNmber(SCREENSHOTS_NUMBERS[which]);
			}
		}).show();
	}

	@Override
	public boolean onClickSplitSnap(Boolean enable) {
		SystemConfig systemConfig = BusinessController.getInstance().getSystemConfig();
		systemConfig.split_snap = enable ? 1 : 0;
		BusinessController.getInstance().setSystemConfig(systemConfig);
		return true;
	}

	@Override
	public void onClickDiskReservedSpace() {
		new AlertDialog.Builder(this).setItems(DISK_RESERVED_SPACES, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// apply writes in the background, while the view is updated at once.
				prefs().edit().putString("disk_reserved_space", DISK_RESERVED_SPACES[which]).apply();
				mfrmLocalSettingGeneralView.setDiskReservedSpace(DISK_RESERVED_SPACES[which]);
			}
		}).show();
	}

	@Override
	public void onClickLocalsettingPasswordButton() {
		startActivity(new Intent(this, MfrmGesturePasswordLockMenuActivity.class));
	}

	@Override
	public void onClickIntercom() {
		// The new value is the inverse of the current one, so each tap flips it.
		boolean intercomType = !TDLinkIntercomUtil.getIntercomType(this);
		prefs().edit().putBoolean("intercom_type", intercomType).apply();
		mfrmLocalSettingGeneralView.setTDLinkIntercom(intercomType);
	}

	@Override
	public void shareCollectLog() {
		File log = LogToFile.getLogFile();
		// A missing or empty log file gives a short message instead of a share sheet.
		if (!log.exists() || log.length() == 0) {
			T.showShort(this, R.string.localsetting_share_log_none);
			return;
		}
		new TDShareManager(this).showSystemShareBord(log.getPath(), "text/plain");
	}

	@Override
	public boolean onClickCollectLog(Boolean enable) {
		CommonUtil.saveCollectLogEnable(this, enable);
		// Logging is re-initialised right after saving the flag, so the new setting takes effect
		// without a restart.
		LogToFile.init(this);
		mfrmLocalSettingGeneralView.dialog.show();
		return true;
	}

	@Override
	public boolean onClickFingerPrintSwitchBtn(boolean turnOn) {
		// The saved flag is what onCreateFunc reads back through setFingerPrintStrte next time.
		prefs().edit().putBoolean("fingerPrintEnable", turnOn).apply();
		mfrmLocalSettingGeneralView.setFingerPrintStrte(turnOn);
		return true;
	}

	@Override
	public void MainNotifyFun(int nMsgId, int arg1, String support, int pid, Object user) {
	}

	@Override
	public void MessageNotify(long lUserID, String strContent, int nType, int nOption) {
	}
}
