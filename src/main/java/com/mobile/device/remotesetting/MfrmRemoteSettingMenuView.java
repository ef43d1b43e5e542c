/*
 * Menu view for the remote settings of one device. initViews binds every entry row and switch
 * image, and addListener routes their clicks to onClickListener. onClickListener forwards a click
 * only when the delegate implements MfrmRemoteSettingMenuViewDelegate. The owning controller does
 * the rest: it sets the title, hides the rows the device lacks, and pushes the switch states. For
 * alarm push and offline alarm the view keeps the last value pushed, so a tap can ask for the
 * opposite value. The light and infrared switches keep no state here.
 */
package com.mobile.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.ExtDevAlarmConfig;
import com.mobile.common.po.LinkInfo;
import com.mobile.common.vo.Host;

/**
 * 远程配置菜单界面：一个设备的各个配置入口和开关（报警推送、离线报警、灯光、红外灯）。
 * 开关显示设备上一次读到或设置成功的状态，点击后把要设置的值交给控制器。
 */
public class MfrmRemoteSettingMenuView extends BaseView {

	/**
	 * Public so code outside this view can reach it; no method here uses it after binding.
	 */
	public CircleProgressBarView circleProgressBarView;
	private ImageView backImg;
	private TextView titleTxt;
	private RelativeLayout systemConfigurationRl;
	private RelativeLayout recordConfigurationRl;
	private RelativeLayout networkConfigurationRl;
	private RelativeLayout accountConfigurationRl;
	private RelativeLayout alarmConfigurationRl;
	private RelativeLayout portAlarmConfigurationRl;
	private RelativeLayout channelConfigurationRl;
	private RelativeLayout speechUploadRl;
	private RelativeLayout alertPlanRl;
	private RelativeLayout alarmLinkageRl;
	private TextView alarmLinkageTxt;
	private RelativeLayout formatCardRl;
	private RelativeLayout alarmPushRl;
	private ImageView alarmPushImg;
	private RelativeLayout offlineAlarmRl;
	private ImageView offlineAlarmImg;
	private RelativeLayout lightSettingRl;
	private ImageView lightSettingImg;
	private RelativeLayout infraredLampRl;
	private ImageView infraredLampImg;

	/** 报警推送开关状态 0：关 1：开 */
	private int alarmPushEnable = 0;
	/** 离线报警开关状态 0：关 1：开 */
	private int offlineAlarmEnable = 0;

	public MfrmRemoteSettingMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflates into this view itself, so initViews can find the children with findViewById.
		view = LayoutInflater.from(context).inflate(R.layout.activity_remote_setting_menu_view, this);
	}

	@Override
	protected void initViews() {
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		backImg = (ImageView) findViewById(R.id.img_remote_setting_menu_back);
		titleTxt = (TextView) findViewById(R.id.txt_remote_setting_menu_title);
		systemConfigurationRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_system_configuration);
		recordConfigurationRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_configuration);
		networkConfigurationRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_network_configuration);
		accountConfigurationRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_account_configuration);
		alarmConfigurationRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_alarm_configuration);
		portAlarmConfigurationRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_port_alarm_configuration);
		channelConfigurationRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_channel_configuration);
		speechUploadRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_speech_upload);
		alertPlanRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_alert_plan);
		alarmLinkageRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_alarm_linkage);
		alarmLinkageTxt = (TextView) findViewById(R.id.txt_remote_setting_alarm_linkage);
		formatCardRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_format_card);
		alarmPushRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_alarm_push);
		alarmPushImg = (ImageView) findViewById(R.id.img_remote_setting_alarm_push);
		offlineAlarmRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_offline_alarm);
		offlineAlarmImg = (ImageView) findViewById(R.id.img_remote_setting_offline_alarm);
		lightSettingRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_light_setting);
		lightSettingImg = (ImageView) findViewById(R.id.img_remote_setting_light_setting);
		infraredLampRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_infrared_lamp);
		infraredLampImg = (ImageView) findViewById(R.id.img_remote_setting_infrared_lamp);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		systemConfigurationRl.setOnClickListener(this);
		recordConfigurationRl.setOnClickListener(this);
		networkConfigurationRl.setOnClickListener(this);
		accountConfigurationRl.setOnClickListener(this);
		alarmConfigurationRl.setOnClickListener(this);
		portAlarmConfigurationRl.setOnClickListener(this);
		channelConfigurationRl.setOnClickListener(this);
		speechUploadRl.setOnClickListener(this);
		alertPlanRl.setOnClickListener(this);
		alarmLinkageRl.setOnClickListener(this);
		formatCardRl.setOnClickListener(this);
		// Only the images of the four switches get listeners, not their rows, so a tap elsewhere
		// on those rows does nothing.
		alarmPushImg.setOnClickListener(this);
		offlineAlarmImg.setOnClickListener(this);
		lightSettingImg.setOnClickListener(this);
		infraredLampImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Every click is ignored until a delegate of this interface is set.
		if (!(delegate instanceof MfrmRemoteSettingMenuViewDelegate)) {
			return;
		}
		MfrmRemoteSettingMenuViewDelegate menuDelegate = (MfrmRemoteSettingMenuViewDelegate) delegate;
		int id = v.getId();
		if (id == R.id.img_remote_setting_menu_back) {
			menuDelegate.onClickBack();
		} else if (id == R.id.rl_remote_setting_system_configuration) {
			menuDelegate.onClickSystemConfiguration();
		} else if (id == R.id.rl_remote_setting_record_configuration) {
			menuDelegate.onClickRecordConfiguration();
		} else if (id == R.id.rl_remote_setting_network_configuration) {
			menuDelegate.onClickNetworkConfiguration();
		} else if (id == R.id.rl_remote_setting_account_configuration) {
			menuDelegate.onClickAccountConfiguration();
		} else if (id == R.id.rl_remote_setting_alarm_configuration) {
			menuDelegate.onClickAlarmConfiguration();
		} else if (id == R.id.rl_remote_setting_port_alarm_configuration) {
			menuDelegate.onClickPortAlarmConfiguration();
		} else if (id == R.id.rl_remote_setting_channel_configuration) {
			menuDelegate.onClickChannelConfiguration();
		} else if (id == R.id.rl_remote_setting_speech_upload) {
			menuDelegate.onClickSpeechUpload();
		} else if (id == R.id.rl_remote_setting_alert_plan) {
			menuDelegate.onClickAlertPlanManage();
		} else if (id == R.id.rl_remote_setting_alarm_linkage) {
			menuDelegate.onClickAlarmLinkageManagement();
		} else if (id == R.id.rl_remote_setting_format_card) {
			menuDelegate.onClickFormatCard();
		} else if (id == R.id.img_remote_setting_alarm_push) {
			// Passes the value wanted, not the current one: a stored 1 asks for 0 and any other
			// value asks for 1. The image does not change here; it changes only when
			// setAlarmPushEnableStatus is called later.
			menuDelegate.onClickAlarmPushEnable(alarmPushEnable == 1 ? 0 : 1);
		} else if (id == R.id.img_remote_setting_offline_alarm) {
			// Same rule as for alarm push, but as a boolean: true unless the stored state is 1.
			menuDelegate.onClickOffAlarmEnable(offlineAlarmEnable != 1);
		} else if (id == R.id.img_remote_setting_light_setting) {
			menuDelegate.onClickLightSettingSwitch();
		} else if (id == R.id.img_remote_setting_infrared_lamp) {
			menuDelegate.onClickInfraredLampSwitch();
		}
	}

	/**
	 * @param objects objects[0] 设备 Host，objects[1] 连接方式
	 */
	@Override
	public void initData(Object... objects) {
		// Anything other than a Host in the first slot leaves the title unchanged; later array
		// entries are not read.
		if (objects == null || objects.length == 0 || !(objects[0] instanceof Host)) {
			return;
		}
		remotesettingMenuTxt((Host) objects[0]);
	}

	/** 标题显示设备名称 */
	public void remotesettingMenuTxt(Host host) {
		if (host != null) {
			titleTxt.setText(host.getStrCaption());
		}
	}

	/** 智能IPC外设报警配置：显示联动声音名称 */
	public void initDevConfig(ExtDevAlarmConfig alarmConfig) {
		String alarmName = "";
		if (alarmConfig != null && alarmConfig.getInfo() != null) {
			for (int n = 0; n < alarmConfig.getInfo().size(); n++) {
				LinkInfo info = alarmConfig.getInfo().get(n);
				// Only the first entry of type 4 is checked. The loop stops there whether or not
				// it is enabled, so a disabled first entry gives the no-tone text even when a
				// later type 4 entry is enabled.
				if (info.getType() == 4) {
					if (info.getEnable() == 1) {
						alarmName = info.getName();
					}
					break;
				}
			}
		}
		// Also covers a null config, a config with no type 4 entry, and an enabled entry whose
		// name is null or empty.
		if (alarmName == null || "".equals(alarmName)) {
			alarmName = getResources().getString(R.string.audioRecordNoeTone);
		}
		setText(alarmName);
	}

	/** 联动声音名称 */
	public void setText(String audioName) {
		alarmLinkageTxt.setText(audioName);
	}

	/** 读到的报警推送状态 */
	public void setPushEnable(int pushEnable) {
		// Has the same effect as setAlarmPushEnableStatus: both the stored state and the image
		// change.
		setAlarmPushEnableStatus(pushEnable);
	}

	/** 设置成功后的报警推送状态 */
	public void setAlarmPushEnableStatus(int alarmPushEnable) {
		this.alarmPushEnable = alarmPushEnable;
		// Only 1 shows on. Any other value, for example 2, shows off and makes the next tap ask
		// for 1.
		alarmPushImg.setImageResource(alarmPushEnable == 1 ? R.drawable.turn_on : R.drawable.turn_off);
	}

	public void setOfflineAlarmEnable(int offlineAlarmEnable) {
		// Stored so the next tap on the offline alarm switch can ask for the opposite value.
		this.offlineAlarmEnable = offlineAlarmEnable;
		offlineAlarmImg.setImageResource(offlineAlarmEnable == 1 ? R.drawable.turn_on : R.drawable.turn_off);
	}

	public void isShowOfflineAlarmEnable(boolean isShow) {
		offlineAlarmRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setLightSettingSwitchStatus(boolean isOn) {
		lightSettingImg.setImageResource(isOn ? R.drawable.turn_on : R.drawable.turn_off);
	}

	/** @param status 0：关闭 1：开启 */
	public void updateRedLightEnable(int status) {
		// Nothing is stored here, so the infrared delegate method gets no value and must choose
		// the new state itself.
		infraredLampImg.setImageResource(status == 1 ? R.drawable.turn_on : R.drawable.turn_off);
	}

	public void isShowRecordConfigurationRl(boolean isShow) {
		recordConfigurationRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setPortAlarmConfigurationRlView(boolean isShow) {
		portAlarmConfigurationRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setFormatCardView(boolean isShow) {
		formatCardRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/** @param sdFormatEnable 设备是否支持格式化存储卡 1：支持 */
	public void setFormatCardView(int sdFormatEnable) {
		// Any value other than 1 hides the row, for example 0 or 2.
		setFormatCardView(sdFormatEnable == 1);
	}

	public void setAudioView(boolean isShow) {
		speechUploadRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setAlartPlanView(boolean isShow) {
		alertPlanRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setNetWorkView(boolean isShow) {
		networkConfigurationRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setSmartIpcView(boolean isShow) {
		alarmLinkageRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setSmartLightView(boolean isShow) {
		lightSettingRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setSmartInfraredLamView(boolean isShow) {
		infraredLampRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/** 通过DDNS登录的智能摄像机：只留下不依赖P2P的入口 */
	public void showDDNSSmartdView() {
		// Only hides rows. A row is shown again only by its own setter called with true. The
		// system, record, account, alarm, port alarm, channel and switch rows are left as they
		// are.
		setAudioView(false);
		setAlartPlanView(false);
		setNetWorkView(false);
		setSmartIpcView(false);
		setFormatCardView(false);
		setSmartLightView(false);
		setSmartInfraredLamView(false);
	}

	/**
	 * Implemented by the owner of this view. Each method matches one row or switch, and the two
	 * toggles whose state the view stores receive the requested new value.
	 */
	public interface MfrmRemoteSettingMenuViewDelegate {
		void onClickBack();

		void onClickSystemConfiguration();

		void onClickRecordConfiguration();

		void onClickNetworkConfiguration();

		void onClickAccountConfiguration();

		void onClickAlarmConfiguration();

		void onClickPortAlarmConfiguration();

		void onClickChannelConfiguration();

		void onClickSpeechUpload();

		void onClickAlertPlanManage();

		void onClickAlarmLinkageManagement();

		void onClickFormatCard();

		/** @param alarmPushEnable 要设置的值 0：关 1：开 */
		void onClickAlarmPushEnable(int alarmPushEnable);

		/**
		 * true asks to turn the offline alarm on.
		 */
		void onClickOffAlarmEnable(boolean offAlarmEnableStatus);

		void onClickLightSettingSwitch();

		void onClickInfraredLampSwitch();
	}
}
