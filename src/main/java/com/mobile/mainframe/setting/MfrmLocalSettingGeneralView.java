/*
 * Shows the general local settings screen and turns taps into calls on a
 * MfrmLocalSettingGeneralViewDelegate, while the owner pushes current values back in through the
 * setter methods. For most settings, a tap on the row and a tap on its icon lead to the same
 * delegate call. The split-snap and log-collection switches keep their on/off state here and ask
 * the delegate before flipping, so their icons change only when the delegate returns true. The
 * fingerprint switch reports the requested value but redraws only when setFingerPrintStrte is
 * called. Turning split snap on greys and hides the screenshot-count row. initViews also builds a
 * confirmation dialog whose button only dismisses it.
 */
package com.mobile.mainframe.setting;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.L;

/**
 * General local setup interface
 */
public class MfrmLocalSettingGeneralView extends BaseView{
	/**
	 * Confirmation dialog built in initViews; its sure button only dismisses it. It is public, so
	 * code outside this view can reach it.
	 */
	public Dialog dialog;
	private ImageButton splitSnapImgBtn;
	private ImageView imgGeneralBack;
	private ImageButton cloudSyncImgBtn;
	/**
	 * Current split-snap switch state; the click handler sends its negation to the delegate as the
	 * requested value.
	 */
	private boolean splitSnapEnable=false;
	private ImageButton intercomImgBtn;
	private TextView txtScreenshotsNumber;
	private ImageButton localSettingPassword;
	private ImageButton numberOfScreenshots;
	private ImageButton collectLogBtn;
	private LinearLayout llCollectLog, llShareCollectLog;
	private ImageButton settingDiskReservedSpace;
	private TextView txtScreenshotsNumberTitle;
	private ImageButton fingerPointImgBtn;
	private LinearLayout llNumberOfScreenshots;
	private LinearLayout llSettingDiskReservedSpace;
	private LinearLayout llLocalsettingPassword;
	private LinearLayout localSettingCloudSyncLL;

	private LinearLayout localSettingIntercom;
	/**
	 * Current log-collection switch state, used the same way as splitSnapEnable.
	 */
	private boolean collectLogEnable = false;
	private TextView txtDiskReservedSpaceNumber;
	private TextView txtAlreadySettingLocalsettingPassword;
	/**
	 * Last fingerprint state set through setFingerPrintStrte; clicks read it but never change it.
	 */
	private boolean fingerPrintStrte =false;
	private LinearLayout fingerPrintLl;
	
	public MfrmLocalSettingGeneralView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_localsetting_general_view, this);
	}

	@Override
	public void initData(Object... data) {
		//Show whether a gesture password is set
		if (data[0] == null) {
			L.e("data[0]==null");
			return ;
		}
		// data[0] is compared with UIMacro.HAS_PASSWORD through equals, and any other non-null
		// value shows the no-password text. A null first argument is only logged and leaves the
		// label as it was.
		if(UIMacro.HAS_PASSWORD.equals(data[0])){
			txtAlreadySettingLocalsettingPassword.setText(getResources().getString(R.string.setting_gesture_password_password));
		}else {
			txtAlreadySettingLocalsettingPassword.setText(getResources().getString(R.string.setting_gesture_password_nopassword));
		}
	}

	@Override
	protected void initViews() {
		localSettingCloudSyncLL = (LinearLayout) view.findViewById(R.id.ll_localsetting_cloud_sync);
		cloudSyncImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_localsetting_cloud_sync);
		llNumberOfScreenshots = (LinearLayout) view.findViewById(R.id.ll_number_of_screenshots);
		llSettingDiskReservedSpace = (LinearLayout) view.findViewById(R.id.ll_setting_disk_reserved_space);
		llLocalsettingPassword= (LinearLayout) view.findViewById(R.id.ll_localsetting_password);
		llCollectLog= (LinearLayout) findViewById(R.id.ll_collect_log);
		llShareCollectLog = (LinearLayout) findViewById(R.id.ll_share_log);
		localSettingIntercom= (LinearLayout) findViewById(R.id.ll_localsetting_tdintercom);
		numberOfScreenshots= (ImageButton) view.findViewById(R.id.imgbtn_number_of_screenshots);
		splitSnapImgBtn= (ImageButton) view.findViewById(R.id.imgbtn_split_snap);
		settingDiskReservedSpace= (ImageButton) view.findViewById(R.id.imgbtn_setting_disk_reserved_space);
		localSettingPassword= (ImageButton) view.findViewById(R.id.imgbtn_localsetting_password);
		intercomImgBtn= (ImageButton) view.findViewById(R.id.imgbtn_localsetting_tdintercom);
		collectLogBtn= (ImageButton) findViewById(R.id.imgbtn_collect_log);
		txtScreenshotsNumberTitle= (TextView) view.findViewById(R.id.txt_number_of_screenshots);
		txtScreenshotsNumber= (TextView) view.findViewById(R.id.txt_screenshots_number);
		txtDiskReservedSpaceNumber= (TextView) view.findViewById(R.id.txt_disk_reserved_space_number);
		txtAlreadySettingLocalsettingPassword= (TextView) view.findViewById(R.id.txt_already_setting_localsetting_password);

		imgGeneralBack=(ImageView) view.findViewById(R.id.img_device_general_back);

		fingerPointImgBtn = (ImageButton) findViewById(R.id.imgbtn_localsetting_fingerpoint);
		fingerPrintLl = (LinearLayout) findViewById(R.id.ll_localsetting_fingerpoint);

		// Touches outside the dialog do not close it, so its sure button is the way out. That
		// click reaches onClickListener because this view is registered as its listener.
		dialog=new Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dlg_area_set_sure);
		TextView sure=(TextView) dialog.findViewById(R.id.txt_btn_set_sure);
		sure.setOnClickListener(this);

		TextView tvPrompt = (TextView) dialog.findViewById(R.id.text_content);
		// The prompt text is fixed to the log-collection change message.
		tvPrompt.setText(R.string.localsetting_general_log_enable_change);
	}

	@Override
	protected void addListener() {
		// For most settings both the row layout and its icon are registered, so either tap reaches
		// the same delegate call. The share-log row and the intercom, split-snap, collect-log,
		// fingerprint and back views are registered alone.
		llNumberOfScreenshots.setOnClickListener(this);
		numberOfScreenshots.setOnClickListener(this);
		splitSnapImgBtn.setOnClickListener(this);
		llSettingDiskReservedSpace.setOnClickListener(this);
		settingDiskReservedSpace.setOnClickListener(this);
		llLocalsettingPassword.setOnClickListener(this);
		localSettingPassword.setOnClickListener(this);
		intercomImgBtn.setOnClickListener(this);
		imgGeneralBack.setOnClickListener(this);
		llShareCollectLog.setOnClickListener(this);
		collectLogBtn.setOnClickListener(this);
		localSettingCloudSyncLL.setOnClickListener(this);
		cloudSyncImgBtn.setOnClickListener(this);
		fingerPointImgBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Each case checks the delegate type first, so with no delegate, or one of another type, a
		// tap does nothing.
		switch (v.getId()) {
		case R.id.img_device_general_back:
			if(delegate instanceof MfrmLocalSettingGeneralViewDelegate){
				((MfrmLocalSettingGeneralViewDelegate) delegate).onClickback();
			}
			break;
		case R.id.ll_localsetting_cloud_sync:
		case R.id.imgbtn_localsetting_cloud_sync:
			if(delegate instanceof MfrmLocalSettingGeneralViewDelegate){
				((MfrmLocalSettingGeneralViewDelegate) delegate).onClickCloudSync();
			}
			break;
		case R.id.ll_number_of_screenshots:
		case R.id.imgbtn_number_of_screenshots:
			if(delegate instanceof MfrmLocalSettingGeneralViewDelegate){
				((MfrmLocalSettingGeneralViewDelegate) delegate).onClickNumberOfScreenshots();
			}
			break;
		case R.id.imgbtn_split_snap:
			if(delegate instanceof MfrmLocalSettingGeneralViewDelegate){
				// The delegate gets the requested new value, and only a true return flips
				// splitSnapEnable and redraws, so a refused change leaves the switch and
				// screenshot row untouched. Example: state false, a tap sends true; a reply of
				// true makes the state true and disables the count row, while false changes
				// nothing.
				if (((MfrmLocalSettingGeneralViewDelegate) delegate).onClickSplitSnap(!splitSnapEnable)) {
					splitSnapEnable=!splitSnapEnable;
					setSplitSnapEnable(splitSnapEnable);
				}
			}
			break;
		case R.id.ll_setting_disk_reserved_space:
		case R.id.imgbtn_setting_disk_reserved_space:
			if(delegate instanceof MfrmLocalSettingGeneralViewDelegate){
				((MfrmLocalSettingGeneralViewDelegate) delegate).onClickDiskReservedSpace();
			}
			break;
		case R.id.ll_localsetting_password:
		case R.id.imgbtn_localsetting_password:
			if(delegate instanceof MfrmLocalSettingGeneralViewDelegate){
				((MfrmLocalSettingGeneralViewDelegate) delegate).onClickLocalsettingPasswordButton();
			}
			break;
		case R.id.imgbtn_localsetting_tdintercom:
			if(delegate instanceof MfrmLocalSettingGeneralViewDelegate){
				((MfrmLocalSettingGeneralViewDelegate) delegate).onClickIntercom();
			}
			break;
		case R.id.ll_share_log:
			if(delegate instanceof MfrmLocalSettingGeneralViewDelegate){
				((MfrmLocalSettingGeneralViewDelegate) delegate).shareCollectLog();
			}
			break;
		case R.id.imgbtn_collect_log:
			if(delegate instanceof MfrmLocalSettingGeneralViewDelegate){
				// Same confirm-then-flip pattern as split snap, applied to the log-collection
				// switch icon.
				if (((MfrmLocalSettingGeneralViewDelegate) delegate).onClickCollectLog(!collectLogEnable)) {
					collectLogEnable=!collectLogEnable;
					setCollectLogEnable(collectLogEnable);
				}
			}
			break;
		case R.id.imgbtn_localsetting_fingerpoint:
			// The boolean reply is ignored and fingerPrintStrte is not touched, so the icon
			// changes only when the owner calls setFingerPrintStrte.
			if(delegate instanceof MfrmLocalSettingGeneralViewDelegate){
				((MfrmLocalSettingGeneralViewDelegate) delegate).onClickFingerPrintSwitchBtn(!fingerPrintStrte);
			}
			break;
		// Sure button of the dialog built in initViews.
		case R.id.txt_btn_set_sure:
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		}
	}


	/**
	 * Callbacks for each setting. The three boolean methods take the requested new state, and for
	 * split snap and log collection the reply decides whether the view applies it.
	 */
	public interface MfrmLocalSettingGeneralViewDelegate{
		void onClickback();
		void onClickCloudSync();
		void onClickNumberOfScreenshots();
		boolean onClickSplitSnap(Boolean enable);
		void onClickDiskReservedSpace();
		void onClickLocalsettingPasswordButton();
		void onClickIntercom();
		void shareCollectLog();
		boolean onClickCollectLog(Boolean enable);
		boolean onClickFingerPrintSwitchBtn(boolean turnOn);
	}

	/**
	 * Shows the given text as is, with no formatting or range check here.
	 */
	public void setScreenshotsNmber(String number){
		txtScreenshotsNumber.setText(number);
	}

	public void setDiskReservedSpace(String space){
		txtDiskReservedSpaceNumber.setText(space);
	}

	/**
	 * Also stores the state, so the next tap requests its opposite. When enabled, the
	 * screenshot-count row stops taking clicks, its title turns gray, and the count button and
	 * text are removed from layout with GONE. Disabling restores clickability, the black title and
	 * visibility.
	 */
	public void setSplitSnapEnable(Boolean enable){
		splitSnapEnable=enable;
		if (enable) {
			splitSnapImgBtn.setBackgroundResource(R.drawable.turn_on);
			llNumberOfScreenshots.setClickable(false);
			numberOfScreenshots.setClickable(false);
			txtScreenshotsNumberTitle.setTextColor(getResources().getColor(R.color.gray));
			numberOfScreenshots.setVisibility(View.GONE);
			txtScreenshotsNumber.setVisibility(View.GONE);
		}else {
			splitSnapImgBtn.setBackgroundResource(R.drawable.turn_off);
			llNumberOfScreenshots.setClickable(true);
			numberOfScreenshots.setClickable(true);
			txtScreenshotsNumberTitle.setTextColor(getResources().getColor(R.color.black));
			numberOfScreenshots.setVisibility(View.VISIBLE);
			txtScreenshotsNumber.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores the state as well as drawing the icon, so the next click requests the opposite of
	 * what is shown.
	 */
	public void setCollectLogEnable(Boolean enable){
		collectLogEnable=enable;
		if (enable) {
			collectLogBtn.setBackgroundResource(R.drawable.turn_on);
		}else {
			collectLogBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}

	/**
	 * The only place fingerPrintStrte changes; the next click sends its negation to the delegate.
	 */
	public  void setFingerPrintStrte(boolean turnOn){
		fingerPrintStrte=turnOn;
		if(turnOn) {
			fingerPointImgBtn.setBackgroundResource(R.drawable.turn_on);
		}else {
			fingerPointImgBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}

	/**
	 * GONE removes the whole fingerprint row from layout instead of leaving a blank gap.
	 */
	public void isShowFingerPrintView(boolean isShow ){
		if(isShow){
			fingerPrintLl.setVisibility(View.VISIBLE);
		}else {
			fingerPrintLl.setVisibility(View.GONE);
		}
	}

	/**
     * set visible collect log view
     * @param visible
     */
	public void isShowCollectLogView(boolean visible) {
		// The share row and the collect row are always shown or hidden together.
		if (visible) {
			llShareCollectLog.setVisibility(View.VISIBLE);
			llCollectLog.setVisibility(View.VISIBLE);
		} else {
			llShareCollectLog.setVisibility(View.GONE);
			llCollectLog.setVisibility(View.GONE);
		}
	}

	/**
     * visible TDLinkIntercom button function or not
     * @param visible
     */
	public void visibleTDLinkIntercom(Boolean visible){
		// The Boolean parameter is unboxed here, so passing null throws a NullPointerException.
		if (visible) {
			localSettingIntercom.setVisibility(View.VISIBLE);
		} else {
			localSettingIntercom.setVisibility(View.GONE);
		}
	}

	/**
	 * set TDLinkIntercom button opened or closed
	 * @param enable
	 */
	public void setTDLinkIntercom(Boolean enable){
		// Only the icon changes; no intercom state is stored, and taps forward onClickIntercom
		// without a value.
		if (enable) {
			intercomImgBtn.setBackgroundResource(R.drawable.turn_on);
		} else {
			intercomImgBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}
}
