/*
 * Android list view of a host's channels for alarm arming, with a bottom bar that arms or disarms
 * either every channel at once or, in selection mode, only the channels the user has checked.
 * Channel lists arrive through showUpdatelist or updateList, which create the adapter on first use
 * and refresh it afterwards. The adapter calls back into this view for channel taps, entering or
 * leaving selection mode, and changes to the check-all state. Arm and disarm clicks open a
 * confirmation dialog, and confirming it passes isAKeyToDefense and setType to the delegate.
 * initData should run before the first list update, because fromFlag is fixed into the adapter
 * when it is built and decides whether the bar is shown.
 */
package com.mobile.device.remotesetting.alertball;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;

import java.util.List;

public class MfrmAlertPlanChannelView extends BaseView implements
		AlertPlanChannelAdapter.AlertPlanChannelAdapterDelegate {

	/**
	 * Last list given to showUpdatelist; updateList does not change it.
	 */
	private List<Channel> channels = null;
	private AlertPlanChannelAdapter alertPlanChannelAdapter;

	private ImageView backImg;
	private TextView titleNameTxt;
	public CircleProgressBarView circleProgressBarView;
	private TextView noChannelTxt;
	private ListView alertPlanchannellv;

	// a key to defense
	private RelativeLayout aKeyToDefenseRL;
	private RelativeLayout aKeyToSetDefenseRL;
	private RelativeLayout aKeyToRevokeDefenseRL;
	private TextView selectAllTxt;
	private TextView cancelTxt;
	private TextView setDefenceTxt;
	private TextView revokeDefenceTxt;

	/**
	 * True while arming or disarming applies to all channels; false in selection mode. Only
	 * isShowChannelSelectView changes it, and the arm and disarm clicks branch on it.
	 */
	private boolean isAKeyToDefense = true;
	/**
	 * Tracks whether the select-all button currently means "select none", so that the next tap
	 * toggles the right way.
	 */
	private boolean checkAll = false;
	/**
	 * Stays -1 until initData supplies a value; the one-key bar can only appear when it is 0.
	 */
	private int fromFlag = -1;
	/**
	 * 设置类型 0-撤防，1-布防
	 */
	private int setType = -1;

	public MfrmAlertPlanChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_alert_plan_channel_view, this);
	}

	@Override
	public void initData(Object... params) {
		if (null == params || params.length == 0 || null == params[0])
			return;
		// A null or empty params array leaves fromFlag at -1. A non-Integer first value would
		// throw ClassCastException on this cast.
		fromFlag = (Integer) params[0];
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_back);
		alertPlanchannellv = (ListView) findViewById(R.id.lv_alert_plan_channel);
		titleNameTxt = (TextView) findViewById(R.id.tv_title_name);

		cancelTxt = (TextView) findViewById(R.id.txt_defense_cancel);
		selectAllTxt = (TextView) findViewById(R.id.txt_defense_select_All);
		setDefenceTxt = (TextView) findViewById(R.id.txt_a_key_to_set_defence);
		revokeDefenceTxt = (TextView) findViewById(R.id.txt_a_key_to_revoke_defence);
		noChannelTxt = (TextView) findViewById(R.id.txt_no_channel);
		aKeyToDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_defence);
		aKeyToSetDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_set_defence);
		aKeyToRevokeDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_revoke_defence);

		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		cancelTxt.setOnClickListener(this);
		selectAllTxt.setOnClickListener(this);
		aKeyToSetDefenseRL.setOnClickListener(this);
		aKeyToRevokeDefenseRL.setOnClickListener(this);
	}

	public void showNoChannelTxt() {
		noChannelTxt.setVisibility(View.VISIBLE);
	}

	public void setTitle(Host host) {
		if (host == null) {
			return;
		}
		titleNameTxt.setText(host.getStrCaption());
	}

	public void showUpdatelist(List<Channel> channels) {
		// A null list is ignored, so the previous list and bar state stay in place.
		if (channels == null) {
			return;
		}
		this.channels = channels;
		if (alertPlanChannelAdapter == null) {
			alertPlanChannelAdapter = new AlertPlanChannelAdapter(context,
					this.channels, fromFlag);
			alertPlanchannellv.setAdapter(alertPlanChannelAdapter);
			alertPlanChannelAdapter.setDelegate(this);
		} else {
			alertPlanChannelAdapter.updataList(channels);
			alertPlanChannelAdapter.notifyDataSetChanged();
		}
		// Example: two channels with fromFlag 0 show the bar, while one channel, or any fromFlag
		// other than 0, hides it.
		if (this.channels.size() > 1 && fromFlag == 0) {
			aKeyToDefenseRL.setVisibility(View.VISIBLE);
		} else {
			aKeyToDefenseRL.setVisibility(View.GONE);
		}
	}

	/**
	 * Refreshes the adapter only; unlike showUpdatelist it neither stores the list nor changes the
	 * bar's visibility.
	 */
	public void updateList(List<Channel> channels) {
		if (alertPlanChannelAdapter == null) {
			alertPlanChannelAdapter = new AlertPlanChannelAdapter(context,
					channels, fromFlag);
			alertPlanchannellv.setAdapter(alertPlanChannelAdapter);
			alertPlanChannelAdapter.setDelegate(this);
		} else {
			alertPlanChannelAdapter.updataList(channels);
			alertPlanChannelAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onClickListener(View v) {

		switch (v.getId()) {
		case R.id.img_back:// 返回
			if (delegate instanceof MfrmChanneitListWithAlarmViewDelegate) {
				((MfrmChanneitListWithAlarmViewDelegate) delegate)
						.onClickBack();
			}
			break;
		case R.id.txt_defense_cancel:
			// Clears the adapter's checks and returns the bar to all-channel mode.
			alertPlanChannelAdapter.cancelChannelSelect();
			isShowChannelSelectView(false);
			break;
		case R.id.txt_defense_select_All:
			if (checkAll) {
				alertPlanChannelAdapter.channelSelectNone();
				selectAllTxt.setText(R.string.record_select_all);
				checkAll = false;
			} else {
				alertPlanChannelAdapter.channelSelectAll();
				selectAllTxt.setText(R.string.alert_channel_checknone);
				checkAll = true;
			}
			break;
		case R.id.rl_a_key_to_set_defence:// 一键布防
			// Set before the dialog opens because the dialog's confirm callback reads setType at
			// that moment.
			setType = 1;
			// In all-channel mode this confirms at once with dialog type 1. In selection mode it
			// first requires at least one checked channel and then uses type 2.
			if (isAKeyToDefense) {
				showDefenceDialog(1);
			} else {
				// 若没有选中通道给出提示
				if (!alertPlanChannelAdapter.isHaveSlectChannel()) {
					T.showShort(getContext(), R.string.alert_channel_not_select);
					return;
				}
				showDefenceDialog(2);
			}
			break;
		case R.id.rl_a_key_to_revoke_defence:// 一键撤防
			// Mirrors the arming branch, using dialog types 3 and 4 with setType 0.
			setType = 0;
			if (isAKeyToDefense) {
				showDefenceDialog(3);
			} else {
				// 若没有选中通道给出提示
				if (!alertPlanChannelAdapter.isHaveSlectChannel()) {
					T.showShort(getContext(), R.string.alert_channel_not_select);
					return;
				}
				showDefenceDialog(4);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The type (1 to 4) only chooses the title. Confirming always reports the current
	 * isAKeyToDefense and setType, so the delegate decides the scope from those values.
	 */
	private void showDefenceDialog(int type) {
		final CommomDialog dialog = new CommomDialog(getContext(), R.style.dialog);
		dialog.show();
		switch (type) {
		case 1:// 全部布防
			dialog.setTitle(getResources().getString(
					R.string.alert_channel_protect_all));
			break;
		case 2:// 选中布防
			dialog.setTitle(getResources().getString(
					R.string.alert_channel_protect));
			break;
		case 3:// 全部撤防
			dialog.setTitle(getResources().getString(
					R.string.alert_channel_removal_all));
			break;
		case 4://  选中撤防
			dialog.setTitle(getResources().getString(
					R.string.alert_channel_removal));
			break;
		default:
			break;
		}

		dialog.setListener(new CommomDialog.OnCloseListener() {

			@Override
			public void onClick(Dialog dialog) {
				// Nothing is sent if the delegate does not implement
				// MfrmChanneitListWithAlarmViewDelegate.
				if (delegate instanceof MfrmChanneitListWithAlarmViewDelegate) {
					((MfrmChanneitListWithAlarmViewDelegate) delegate)
							.onClickAKeyToDefense(isAKeyToDefense, setType);
				}
			}
		});
	}

	@Override
	public void onClickChannel(Channel channel, int position) {
		if (delegate instanceof MfrmChanneitListWithAlarmViewDelegate) {
			((MfrmChanneitListWithAlarmViewDelegate) delegate).onClickChannel(
					channel, position);
		}
	}

	@Override
	public void isShowChannelSelectView(boolean falg) {
		if (falg) {
			selectAllTxt.setVisibility(View.VISIBLE);
			cancelTxt.setVisibility(View.VISIBLE);
			backImg.setVisibility(View.GONE);
			setDefenceTxt.setText(R.string.alert_channel_protect_btn);
			revokeDefenceTxt.setText(R.string.alert_channel_removal_btn);
			isAKeyToDefense = false;
			selectAllTxt.setText(R.string.record_select_all);
			checkAll = false;
		} else {
			selectAllTxt.setVisibility(View.GONE);
			cancelTxt.setVisibility(View.GONE);
			backImg.setVisibility(View.VISIBLE);
			setDefenceTxt.setText(R.string.alert_channel_protect_once_btn);
			revokeDefenceTxt.setText(R.string.alert_channel_removal_once_btn);
			isAKeyToDefense = true;
			alertPlanChannelAdapter.cancelChannelSelect();
		}
	}

	@Override
	public void changeCheckAllStatus(boolean falg) {
		if (falg) {
			selectAllTxt.setText(R.string.alert_channel_checknone);
			checkAll = true;
		} else {
			selectAllTxt.setText(R.string.record_select_all);
			checkAll = false;
		}
	}

	/**
	 * Every call into this interface is guarded by an instanceof check, so a delegate of any other
	 * type receives none of these events.
	 */
	public interface MfrmChanneitListWithAlarmViewDelegate {
		void onClickBack();

		void onClickChannel(Channel channel, int position);

		void onClickAKeyToDefense(boolean isAKeyDefense, int setType);
	}

}
