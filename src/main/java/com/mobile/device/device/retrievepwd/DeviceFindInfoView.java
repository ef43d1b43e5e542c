/*
 * Shows the device recovery form, with an encrypted string and contact info that a host fills in
 * through initData, plus a save button and a back image. Clicks reach BaseView's listener hook.
 * That hook reads the two text fields back and hands them to the delegate when it is a
 * DeviceFindInfoDelege. initViews binds the widgets, and addListener, initData and the click
 * handler all use those fields, so it has to run before them.
 */
package com.mobile.device.device.retrievepwd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;

public class DeviceFindInfoView extends BaseView {


	private Button buttonSave;
	private TextView txtEncryptedString;
	private TextView txtContactInfo;
	/**
	 * Public so the controlling activity can show and hide the spinner around its network request.
	 */
	public CircleProgressBarView circleProgressBarView;
	private ImageView imageBack;
	public DeviceFindInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		try {
			view = inflater.inflate(R.layout.fragment_devicefind_info, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData(Object... values) {
		// Callers must pass at least two values. If either of the first two is null, both fields
		// keep their current text.
		if (values[0] != null && values[1] != null) {
			txtEncryptedString.setText(values[0].toString());
			txtContactInfo.setText(values[1].toString());
		}
	}

	@Override
	protected void initViews() {
		buttonSave = (Button) findViewById(R.id.btn_device_find_submit);
		txtEncryptedString = (TextView) findViewById(R.id.txt_device_encrypted_string);
		txtContactInfo = (TextView) findViewById(R.id.txt_contact_info);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		imageBack = (ImageView) findViewById(R.id.img_back);
	}

	@Override
	protected void addListener() {
		buttonSave.setOnClickListener(this);
		imageBack.setOnClickListener(this);
		
	}

	@Override
	protected void onClickListener(View v) {
		// Save sends whatever the labels show right now, which is the text initData put there.
		if (v.getId() == R.id.btn_device_find_submit) {
			String encryptedString = txtEncryptedString.getText().toString();
			String contactInfo = txtContactInfo.getText().toString();
			if (delegate instanceof DeviceFindInfoDelege) {
				((DeviceFindInfoDelege) delegate).onClickSave(encryptedString, contactInfo);
			}
		}else if (v.getId() == R.id.img_back) {
			((DeviceFindInfoDelege) delegate).onClickBack();
		}

	}

	//接口函数
	interface DeviceFindInfoDelege {
		void onClickSave(String encryptedString, String contactInfo);
		void onClickBack();
	}
}
