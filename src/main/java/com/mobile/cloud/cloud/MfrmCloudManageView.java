/*
 * Inflates the cloud management layout into itself, shows the host's cloud account user name or a
 * not-set text, and turns taps on the back button, the account row, the channel row and the save
 * button into delegate calls. The setInflate, initViews and addListener overrides fill the fields
 * that the click path uses; the view registers itself as the click listener, and onClickListener
 * maps each view id to one call on MfrmCloudManageViewDelegate. A delegate of any other type makes
 * every tap a no-op.
 */
package com.mobile.cloud.cloud;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.vo.CloudAccount;

/**
 * Shows a host's cloud drive account (or that none is chosen) and turns the taps on the account,
 * the channel list, save and back into delegate calls.
 */
public class MfrmCloudManageView extends BaseView {
	private ImageButton backImgBtn;
	private LinearLayout cloudAccountLl;
	private TextView cloudAccountTxt;
	private LinearLayout cloudChannelLl;
	private Button saveBtn;

	public MfrmCloudManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// The layout is attached to this view itself, so the findViewById calls in initViews
		// search it.
		view = LayoutInflater.from(context).inflate(R.layout.activity_cloud_manage_view, this);
	}

	@Override
	protected void initViews() {
		backImgBtn = (ImageButton) findViewById(R.id.imgbtn_cloud_manage_back);
		cloudAccountLl = (LinearLayout) findViewById(R.id.ll_cloud_account);
		cloudAccountTxt = (TextView) findViewById(R.id.txt_cloud_account);
		cloudChannelLl = (LinearLayout) findViewById(R.id.ll_cloud_channel);
		saveBtn = (Button) findViewById(R.id.btn_cloud_manage_save);
	}

	@Override
	protected void addListener() {
		// The view is the listener for all four controls; onClickListener tells them apart by id.
		backImgBtn.setOnClickListener(this);
		cloudAccountLl.setOnClickListener(this);
		cloudChannelLl.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// A missing delegate, or one that does not implement this interface, makes every tap do
		// nothing.
		if (!(delegate instanceof MfrmCloudManageViewDelegate)) {
			return;
		}
		MfrmCloudManageViewDelegate d = (MfrmCloudManageViewDelegate) delegate;
		int id = v.getId();
		if (id == R.id.imgbtn_cloud_manage_back) {
			d.onClickBack();
		} else if (id == R.id.ll_cloud_account) {
			d.onClickCloud();
		} else if (id == R.id.ll_cloud_channel) {
			d.onClickCloundChannel();
		} else if (id == R.id.btn_cloud_manage_save) {
			d.onClickSave();
		}
	}

	/** The account's user name, or that no cloud drive is chosen yet. */
	public void initDeviceCloudState(CloudAccount cloudInfo) {
		// A null account and one with an empty user name both show the not-set text.
		if (cloudInfo == null || TextUtils.isEmpty(cloudInfo.getUsername())) {
			cloudAccountTxt.setText(R.string.cloud_account_not_set);
		} else {
			cloudAccountTxt.setText(cloudInfo.getUsername());
		}
	}

	@Override
	public void initData(Object... objs) {

	}

	/**
	 * MfrmCloudManageController implements this and registers itself in onCreateFunc.
	 */
	public interface MfrmCloudManageViewDelegate {
		/**
		 * Called for the back button.
		 */
		void onClickBack();
		/**
		 * Called for a tap on the account row.
		 */
		void onClickCloud();
		/**
		 * Called for a tap on the channel row.
		 */
		void onClickCloundChannel();
		/**
		 * Called for the save button.
		 */
		void onClickSave();
	}
}
