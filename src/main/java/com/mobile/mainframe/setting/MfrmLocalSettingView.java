/*
 * Shows the top-level local settings page and passes taps to a MfrmLocalSettingViewDelegate, while
 * the owner pushes stored values in through the setters. The alarm-message and picture-download
 * switches flip their own flag and icon on each tap and tell the delegate the new value without
 * asking first. Stream type, channel style and area are text rows filled from outside, and a tap
 * on the stream row sends back the last stream flag that was set. Other rows, such as the general
 * settings row, only forward the tap.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.vo.AreaConfig;
import com.mobile.mainframe.main.AreaUtils;

/**
 * local settings page
 */
public class MfrmLocalSettingView extends BaseView{
	/**
	 * Public handle to the progress view looked up in initViews.
	 */
	public CircleProgressBarView circleProgressBarView;
	private View view;
	protected LinearLayout llAreaSet;
	private TextView txtAreaSet;
	private ImageButton alarmMessageEnableSwitch;
	private ImageButton hwDecoderImgBtn;
	private ImageButton downLoadPictureBtn;
	private LinearLayout localSettingGeneralLL;
	/**
	 * Current picture-download state. It is set by setDownLoadPictureEnable or flipped by a tap,
	 * separately from the icon.
	 */
	private boolean downLoadPictureEnable;
	private TextView streamTypeTxt;
	protected LinearLayout streamTypeLl;
	private LinearLayout localSettingChannelStyleLL;
	private TextView channelStyleText;

	
	public MfrmLocalSettingView(Context context, AttributeSet attrs) {		
		super(context, attrs);	
	}

	@Override
	protected void setInflate() {		
		view = LayoutInflater.from(context).inflate(R.layout.fragment_localsetting, this);	
	}
	
	@Override
	public void initData(Object... data) {
		
	}

	@Override
	protected void initViews() {
		// A failing lookup is caught and printed, leaving that field and every later field in the
		// block null.
		try {
			localSettingGeneralLL=(LinearLayout) view.findViewById(R.id.ll_localsetting_general);
			hwDecoderImgBtn= (ImageButton) view.findViewById(R.id.imgbtn_localsetting_hwdecoder);
			streamTypeTxt= (TextView) view.findViewById(R.id.txt_localsetting_stream_type);
			streamTypeLl= (LinearLayout) view.findViewById(R.id.ll_localsetting_show_stream_type);
			downLoadPictureBtn= (ImageButton) findViewById(R.id.imgbtn_localsetting_download_picture_enableswitch);
			alarmMessageEnableSwitch= (ImageButton) findViewById(R.id.imgbtn_localsetting_message_alarm_enableswitch);
			txtAreaSet = (TextView) view.findViewById(R.id.txt_area_set);
			llAreaSet = (LinearLayout) view.findViewById(R.id.ll_area_set);
			localSettingChannelStyleLL = (LinearLayout) view.findViewById(R.id.ll_localsetting_channel_style);
			channelStyleText= (TextView) view.findViewById(R.id.text_localsetting_channel_style);

			circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void addListener() {
		alarmMessageEnableSwitch.setOnClickListener(this);
		llAreaSet.setOnClickListener(this);
		downLoadPictureBtn.setOnClickListener(this);
		hwDecoderImgBtn.setOnClickListener(this);
		localSettingGeneralLL.setOnClickListener(this);
		streamTypeLl.setOnClickListener(this);
		localSettingChannelStyleLL.setOnClickListener(this);
	}
	
	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_localsetting_message_alarm_enableswitch:
			if(delegate instanceof MfrmLocalSettingViewDelegate){
				// The icon and the delegate get the new value first, and the flag flips after the
				// call. Example: with the flag false, a tap shows turn_on, sends true, and the
				// flag becomes true.
				if(!alarmEnableFlag){
					alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_on);
					((MfrmLocalSettingViewDelegate) delegate).onClickAlarmMessageSwitch(true);
				}else{
					alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_off);
					((MfrmLocalSettingViewDelegate) delegate).onClickAlarmMessageSwitch(false);
				}
				alarmEnableFlag=!alarmEnableFlag;
			}
			break;
		case R.id.ll_area_set:
			if(delegate instanceof MfrmLocalSettingViewDelegate){
				((MfrmLocalSettingViewDelegate) delegate).onClickAreaSet();
			}
			break;
		case R.id.imgbtn_localsetting_download_picture_enableswitch:
			if(delegate instanceof MfrmLocalSettingViewDelegate){
				// On enable the icon is redrawn before the delegate call, and on disable after it;
				// either way the flag flips last.
				if(!downLoadPictureEnable){
					setDownLoadPictureState(true);
					((MfrmLocalSettingViewDelegate) delegate).onClickDownLoadPicture(true);
				}else {
					((MfrmLocalSettingViewDelegate) delegate).onClickDownLoadPicture(false);
					setDownLoadPictureState(false);
				}
				downLoadPictureEnable=!downLoadPictureEnable;
			}
			break;
		case R.id.imgbtn_localsetting_hwdecoder:
		case R.id.ll_localsetting_hwdecoder:
			if(delegate instanceof MfrmLocalSettingViewDelegate){
				((MfrmLocalSettingViewDelegate) delegate).onClickHwDecoder();
			}
			break;
		case R.id.ll_localsetting_general:
			if(delegate instanceof MfrmLocalSettingViewDelegate){
				((MfrmLocalSettingViewDelegate) delegate).onClickGeneralSetting();
			}

			break;
		case R.id.ll_localsetting_show_stream_type:
			// Sends the current streamFlag without changing it; the row text changes only through
			// setOneScreenStreamType.
			if(delegate instanceof MfrmLocalSettingViewDelegate){
				((MfrmLocalSettingViewDelegate) delegate).onClickStreamFlagSwitch(streamFlag);
			}
			break;
			case R.id.ll_localsetting_channel_style:
				if(delegate instanceof MfrmLocalSettingViewDelegate){
					((MfrmLocalSettingViewDelegate) delegate).onClickChannelStyle();
				}
				break;
		default:
			break;
		}
			
	}

	/**
	 * onClickAlarmMessageSwitch and onClickDownLoadPicture receive a state the view has already
	 * drawn. The other callbacks only report the tap, except the stream one, which passes the
	 * stored flag.
	 */
	public interface MfrmLocalSettingViewDelegate{
		void onClickHwDecoder();
		void onClickDownLoadPicture(Boolean enable);
		void onClickGeneralSetting();
		void onClickAreaSet();
		void onClickAlarmMessageSwitch(Boolean enable);
		void onClickStreamFlagSwitch(int streamFlag);
		void onClickChannelStyle();
	}
	/**
	 * Alarm switch state, read by the click handler to pick the next value; setAlarmMessageEnable
	 * keeps it in step with the icon.
	 */
	private boolean alarmEnableFlag=false;
	public void setAlarmMessageEnable(Boolean enable){
		this.alarmEnableFlag=enable;
		if (enable) {
			alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_on);
		}else {
			alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_off);
		}
	}
	/**
	 * Changes only the icon; this view keeps no hardware-decoder flag, and its tap sends no value.
	 */
	public void setHwDecoderState(Boolean enable){
		if (enable) {
			hwDecoderImgBtn.setBackgroundResource(R.drawable.turn_on);
		}else {
			hwDecoderImgBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}
	
	/**
	 * Changes only the icon. Pair it with setDownLoadPictureEnable so the next tap flips from the
	 * drawn state.
	 */
	public void setDownLoadPictureState(Boolean enable){
		if (enable) {
			downLoadPictureBtn.setBackgroundResource(R.drawable.turn_on);
		}else {
			downLoadPictureBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}

	public void setDownLoadPictureEnable(boolean downLoadPictureEnable) {
		this.downLoadPictureEnable = downLoadPictureEnable;
	}
	
	public void setOneScreenStreamType(int streamFlag) {
		this.streamFlag = streamFlag;
		// 0 shows the middle-definition label; every other value, including negatives, shows super
		// definition.
		if (this.streamFlag==0) {
			streamTypeTxt.setText(R.string.device_videoplay_middledefinition);
		}else {
			streamTypeTxt.setText(R.string.device_videoplay_superdefinition);
		}
	}

	public void setChannelStyle(int channelStyleFlag){
		// Values other than 0, 1 and 2 leave the text as it was.
		switch (channelStyleFlag) {
		case 0:
			channelStyleText.setText(R.string.display_channel_number);
			break;
		case 1:
			channelStyleText.setText(R.string.display_channel_name);
			break;
		case 2:
			channelStyleText.setText(R.string.display_channel_thumbnail);
			break;
		}
	}

	/**
	 * Update the area description shown in the settings interface
	 */
	public void updateAreaSet(){
		// The null check covers a lookup failure in initViews. With no saved area config, the text
		// also stays unchanged.
		if (txtAreaSet != null) {
			AreaConfig areaConfig = AreaUtils.getLastSelectAreaConfig(context);
			if (areaConfig!=null) {
				txtAreaSet.setText(areaConfig.getAreaName());
			}
		}
	}

	private int streamFlag;
	
}
