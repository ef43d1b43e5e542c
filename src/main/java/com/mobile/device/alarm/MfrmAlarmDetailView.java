/*
 * Shows the details of one alarm. `initData` takes an alarm, a picture bitmap and a has-picture
 * flag, then fills the picture area and the type, time, device, channel and description texts,
 * using the host that `BusinessController` returns for the alarm's host id. Taps on the back icon,
 * the two bottom play areas, the placeholder picture and the enable icon are passed to the
 * delegate. The owner then updates the view through the public methods for download progress,
 * error text, picture reset and the enable icon. `initViews` must have bound the widgets before
 * any of these run, because most methods use the widget fields without null checks.
 */
package com.mobile.device.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.Alarm;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;

public class MfrmAlarmDetailView extends BaseView {

	/**
	 * These callbacks are fired from `onClickListener`, one for each tapped widget. The alarm's
	 * type chooses between the two enable callbacks.
	 */
	public interface MfrmAlarmDetailViewDelegate {
		void onClickBack();

		void onClickVidioPlay();

		void onClickRemotePlay();

		void onClickDownAlarmPicture();

		void changeNormalAlarmEnable();
		void changePortAlarmEnable();
	}

	private ImageView alarmPicture;
	private ImageView showAlarmPicture;
	private ImageView alarmBackImg;
	protected RelativeLayout alarmRemotePlayRL;
	protected RelativeLayout alarmVidioPlayRL;
	protected RelativeLayout alarmPictureRL;
	protected RelativeLayout alarmDeviceNameRL;
	protected RelativeLayout alarmBottomRl;
	protected TextView alarmDetailTopTxt;
	private CardView cardView;

	protected TextView alarmTypeText;

	protected TextView alarmTimeText;

	protected TextView alarmDeviceNameText;

	protected TextView alarmChannelText;

	protected TextView alarmDescriptiopnText;

	protected TextView alarmChannelTxt;

	private ProgressBar progressBar;

	protected TextView alarmPicErrorTxt;

	private ImageView alarmEnableImg;

	/**
	 * Set by `initData` and read by `showAlarmInfo` and the enable-icon click. While it is null,
	 * the info stays empty and an enable tap does nothing.
	 */
	protected Alarm alarm;
	
	public CircleProgressBarView alarmCircleView;

	public MfrmAlarmDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_alarmdetail_view, this);
	}

	@Override
	public void initData(final Object... param) {
		// A null array leaves the view untouched. Otherwise `param` must hold, in order, an
		// `Alarm`, a `Bitmap` and a `Boolean`, for example `(alarm, bmp, true)`. A shorter array
		// or other types throw.
		if (param == null)
			return;
		alarm = (Alarm) param[0];
		bitmap = (Bitmap) param[1];
		isHavePic = (boolean) param[2];
		
		showAlarmPic(bitmap,isHavePic);
		showAlarmInfo();
	}
	
	/**
	 * With a picture, the bitmap goes into `showAlarmPicture` inside the visible card and the
	 * frame background is cleared. Without one, the card is hidden, the bitmap goes into the
	 * tappable `alarmPicture`, and the frame gets the placeholder drawable.
	 */
	public void showAlarmPic(Bitmap bitmap,boolean isHavePic){
		if(isHavePic){
			alarmPicture.setVisibility(View.GONE);
			cardView.setVisibility(View.VISIBLE);
			showAlarmPicture.setVisibility(View.VISIBLE);
			showAlarmPicture.setImageBitmap(bitmap);
			alarmPictureRL.setBackground(null);			
		}else{
			alarmPicture.setVisibility(View.VISIBLE);
			cardView.setVisibility(View.GONE);
			showAlarmPicture.setVisibility(View.GONE);
			alarmPicture.setImageBitmap(bitmap);
			alarmPictureRL.setBackground(context.getResources().getDrawable(R.drawable.img_alarm_detail_pic));
		}
	}
		
	@SuppressLint("WrongThread")
	protected void showAlarmInfo() {
		if (alarm == null)
			return;
		// Type id 4 is labelled from its sub-type id and sub-parameter. Every other type id is
		// labelled from the type id alone.
		if(alarm.getiAlarmTypeId() == 4){
			alarmTypeText.setText(""+ AlarmTypeUtils.getAlarmSubTypeName(context, alarm.getAlarmSubTypeId(),alarm.getAlarmSubParam()));
		}else{
			alarmTypeText.setText(AlarmTypeUtils.getAlarmTypeName(getContext(),alarm.getiAlarmTypeId()));
		}
		alarmTimeText.setText(alarm.getDtTime());
		// If the alarm's host id no longer resolves to a host, only the type and time are filled
		// and a device-not-exist toast is shown.
		Host host = BusinessController.getInstance().getHostById(
				alarm.getStrHostId());
		if(host !=null){
			alarmDeviceNameText.setText(host.getStrCaption());
			// A host with no channel entries hides the bottom play buttons and shows the alarm's
			// own description string.
			if(host.getChannels().size() ==0 ){
				alarmBottomRl.setVisibility(View.GONE);
				// type 5 is a port alarm
				if(alarm.getiAlarmTypeId() == 5){
					alarmChannelTxt.setText(context.getResources().getString(R.string.device_alarm_port));
				}else{
					alarmChannelTxt.setText(context.getResources().getString(R.string.device_alarm_channel));
				}
				// The number is shown as num + 1, so a channel num of 0 appears as "1".
				alarmChannelText.setText(alarm.getiChannelNum() + 1 + "");
				alarmDescriptiopnText.setText(alarm.getStrDescription());
			}else{
				// With channel entries, a port alarm shows its number plus one and a description
				// built from the alarm and host, with no channel lookup.
				if(alarm.getiAlarmTypeId() == 5){
					alarmChannelText.setText(alarm.getiChannelNum() + 1 + "");
					alarmChannelTxt.setText(context.getResources().getString(R.string.device_alarm_port));
					alarmDescriptiopnText.setText(AlarmTypeUtils.montagePortAlarmDescription(context,alarm,host));
					alarmBottomRl.setVisibility(View.VISIBLE);
				}else{
					alarmBottomRl.setVisibility(View.VISIBLE);
					alarmChannelTxt.setText(context.getResources().getString(R.string.device_alarm_channel));
					Channel channel =null;
					// Takes the first channel whose `iNum` equals the alarm's channel number. Any
					// later duplicate is ignored because of the break.
					for (Channel channel2 : host.getChannels()) {
						if(channel2.getiNum() == alarm.getiChannelNum()){
							channel = channel2;
							break;
						}
					}
					// With no matching channel, the caption carried on the alarm is shown instead.
					// The description is built the same way in both branches.
					if(channel == null){
						alarmChannelText.setText(alarm.getChannelCaption());
						alarmDescriptiopnText.setText(AlarmTypeUtils.montageAlarmDescription(context,alarm,host));
					}else{
						alarmChannelText.setText(channel.getStrCaption());
						alarmDescriptiopnText.setText(AlarmTypeUtils.montageAlarmDescription(context,alarm,host));
					}
				}
			}
		}else{
			T.showShort(context, R.string.setting_login_device_not_exist_tip);
		}
	}

	/**
	 * Every widget field used by the other methods is assigned here.
	 */
	@Override
	protected void initViews() {
		alarmPicture = (ImageView) findViewById(R.id.alarm_alarmpicture);
		showAlarmPicture = (ImageView) findViewById(R.id.alarm_show_alarmpicture);
		alarmBackImg = (ImageView) findViewById(R.id.img_alarmpicture_top_return);
		alarmRemotePlayRL = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_left);
		alarmVidioPlayRL = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_right);
		alarmTypeText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmname);
		alarmTimeText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmtime);
		alarmDeviceNameText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_devicename);
		alarmChannelText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmchannel);
		alarmDescriptiopnText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmstate);
		alarmPictureRL = (RelativeLayout) findViewById(R.id.relativeLayout_alarmpicture);
		alarmDeviceNameRL = (RelativeLayout) findViewById(R.id.relativeLayout_alarm_device_name);
		alarmDetailTopTxt = (TextView) findViewById(R.id.txt_alarmdetail_top);
		alarmBottomRl = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_button);
		alarmChannelTxt = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmchannel_name);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_loading_process_dialog);
		alarmPicErrorTxt = (TextView) findViewById(R.id.alarm_alarmpicture_error_txt);
		alarmEnableImg = (ImageView)findViewById(R.id.img_alarm_enable);
		alarmCircleView = (CircleProgressBarView) findViewById(R.id.alarm_circle_view);
		cardView = (CardView) findViewById(R.id.alarm_show_alarmpicture_cardview);
	}

	public void clearDownPicView(Bitmap bitmap) {
		showAlarmPicture.setVisibility(View.GONE);
		alarmPicture.setVisibility(View.VISIBLE);
		alarmPicture.setImageBitmap(bitmap);
		alarmPicErrorTxt.setText("");
	}

	/**
	 * A null message clears the text rather than passing null to the `TextView`.
	 */
	public void setDownPicErrorTxt(String errText) {
		if (errText == null) {
			alarmPicErrorTxt.setText("");
		} else {
			alarmPicErrorTxt.setText(errText);
		}
	}

	/**
	 * Logs and returns when the layout has no progress bar, so callers can toggle it without
	 * checking.
	 */
	public void showProgress(boolean bool) {
		if (progressBar == null) {
			L.e("progressBar == null");
			return;
		}

		if (bool) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void addListener() {
		alarmBackImg.setOnClickListener(this);
		alarmRemotePlayRL.setOnClickListener(this);
		alarmVidioPlayRL.setOnClickListener(this);
		alarmPicture.setOnClickListener(this);
		alarmEnableImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Every delegate call below is guarded by `instanceof`, so a missing or differently typed
		// delegate makes each tap a no-op.
		switch (v.getId()) {
		case R.id.img_alarm_enable:
			if(alarm != null){
    			if(alarm.getiAlarmTypeId() != 5){
    				if (delegate instanceof MfrmAlarmDetailViewDelegate) {
	    				((MfrmAlarmDetailViewDelegate) delegate).changeNormalAlarmEnable();
	    			}
    			}else{
    				if (delegate instanceof MfrmAlarmDetailViewDelegate) {
	    				((MfrmAlarmDetailViewDelegate) delegate).changePortAlarmEnable();
	    			}
    			}
    		}
			break;
		// Only the placeholder image listens for taps, and it is GONE while a picture is shown. A
		// download is therefore requested only from the placeholder state.
		case R.id.alarm_alarmpicture:
			if (delegate instanceof MfrmAlarmDetailViewDelegate)
				((MfrmAlarmDetailViewDelegate) delegate)
						.onClickDownAlarmPicture();
			break;
		case R.id.relativelayout_alarmpicture_bottom_left:
			if (delegate instanceof MfrmAlarmDetailViewDelegate)
				((MfrmAlarmDetailViewDelegate) delegate).onClickRemotePlay();
			break;
		case R.id.img_alarmpicture_top_return:
			if (delegate instanceof MfrmAlarmDetailViewDelegate)
				((MfrmAlarmDetailViewDelegate) delegate).onClickBack();
			break;
		case R.id.relativelayout_alarmpicture_bottom_right:
			if (delegate instanceof MfrmAlarmDetailViewDelegate)
				((MfrmAlarmDetailViewDelegate) delegate).onClickVidioPlay();
			break;
		}

	}
	
	public void setAlarmEnableImgVisibility(boolean bool){
		if(bool){
			alarmEnableImg.setVisibility(View.VISIBLE);
		}else{
			alarmEnableImg.setVisibility(View.GONE);
		}
	}
	
	public void setAlarmEnableStateImg(boolean bool){
		if(bool){
			alarmEnableImg.setImageResource(R.drawable.alarm_enable_on);
		}else{
			alarmEnableImg.setImageResource(R.drawable.alarm_enable_off);
		}
	}
	
	/**
	 * Holds the last flag and bitmap passed to `initData`. `showAlarmPic` does the display itself.
	 */
	private boolean isHavePic;
	
	/**
	 * 获取图片的bitmap
	 */
	private Bitmap bitmap;
}
