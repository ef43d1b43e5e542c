/*
 * Page-switch popup that inflates a layout with left and right buttons, a close icon, two page
 * labels and a progress bar, and shows it in a PopupWindow anchored bottom-centre of a given view.
 * The left and right buttons call MdlgCutVideoDelegate directly. Closing, by the button, by
 * hidePop or otherwise, goes through the dismiss listener that showPop installs, which calls
 * onClickCutVideoClosePop. update writes the current and total page numbers into the labels, and
 * the is-showing helpers report popup and progress-bar visibility.
 */
package com.mobile.device.video;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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

public class MdlgCutVideoView implements View.OnClickListener {

	private Context context;
	private LinearLayout partScreenLl;
	private RelativeLayout cutVideoRl;
	
	private PopupWindow cutVideoPopWindow;

	private ImageView closeImg;
	private ImageView cutLeftImg;
	private ImageView cutRightImg;
	private CircleProgressBarView circleProgressBarView;

	private TextView videoplayCutNowPageImg;
	private TextView videoplayCutAllPageImg;
	
	public MdlgCutVideoView(Context context) {
		this.context = context;
		this.initViews();
	}

	
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Inflated without a parent, so layout params are null until the first showPop creates
		// them.
		partScreenLl = (LinearLayout) inflater.inflate(
				R.layout.dlg_videoplay_cut_video_view, null);

		cutVideoRl = (RelativeLayout) partScreenLl
				.findViewById(R.id.ltv_cut_video_play);

		cutRightImg = (ImageView) partScreenLl
				.findViewById(R.id.btn_videoplay_cut_right_by_device);
		
		cutLeftImg = (ImageView) partScreenLl
				.findViewById(R.id.btn_videoplay_cut_left_by_device);
		
		closeImg = (ImageView) partScreenLl
				.findViewById(R.id.btn_videoplay_cut_video_by_device_close);
		videoplayCutNowPageImg = (TextView) partScreenLl
				.findViewById(R.id.img_videoplay_cut_now_page);
		videoplayCutAllPageImg = (TextView) partScreenLl
				.findViewById(R.id.img_videoplay_cut_all_page);
		
		cutRightImg.setOnClickListener(this);
		cutLeftImg.setOnClickListener(this);
		closeImg.setOnClickListener(this);
		
		// The popup is focusable and uses the bottom animation style.
		cutVideoPopWindow = new PopupWindow(partScreenLl);
		cutVideoPopWindow.setFocusable(true);
		cutVideoPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
		cutVideoPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		
		circleProgressBarView = (CircleProgressBarView) partScreenLl.findViewById(R.id.circleProgressBarView);
		
	}
	
	/**
	 * The height goes to both the layout and the popup; the width is MATCH_PARENT for both. The
	 * layout params are created only on the first call.
	 */
	public void showPop(View view,int hight){
		ViewGroup.LayoutParams lp = partScreenLl.getLayoutParams();
		if(lp == null){
			lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		lp.height = hight;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		partScreenLl.setLayoutParams(lp);
		
		cutVideoPopWindow.setHeight(hight);
		cutVideoPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		
		cutVideoPopWindow.showAtLocation(
				view,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
		// Installed after the popup is shown and replaced on each show. From then on, every
		// dismissal calls onClickCutVideoClosePop.
		cutVideoPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				delegate.onClickCutVideoClosePop();
			}
		});
	}
	
	/**
	 * Dismissing here also fires the dismiss listener set in showPop.
	 */
	public void hidePop(){
		cutVideoPopWindow.dismiss();
	}
	
	public void hideCircleProgressBarView(){
		if(circleProgressBarView != null){
			circleProgressBarView.hideProgressBar();
		}
	}
	public void showCircleProgressBarView(){
		if(circleProgressBarView != null){
			circleProgressBarView.showProgressBar();
		}
	}
	
	public void update(int now,int all){
		
		// Each label is a resource prefix, the number, then the page suffix. For example,
		// update(2, 5) gives the now prefix, 2 and the suffix, then the all prefix, 5 and the
		// suffix. The numbers are not range-checked.
		videoplayCutNowPageImg.setText(context.getString(R.string.videoplay_cut_device_now)+now+
				context.getString(R.string.videoplay_cut_device_page) );
		videoplayCutAllPageImg.setText(context.getString(R.string.videoplay_cut_device_all)+ all+
				context.getString(R.string.videoplay_cut_device_page));
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_videoplay_cut_right_by_device:
			
			delegate.onClickCutRight();
			
			break;
		case R.id.btn_videoplay_cut_left_by_device:
			
			delegate.onClickCutLeft();
			
			break;
		case R.id.btn_videoplay_cut_video_by_device_close:
			// The close button only dismisses; the delegate is told through the dismiss listener.
			cutVideoPopWindow.dismiss();
			break;
		default:
			break;
		}
	}

	private MdlgCutVideoDelegate delegate;
	
	public void setDelegate(MdlgCutVideoDelegate delegate) {
		this.delegate = delegate;
	}



	public interface MdlgCutVideoDelegate{
		void onClickCutLeft();
		void onClickCutRight();
		void onClickCutVideoClosePop();
	}


	public boolean isShowCutVideoView() {
		if(this.cutVideoPopWindow != null){
			// True only while the popup is on screen.
			return cutVideoPopWindow.isShowing();
		}
		return false;
	}
	
	public boolean isShowCircleProgressBarView() {
		if(this.circleProgressBarView != null){
			// isShown is true only when the bar and all its ancestors are visible and attached to
			// a window.
			return circleProgressBarView.isShown();
		}
		return false;
	}
}
