/*
 * Custom LinearLayout for the add-device start screen. It inflates its layout into itself, colours
 * part of two guide strings and forwards taps on the close icon and the two mode choices to a
 * MfrmSmartDevBootDelegate. onClick calls the delegate without a null check, so setDelegate has to
 * be called before the first tap.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;

public class MfrmSmartDevBootGuide extends LinearLayout implements View.OnClickListener{

	private MfrmSmartDevBootDelegate addSmartDeviceDelegate;
	private View view;
	public ImageView cancelImgView;
	public TextView standardTxt,qrCodeTxt;
	private TextView conDevGuideTxt,conDevGuideTxt1,conDevGuideTxtTitle;
	private Context context;
    public MfrmSmartDevBootGuide(Context context,AttributeSet attrs) {
    	super(context, attrs);
    	this.context = context;
		// Passing this as the root attaches the layout to this view and returns this view, so
		// view.findViewById and findViewById search the same tree.
		view = LayoutInflater.from(context).inflate(R.layout.activity_add_smartdevice, this);
		initVaraible();		
		addListener();
	}

	private void initVaraible() {
		cancelImgView = (ImageView) view.findViewById(R.id.cancelImgBtn);
		standardTxt = (TextView) view.findViewById(R.id.standard_mode);
		qrCodeTxt = (TextView) view.findViewById(R.id.qrcode_mode);
		conDevGuideTxt=(TextView) view.findViewById(R.id.txt_dev_guide);
		conDevGuideTxt1=(TextView) view.findViewById(R.id.txt_dev_guide1);
		conDevGuideTxtTitle=(TextView) findViewById(R.id.txt_dev_guide_title);

		SpannableString span = new SpannableString(getResources().getString(R.string.config_dev_guide));
		// Colours characters 7 to 25 (the end index 26 is exclusive). setSpan throws
		// IndexOutOfBoundsException if the string is shorter than 26 characters.
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg)), 7, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		conDevGuideTxt.setText(span);

		SpannableString span1 = new SpannableString(getResources().getString(R.string.config_dev_guide1));
		// Same colouring for characters 7 to 15 of the second guide string.
		span1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg)), 7, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		conDevGuideTxt1.setText(span1);
	}
	
	private void addListener() {
		cancelImgView.setOnClickListener(this);
		standardTxt.setOnClickListener(this);
		qrCodeTxt.setOnClickListener(this);
	}

	public void setDelegate(MfrmSmartDevBootDelegate delegate){
		this.addSmartDeviceDelegate = delegate;
	}

	@Override
	public void onClick(View view) {
		// Ids not listed here are ignored, so a tap elsewhere reaches no delegate method.
		switch (view.getId()) {
		case R.id.cancelImgBtn: 
			addSmartDeviceDelegate.onClickBack();
			break;
		case R.id.standard_mode:
			addSmartDeviceDelegate.onClickStandardMode();
			break;
		case R.id.qrcode_mode:
			addSmartDeviceDelegate.onClickQRCode();
			break;
		}
	}

	/**
	 * Implemented by the hosting screen to react to the three taps.
	 */
	public interface MfrmSmartDevBootDelegate {
		void onClickStandardMode();
		void onClickQRCode();
		void onClickBack();
	}
	
}
