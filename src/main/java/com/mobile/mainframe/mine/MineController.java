/*
 * Shows and saves the phone's local settings on the home screen's mine page. Each setting's first
 * state comes from the shared SystemConfig, from HwDecoderUtils, or from the "local_setting"
 * preferences. A tap on the settings view calls one delegate method, which saves the new value and
 * then shows it again on the view. The alarm and picture switches write to SystemConfig through
 * BusinessController, while the decoder, stream and channel-style switches write to the
 * preferences.
 */
package com.mobile.mainframe.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.util.HwDecoderUtils;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.common.util.PushUtil;
import com.mobile.common.vo.SystemConfig;
import com.mobile.mainframe.setting.MfrmAreaSet;
import com.mobile.mainframe.setting.MfrmLocalSettingGeneralController;
import com.mobile.mainframe.setting.MfrmLocalSettingView;
import com.mobile.wiget.business.BusinessController;

/**
 * The mine page of the home screen: the local settings of the phone (decoder, alarm messages,
 * alarm pictures, stream of one screen, channel style, area) and the way to the general settings.
 */
public class MineController extends BaseFragmentController implements MfrmLocalSettingView.MfrmLocalSettingViewDelegate {

	private MfrmLocalSettingView mfrmLocalSettingView;

	@Override
	protected void getBundleData() {
	}

	@Override
	protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine_controller, container, false);
		mfrmLocalSettingView = (MfrmLocalSettingView) view.findViewById(R.id.view_localsetting);
		mfrmLocalSettingView.setDelegate(this);
		Context context = view.getContext();
		SystemConfig systemConfig = BusinessController.getInstance().getSystemConfig();
		// The SystemConfig flags use 1 for on and anything else for off.
		mfrmLocalSettingView.setHwDecoderState(HwDecoderUtils.getCurrentDecoderType(context) == 1);
		mfrmLocalSettingView.setAlarmMessageEnable(systemConfig.getAlarm_push() == 1);
		mfrmLocalSettingView.setDownLoadPictureEnable(systemConfig.getDownload_picture() == 1);
		mfrmLocalSettingView.setDownLoadPictureState(systemConfig.getDownload_picture() == 1);
		// 0 is the stream flag when none has been saved; onClickStreamFlagSwitch toggles between 0
		// and 1.
		mfrmLocalSettingView.setOneScreenStreamType(prefs(context).getInt("stream_flag", 0));
		mfrmLocalSettingView.setChannelStyle(LocalSettingSaveUtils.getChannelStyle(context));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mfrmLocalSettingView.updateAreaSet();
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("local_setting", Context.MODE_PRIVATE);
	}

	@Override
	public void onClickHwDecoder() {
		// Flips the current decoder type: 1 gives 0 and anything else gives 1, and that value is
		// saved under "decoder_type".
		int decoderType = HwDecoderUtils.getCurrentDecoderType(context) == 1 ? 0 : 1;
		prefs(context).edit().putInt("decoder_type", decoderType).apply();
		mfrmLocalSettingView.setHwDecoderState(decoderType == 1);
	}

	@Override
	public void onClickDownLoadPicture(Boolean enable) {
		SystemConfig systemConfig = BusinessController.getInstance().getSystemConfig();
		systemConfig.setDownload_picture(enable ? 1 : 0);
		BusinessController.getInstance().setSystemConfig(systemConfig);
	}

	@Override
	public void onClickGeneralSetting() {
		startActivity(new Intent(context, MfrmLocalSettingGeneralController.class));
	}

	@Override
	public void onClickAreaSet() {
		startActivity(new Intent(context, MfrmAreaSet.class));
	}

	/**
	 * The config is saved before PushUtil.checkAlarmPush runs, so the check reads the switch's new
	 * value.
	 */
	@Override
	public void onClickAlarmMessageSwitch(Boolean enable) {
		SystemConfig systemConfig = BusinessController.getInstance().getSystemConfig();
		systemConfig.setAlarm_push(enable ? 1 : 0);
		BusinessController.getInstance().setSystemConfig(systemConfig);
		PushUtil.checkAlarmPush();
	}

	@Override
	public void onClickStreamFlagSwitch(int streamFlag) {
		// The view passes the current flag and the new one is its opposite: 0 becomes 1, and any
		// other value becomes 0.
		int newStreamFlag = streamFlag == 0 ? 1 : 0;
		prefs(context).edit().putInt("stream_flag", newStreamFlag).apply();
		mfrmLocalSettingView.setOneScreenStreamType(newStreamFlag);
	}

	@Override
	public void onClickChannelStyle() {
		String[] styles = {getString(R.string.display_channel_number), getString(R.string.display_channel_name), getString(R.string.display_channel_thumbnail)};
		new AlertDialog.Builder(context).setItems(styles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The index of the chosen item is saved, so 0, 1 and 2 mean number, name and
				// thumbnail in the order of the styles array.
				prefs(context).edit().putInt("channel_style", which).apply();
				mfrmLocalSettingView.setChannelStyle(which);
			}
		}).show();
	}

	@Override
	public void MessageNotify(long lUserID, String strContent, int nType, int nOption) {
	}
}
