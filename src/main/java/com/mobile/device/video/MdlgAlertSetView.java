/*
 * Alarm-settings popup that is not a View itself: it inflates a layout with four option rows
 * (alert set, sound, laser, flash) and a close icon, and shows it in a PopupWindow. Row taps
 * become calls on MdlgAlertSetViewDelegate. Laser and flash taps send the opposite of the locally
 * stored state, and the caller then confirms the new state through setLaserState or setFlashState,
 * which also redraw the icons. setAlertIsAble enables or disables rows, and setAlertIsUnsupport
 * swaps in other icons. The delegate must be set before the popup is shown or tapped, since the
 * tap and dismiss paths call it.
 */
package com.mobile.device.video;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;

/** 报警设置 */
public class MdlgAlertSetView implements View.OnClickListener{

	private Context context;
	private RelativeLayout alertChoseLl;

	private PopupWindow popWindow;

	private LinearLayout alertSetLl;
	private LinearLayout soundSetLl;
	private LinearLayout laserSetLl;
	private LinearLayout flashSetLl;

	private ImageView alertSetImg;
	private ImageView soundSetImg;
	private ImageView laserSetImg;
	private ImageView flashSetImg;

	private TextView alertSetTxt;
	private TextView soundSetTxt;
	private TextView laserSetTxt;
	private TextView flashSetTxt;

	private ImageView closeImg;
	/**
	 * Public, so callers can show or hide the progress bar directly.
	 */
	public CircleProgressBarView circleProgressBarView;
	
	/**
	 * Last laser and flash states set by the caller, false at first. A tap sends the opposite of
	 * these as the requested value.
	 */
	private boolean laserState;
	private boolean falshState;

	/**
	 * Closes the popup from code and tells the delegate.
	 */
	public void dismiss(){
		this.popWindow.dismiss();
		delegate.dismiss();
	}
	
	public MdlgAlertSetView(Context context) {
		this.context = context;
		this.initViews();
	}

	// 初始化View
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// The layout is inflated without a parent, so it has no layout params until showPopWindow
		// creates them.
		alertChoseLl = (RelativeLayout) inflater.inflate(
				R.layout.dlg_videoplay_alertset_view, null);

		alertSetLl = (LinearLayout) alertChoseLl
				.findViewById(R.id.ll_alert_alertset);
		soundSetLl = (LinearLayout) alertChoseLl
				.findViewById(R.id.ll_alert_sound);
		laserSetLl = (LinearLayout) alertChoseLl
				.findViewById(R.id.ll_alert_laser);
		flashSetLl = (LinearLayout) alertChoseLl
				.findViewById(R.id.ll_alert_falsh);

		alertSetImg = (ImageView) alertChoseLl
				.findViewById(R.id.img_alert_alertset);
		soundSetImg = (ImageView) alertChoseLl
				.findViewById(R.id.img_alert_sound);
		laserSetImg = (ImageView) alertChoseLl
				.findViewById(R.id.img_alert_laser);
		flashSetImg = (ImageView) alertChoseLl
				.findViewById(R.id.img_alert_flash);

		alertSetTxt = (TextView) alertChoseLl
				.findViewById(R.id.txt_alert_alertset);
		soundSetTxt = (TextView) alertChoseLl
				.findViewById(R.id.txt_alert_sound);
		laserSetTxt = (TextView) alertChoseLl
				.findViewById(R.id.txt_alert_laser);
		flashSetTxt = (TextView) alertChoseLl
				.findViewById(R.id.txt_alert_flash);

		closeImg = (ImageView) alertChoseLl.findViewById(R.id.img_alert_set_close);

		circleProgressBarView = (CircleProgressBarView) alertChoseLl.findViewById(R.id.circleProgressBarView);
		
		this.addListener();

		// The inflated layout becomes the popup content after its click listeners are attached.
		popWindow = new PopupWindow(alertChoseLl);

	}

	/**
	 * All four labels are shown or hidden together.
	 */
	public void setAlertTextVisble(boolean visble) {
		if (visble) {
			alertSetTxt.setVisibility(View.VISIBLE);
			soundSetTxt.setVisibility(View.VISIBLE);
			laserSetTxt.setVisibility(View.VISIBLE);
			flashSetTxt.setVisibility(View.VISIBLE);
		} else {
			alertSetTxt.setVisibility(View.GONE);
			soundSetTxt.setVisibility(View.GONE);
			laserSetTxt.setVisibility(View.GONE);
			flashSetTxt.setVisibility(View.GONE);
		}
	}

	// 显示pop
	public void showPopWindow(View parent, int hight, int width, int x, int y) {

		// On the first show, MATCH_PARENT params are created and the height is then replaced by
		// the given hight. The width argument goes only to the popup.
		ViewGroup.LayoutParams lp = alertChoseLl.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		lp.height = hight;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		alertChoseLl.setLayoutParams(lp);

		// This listener is installed again on each show, so any dismissal after a show reports to
		// the delegate.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				delegate.dismiss();
			}
		});
		popWindow.setFocusable(true);

		popWindow.setHeight(hight);
		popWindow.setWidth(width);
		popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_alert_set_close:
			popWindow.dismiss();
			delegate.dismiss();
			break;
		case R.id.ll_alert_alertset:
			delegate.onClickAlertSet();
			break;
		case R.id.ll_alert_sound:
			delegate.onClickSound();
			break;
		case R.id.ll_alert_laser:
			// The stored state is not changed here. For example, with laserState false the
			// delegate is asked for true, and the icon stays the same until setLaserState is
			// called.
			delegate.onClickLaser(!laserState);
			break;
		case R.id.ll_alert_falsh:
			delegate.onClickFlash(!falshState);
			break;
		default:
			break;
		}
	}
	
	private void addListener(){
		alertSetLl.setOnClickListener(this);
		soundSetLl.setOnClickListener(this);
		laserSetLl.setOnClickListener(this);
		flashSetLl.setOnClickListener(this);
		
		closeImg.setOnClickListener(this);
	}
	
	/**
	 * With isReverse true, the stored state is flipped and the argument is ignored, so a stored
	 * true becomes false whatever is passed. With isReverse false, the argument is stored. Either
	 * way the icon is redrawn from the result.
	 */
	public void setLaserState(boolean laserState,boolean isReverse) {
		if(isReverse){
			this.laserState = !this.laserState;
		}else{
			this.laserState = laserState;
		}
		setLaserImg(this.laserState);
	}
	/**
	 * true shows the plain laser drawable; false shows the _enable variant.
	 */
	private void setLaserImg(boolean b){
		if(b){
			laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser);
		}else{
			laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser_enable);
		}
	}

	/**
	 * Works the same way as setLaserState, but for the flash state and icon.
	 */
	public void setFlashState(boolean falshState,boolean isReverse) {
		if(isReverse){
			this.falshState = !this.falshState;
		}else{
			this.falshState = falshState;
		}
		setFlashImg(this.falshState);
	}
	private void setFlashImg(boolean b){
		if(b){
			flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash);
		}else{
			flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash_enable);
		}
		
	}
	
	/**
	 * Called only from setAlertIsAble with flag 2, so the sound icon follows whether that row is
	 * enabled.
	 */
	private void setSoundImg(boolean b){
		if(b){
			soundSetImg.setImageResource(R.drawable.img_videoplay_alert_sound);
		}else{
			soundSetImg.setImageResource(R.drawable.img_videoplay_alert_sound_unable);
		}
	}
	
	public void setAlertIsUnsupport(int typeId){//不支持激光或者频闪的显示
		// Value 14 swaps the laser icon and 13 swaps the flash icon; other values do nothing. The
		// stored states are not changed, so a later setLaserState or setFlashState draws over the
		// swapped icon.
		switch (typeId) {
		case 14:
			laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser_ensupport);
			break;
		case 13:
			flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash_ensupport);
			break;

		default:
			break;
		}
	}
	/** 设置菜单项是否可选：0 频闪，1 激光，2 声音报警 */
	public void setAlertIsAble(int flag,boolean enable){
		// A disabled row no longer fires onClick. Only flag 2 also changes an icon, and any other
		// flag is ignored.
		switch (flag) {
		case 0:
			flashSetLl.setEnabled(enable);
			break;
		case 1:
			laserSetLl.setEnabled(enable);
			break;
		case 2:
			soundSetLl.setEnabled(enable);
			setSoundImg(enable);
			break;

		default:
			break;
		}
	}
	
	private MdlgAlertSetViewDelegate delegate;
	
	public void setDelegate(MdlgAlertSetViewDelegate delegate) {
		this.delegate = delegate;
	}

	
	/**
	 * onClickLaser and onClickFlash receive the requested new state, not the current one.
	 */
	public interface MdlgAlertSetViewDelegate{
		void onClickAlertSet();
		void onClickSound();
		void onClickLaser(boolean enable);
		void onClickFlash(boolean enable);
		void dismiss();
	}
}
