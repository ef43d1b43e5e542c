/*
 * Drives the remote-settings menu for one device (Host) and turns replies from the device SDK into
 * what the menu shows. onCreateFunc uses the connection type, device type and wg version to show
 * or hide rows. It also schedules device queries as Handler messages 0–4, each delayed by
 * requestIndex × DELAYTIME so they start one after another. Every request keeps its SDK session
 * handle in a field. MessageNotify matches lSession against those fields to pick the right reply
 * branch, and getDataCount keeps the shared progress bar up until every counted read has finished.
 * View clicks either send a set request or open another settings screen with the Host in a bundle,
 * and onDestroy stops any session still held.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.AlarmTimeSegment;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.po.ConfigCommonPara;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.ExtDevAlarmConfig;
import com.mobile.common.po.LightStatus;
import com.mobile.common.po.LinkInfo;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.alertball.MfrmAlertPlanChannelController;
import com.mobile.remotesetting.remotesetting.alertball.MfrmSpeechListController;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.macro.Enum;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartAudioManageController;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartDiskController;
import com.mobile.remotesetting.remotesetting.util.CheckWgVersionUtil;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.NetUtils;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.EnumUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delegate of MfrmRemoteSettingMenuView, which sends every row click here, and receiver of SDK
 * replies through MessageNotify. host is read from the intent by getBundleData and can be replaced
 * by onActivityResult; onCreateFunc reads it when deciding which rows to show.
 */
public class MfrmRemoteSettingMenuController extends BaseController implements MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate {

	/**
	 * The menu view; its rsCircleProgressBarView is the single progress bar that every request
	 * below shows and hides.
	 */
	private MfrmRemoteSettingMenuView mfrmRemoteSettingMenuView;

	/**
	 * Device being configured; null when the intent carried no extras, and replaced by the child
	 * screen's copy on RESULT_CANCELED.
	 */
	private Host host;

	/**
	 * Session handles use -1 for "no task"; a non-negative handle is both the key MessageNotify
	 * compares against and the task that onDestroy stops.
	 */
	private long getAlarmPushEnablefd = -1;

	private long setAlarmPushEnablefd = -1;

	private long basicInformationfd = -1;

	/**
	 * Value last requested by onClickAlarmPushEnable; it is pushed to the view only after the set
	 * reply reports ret 0.
	 */
	private int alarmPushEnable;
	/**
	 * Delivers the delayed query messages; onDestroy clears its queue and sets it to null.
	 */
	private Handler handler;
	/**
	 * Stagger counter: each scheduled query adds one, and the delay is requestIndex × DELAYTIME,
	 * so three queries in a row fire at 200, 400 and 600 ms; onPause sets it back to 0.
	 */
	private int requestIndex;
	private static final int DELAYTIME = 200;
	/**
	 * Filled by parseExtDecDetail; its LinkInfo entry of type 4 supplies the alarm-linkage audio
	 * name.
	 */
	private ExtDevAlarmConfig alarmConfig = null;
	private AlarmTimeSegment alarmTimeSegment = null;
	private long getChannelDetailfd = -1;
	private long getAlertPlanChannelsfd = -1;
	/**
	 * Channels whose voice upload flag is 1, built from the audio channel reply and passed to the
	 * channel picker for speech upload.
	 */
	private List<Channel> audioChannels = new ArrayList<Channel>();
	/**
	 * Channels whose alert plan flag is 1, built from the alert plan reply and passed to the alert
	 * plan screen.
	 */
	private List<Channel> alertPlanChannels = new ArrayList<Channel>();

	/**
	 * Holds the LED array from the last light status reply; setLightStatus writes the requested
	 * value into that same array.
	 */
	private LightStatus lightStatus = null;
	private final int SET_LIGHT_STATUS_ON = 100;
	private final int SET_LIGHT_STATUS_OFF = 0;
	/**
	 * True when the last light reply or successful set left at least one LED at LIGHT_ON; the
	 * switch click requests the opposite state.
	 */
	private boolean flag = false;
	/**
	 * Value sent by the last light switch click; on a successful set reply it decides the new
	 * flag.
	 */
	private int lightState = 0;
	private long getLightStatusfd = -1;
	private long setLightStatusfd = -1;
	private final int LIGHT_ON = 100;
	private final int LIGHT_OFF = 0;
	private long getInfraredLamStatusfd = -1;
	private long setInfraredLamStatusfd = -1;
	private long getVigilanceEnablefd = -1;
	/**
	 * Last infrared request object; the set reply reads para.getEnable() to learn which state was
	 * asked for, so a newer request replaces what an older reply will see.
	 */
	private ConfigCommonPara para = null;
	private final int TURN_OFF_STATUS = 0;
	private final int TURN_ON_STATUS = 1;
	/**
	 * Last infrared lamp state reported by the device or confirmed by a set; the switch click
	 * toggles from it.
	 */
	private int infraredLamStatus = TURN_OFF_STATUS;
	/**
	 * Number of counted reads still outstanding; each adds one when it shows the bar and removes
	 * one on a start failure or on its reply, and most read replies hide the bar only when the
	 * count returns to 0.
	 */
	private int getDataCount = 0;
	private long getOfflineAlarmEnablefd = -1;
	private long setOfflineAlarmEnablefd = -1;
	/**
	 * Router-provided service used for connection type, logon fd and host lookups; it must be
	 * fetched before any of those calls.
	 */
	private ARouterInterface aRouterInterface;

	/**
	 * Inflates the layout, connects the view delegate and builds the handler, then configures rows
	 * by connection type. With no host, iConnType is -1, so neither branch runs and only initData
	 * is called.
	 */
	@Override
	protected void onCreateFunc(Bundle paramBundle) {
		setContentView(R.layout.activity_remote_setting_menu_rm_controller);
		mfrmRemoteSettingMenuView = (MfrmRemoteSettingMenuView) findViewById(R.id.remote_setting_menu_view);
		mfrmRemoteSettingMenuView.setDelegate(this);
		handler = new MyHandler();
		requestIndex = 0;
		// Must come before the next line, because the connection type comes from this router
		// service.
		aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
		int iConnType = host == null ? -1 : aRouterInterface.getHostConnectType(host.getStrId());

		// P2P devices get full row setup plus device queries; the DDNS branch below only adjusts
		// rows.
		if (host != null && iConnType == EnumUtil.ConnType.P2P.getValue()) {
			if (host.isRecordEnable()) {
				mfrmRemoteSettingMenuView.isShowRecordConfigurationRl(true);
			} else {
				mfrmRemoteSettingMenuView.isShowRecordConfigurationRl(false);
			}

			// The port alarm row appears only when the device reports at least one alarm input;
			// zero or a negative count hides it.
			if (host.getiAlarmInCount() <= 0) {
				mfrmRemoteSettingMenuView.setPortAlarmConfigurationRlView(false);
			} else {
				mfrmRemoteSettingMenuView.setPortAlarmConfigurationRlView(true);
			}

			mfrmRemoteSettingMenuView.remotesettingMenuTxt(host);
			// Format card starts hidden; the non-smart-camera path or the smart-camera version
			// check below turns it on.
			mfrmRemoteSettingMenuView.setFormatCardView(false);

			getAlarmPushEnable();
			getOfflineAlarmEnable();
			boolean iswgLinkType = aRouterInterface.isNewWgProtocol(host.getStrId());
			if (host.getiDevTypeId() != Enum.DevType.SmartCamera.getValue()) {
				// This test uses the Host's own connection type field, not iConnType. A P2P host
				// on the old protocol goes straight to the old path; any other host first tries
				// the ability query, which falls back to the old path whenever it cannot proceed.
				if (host.getiConnType() == Enum.ConnType.P2P.getValue() && !iswgLinkType) {
					getOldVigilance();
				} else {
					getHostNewVigilanceEnable();
				}

				mfrmRemoteSettingMenuView.setFormatCardView(host.sdFormatEnable);
			}

			// Smart cameras hide the audio, alert plan and network rows; each remaining feature is
			// shown and queried only when host.getWgVersion() passes the threshold given to
			// isNewWgVersion.
			if (host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
				mfrmRemoteSettingMenuView.setAudioView(false);
				mfrmRemoteSettingMenuView.setAlartPlanView(false);
				mfrmRemoteSettingMenuView.setNetWorkView(false);

				if (!CheckWgVersionUtil.isNewWgVersion(1002, host.getWgVersion())) {
					mfrmRemoteSettingMenuView.setSmartIpcView(false);
				} else {
					mfrmRemoteSettingMenuView.setSmartIpcView(true);
					// A fresh config object receives the linkage reply that message 2 requests.
					alarmConfig = new ExtDevAlarmConfig();
					requestIndex++;
					// Message 2 runs getExtDevDetail after requestIndex × 200 ms; with nothing
					// scheduled before, that is 200 ms.
					handler.sendEmptyMessageDelayed(2, requestIndex * DELAYTIME);
				}

				if (!CheckWgVersionUtil.isNewWgVersion(1003, host.getWgVersion())) {
					mfrmRemoteSettingMenuView.setFormatCardView(false);
				} else {
					mfrmRemoteSettingMenuView.setFormatCardView(true);
				}

				if (!CheckWgVersionUtil.isNewWgVersion(1004, host.getWgVersion())) {
					mfrmRemoteSettingMenuView.setSmartLightView(false);
				} else {
					mfrmRemoteSettingMenuView.setSmartLightView(true);
					requestIndex++;
					// Message 3 runs getLightStatus one DELAYTIME after any earlier scheduled
					// query.
					handler.sendEmptyMessageDelayed(3, requestIndex * DELAYTIME);
				}

				if (!CheckWgVersionUtil.isNewWgVersion(1006, host.getWgVersion())) {
					mfrmRemoteSettingMenuView.setSmartInfraredLamView(false);
				} else {
					mfrmRemoteSettingMenuView.setSmartInfraredLamView(true);
					requestIndex++;
					// Message 4 runs getInfraredLamStatus; if messages 2 and 3 were also scheduled
					// it fires at 600 ms.
					handler.sendEmptyMessageDelayed(4, requestIndex * DELAYTIME);
				}
			}
		} else if (host != null && iConnType == Enum.ConnType.DDNS.getValue()) {
			if (host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
				mfrmRemoteSettingMenuView.showDDNSSmartdView();
			}

			mfrmRemoteSettingMenuView.isShowOfflineAlarmEnable(false);
		}
		// Runs for every path, including a null host with connection type -1.
		mfrmRemoteSettingMenuView.initData(host, iConnType);
	}
	/**
	 * Schedules the audio channel query (message 0) and the alert plan query (message 1) when the
	 * wg version passes each threshold, and hides the matching row otherwise. Starting from
	 * requestIndex 0 with both passing, they fire at 200 and 400 ms. The ability query and its
	 * reply also call this as a fallback, and each call adds to requestIndex again.
	 */
	private void getOldVigilance() {
		if (!CheckWgVersionUtil.isNewWgVersion(1001, host.getWgVersion())) {
			mfrmRemoteSettingMenuView.setAudioView(false);
		} else {
			requestIndex++;
			handler.sendEmptyMessageDelayed(0, requestIndex * DELAYTIME);
		}
		if (!CheckWgVersionUtil.isNewWgVersion(1000, host.getWgVersion())) {
			mfrmRemoteSettingMenuView.setAlartPlanView(false);
		} else {
			requestIndex++;
			handler.sendEmptyMessageDelayed(1, requestIndex * DELAYTIME);
		}
	}

	/**
	 * Sends a one-channel ability query for id 18. It runs only for a NetVideoServer host that has
	 * a logon fd, admin rights and, on DDNS, light enable 1. Every other case, and any failure to
	 * create or start the task, falls back to getOldVigilance. The reply is handled in the
	 * getVigilanceEnablefd branch of MessageNotify.
	 */
	private void getHostNewVigilanceEnable() {
		if (host == null) {
			L.e("host == null");
			getOldVigilance();
			return;
		}

		int devFd = aRouterInterface.getLogonFdByConnType(host.getStrId(),host.getiConnType());
		if (devFd == -1) {
			getOldVigilance();
			return;
		}

		if (host.getiDevTypeId() != Enum.DevType.NetVideoServer.getValue()) {
			getOldVigilance();
			return;
		}

		// Looks the host up again through the router so the connection type, light flag and admin
		// checks use its record rather than the intent copy.
		Host h = aRouterInterface.getHostById(host.getStrId());
		if (h.getiConnType() == Enum.ConnType.DDNS.getValue() && h.getLightEnable() != 1) {
			getOldVigilance();
			return;
		}

		if (!h.isAdmin()) {
			getOldVigilance();
			return;
		}

		DeviceAbility devAbilityEx = new DeviceAbility();
		devAbilityEx.setChnNum(1);
		// ability id 18 reports the device vendor
		int[] abityList = new int[] { 18 };

		devAbilityEx.setCount(abityList.length);
		devAbilityEx.setId_list(abityList);

		// Stopping the earlier session first means a late reply from it no longer matches any
		// field.
		if (getVigilanceEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
			getVigilanceEnablefd = -1;
		}

		// This query does not add to getDataCount; its reply branch hides the bar directly.
		getVigilanceEnablefd = BusinessController.getInstance()
				.sdkGetConfigEx(devFd, 1, 68,
						devAbilityEx, messageCallBack);
		if (getVigilanceEnablefd == -1) {
			L.e("devAbilityEnableFd == -1");
			getOldVigilance();
			return;
		}

		if (BusinessController.getInstance().startTask(getVigilanceEnablefd) != 0) {
			L.e("devAbilityEnableFd startTask failed");
			getOldVigilance();
			return;
		}
	}

	/**
	 * Starts the analytics page that onPause ends.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("远程配置-菜单");
		MobclickAgent.onResume(this);
	}


	/**
	 * Reads the infrared lamp state (para_type 7) for message 4. It stops early with a toast when
	 * the phone has no network or the device has no logon fd, and then the bar is not counted.
	 */
	private void getInfraredLamStatus() {
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.net_fail);
			return;
		}

		int devFd = aRouterInterface.getLogonFdByConnType(host.getStrId(),
				host.getiConnType());
		if (devFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}

		// The count rises only when the bar exists; the failure paths below take it back down.
		if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
			getDataCount++;
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
		}

		if (getInfraredLamStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(getInfraredLamStatusfd);
			getInfraredLamStatusfd = -1;
		}

		// para is shared with setInfraredLamStatus, so this replaces any object a pending set
		// reply would read.
		para = new ConfigCommonPara();
		para.setEnable(1);
		para.setPara_type(7);
		getInfraredLamStatusfd = BusinessController.getInstance().sdkGetConfigEx(
				devFd, 0, 18,
				para, messageCallBack);

		// -1 means the SDK could not create the task, so the count taken above is returned and the
		// bar hidden.
		if (getInfraredLamStatusfd == -1) {
			getDataCount--;
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (BusinessController.getInstance().startTask(getInfraredLamStatusfd) != 0) {
			getDataCount--;
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
		}
	}

	/**
	 * Reads the offline alarm flag by host id, not by device fd, so no logon check applies; a null
	 * host or id returns without touching the bar.
	 */
	public void getOfflineAlarmEnable() {
		if (host == null || host.getStrId() == null) {
			return;
		}

		if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
			getDataCount++;
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
		}

		// Any earlier read is stopped so that only the newest session matches in MessageNotify.
		if (getOfflineAlarmEnablefd != -1) {
			BusinessController.getInstance().stopTask(getOfflineAlarmEnablefd);
			getOfflineAlarmEnablefd = -1;
		}

		getOfflineAlarmEnablefd = BusinessController.getInstance().getOfflineAlarmEnable(host.getStrId(), messageCallBack);
		if (getOfflineAlarmEnablefd == -1) {
			getDataCount--;
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (BusinessController.getInstance().startTask(getOfflineAlarmEnablefd) != 0) {
			getDataCount--;
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
		}
	}

	/**
	 * Sends offline alarm enable 1 or 0, as mapped by onClickOffAlarmEnable. Unlike the other
	 * setters, it counts in getDataCount, and its reply branch subtracts one again.
	 */
	public void setOfflineAlarmEnable(int enable) {
		if (host == null || host.getStrId() == null) {
			return;
		}

		if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
			getDataCount++;
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
		}

		if (setOfflineAlarmEnablefd != -1) {
			BusinessController.getInstance().stopTask(setOfflineAlarmEnablefd);
			setOfflineAlarmEnablefd = -1;
		}

		setOfflineAlarmEnablefd = BusinessController.getInstance().setOfflineAlarmEnable(enable, host.getStrId(), messageCallBack);
		if (setOfflineAlarmEnablefd == -1) {
			getDataCount--;
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (BusinessController.getInstance().startTask(setOfflineAlarmEnablefd) != 0) {
			getDataCount--;
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
		}
	}

	/**
	 * Reads LED values for message 3; the reply fills lightStatus, which setLightStatus later
	 * edits.
	 */
	private void getLightStatus() {
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.net_fail);
			return;
		}

		int devFd = aRouterInterface.getLogonFdByConnType(host.getStrId(),
				host.getiConnType());
		if (devFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}

		if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
			getDataCount++;
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
		}
		// A new object is created per read, so setLightStatus works on the values of the latest
		// reply.
		lightStatus = new LightStatus();
		if (getLightStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(getLightStatusfd);
			getLightStatusfd = -1;
		}

		getLightStatusfd = BusinessController.getInstance().sdkGetConfigEx(devFd,
				0, 61, lightStatus, messageCallBack);

		if (getLightStatusfd == -1) {
			getDataCount--;
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (BusinessController.getInstance().startTask(getLightStatusfd) != 0) {
			getDataCount--;
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
		}
	}

	/**
	 * Requests the alarm linkage configuration for message 2 with alarm_type 1; parseExtDecDetail
	 * later fills alarmConfig from the reply.
	 */
	private void getExtDevDetail() {
		int devFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (devFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}

		if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
			getDataCount++;
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
		}
		if (basicInformationfd != -1) {
			BusinessController.getInstance().stopTaskEx(basicInformationfd);
			basicInformationfd = -1;
		}

		// onCreateFunc normally creates it, but a null is replaced so the request always has an
		// object to send.
		if (alarmConfig == null) {
			alarmConfig = new ExtDevAlarmConfig();
		}
		alarmConfig.setAlarm_type(1);

		basicInformationfd = BusinessController.getInstance().sdkGetConfigEx(devFd,
				1, 26, alarmConfig, messageCallBack);
		if (basicInformationfd == -1) {
			getDataCount--;
			T.showShort(getApplicationContext(), R.string.linkage_sound_function_get_failed);
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (BusinessController.getInstance().startTask(basicInformationfd) != 0) {
			getDataCount--;
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.linkage_sound_function_get_failed);
			return;
		}
	}

	/**
	 * Reads the per-channel alert plan state for message 1. Its failure paths show no toast and
	 * hide the bar only when no other counted read is outstanding.
	 */
	private void getAlertPlanChannel() {
		if (host == null) {
			L.e("host == null");
			return;
		}

		int devFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (devFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}

		if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
			getDataCount++;
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
		}
		if (getAlertPlanChannelsfd != -1) {
			BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
			getAlertPlanChannelsfd = -1;
		}

		getAlertPlanChannelsfd = BusinessController.getInstance()
				.sdkGetAlertChannelList(devFd, messageCallBack);
		if (getAlertPlanChannelsfd == -1) {
			getDataCount--;
			if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
				mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			}
			return;
		}

		if (BusinessController.getInstance().startTask(getAlertPlanChannelsfd) != 0) {
			getDataCount--;
			if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
				mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			}
			return;
		}
	}

	/**
	 * Takes the Host from the "Host" extra; with no extras, host stays null and onCreateFunc
	 * treats the connection type as -1.
	 */
	@Override
	protected void getBundleData() {
		if (getIntent().getExtras() == null) {
			return;
		}

		host = (Host) getIntent().getExtras().getSerializable("Host");
	}

	/**
	 * Reads the alarm push switch (type 0) for the P2P branch of onCreateFunc; the reply's
	 * content.enabled is passed to setPushEnable.
	 */
	private void getAlarmPushEnable() {
		if (host == null) {
			return;
		}

		int devFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (devFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}

		if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
			getDataCount++;
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
		}

		if (getAlarmPushEnablefd != -1) {
			BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
			getAlarmPushEnablefd = -1;
		}

		ConfigAlarmEnable alarmpushEnable = new ConfigAlarmEnable();
		alarmpushEnable.setType(0);

		getAlarmPushEnablefd = BusinessController.getInstance().sdkGetConfigEx(
				devFd, 0, 2, alarmpushEnable, messageCallBack);
		if (getAlarmPushEnablefd == -1) {
			getDataCount--;
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (BusinessController.getInstance().startTask(getAlarmPushEnablefd) != 0) {
			getDataCount--;
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
		}
	}

	/**
	 * Sends the alarm push switch value chosen in the view and caches it in alarmPushEnable. The
	 * view is updated from the cache only when the reply succeeds. This setter does not count in
	 * getDataCount, and its reply hides the bar directly.
	 */
	@Override
	public void onClickAlarmPushEnable(final int enable) {
		MobclickAgent.onEvent(this, "android_remote_click_alarmpush_enable_switch", ViewMap.view(MfrmRemoteSettingMenuController.class));
		if (host == null) {
			return;
		}

		int devFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (devFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}

		if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
		}

		if (setAlarmPushEnablefd != -1) {
			BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
			setAlarmPushEnablefd = -1;
		}
		alarmPushEnable = enable;

		ConfigAlarmEnable alarmpushEnable = new ConfigAlarmEnable();
		alarmpushEnable.setType(0);
		alarmpushEnable.setEnable(enable);

		setAlarmPushEnablefd = BusinessController.getInstance()
				.sdkSetconfigEx(devFd, 0,
								1,
								alarmpushEnable, messageCallBack);
		if (setAlarmPushEnablefd == -1) {
			T.showShort(getApplicationContext(), getResources().getString(
					R.string.remote_setting_menu_set_alarm_push_failed));
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (BusinessController.getInstance().startTask(setAlarmPushEnablefd) != 0) {
			T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
		}
	}

	/**
	 * Asks for the opposite of the current state: flag true sends SET_LIGHT_STATUS_OFF (0), flag
	 * false sends SET_LIGHT_STATUS_ON (100).
	 */
	@Override
	public void onClickLightSettingSwitch() {
		MobclickAgent.onEvent(this, "remote_smart_light_switch", ViewMap.view(MfrmRemoteSettingMenuController.class));

		if (flag) {
			lightState = SET_LIGHT_STATUS_OFF;
		} else {
			lightState = SET_LIGHT_STATUS_ON;
		}

		setLightStatus(lightState);
	}

	/**
	 * Writes one value into every LED of the last read array and sends it. For example, a read
	 * that returned 4 LEDs plus a click to turn them on sends ledvalue [100,100,100,100] with
	 * ledcnt 4. The array is changed in place, which is why the failure reply rebuilds it from
	 * flag.
	 */
	private void setLightStatus(int lightStatusValue) {
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.net_fail);
			return;
		}

		int devFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (devFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}

		if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
		}

		if (setLightStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(setLightStatusfd);
			setLightStatusfd = -1;
		}

		if (lightStatus == null) {
			lightStatus = new LightStatus();
		}
		int[] ledvalue = lightStatus.getLedvalue();
		// Without an LED array from an earlier read there is nothing to send, so the request stops
		// with the failure toast.
		if (ledvalue == null) {
			T.showShort(this, R.string.remote_setting_menu_set_light_status_failed);
			if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
				mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			}
			return;
		}
		for (int i = 0; i < ledvalue.length; i++) {
			ledvalue[i] = lightStatusValue;
		}

		lightStatus.setLedcnt(ledvalue.length);
		lightStatus.setLedvaluesize(ledvalue.length);

		setLightStatusfd = BusinessController.getInstance().sdkSetconfigEx(devFd,
				0, 60, lightStatus, messageCallBack);

		if (setLightStatusfd == -1) {
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (BusinessController.getInstance().startTask(setLightStatusfd) != 0) {
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
		}
	}

	/**
	 * Toggles from the last known state: TURN_OFF_STATUS (0) requests 1, and any other value
	 * requests 0.
	 */
	@Override
	public void onClickInfraredLampSwitch() {
		MobclickAgent.onEvent(this, "android_remote_click_infraredlamp_switch", ViewMap.view(MfrmRemoteSettingMenuController.class));
		setInfraredLamStatus(infraredLamStatus == TURN_OFF_STATUS ? TURN_ON_STATUS : TURN_OFF_STATUS);
	}

	/**
	 * Maps the view's boolean to TURN_ON_STATUS (1) or TURN_OFF_STATUS (0).
	 */
	@Override
	public void onClickOffAlarmEnable(boolean isEnable) {
		setOfflineAlarmEnable(isEnable ? TURN_ON_STATUS : TURN_OFF_STATUS);
	}

	/**
	 * Sends the infrared lamp state with para_type 7. para keeps the requested value so the reply
	 * can confirm it or show the opposite again; it shares the network and fd checks of the read
	 * path.
	 */
	private void setInfraredLamStatus(int statusOfInfraredLamp) {
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.net_fail);
			return;
		}

		int devFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (devFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}

		if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
		}

		if (setInfraredLamStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(setInfraredLamStatusfd);
			setInfraredLamStatusfd = -1;
		}

		para = new ConfigCommonPara();
		para.setPara_type(7);
		para.setEnable(statusOfInfraredLamp);
		setInfraredLamStatusfd = BusinessController.getInstance().sdkSetconfigEx(
				devFd, 0, 17,
				para, messageCallBack);

		if (setInfraredLamStatusfd == -1) {
			T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (BusinessController.getInstance().startTask(setInfraredLamStatusfd) != 0) {
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);
		}
	}

	/**
	 * With more than one channel, opens the channel picker (fromFlag 1) with audioChannels; with
	 * exactly one, opens the speech list for position 0. The bundle keys differ between the two
	 * targets ("Host"/"channel" and "host"/"channels"), and each target must read its own set. No
	 * host or no channels gives a toast.
	 */
	@Override
	public void onClickSpeechUpload() {
		MobclickAgent.onEvent(this, "remote_speech_upload", ViewMap.view(MfrmRemoteSettingMenuController.class));
		if (host == null || host.getChannels() == null || host.getChannels().size() == 0) {
			T.showShort(this, R.string.get_alert_channel_list_failed);
			return;
		}
		if (host.getChannels().size() > 1) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putSerializable("channel", (Serializable) audioChannels);
			bundle.putInt("fromFlag", 1);
			intent.putExtras(bundle);
			intent.setClass(MfrmRemoteSettingMenuController.this, MfrmAlertPlanChannelController.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("host", host);
			bundle.putSerializable("channels",
					(Serializable) host.getChannels());
			bundle.putInt("channelPosition", 0);
			intent.putExtras(bundle);
			intent.setClass(MfrmRemoteSettingMenuController.this, MfrmSpeechListController.class);
			startActivity(intent);
		}
	}

	/**
	 * Opens system configuration with the Host under "Host".
	 */
	@Override
	public void onClickSystemConfiguration() {
		MobclickAgent.onEvent(this, "remote_system_setting", ViewMap.view(MfrmRemoteSettingMenuController.class));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(MfrmRemoteSettingMenuController.this, MfrmRemoteSettingSystemConfigurationController.class);
		startActivity(intent);
	}

	/**
	 * Opens record configuration with the Host under "Host".
	 */
	@Override
	public void onClickRecordConfiguration() {
		MobclickAgent.onEvent(this, "remote_record_configuration", ViewMap.view(MfrmRemoteSettingMenuController.class));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(MfrmRemoteSettingMenuController.this, RsMfrmRemoteSettingRecordConfigurationController.class);
		startActivity(intent);
	}

	/**
	 * Opens network configuration with the Host; unlike its neighbours it logs no analytics event.
	 */
	@Override
	public void onClickNetworkConfiguration() {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(MfrmRemoteSettingMenuController.this, MfrmRemoteSettingNetworkConfigurationController.class);
		startActivity(intent);
	}

	@Override
	public void onClickAccountConfiguration() {
		MobclickAgent.onEvent(this, "remote_user_manager", ViewMap.view(MfrmRemoteSettingMenuController.class));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(MfrmRemoteSettingMenuController.this, RsMfrmRemoteSettingUsersManageController.class);
		startActivity(intent);
	}

	/**
	 * Opens alarm configuration; a null host does nothing.
	 */
	@Override
	public void onClickAlarmConfiguration() {
		MobclickAgent.onEvent(this, "remote_channel_alarm_enable", ViewMap.view(MfrmRemoteSettingMenuController.class));
		if (host == null) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmRemoteSettingAlarmConfigurationController.class);
		startActivity(intent);
	}

	/**
	 * Opens port alarm configuration only when the device has at least one alarm input, matching
	 * the row visibility set in onCreateFunc.
	 */
	@Override
	public void onClickPortAlarmConfiguration() {
		MobclickAgent.onEvent(this, "android_remote_port_alarm_enable", ViewMap.view(MfrmRemoteSettingMenuController.class));
		if (host == null) {
			return;
		}
		if (host.getiAlarmInCount() <= 0) {
			T.showShort(this, getResources().getString(R.string.remote_setting_port_alarm_error));
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmRemoteSettingPortAlarmConfigurationController.class);
		startActivity(intent);
	}

	/**
	 * Several channels open the channel list (fromType 3); a single channel opens its
	 * configuration at position 0. Both start for a result so onActivityResult can apply a caption
	 * edit or take back a changed Host.
	 */
	@Override
	public void onClickChannelConfiguration() {

		MobclickAgent.onEvent(this, "remote_channel_manager", ViewMap.view(MfrmRemoteSettingMenuController.class));
		if (host == null || host.getChannels() == null || host.getChannels().size() == 0) {
			T.showShort(this, R.string.get_alert_channel_list_failed);
			return;
		}
		if (host.getChannels().size() > 1) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putInt("fromType", 3);
			intent.putExtras(bundle);
			intent.setClass(MfrmRemoteSettingMenuController.this, RsMfrmRemoteSettingChanneiListController.class);
			startActivityForResult(intent, 0);
		} else {
			Intent intent = new Intent(this, RsMfrmRemoteSettingChannelConfigurationController.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putInt("position", 0);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onClickBack() {
		finish();
	}

	/**
	 * Picks the audio name from the first LinkInfo of type 4. An enabled entry gives its name; a
	 * disabled one gives the no-tone string, and so does a null or empty name. The name goes to
	 * the audio manager, whose result code 2 is handled in onActivityResult.
	 */
	@Override
	public void onClickAlarmLinkageManagement() {
		MobclickAgent.onEvent(this, "remote_linkage_management", ViewMap.view(MfrmRemoteSettingMenuController.class));
		String audioName = "";
		if (alarmConfig != null && alarmConfig.getInfo() != null) {
			for (int i = 0; i < alarmConfig.getInfo().size(); i++) {
				LinkInfo o = alarmConfig.getInfo().get(i);
				if (o.getType() == 4) {
					if (o.getEnable() == 1) {
						audioName = o.getName();
					} else {
						audioName = getResources().getString(R.string.audioRecordNoeTone);
					}
					break;
				}
			}
		}
		currentAudioName = audioName;

		if (audioName == null || "".equals(audioName)) {
			currentAudioName = getResources().getString(R.string.audioRecordNoeTone);
		}
		Intent intent = new Intent(this, RsMfrmSmartAudioManageController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		bundle.putString("audioName", currentAudioName);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);

	}

	@Override
	public void onClickFormatCard() {
		MobclickAgent.onEvent(this, "remote_tfcard_format", ViewMap.view(MfrmRemoteSettingMenuController.class));
		// A null host shows the unsupported message instead of opening the disk screen.
		if (host != null) {
			Intent intent = new Intent(this, RsMfrmSmartDiskController.class);
			Bundle b = new Bundle();
			b.putSerializable("Host", host);
			intent.putExtras(b);
			startActivity(intent);
		} else {
			T.showShort(this, R.string.device_not_support);
		}
	}

	/**
	 * Opens the alert plan screen with fromFlag 0 and the channels whose alert plan flag was 1 in
	 * the last reply.
	 */
	@Override
	public void onClickAlertPlanManage() {
		MobclickAgent.onEvent(this, "remote_alert_paln", ViewMap.view(MfrmRemoteSettingMenuController.class));
		Intent intent = new Intent(this, MfrmAlertPlanChannelController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		bundle.putSerializable("channel", (Serializable) alertPlanChannels);
		bundle.putInt("fromFlag", 0);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * A null result intent is ignored. Result code 2 comes from the audio manager; the other codes
	 * come from the channel screens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}

		Bundle extras = data.getExtras();

		// Updates only local state: the view text, currentAudioName and the first type-4 LinkInfo.
		// Choosing the no-tone name sets enable 0; any other name sets enable 1. Nothing is sent
		// to the device here.
		if (resultCode == 2) {
			RecordingAudioEx rea = (RecordingAudioEx) extras.getSerializable("recordingAudio");
			if (rea == null) {
				return;
			}
			if (alarmConfig == null) {
				return;
			}

			if (alarmConfig.getInfo() == null) {
				return;
			}
			mfrmRemoteSettingMenuView.setText(rea.getAudioName());
			currentAudioName = rea.getAudioName();

			for (int i = 0; i < alarmConfig.getInfo().size(); i++) {
				LinkInfo linkInfo = alarmConfig.getInfo().get(i);
				if (linkInfo.getType() == 4) {
					if (currentAudioName.equals(getResources().getString(R.string.audioRecordNoeTone))) {
						linkInfo.setEnable(0);
					} else {
						linkInfo.setEnable(1);
					}
					linkInfo.setName(rea.getAudioName());
					break;
				}
			}
			return;
		}

		// RESULT_OK brings a new caption for one channel, and an out-of-range position is ignored.
		// RESULT_CANCELED replaces host with the Host the child screen returned.
		switch (resultCode) {
			case RESULT_OK:
			{
				// a channel caption was edited
				int position = extras.getInt("position");
				String strCaption = extras.getString("strCaption");
				List<Channel> channels = host.getChannels();
				if (position >= 0 && position < channels.size()) {
					channels.get(position).setStrCaption(strCaption);
				}
			}
			break;
			case RESULT_CANCELED:
			{
				host = (Host) extras.getSerializable("Host");
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Reads per-channel audio capability for message 0. Failure to create or start the task hides
	 * the audio row as well as releasing the bar count.
	 */
	private void getAudioChannelDetails() {
		if (host == null) {
			return;
		}

		int devFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (devFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}

		if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
			getDataCount++;
			mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
		}
		if (getChannelDetailfd != -1) {
			BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
			getChannelDetailfd = -1;
		}

		getChannelDetailfd = BusinessController.getInstance()
				.sdkGetAudioChannelListEx(devFd, messageCallBack);
		if (getChannelDetailfd == -1) {
			getDataCount--;
			if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
				mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			}
			mfrmRemoteSettingMenuView.setAudioView(false);
			return;
		}

		if (BusinessController.getInstance().startTask(getChannelDetailfd) != 0) {
			getDataCount--;
			if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
				mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
			}
			mfrmRemoteSettingMenuView.setAudioView(false);
			L.e("!startTask");
			return;
		}
	}

	@Override
	public void MainNotifyFun(int index, int msg, String session, int result, Object object) {

	}

	/**
	 * Dispatches each SDK reply by session handle. Read branches subtract from getDataCount; set
	 * branches, and the ability reply, hide the bar directly. Any exception, such as a missing key
	 * or a non-integer array entry, is printed and the view keeps its previous state.
	 */
	@Override
	public void MessageNotify(long lSession, String json, int wParam, int lParam) {
		try {
			if (lSession == getAlarmPushEnablefd) {
				getDataCount--;
				if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
					mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
				}
				if (json == null || "".equals(json)) {
					return;
				}
				JSONObject js = new JSONObject(json);
				// ret other than 0 shows the failure toast with the SDK's last error code
				// appended, for example "…(5)".
				if (js.getInt("ret") != 0) {
					int iErrID = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(
									R.string.remote_setting_menu_get_alarm_push_failed)
									+ "(" + iErrID + ")");
					return;
				}
				JSONObject cot = js.getJSONObject("content");
				int enable = cot.getInt("enabled");
				mfrmRemoteSettingMenuView.setPushEnable(enable);
			} else if (lSession == setAlarmPushEnablefd) {
				if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
					mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
				}
				if (json == null || "".equals(json)) {
					return;
				}
				JSONObject js = new JSONObject(json);
				if (js.getInt("ret") != 0) {
					int iErrID = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(
									R.string.remote_setting_menu_set_alarm_push_failed)
									+ "(" + iErrID + ")");
					return;
				}

				// The reply's value is not read; the cached request value is applied once ret is
				// 0.
				mfrmRemoteSettingMenuView.setAlarmPushEnableStatus(alarmPushEnable);
			} else if (lSession == basicInformationfd) {
				getDataCount--;
				if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
					mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
				}
				if (json == null || "".equals(json)) {
					return;
				}
				// parseExtDecDetail returns false when ret is not 0 or parsing fails, and the
				// toast then carries the last SDK error code.
				if (!parseExtDecDetail(json)) {
					int iErrID = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(
									R.string.linkage_sound_function_get_failed)
									+ "(" + iErrID + ")");
				}
			} else if (lSession == getChannelDetailfd) {
				getDataCount--;
				if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
					mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
				}
				if (json == null || "".equals(json)) {
					L.e("MessageNotify buf == null");
					return;
				}

				JSONObject js = new JSONObject(json);
				// A reply without "ret" counts as unsupported and hides the audio row.
				if (!js.has("ret")) {
					mfrmRemoteSettingMenuView.setAudioView(false);

					return;
				}

				int ret = js.optInt("ret");
				if (ret == 0) {
					JSONObject cot = js.getJSONObject("content");
					JSONArray voiceUploads = cot.getJSONArray("voice_upload");
					JSONArray audioFormats = cot.getJSONArray("audio_format");
					JSONArray boxPackages = cot.getJSONArray("package_format");
					List<Channel> channels = host.getChannels();
					// Each array is copied into the first min(channels, entries) channels. For
					// example, 4 channels and a voice_upload array of 2 update channels 0 and 1
					// only.
					if (channels.size() < voiceUploads.length()) {
						for (int i = 0; i < channels.size(); i++) {
							channels.get(i).setVoiceUploadEnable((Integer) voiceUploads.opt(i));
						}
					} else {
						for (int i = 0; i < voiceUploads.length(); i++) {
							channels.get(i).setVoiceUploadEnable((Integer) voiceUploads.opt(i));
						}
					}
					if (channels.size() < audioFormats.length()) {
						for (int i = 0; i < channels.size(); i++) {
							channels.get(i).setVoiceType((Integer) audioFormats.opt(i));
						}
					} else {
						for (int i = 0; i < audioFormats.length(); i++) {
							channels.get(i).setVoiceType((Integer) audioFormats.opt(i));
						}
					}
					if (channels.size() < boxPackages.length()) {
						for (int i = 0; i < channels.size(); i++) {
							channels.get(i).setBoxPackage((Integer) boxPackages.opt(i));
						}
					} else {
						for (int i = 0; i < boxPackages.length(); i++) {
							channels.get(i).setBoxPackage((Integer) boxPackages.opt(i));
						}
					}
					// Only channels with voice upload 1 are kept; the row is turned on only when
					// at least one qualifies.
					audioChannels = setChannelInfoByHost();
					if (audioChannels.size() > 0) {
						mfrmRemoteSettingMenuView.setAudioView(true);
					}
				} else if (ret == -2) {
					L.e("暂不支持语音上传");
					mfrmRemoteSettingMenuView.setAudioView(false);
				} else {
					mfrmRemoteSettingMenuView.setAudioView(false);
				}
			} else if (lSession == getAlertPlanChannelsfd) {
				getDataCount--;
				if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
					mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
				}
				if (json == null || "".equals(json)) {
					mfrmRemoteSettingMenuView.setAlartPlanView(false);
					return;
				}

				JSONObject js = new JSONObject(json);
				if (!js.has("ret")) {
					mfrmRemoteSettingMenuView.setAlartPlanView(false);
					return;
				}
				if (js.getInt("ret") == 0) {
					JSONObject cot = js.getJSONObject("content");
					// For example, 3 channels with state [1,0,1] collect channels 0 and 2. That is
					// more than one, so the row is shown; exactly one enabled channel hides it.
					JSONArray Alerts = cot.getJSONArray("state");
					List<Channel> channels = host.getChannels();
					List<Channel> alertPlanChannelsTemp = new ArrayList<Channel>();
					if (channels.size() > Alerts.length()) {
						for (int i = 0; i < Alerts.length(); i++) {
							channels.get(i).setAlertPlanEnable(((Integer) Alerts.get(i)));
							if (channels.get(i).getAlertPlanEnable() == 1) {
								alertPlanChannelsTemp.add(channels.get(i));
							}
						}
					} else {
						for (int i = 0; i < channels.size(); i++) {
							channels.get(i).setAlertPlanEnable(((Integer) Alerts.get(i)));
							if (channels.get(i).getAlertPlanEnable() == 1) {
								alertPlanChannelsTemp.add(channels.get(i));
							}
						}
					}
					if (alertPlanChannelsTemp.size() > 1) {
						mfrmRemoteSettingMenuView.setAlartPlanView(true);
					} else {
						mfrmRemoteSettingMenuView.setAlartPlanView(false);
					}
					alertPlanChannels = alertPlanChannelsTemp;
				} else {
					BusinessController.getInstance().getLastErrorCode();
					mfrmRemoteSettingMenuView.setAlartPlanView(false);
				}
			} else if (lSession == getLightStatusfd) {
				getDataCount--;
				if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
					mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
				}
				if (json == null || "".equals(json)) {
					return;
				}

				JSONObject js = new JSONObject(json);
				if (js.getInt("ret") != 0) {
					int iErrID = BusinessController.getInstance().getLastErrorCode();
					T.showShort(
									getApplicationContext(),
									getResources()
											.getString(R.string.remote_setting_menu_get_light_status_failed) + "("
													+ iErrID + ")");
					return;
				}
				JSONObject cot = js.getJSONObject("content");
				// Builds an array of ledcnt entries from ledvalue and counts LEDs at LIGHT_ON. For
				// example, [100,0] gives count 1, so flag becomes true and the switch shows on.
				int length = cot.getInt("ledcnt");
				lightStatus.setLedcnt(length);
				int[] values = new int[length];
				JSONArray ja = cot.getJSONArray("ledvalue");
				for (int m = 0; m < ja.length(); m++) {
					values[m] = (Integer) ja.get(m);
				}
				lightStatus.setLedvalue(values);
				lightStatus.setLedvaluesize(values.length);

				int count = 0;
				for (int m = 0; m < values.length; m++) {
					if (values[m] == LIGHT_ON) {
						count++;
					}
				}

				if (count == 0) {
					flag = false;
				} else {
					flag = true;
				}

				mfrmRemoteSettingMenuView.setLightSettingSwitchStatus(flag);

			} else if (lSession == setLightStatusfd) {
				if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
					mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
				}
				if (json == null || "".equals(json)) {
					return;
				}

				JSONObject js = new JSONObject(json);
				// setLightStatus already overwrote the LED array with the request, so on failure
				// the array is rebuilt from flag, all 100 or all 0, to match the state still
				// shown.
				if (js.getInt("ret") != 0) {
					// restore the previous light values
					int[] ledvalue = lightStatus.getLedvalue();
					for (int i = 0; i < ledvalue.length; i++) {
						if (flag) {
							ledvalue[i] = LIGHT_ON;
						} else {
							ledvalue[i] = LIGHT_OFF;
						}
					}

					lightStatus.setLedcnt(ledvalue.length);
					lightStatus.setLedvaluesize(ledvalue.length);

					int iErrID = BusinessController.getInstance().getLastErrorCode();
					T.showShort(
									getApplicationContext(),
									getResources()
											.getString(R.string.remote_setting_menu_set_light_status_failed) + "("
													+ iErrID + ")");
					return;
				}
				// Success makes flag follow the value that was sent, so the next click toggles
				// from it.
				if (lightState == SET_LIGHT_STATUS_ON) {
					flag = true;
				} else {
					flag = false;
				}

				mfrmRemoteSettingMenuView.setLightSettingSwitchStatus(flag);
			}
			else if (lSession == getInfraredLamStatusfd) {
				getDataCount--;
				if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
					mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
				}
				if (json == null || "".equals(json)) {
					return;
				}
				JSONObject js = new JSONObject(json);
				// A reply without "ret" is ignored and the switch keeps its state.
				if (js.has("ret")) {
					if (js.getInt("ret") == 0) {
						JSONObject cot = js.getJSONObject("content");
						infraredLamStatus = cot.getInt("enable");
						mfrmRemoteSettingMenuView.updateRedLightEnable(infraredLamStatus);
					} else {
						int iErrID = BusinessController.getInstance().getLastErrorCode();
						T.showShort(
										getApplicationContext(),
										getResources().getString(R.string.remote_setting_menu_get_infrared_lamp_status_failed) + "("
														+ iErrID + ")");
					}
				}
			}
			else if (lSession == setInfraredLamStatusfd) {

				if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
					mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
				}
				if (json == null || "".equals(json)) {
					return;
				}

				JSONObject js = new JSONObject(json);
				if (js.has("ret")) {
					if (js.getInt("ret") == 0) {
						// Success adopts the requested value, so the next click toggles from it.
						infraredLamStatus = para.getEnable();
						mfrmRemoteSettingMenuView.updateRedLightEnable(infraredLamStatus);
					} else {
						// show the opposite of the requested state again
						int previousStatus = (para.getEnable() == 1 ? TURN_OFF_STATUS : TURN_ON_STATUS);
						mfrmRemoteSettingMenuView.updateRedLightEnable(previousStatus);

						int iErrID = BusinessController.getInstance().getLastErrorCode();
						T.showShort(
										getApplicationContext(),
										getResources().getString(R.string.smart_camera_ext_dev_setting_fail) + "("
														+ iErrID + ")");
					}
				}

			} else if (lSession == getVigilanceEnablefd) {
				// Any failure in the ability reply (empty body, no "ret", non-zero ret) falls back
				// to getOldVigilance. Ids and values are paired by index. Id 18 with value 0 hides
				// both the audio and alert plan rows without querying; any other value runs the
				// version-gated old path.
				if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
					mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
				}
				if (json == null || "".equals(json)) {
					getOldVigilance();
					return;
				}
				JSONObject js = new JSONObject(json);
				if (js.has("ret")) {
					if (js.getInt("ret") == 0) {
						JSONObject content = js.getJSONObject("content");
						JSONArray value_list = content.getJSONArray("value_list");
						JSONArray id_list = content.getJSONArray("id_list");
						for (int i = 0; i < value_list.length(); i++) {
							int id = id_list.getInt(i);
							int value_int = value_list.optInt(i);
							if (id == 18) {
								// vendor 0 has neither speech upload nor alert plans
								if (value_int == 0) {
									mfrmRemoteSettingMenuView.setAudioView(false);
									mfrmRemoteSettingMenuView.setAlartPlanView(false);
								} else {
									getOldVigilance();
								}
							}
						}
					} else {
						getOldVigilance();
					}
				} else {
					getOldVigilance();
				}
			}
			else if (lSession == getOfflineAlarmEnablefd) {
				// Pushes the device's offlineAlarmEnable value to the view on ret 0.
				getDataCount--;
				if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
					mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
				}
				if (json == null || "".equals(json)) {
					return;
				}
				JSONObject js = new JSONObject(json);
				if (js.getInt("ret") != 0) {
					int iErrID = BusinessController.getInstance().getLastErrorCode();
					T.showShort(
									getApplicationContext(),
									getResources().getString(
											R.string.remote_setting_menu_get_offline_alarm_enable_failed)
											+ "(" + iErrID + ")");
					return;
				}
				JSONObject cot = js.getJSONObject("content");
				int offlineAlarmEnable = cot.getInt("offlineAlarmEnable");
				mfrmRemoteSettingMenuView.setOfflineAlarmEnable(offlineAlarmEnable);
			}

			else if (lSession == setOfflineAlarmEnablefd) {
				// On success the view gets the value the device returns in content, not the value
				// that was requested.
				getDataCount--;
				if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
					mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
				}
				if (json == null || "".equals(json)) {
					return;
				}
				JSONObject js = new JSONObject(json);
				if (js.getInt("ret") != 0) {
					int iErrID = BusinessController.getInstance().getLastErrorCode();
					T.showShort(
									getApplicationContext(),
									getResources().getString(
											R.string.remote_setting_menu_set_offline_alarm_enable_failed)
											+ "(" + iErrID + ")");
					return;
				}
				JSONObject cot = js.getJSONObject("content");
				int offlineAlarmEnable = cot.getInt("offlineAlarmEnable");
				mfrmRemoteSettingMenuView.setOfflineAlarmEnable(offlineAlarmEnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a null host or an empty channel list. Otherwise it returns a new list,
	 * possibly empty, of the host's channels whose voice upload flag is 1, in channel order.
	 */
	private List<Channel> setChannelInfoByHost() {
		if (host == null) {
			return null;
		}
		if (host.getChannels().size() <= 0) {
			return null;
		}
		List<Channel> audioChannelList = new ArrayList<Channel>();
		for (int i = 0; i < host.getChannels().size(); i++) {
			if (host.getChannels().get(i).getVoiceUploadEnable() != 1) {
				continue;
			}
			audioChannelList.add(host.getChannels().get(i));
		}
		return audioChannelList;
	}

	/**
	 * Maps message codes to queries: 0 audio channels, 1 alert plan, 2 alarm linkage, 3 light
	 * status, 4 infrared lamp. It is built in onCreateFunc with the no-argument constructor, so it
	 * runs on the looper of the thread that called it.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				getAudioChannelDetails();
			} else if (msg.what == 1) {
				getAlertPlanChannel();
			} else if (msg.what == 2) {
				getExtDevDetail();
			} else if (msg.what == 3) {
				getLightStatus();
			} else if (msg.what == 4) {
				getInfraredLamStatus();
			}

		}
	}

	/**
	 * Copies the linkage reply into alarmConfig: the top-level flags, a new LinkInfo list, and a
	 * time segment with its day list. It then hands the result to the view. A JSON error returns
	 * false, but fields set before the error stay written, and the view is updated only on full
	 * success.
	 */
	private Boolean parseExtDecDetail(String strJson) {
		if (alarmConfig == null) {
			return false;
		}

		try {
			JSONObject json = new JSONObject(strJson);
			if (json.getInt("ret") != 0) {
				return false;
			}

			JSONObject jsonContent = json.getJSONObject("content");
			if (jsonContent == null) {
				return false;
			}

			alarmConfig.setAlarm_enable(jsonContent.getInt("alarm_enable"));
			alarmConfig.setAlarm_type(jsonContent.getInt("alarm_type"));
			alarmConfig.setDisarm_enable(jsonContent.getInt("disarm_enable"));
			alarmConfig.setTemp_up(jsonContent.getInt("temp_up"));

			JSONArray jsonLinkInfo = jsonContent.getJSONArray("LinkInfo");
			if (jsonLinkInfo == null) {
				return false;
			}
			// A new list replaces the previous one, so entries from an earlier reply do not
			// remain.
			List<LinkInfo> linkInfos = new ArrayList<LinkInfo>();
			for (int j = 0; j < jsonLinkInfo.length(); j++) {
				LinkInfo linkInfo = new LinkInfo();
				JSONObject item = jsonLinkInfo.getJSONObject(j);
				if (item != null) {
					linkInfo.setType(item.getInt("type"));
					linkInfo.setId(item.getInt("id"));
					linkInfo.setEnable(item.getInt("enable"));
					linkInfo.setName(item.getString("name"));
					linkInfos.add(linkInfo);
				}
			}
			alarmConfig.setInfo(linkInfos);

			JSONObject jsonTimeSeg = jsonContent.getJSONObject("time_seg");
			if (jsonTimeSeg == null) {
				return false;
			}
			alarmTimeSegment = new AlarmTimeSegment();
			alarmTimeSegment.setStart_hour(jsonTimeSeg.getInt("start_hour"));
			alarmTimeSegment.setStart_minute(jsonTimeSeg.getInt("start_minute"));
			alarmTimeSegment.setStart_second(jsonTimeSeg.getInt("start_second"));
			alarmTimeSegment.setStop_hour(jsonTimeSeg.getInt("stop_hour"));
			alarmTimeSegment.setStop_minute(jsonTimeSeg.getInt("stop_minute"));
			alarmTimeSegment.setStop_second(jsonTimeSeg.getInt("stop_second"));

			JSONArray jsonDayList = jsonTimeSeg.getJSONArray("day_list");
			if (jsonDayList == null) {
				return false;
			}
			int[] dayList = new int[jsonDayList.length()];
			for (int k = 0; k < jsonDayList.length(); k++) {
				dayList[k] = jsonDayList.getInt(k);
			}
			alarmTimeSegment.setDay_list(dayList);
			alarmConfig.setTime_seg(alarmTimeSegment);

			mfrmRemoteSettingMenuView.initDevConfig(alarmConfig);

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Ends the analytics page and resets requestIndex, so queries scheduled later start again at
	 * 200 ms.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("远程配置-菜单");
		MobclickAgent.onPause(this);
		requestIndex = 0;
	}

	/**
	 * Audio name currently shown for alarm linkage; set when the linkage screen opens and when it
	 * returns result code 2.
	 */
	private String currentAudioName;

	/**
	 * Stops every session handle still held, covering both get and set tasks, and resets each to
	 * -1 so no reply matches a field afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (getAlarmPushEnablefd != -1) {
			BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
			getAlarmPushEnablefd = -1;
		}

		if (setAlarmPushEnablefd != -1) {
			BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
			setAlarmPushEnablefd = -1;
		}

		if (basicInformationfd != -1) {
			BusinessController.getInstance().stopTask(basicInformationfd);
			basicInformationfd = -1;
		}

		if (getAlertPlanChannelsfd != -1) {
			BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
			getAlertPlanChannelsfd = -1;
		}

		if (getChannelDetailfd != -1) {
			BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
			getChannelDetailfd = -1;
		}

		if (getVigilanceEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
			getVigilanceEnablefd = -1;
		}

		if (getOfflineAlarmEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(getOfflineAlarmEnablefd);
			getOfflineAlarmEnablefd = -1;
		}

		if (setOfflineAlarmEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(setOfflineAlarmEnablefd);
			setOfflineAlarmEnablefd = -1;
		}
		if (getLightStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(getLightStatusfd);
			getLightStatusfd = -1;
		}

		if (setLightStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(setLightStatusfd);
			setLightStatusfd = -1;
		}

		if (getInfraredLamStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(getInfraredLamStatusfd);
			getInfraredLamStatusfd = -1;
		}

		if (setInfraredLamStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(setInfraredLamStatusfd);
			setInfraredLamStatusfd = -1;
		}
		// Drops any query messages still queued so none run after destruction; the handler itself
		// is then released.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}
}
