/*
 * Shows a bottom popup for paging through a device's split video view. It has left and right page
 * buttons, a current/total page label and a progress indicator. Left and right taps go straight to
 * MdlgCutVideoDelegate. Closing, whether by the close button, hidePop or the popup's own
 * dismissal, reaches onClickCutVideoClosePop through the dismiss listener set in showPop. The
 * caller supplies the page numbers through update, and must set the delegate before the popup is
 * shown or tapped.
 */
package com.mobile.device.video.mvp.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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

public class MdlgCutVideoView implements View.OnClickListener {
	private LinearLayout partScreenLl;
	private RelativeLayout cutVideoRl;
	private ImageView cutLeftImg;
	private ImageView cutRightImg;
	private ImageView closeImg;
	private TextView videoplayCutNowPageImg;
	private TextView videoplayCutAllPageImg;
	
	private Context context;
	private PopupWindow cutVideoPopWindow;
	private CircleProgressBarView circleProgressBarView;
	private MdlgCutVideoDelegate delegate;
	public MdlgCutVideoView(Context context){
		this.context=context;
		initViews();
	}

	private void initViews() {
		// Inflated with no parent, so showPop must set the layout parameters itself.
		partScreenLl =(LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_cut_video_view, null);
		cutVideoRl=(RelativeLayout) partScreenLl.findViewById(R.id.ltv_cut_video_play);
		cutRightImg=(ImageView) partScreenLl.findViewById(R.id.btn_videoplay_cut_right_by_device);
		cutLeftImg=(ImageView) partScreenLl.findViewById(R.id.btn_videoplay_cut_left_by_device);
		closeImg=(ImageView) partScreenLl.findViewById(R.id.btn_videoplay_cut_video_by_device_close);
		videoplayCutNowPageImg=(TextView) partScreenLl.findViewById(R.id.img_videoplay_cut_now_page);
		videoplayCutAllPageImg=(TextView) partScreenLl.findViewById(R.id.img_videoplay_cut_all_page);
		
		cutRightImg.setOnClickListener(this);
		cutLeftImg.setOnClickListener(this);
		closeImg.setOnClickListener(this);
		
		cutVideoPopWindow=new PopupWindow(partScreenLl);
		cutVideoPopWindow.setFocusable(true);
		cutVideoPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
		cutVideoPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		circleProgressBarView = (CircleProgressBarView) partScreenLl.findViewById(R.id.circleProgressBarView);
	}

	public void showPop(View parent, int height) {
		ViewGroup.LayoutParams layout = partScreenLl.getLayoutParams();
		if (layout == null)
			layout = new ActionBar.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		layout.height = height;
		layout.width = AbsListView.LayoutParams.MATCH_PARENT;
		partScreenLl.setLayoutParams(layout);
		cutVideoPopWindow.setHeight(height);
		// Width is always match-parent, so only the height can be chosen.
		cutVideoPopWindow.setWidth(AbsListView.LayoutParams.MATCH_PARENT);
		cutVideoPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Registered after the popup is shown and replaced on each showPop. Any later dismissal
		// then calls onClickCutVideoClosePop.
		cutVideoPopWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				delegate.onClickCutVideoClosePop();
			}
		});
	}
	
	public void hidePop(){
		cutVideoPopWindow.dismiss();
	}

	public void hideCircleProgressBarView() {
		if(circleProgressBarView!=null){
		circleProgressBarView.hideProgressBar();
		}
	}
	public void showCircleProgressBarView() {
		if(circleProgressBarView!=null){
		circleProgressBarView.showProgressBar();
		}
	}
	public void update(int nowPage, int allPage) {
		// Each label is built from a resource prefix, the number and a resource suffix. For
		// nowPage 2 the text is the "now" prefix, then "2", then the page suffix.
		videoplayCutNowPageImg.setText(context.getString(R.string.videoplay_cut_device_now)+nowPage+context.getString(R.string.videoplay_cut_device_page));
		videoplayCutAllPageImg.setText(context.getString(R.string.videoplay_cut_device_all)+allPage+context.getString(R.string.videoplay_cut_device_page));
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_videoplay_cut_left_by_device:
			delegate.onClickCutLeft();
			break;
		case R.id.btn_videoplay_cut_right_by_device:
			delegate.onClickCutRight();
			break;
		case R.id.btn_videoplay_cut_video_by_device_close:
			// No direct delegate call here. The dismiss listener from showPop reports the close.
			cutVideoPopWindow.dismiss();
			break;
		default:
			break;
		}
		
	}
	
	public void setDelegate(MdlgCutVideoDelegate mCutVideoDelegate){
		this.delegate=mCutVideoDelegate;
	}
	
	/**
	 * Reports whether the popup itself is on screen.
	 */
	public boolean isShowCutVideoView(){
		if(cutVideoPopWindow!=null){
			return cutVideoPopWindow.isShowing();
		}else{
			return false;
		}
	}
	
	/**
	 * isShown is true only when the indicator and all its ancestors are visible and attached, so
	 * it turns false once the popup is dismissed.
	 */
	public boolean isShowCircleProgressBarView(){
		if(circleProgressBarView!=null){
			return circleProgressBarView.isShown();
		}else{
			return false;
		}
	}
	

	/**
	 * onClickCutVideoClosePop runs on every dismissal after showPop. The other two run on the page
	 * buttons.
	 */
	public interface MdlgCutVideoDelegate{
		public void onClickCutVideoClosePop();
		public void onClickCutLeft();
		public void onClickCutRight();
	}
}
