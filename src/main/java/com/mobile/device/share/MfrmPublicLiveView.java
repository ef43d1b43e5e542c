/*
 * Holds the views of a shared channel's live screen and turns user actions into calls on a
 * MfrmPublicLiveViewDelegate. Most action buttons exist twice, once in the portrait row and once
 * in the landscape bar; the setters change both copies together, and each pair of ids maps to one
 * delegate call. The action buttons start disabled until setButtonsClickAble is called. toLand and
 * toPort swap which bars show and resize the video area, and a press-to-talk popup and a flash
 * animation are laid over the screen on request.
 */
package com.mobile.device.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.device.video.SplashView;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.view.MdlgTianTalkView;

/**
 * The live view of one shared channel (a public share, or an alarm's channel): the video with its
 * title bar, status, and a bar over the video (speed, to landscape) that hides by itself; the sound,
 * capture, record, talk, stream and playback buttons in a portrait row and a landscape bar. Taps go
 * to a MfrmPublicLiveViewDelegate.
 */
public class MfrmPublicLiveView extends BaseView implements SplashView.MdlgSplashViewDelegate, VideoPlayContract.Views.MdlgTianTalkDelegate {

	/**
	 * Public so the caller can drive the loading progress directly.
	 */
	public CircleProgressBarView previewCircle;

	private RelativeLayout titlePortRl;
	private ImageView backImg;
	private TextView titleTxt;
	private RelativeLayout screenRl;
	private SurfaceView surfaceView;
	private TextView statusTxt;
	private TextView speedTxt;
	private SplashView flashView;
	private RelativeLayout bottomPortRl;
	private LinearLayout buttonsPortLl;
	private LinearLayout bottomLandLl;
	/**
	 * Portrait copies of the actions; landPortImg switches to landscape.
	 */
	private TextView voicePortImg, picturePortImg, recordPortImg, talkPortImg, ratePortImg, playbackPortImg, landPortImg;
	/**
	 * Landscape copies of the actions; backLandImg returns to portrait.
	 */
	private TextView voiceLandImg, pictureLandImg, recordLandImg, talkLandImg, rateLandImg, backLandImg;

	private MdlgTianTalkView tianTalkView;
	/**
	 * Holds the popup state last requested through showTianTalkView.
	 */
	private boolean isTianTalkShow;

	public MfrmPublicLiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.layout_public_live_view, this);
	}

	@Override
	protected void initViews() {
		previewCircle = (CircleProgressBarView) findViewById(R.id.circle_public_live_preview);
		titlePortRl = (RelativeLayout) findViewById(R.id.rl_public_live_title);
		backImg = (ImageView) findViewById(R.id.img_public_live_back);
		titleTxt = (TextView) findViewById(R.id.txt_public_live_title);
		screenRl = (RelativeLayout) findViewById(R.id.rl_public_live_screen);
		surfaceView = (SurfaceView) findViewById(R.id.surface_public_live);
		statusTxt = (TextView) findViewById(R.id.txt_public_live_status);
		speedTxt = (TextView) findViewById(R.id.txt_public_live_speed);
		flashView = (SplashView) findViewById(R.id.view_public_live_flash);
		// Set so that the end of each flash animation comes back to onSetAnimationEnd.
		flashView.setDelegate(this);
		bottomPortRl = (RelativeLayout) findViewById(R.id.rl_public_live_bottom_port);
		buttonsPortLl = (LinearLayout) findViewById(R.id.ll_public_live_buttons_port);
		bottomLandLl = (LinearLayout) findViewById(R.id.ll_public_live_bottom_land);
		voicePortImg = (TextView) findViewById(R.id.img_public_live_voice_port);
		picturePortImg = (TextView) findViewById(R.id.img_public_live_picture_port);
		recordPortImg = (TextView) findViewById(R.id.img_public_live_record_port);
		talkPortImg = (TextView) findViewById(R.id.img_public_live_talk_port);
		ratePortImg = (TextView) findViewById(R.id.img_public_live_rate_port);
		playbackPortImg = (TextView) findViewById(R.id.img_public_live_playback_port);
		landPortImg = (TextView) findViewById(R.id.img_public_live_to_land);
		voiceLandImg = (TextView) findViewById(R.id.img_public_live_voice_land);
		pictureLandImg = (TextView) findViewById(R.id.img_public_live_picture_land);
		recordLandImg = (TextView) findViewById(R.id.img_public_live_record_land);
		talkLandImg = (TextView) findViewById(R.id.img_public_live_talk_land);
		rateLandImg = (TextView) findViewById(R.id.img_public_live_rate_land);
		backLandImg = (TextView) findViewById(R.id.img_public_live_to_port);
		// Created once here and reused each time the talk popup is shown.
		tianTalkView = new MdlgTianTalkView(context);
		tianTalkView.setDelegate(this);
		// Runs last, so every button it disables has already been found above.
		setButtonsUnClickAble();
	}

	@Override
	protected void addListener() {
		// The surface is included so that a tap on the video itself reaches the delegate.
		View[] views = {backImg, surfaceView, voicePortImg, picturePortImg, recordPortImg, talkPortImg, ratePortImg,
				playbackPortImg, landPortImg, voiceLandImg, pictureLandImg, recordLandImg, talkLandImg, rateLandImg, backLandImg};
		for (View v : views) {
			v.setOnClickListener(this);
		}
	}

	/** The screen's source: 1 a public share, 2 an alarm. */
	@Override
	public void initData(Object... datas) {
	}

	@Override
	protected void onClickListener(View v) {
		// Taps are dropped while no delegate of this type is set.
		if (!(delegate instanceof MfrmPublicLiveViewDelegate)) {
			return;
		}
		MfrmPublicLiveViewDelegate d = (MfrmPublicLiveViewDelegate) delegate;
		int id = v.getId();
		if (id == R.id.img_public_live_back) {
			d.onClickBack();
		} else if (id == R.id.surface_public_live) {
			d.onClickPlayview();
		} else if (id == R.id.img_public_live_voice_port || id == R.id.img_public_live_voice_land) {
			d.onClickVoice();
		} else if (id == R.id.img_public_live_picture_port || id == R.id.img_public_live_picture_land) {
			d.onClickPicture();
		} else if (id == R.id.img_public_live_record_port || id == R.id.img_public_live_record_land) {
			d.onClickRecorder();
		} else if (id == R.id.img_public_live_talk_port || id == R.id.img_public_live_talk_land) {
			d.onClickTalk();
		} else if (id == R.id.img_public_live_rate_port || id == R.id.img_public_live_rate_land) {
			d.onClickRate();
		} else if (id == R.id.img_public_live_playback_port) {
			d.onClickPlayback();
		} else if (id == R.id.img_public_live_to_land) {
			d.onClick2Land();
		} else if (id == R.id.img_public_live_to_port) {
			d.onClick2Port();
		}
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public void setTitle(String title) {
		titleTxt.setText(title);
	}

	public void updateStatus(String status) {
		statusTxt.setText(status);
		// A null or empty status hides the text instead of leaving a blank line.
		statusTxt.setVisibility(status == null || status.isEmpty() ? View.GONE : View.VISIBLE);
	}

	public void updateSpeed(String speed) {
		speedTxt.setText(speed);
	}

	/** The area changes nothing on this screen's views. */
	public void setAreaView(boolean isCN) {
	}

	public void setRemotePlayBtnOnShow(boolean show) {
		// Only the portrait row has a playback button, so only that button is hidden.
		playbackPortImg.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setTalkBtnOnShow(boolean show) {
		talkPortImg.setVisibility(show ? View.VISIBLE : View.GONE);
		talkLandImg.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setVoiceImage(boolean on) {
		// Selected marks the on state in both copies; the drawables decide how it looks.
		voicePortImg.setSelected(on);
		voiceLandImg.setSelected(on);
	}

	public void setRateImage(boolean mainRate) {
		ratePortImg.setSelected(mainRate);
		rateLandImg.setSelected(mainRate);
	}

	public void setCapPicImage(boolean enable) {
		// Enabled is used here instead of selected, so false also stops capture taps.
		picturePortImg.setEnabled(enable);
		pictureLandImg.setEnabled(enable);
	}

	public void setRecorderImage(boolean on) {
		recordPortImg.setSelected(on);
		recordLandImg.setSelected(on);
	}

	public void setTalkImage(boolean on) {
		talkPortImg.setSelected(on);
		talkLandImg.setSelected(on);
	}

	/** Before the first frame only back, rotation and playback answer. */
	public void setButtonsUnClickAble() {
		setButtons(false);
	}

	public void setButtonsClickAble() {
		setButtons(true);
	}

	private void setButtons(boolean enable) {
		// The list leaves out back, playback, both rotation buttons and the surface, so those keep
		// working while the others are off.
		View[] views = {voicePortImg, picturePortImg, recordPortImg, talkPortImg, ratePortImg, voiceLandImg, pictureLandImg,
				recordLandImg, talkLandImg, rateLandImg};
		for (View v : views) {
			v.setEnabled(enable);
		}
	}

	public void showFlashViewAnimator() {
		flashView.setVisibility(View.VISIBLE);
		// The request code 1 passed here makes no difference on return, because onSetAnimationEnd
		// hides the view for any code.
		flashView.showAnimation(1);
	}

	@Override
	public void onSetAnimationEnd(int requestCode) {
		flashView.setVisibility(View.GONE);
	}

	public boolean isTianTalkShow() {
		return isTianTalkShow;
	}

	/** The press-to-talk panel over the lower part of the screen (a third of its height). */
	public void showTianTalkView(boolean show) {
		// The flag is set before showing or hiding, so isTianTalkShow already reports the new
		// state.
		isTianTalkShow = show;
		if (show) {
			// The height is read at call time; before the view is laid out it is 0, which gives an
			// offset of 0.
			tianTalkView.showPop(view, view.getHeight() / 3);
		} else {
			tianTalkView.hidePop();
		}
	}

	public void showHorTianTalk() {
		showTianTalkView(true);
	}

	public void closeTianTalkView() {
		showTianTalkView(false);
	}

	@Override
	public void onClickTianTouchClosePop() {
		// The three popup callbacks only forward to the delegate; none of them hides the popup
		// here.
		if (delegate instanceof MfrmPublicLiveViewDelegate) {
			((MfrmPublicLiveViewDelegate) delegate).onTouchTianTalkClose();
		}
	}

	@Override
	public void onTianTouchDown() {
		if (delegate instanceof MfrmPublicLiveViewDelegate) {
			((MfrmPublicLiveViewDelegate) delegate).onTouchTianTalkDown();
		}
	}

	@Override
	public void onTianTouchCannel() {
		if (delegate instanceof MfrmPublicLiveViewDelegate) {
			((MfrmPublicLiveViewDelegate) delegate).onTouchTianTalkCannel();
		}
	}

	/** Landscape: the video fills the screen, the portrait bars give way to the landscape bar. */
	public void toLand() {
		titlePortRl.setVisibility(View.GONE);
		bottomPortRl.setVisibility(View.GONE);
		buttonsPortLl.setVisibility(View.GONE);
		bottomLandLl.setVisibility(View.VISIBLE);
		// The same LayoutParams object is changed and then set back, so the new size takes effect.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) screenRl.getLayoutParams();
		p.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		p.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		p.topMargin = 0;
		screenRl.setLayoutParams(p);
	}

	/** Portrait: the video is the screen's width and 9:16 high, under the title bar. */
	public void toPort() {
		titlePortRl.setVisibility(View.VISIBLE);
		bottomPortRl.setVisibility(View.VISIBLE);
		buttonsPortLl.setVisibility(View.VISIBLE);
		bottomLandLl.setVisibility(View.GONE);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) screenRl.getLayoutParams();
		p.width = ScreenUtils.getScreenWidth(context);
		// Integer division: a width of 1080 gives 9720 / 16 = 607 pixels.
		p.height = ScreenUtils.getScreenWidth(context) * 9 / 16;
		// The 50 dp margin is converted to pixels for the device's density.
		p.topMargin = DensityUtil.dip2px(context, 50);
		screenRl.setLayoutParams(p);
	}

	public boolean isLandTitleBottomOnShow() {
		// Only the landscape bar's visibility is checked.
		return bottomLandLl.getVisibility() == View.VISIBLE;
	}

	public void setLandTitleBottomOnShow(boolean show) {
		// Only hides or shows the bar; the video keeps the size toLand gave it.
		bottomLandLl.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public boolean isPortTitleBottomOnShow() {
		return bottomPortRl.getVisibility() == View.VISIBLE;
	}

	public void setPortTitleBottomOnShow(boolean show) {
		// Only the portrait bottom bar; the title bar and the button row are not changed.
		bottomPortRl.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Each method answers one button pair or one popup event from this view.
	 */
	public interface MfrmPublicLiveViewDelegate {
		void onClickBack();

		void onClickPlayview();

		void onClick2Land();

		void onClickVoice();

		void onClickRecorder();

		void onClickTalk();

		void onClickPicture();

		void onClickRate();

		void onClickPlayback();

		void onClick2Port();

		void onTouchTianTalkClose();

		void onTouchTianTalkDown();

		void onTouchTianTalkCannel();
	}
}
