/*
 * Shows a device's current and new firmware versions and drives the update screen. showVersionInfo
 * fills both version texts. showProgressVisiable swaps between the update button and the progress
 * bar with its percent text. updateProgress advances the progress, and showUpdateSuccess replaces
 * the update button with the done button. Taps on back, update and done go to a delegate, but only
 * when it implements MfrmDeviceVersionDelegate.
 */
package com.mobile.device.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.DeviceVersion;

/**
 * A device's firmware: its version and the new one, the update button, the progress of the update
 * and its end; the delegate takes back, update and done.
 */
public class MfrmDeviceVersionView extends BaseView {
	/**
	 * Public so the owner can drive the circular busy indicator directly, since no method here
	 * shows or hides it.
	 */
	public CircleProgressBarView circleProgressBarView;
	private ImageView imageBack;
	private TextView txtCurVersion;
	private TextView txtNewVersion;
	private Button btnUpdate;
	private ProgressBar progressBar;
	private TextView txtProgress;
	private Button btnSuccess;

	public interface MfrmDeviceVersionDelegate {
		void onClickBack();

		void onClickUpdate();

		void onClickSuccess();
	}

	public MfrmDeviceVersionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflating with this view as the attached root makes the layout's views its children, so
		// the findViewById calls in initViews find them.
		view = LayoutInflater.from(context).inflate(R.layout.view_device_version, this);
	}

	@Override
	protected void initViews() {
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		imageBack = (ImageView) findViewById(R.id.img_device_version_back);
		txtCurVersion = (TextView) findViewById(R.id.txt_device_cur_version);
		txtNewVersion = (TextView) findViewById(R.id.txt_device_new_version);
		btnUpdate = (Button) findViewById(R.id.btn_device_update);
		progressBar = (ProgressBar) findViewById(R.id.pb_device_update);
		txtProgress = (TextView) findViewById(R.id.txt_device_update_progress);
		btnSuccess = (Button) findViewById(R.id.btn_device_update_success);
	}

	@Override
	protected void addListener() {
		imageBack.setOnClickListener(this);
		btnUpdate.setOnClickListener(this);
		btnSuccess.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		// A null delegate fails the instanceof check too, so without a matching delegate every tap
		// is dropped silently.
		if (!(delegate instanceof MfrmDeviceVersionDelegate)) {
			return;
		}
		MfrmDeviceVersionDelegate d = (MfrmDeviceVersionDelegate) delegate;
		int id = view.getId();
		if (id == R.id.img_device_version_back) {
			d.onClickBack();
		} else if (id == R.id.btn_device_update) {
			d.onClickUpdate();
		} else if (id == R.id.btn_device_update_success) {
			d.onClickSuccess();
		}
	}

	@Override
	public void initData(Object... objects) {
	}

	public void showVersionInfo(DeviceVersion curVersion, DeviceVersion newVersion) {
		// A null version clears its text instead of throwing.
		txtCurVersion.setText(curVersion == null ? "" : curVersion.getVersion());
		txtNewVersion.setText(newVersion == null ? "" : newVersion.getVersion());
	}

	public void showProgressVisiable(boolean visible) {
		progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		txtProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
		// The update button is disabled while the progress shows, so a second update cannot be
		// started in the middle of one; hiding the progress enables it again.
		btnUpdate.setEnabled(!visible);
	}

	public void updateProgress(int progress) {
		progressBar.setProgress(progress);
		// No clamping is done: the caller passes a percent, e.g. 42 sets the bar to 42 and the
		// text to "42%"; the bar's own maximum decides how full 42 looks.
		txtProgress.setText(progress + "%");
	}

	public void showUpdateSuccess() {
		// Only the two buttons swap here; the progress bar and its text keep whatever visibility
		// showProgressVisiable last gave them.
		btnUpdate.setVisibility(View.GONE);
		btnSuccess.setVisibility(View.VISIBLE);
	}
}
