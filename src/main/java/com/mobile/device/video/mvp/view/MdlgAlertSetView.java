/*
 * Builds a bottom popup with four alert actions (alert settings, sound, laser, flash), a close
 * button and a progress indicator, and sends every tap to a contract delegate. It is not a view
 * itself: it inflates a layout and wraps it in a PopupWindow. The laser and flash on/off states
 * live here. A tap asks the delegate for the opposite state, and the icon changes only when the
 * caller confirms through setLaserState or setFlashState. The delegate must be set before
 * showPopWindow, any click or dismiss.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.device.video.mvp.VideoPlayContract;

public class MdlgAlertSetView implements View.OnClickListener {
	private LinearLayout alertSetLl;
	private LinearLayout soundSetLl;
	private LinearLayout laserSetLl;
	private LinearLayout flashSetLl;
	private ImageView soundSetImg;
	private ImageView laserSetImg;
	private ImageView flashSetImg;
	private TextView alertSetTxt;
	private TextView soundSetTxt;
	private TextView laserSetTxt;
	private TextView flashSetTxt;
	private ImageView closeImg;
	private RelativeLayout alertChoseLl;
	private Context context;
	private PopupWindow popWindow;
	private VideoPlayContract.Views.MdlgAlertSetViewDelegate delegate;
	/**
	 * Both start false and change only through setLaserState and setFlashState, never on a click.
	 */
	private boolean laserState, falshState;
	/**
	 * Public, so callers can drive the progress indicator directly.
	 */
	public CircleProgressBarView circleProgressBarView;

	public MdlgAlertSetView(Context context) {
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Inflated with no parent, so the root's XML layout parameters are ignored. showPopWindow
		// supplies height and width instead.
		alertChoseLl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_alertset_view, null);
		alertSetLl = (LinearLayout) alertChoseLl.findViewById(R.id.ll_alert_alertset);
		soundSetLl = (LinearLayout) alertChoseLl.findViewById(R.id.ll_alert_sound);
		laserSetLl = (LinearLayout) alertChoseLl.findViewById(R.id.ll_alert_laser);
		flashSetLl = (LinearLayout) alertChoseLl.findViewById(R.id.ll_alert_falsh);
		soundSetImg = (ImageView) alertChoseLl.findViewById(R.id.img_alert_sound);
		laserSetImg = (ImageView) alertChoseLl.findViewById(R.id.img_alert_laser);
		flashSetImg = (ImageView) alertChoseLl.findViewById(R.id.img_alert_flash);
		alertSetTxt = (TextView) alertChoseLl.findViewById(R.id.txt_alert_alertset);
		soundSetTxt = (TextView) alertChoseLl.findViewById(R.id.txt_alert_sound);
		laserSetTxt = (TextView) alertChoseLl.findViewById(R.id.txt_alert_laser);
		flashSetTxt = (TextView) alertChoseLl.findViewById(R.id.txt_alert_flash);
		closeImg = (ImageView) alertChoseLl.findViewById(R.id.img_alert_set_close);
		circleProgressBarView = (CircleProgressBarView) alertChoseLl.findViewById(R.id.circleProgressBarView);
		addListener();
		
		popWindow=new PopupWindow(alertChoseLl);
	}
	
	/**
	 * All four labels switch together. There is no per-item visibility.
	 */
	public void setAlertTextVisble(boolean show) {
		if(show){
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

	public void showPopWindow(View parent, int height, int width, int x, int y) {
		// The content's own height is set as well as the popup's, so the layout fills the
		// requested space.
		ViewGroup.LayoutParams layout = alertChoseLl.getLayoutParams();
		if (layout == null)
			layout = new ViewGroup.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		layout.height = height;
		layout.width = AbsListView.LayoutParams.MATCH_PARENT;
		alertChoseLl.setLayoutParams(layout);
		// The listener is registered on every show, replacing the last one. Any dismissal after a
		// show, including the close button, reaches delegate.dismiss() through it.
		popWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				delegate.dismiss();
			}
		});
		// Set before showAtLocation so this showing can take focus.
		popWindow.setFocusable(true);
		popWindow.setHeight(height);
		popWindow.setWidth(width);
		popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_alert_set_close:
			popWindow.dismiss();
			// A close tap after showPopWindow reaches delegate.dismiss() twice: once through the
			// dismiss listener and once here.
			delegate.dismiss();
			break;
		case R.id.ll_alert_alertset:
			delegate.onClickAlertSet();
			break;
		case R.id.ll_alert_sound:
			delegate.onClickSound();
			break;

		case R.id.ll_alert_laser:
			// Sends the requested new state without storing it. If laserState is false, the
			// delegate gets true and the icon stays the same until setLaserState confirms.
			delegate.onClickLaser(!laserState);
			break;

		case R.id.ll_alert_falsh:
			delegate.onClickFlash(!falshState);
			break;
		default:
			break;
		}
	}

	/**
	 * Same effect as the close button, for callers outside the popup.
	 */
	public void dismiss() {
		popWindow.dismiss();
		delegate.dismiss();
	}

	private void addListener() {
		alertSetLl.setOnClickListener(this);
		soundSetLl.setOnClickListener(this);
		laserSetLl.setOnClickListener(this);
		flashSetLl.setOnClickListener(this);
		closeImg.setOnClickListener(this);
	}

	/**
	 * With toggle true the state argument is ignored and the stored state flips, for example true
	 * to false. With toggle false the state argument is stored as given. Either way the icon is
	 * then redrawn from the result.
	 */
	public void setLaserState(boolean state, boolean toggle) {
		if(toggle){
			laserState=!laserState;
		}else{
			laserState = state;
		}
		setLaserImg(laserState);
	}

	/**
	 * The icon depends only on the state passed in, not on whether the row is enabled.
	 */
	private void setLaserImg(boolean state) {
		if (state) {
			laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser);
		} else {
			laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser_enable);
		}
	}

	public void setFlashState(boolean state, boolean toggle) {
		if(toggle){
			falshState=!falshState;
		}else{
			falshState=state;
		}
		setFlashImg(falshState);
	}

	private void setFlashImg(boolean state) {
		if (state) {
			flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash);
		} else {
			flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash_enable);
		}
	}
	
	private void setSoundImg(boolean state) {
		if (state) {
			soundSetImg.setImageResource(R.drawable.img_videoplay_alert_sound);
		} else {
			soundSetImg.setImageResource(R.drawable.img_videoplay_alert_sound_unable);
		}
	}
	
	/**
	 * 13白光 14激光
	 * @param item
	 */
	public void setAlertIsUnsupport(int item) {
		// Any other item leaves both icons alone. A later setLaserState or setFlashState replaces
		// the icon set here.
		switch (item) {
		case 13:
			flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash_ensupport);
			break;
		case 14:
			laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser_ensupport);
			break;

		default:
			break;
		}
	}
	/**
	 * 0白光 1激光 2声音
	 * @param item
	 * @param isAble
	 */
	public void setAlertIsAble(int item, boolean isAble) {
		// These item codes are a different set from those in setAlertIsUnsupport. A disabled row
		// stops sending clicks. Only sound also redraws its icon; flash and laser keep theirs.
		switch (item) {
		case 0:
			flashSetLl.setEnabled(isAble);
			break;
		case 1:
			laserSetLl.setEnabled(isAble);
			break;
		case 2:
			soundSetLl.setEnabled(isAble);
			setSoundImg(isAble);
			break;
		default:
			break;
		}
	}

	public void setDelegate(VideoPlayContract.Views.MdlgAlertSetViewDelegate delegate) {
		this.delegate = delegate;
	}
}
