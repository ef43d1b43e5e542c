/*
 * Edits the caption of one channel. onCreateFunc fills the field from the local Host, then
 * replaces it with a synchronous sdkGetConfig read when the host is logged on. Save starts an
 * asynchronous set task and keeps its handle in setCaptionFd. MessageNotify ignores all other
 * handles; on a ret 0 answer it updates the local channel and BusinessController, returns the
 * position and caption with result -1, and closes the screen. An unfinished task is stopped by a
 * new save and by onDestroy.
 */
package com.mobile.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.ChannelCaption;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.json.JSONObject;

/**
 * 通道配置：修改一个通道的名称。设备的通道号从 1 开始（position + 1）。
 * 保存成功后把 position 和新名称交回打开它的界面（resultCode -1）。
 */
public class MfrmRemoteSettingChannelConfigurationController extends BaseController implements View.OnClickListener {
	/** 通道名称的类型号（读用 sdkGetConfig，写用 sdkSetconfigEx） */
	private static final int CONFIG_CHANNEL_CAPTION = 9;
	private static final int RESULT_CAPTION_CHANGED = -1;

	private Host host;
	private int position;
	private EditText captionEdit;
	/**
	 * Handle of the pending caption save, or -1 when none is pending; cleared when its answer
	 * arrives.
	 */
	private long setCaptionFd = -1;
	/**
	 * Kept between saveCaption and MessageNotify because the device's answer does not carry the
	 * text.
	 */
	private String newCaption;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		host = (Host) bundle.getSerializable("Host");
		position = bundle.getInt("position");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remote_setting_channel_configuration);
		captionEdit = (EditText) findViewById(R.id.edit_remote_setting_channel_caption);
		ImageView backImg = (ImageView) findViewById(R.id.img_remote_setting_channel_back);
		backImg.setOnClickListener(this);
		findViewById(R.id.btn_remote_setting_channel_save).setOnClickListener(this);
		Channel channel = getChannel();
		if (channel == null) {
			T.showShort(this, R.string.get_alert_channel_list_failed);
			return;
		}
		captionEdit.setText(channel.getStrCaption());
		// Without a logon handle the field keeps the locally stored caption and no message is
		// shown.
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (fd == -1) {
			return;
		}
		ChannelCaption caption = new ChannelCaption();
		if (BusinessController.getInstance().sdkGetConfig(fd, channel.getiNum() + 1, CONFIG_CHANNEL_CAPTION, caption) == 0
				&& caption.getCaptionByte() != null) {
			// The device fills a byte buffer. trim removes leading and trailing characters up to
			// space, zero bytes included, so a padded buffer gives just the caption text.
			captionEdit.setText(new String(caption.getCaptionByte()).trim());
		}
	}

	private Channel getChannel() {
		// position comes from the intent and is 0 when absent. It is checked against the list, so
		// an index out of range gives null.
		if (host == null || host.getChannels() == null || position < 0 || position >= host.getChannels().size()) {
			return null;
		}
		return host.getChannels().get(position);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_remote_setting_channel_back) {
			finish();
		} else if (v.getId() == R.id.btn_remote_setting_channel_save) {
			saveCaption();
		}
	}

	private void saveCaption() {
		Channel channel = getChannel();
		if (channel == null) {
			return;
		}
		newCaption = captionEdit.getText().toString().trim();
		// Input made only of spaces trims to empty and is rejected before any device call.
		if ("".equals(newCaption)) {
			T.showShort(this, R.string.rs_channel_name_empty);
			return;
		}
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (fd == -1) {
			T.showShort(this, R.string.cannot_set);
			return;
		}
		ChannelCaption caption = new ChannelCaption();
		caption.setCaptionByte(newCaption.getBytes());
		// A second save stops the earlier task first, so only the newest handle can match in
		// MessageNotify.
		if (setCaptionFd != -1) {
			BusinessController.getInstance().stopTaskEx(setCaptionFd);
		}
		setCaptionFd = BusinessController.getInstance().sdkSetconfigEx(fd, channel.getiNum() + 1, CONFIG_CHANNEL_CAPTION, caption, messageCallBack);
		if (setCaptionFd == -1 || BusinessController.getInstance().startTask(setCaptionFd) != 0) {
			T.showShort(this, R.string.device_remotesetting_save_failed);
		}
	}

	@Override
	public void MessageNotify(long fd, String buf, int msgcode, int errorcode) {
		if (fd != setCaptionFd) {
			return;
		}
		// Cleared before parsing, so onDestroy does not stop a task that has already answered.
		setCaptionFd = -1;
		try {
			// A null buffer, a ret other than 0 and unparsable JSON all count as failure and keep
			// the screen open.
			if (buf == null || new JSONObject(buf).getInt("ret") != 0) {
				T.showShort(this, R.string.device_remotesetting_save_failed);
				return;
			}
		} catch (Exception e) {
			T.showShort(this, R.string.device_remotesetting_save_failed);
			return;
		}
		Channel channel = getChannel();
		channel.setStrCaption(newCaption);
		BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), newCaption);
		T.showShort(this, R.string.device_remotesetting_save_successed);
		Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.putExtra("strCaption", newCaption);
		setResult(RESULT_CAPTION_CHANGED, intent);
		finish();
	}

	@Override
	public void MainNotifyFun(int iNum, int eventId, String strMsg, int userParam, Object pObj) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (setCaptionFd != -1) {
			BusinessController.getInstance().stopTaskEx(setCaptionFd);
			setCaptionFd = -1;
		}
	}
}
