/*
 * Shows a spinning search indicator, the list of found hosts, and a dialog for entering device
 * credentials. Clicks are passed to the delegate through MfrmDeviceAutoSearchDelegate, and the
 * controller pushes results and states back through updateSearchList, setSearchStop, setNoData,
 * changeActivationStatus and closeDialog. The isLogon flag decides whether the dialog's confirm
 * button starts a new login or asks again for the activation status over an existing one.
 * circleProgressBarView and the dialog widgets exist only after showDialog has run, so the
 * controller's progress and status calls depend on a dialog having been opened.
 */
package com.mobile.mainframe.commontools.deviceactivation;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.device.device.DeviceSearchAdapter;

import java.util.List;

public class MfrmDevActivationAutoSearchView extends BaseView implements AdapterView.OnItemClickListener {

	/** 返回 **/
	private ImageView imgBack;
	/** 多选 **/
	private RelativeLayout rlSelectAll;

	private ImageView imgAutoSearchSelectAll;
	/** 加载动画 **/
	private ImageView imgAutoSearchGif;
    /** 无数据提示 **/
	private TextView txtAutoSearchNoData;
	/** 搜索进度条布局 **/
	private RelativeLayout rlLoading;
	/** 搜索结束完成布局 **/
	private RelativeLayout rlLoadingEnd;
	/** 搜索到的设备列表 **/
	private ListView listSearchDevice;

	/**
	 * Created on the first updateSearchList call; while it is null, setMultipleChoiceView reports
	 * that nothing was found.
	 */
	private DeviceSearchAdapter deviceSearchAdapter;

	/**
	 * Refers to the controller's list, so item click positions index the same hosts the adapter
	 * shows.
	 */
	private List<Host> hostlist;

	/**
	 * Rotation started by loading and cancelled by setSearchStop, so loading must run first.
	 */
	private Animation myAlphaAnimation;

	/** 设备IP地址 **/
	private TextView txtIp;
	/** 设备用户名 **/
	private EditText editDeviceUsername;
	/** 设备登录密码 **/
	private EditText editDevicePwd;
	/** 设备登陆密码显示图标 **/
	private  ImageView userPasswordImg;
	/**提示信息**/
	private TextView txtVerifyInfoTip;
	/**请求激活状态失败提示信息**/
	private TextView txtVerfifyFailedMsg;
	/**请求激活状态失败提重新请求或重新激活**/
	private LinearLayout llVerfiyFailed;
	/** 确定按钮 **/
	private TextView txtBtnSure;

	/**
	 * A new dialog is built on every showDialog call, and closeDialog dismisses the latest one.
	 */
	private Dialog dialog;

	private String userName;
	private String password;
	/**
	 * Host picked by the last list item click; it is passed to onClickVerify and its address is
	 * shown in the dialog.
	 */
	private Host host;
	/**
	 * False while the dialog is in login mode; true after a status request has failed, so confirm
	 * retries the status.
	 */
	private boolean isLogon;
	/**
	 * Public so the controller can show and hide progress inside the dialog; it is null until
	 * showDialog runs.
	 */
	public CircleProgressBarView circleProgressBarView;

	public MfrmDevActivationAutoSearchView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_dev_activation_auto_search_view, this);
	}

	@Override
	protected void initViews() {
		imgBack = (ImageView) findViewById(R.id.img_auto_search_back);
		rlSelectAll =  (RelativeLayout) findViewById(R.id.rl_auto_search_select_all);
		// The multi-select control starts hidden.
		rlSelectAll.setVisibility(View.GONE);
		imgAutoSearchSelectAll = (ImageView) findViewById(R.id.img_auto_search_select_all);
		imgAutoSearchGif = (ImageView) findViewById(R.id.img_auto_search_gif);
		txtAutoSearchNoData = (TextView) findViewById(R.id.txt_auto_search_no_data);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
		rlLoadingEnd = (RelativeLayout) findViewById(R.id.rl_loading_end);
		listSearchDevice = (ListView) findViewById(R.id.list_search_device);
	}

	public void loading() {
		rlLoading.setVisibility(View.VISIBLE);
		rlLoadingEnd.setVisibility(View.GONE);

		imgAutoSearchGif.setImageResource(R.drawable.loading_device_gif);

		// Spins around the image centre; repeat count -1 means it repeats forever, taking 1000 ms
		// per linear turn.
		myAlphaAnimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		myAlphaAnimation.setRepeatCount(-1);
		myAlphaAnimation.setDuration(1000);
		myAlphaAnimation.setInterpolator(new LinearInterpolator());
		imgAutoSearchGif.setAnimation(myAlphaAnimation);

		myAlphaAnimation.startNow();
	}

	/**
	 * 方法说明 ：停止搜索动画
	 */
	public void setSearchStop() {
		myAlphaAnimation.cancel();
		rlLoading.setVisibility(View.GONE);
		rlLoadingEnd.setVisibility(View.VISIBLE);
	}

	public void setNoData(boolean show) {
		if (show) {
			txtAutoSearchNoData.setVisibility(View.VISIBLE);
		} else {
			txtAutoSearchNoData.setVisibility(View.GONE);
		}
	}

	@Override
	protected void addListener() {
		imgBack.setOnClickListener(this);
		rlSelectAll.setOnClickListener(this);
		listSearchDevice.setOnItemClickListener(this);
	}

	public void updateSearchList(List<Host> hostList, int type) {
		if (hostList == null) {
			L.e("hostList == null");
			return;
		}
		// The list reference is replaced on every call, and the existing adapter is reloaded
		// instead of being rebuilt.
		this.hostlist = hostList;
		if (deviceSearchAdapter == null) {
			deviceSearchAdapter = new DeviceSearchAdapter(context, this.hostlist, type);
			listSearchDevice.setAdapter(deviceSearchAdapter);
		} else {
			deviceSearchAdapter.updataList(this.hostlist);
			deviceSearchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns false with a toast when there is no adapter yet, so the controller keeps its
	 * multi-choice flag unchanged.
	 */
	public boolean setMultipleChoiceView(boolean isOpen) {
		if (deviceSearchAdapter == null) {
			T.showShort(context,getResources().getString(R.string.device_auto_search_not_found));
			return false;
		}
		deviceSearchAdapter.openMultipleChoice(isOpen);
		deviceSearchAdapter.notifyDataSetChanged();
		return true;
	}

	public void showDialog() {
		// Every new dialog starts in login mode.
		isLogon = false;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dlg_verify_device_information_tips);
		txtIp = (TextView) dialog.findViewById(R.id.txt_ip);
		circleProgressBarView = (CircleProgressBarView) dialog.findViewById(R.id.dev_activation_auto_search_circleProgressBarView);
		editDeviceUsername = (EditText) dialog.findViewById(R.id.edit_device_username);
		editDevicePwd = (EditText) dialog.findViewById(R.id.edit_device_pwd);
		txtBtnSure = (TextView) dialog.findViewById(R.id.txt_btn_sure);
		txtVerifyInfoTip = (TextView) dialog.findViewById(R.id.verify_info_tip);
		txtVerfifyFailedMsg = (TextView) dialog.findViewById(R.id.verify_failed_msg);
		llVerfiyFailed = (LinearLayout) dialog.findViewById(R.id.ll_verify_failed_tip);
		// The tip is a format string with the active-state text inserted, rendered as HTML.
		txtVerifyInfoTip.setText(Html.fromHtml(String.format(context.getString(R.string.verify_tip), context.getResources().getString(R.string.active_state))));
		if(host != null){
			txtIp.setText(host.getAddress());
		}
		txtBtnSure.setOnClickListener(this);
		dialog.findViewById(R.id.txt_btn_cancel).setOnClickListener(this);

		// Input rejected by CheckInput is dropped as a whole inserted chunk; returning null keeps
		// it as typed. Names are also capped at 16 characters.
		InputFilter filterUserName = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
									   Spanned dest, int dstart, int dend) {
				if (!CheckInput.checkInputChannelName(source.toString())) {
					return "";
				}
				return null;
			}
		};
		editDeviceUsername.setFilters(new InputFilter[] { filterUserName, new InputFilter.LengthFilter(16) });

		dialog.show();
	}

	public void closeDialog(){
		if(dialog != null){
			dialog.dismiss();
		}
	}

	public void changeActivationStatus(int status){
		// The failure panel replaces the tip before any status is checked.
		txtVerifyInfoTip.setVisibility(View.GONE);
		llVerfiyFailed.setVisibility(View.VISIBLE);

		if(dialog != null){
			// Status 2 (login failed) goes back to login mode; any other status means the status
			// request failed, so confirm becomes a retry.
			if(status == 2){
				isLogon = false;
				txtVerfifyFailedMsg.setText(context.getResources().getString(R.string.device_verify_failed));
				txtBtnSure.setText(context.getResources().getString(R.string.verify));
			}else {
				isLogon = true;
				txtBtnSure.setText(context.getResources().getString(R.string.vertify_retry));
				txtVerfifyFailedMsg.setText(context.getResources().getString(R.string.get_activation_status_failed));
			}
		}
	}

	/**
	 * 检查输入信息
	 */
	private boolean getEditInformation() {
		// Empty fields are rejected first, then the trimmed values must pass the CheckInput name
		// and password rules.
		if (editDeviceUsername.getText().toString().trim().equals("")) {
			T.showShort(
							getContext(),
							getResources()
									.getString(
											R.string.device_auto_search_user_error));
			return false;
		}
		if (editDevicePwd.getText().toString().trim().equals("")) {
			T.showShort(getContext(), getResources().getString(R.string.device_auto_search_password_error));
			return false;
		}

		userName = editDeviceUsername.getText().toString().trim();
		password = editDevicePwd.getText().toString().trim();

		if (!CheckInput.InputName(userName)) {
			T.showShort(getContext(), getResources().getString(R.string.device_remotesetting_edittext_username));
			return false;
		}

		if (!CheckInput.CheckPassword(password)) {
			T.showShort(getContext(), getResources().getString(R.string.device_remotesetting_edittext_password));
			return false;
		}
		return true;
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
			case R.id.img_auto_search_back:
				if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
					((MfrmDeviceAutoSearchDelegate) delegate).onClickBack();
				}
				break;
			case R.id.rl_auto_search_select_all:
				if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
					((MfrmDeviceAutoSearchDelegate) delegate).onClickMultipleChoice();
				}
				break;
			case R.id.rl_auto_search_add_all:
				if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
					((MfrmDeviceAutoSearchDelegate) delegate).onClickAddNow();
				}
				break;
			// 对话框
			case R.id.txt_btn_sure:
				// Invalid input keeps the dialog open and sends nothing to the delegate.
				if (!getEditInformation()) {
					break;
				}
				// In retry mode the entered credentials are checked but not passed on; the
				// existing login is reused.
				if(isLogon){
					if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
						((MfrmDeviceAutoSearchDelegate) delegate).getDevctivationStatus();
					}
				}else {
					if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
						((MfrmDeviceAutoSearchDelegate) delegate).onClickVerify(host, userName, password);
					}
				}

				break;
			case R.id.txt_btn_cancel:
				// Cancel only closes the dialog; any login already in progress is left to the
				// controller.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores clicks before any list exists or at positions outside it.
		if (hostlist == null || position >= hostlist.size()) {
			L.e("hosts == null || poistion >= this.hosts.size()");
			return;
		}
		host = hostlist.get(position);
		showDialog();
	}

	@Override
	public void initData(Object... param) {

	}

	/**
	 * Implemented by the controller, which receives every click this view forwards.
	 */
	public interface MfrmDeviceAutoSearchDelegate{

		public void onClickBack();

		public void onClickMultipleChoice();

		public void onClickAddNow();

		public void onClickDeviceSearchListItem(Host host, int position);

		public void onClickVerify(Host host, String userName, String pwd);

		public void getDevctivationStatus();
	}

}
