/*
 * Presents a list of alarm outputs as a bottom-anchored popup whose content is this LinearLayout
 * itself. The rows come from an AlarmOutputAdapter. When a row toggles, the adapter calls back
 * here; the position is checked against the current list and then passed to the contract delegate.
 * If that delegate reports failure, setAlarmOutputEnableFailed sends the position back to the
 * adapter. The view switches between list mode (updateListData) and message mode
 * (setAlarmOutputTextData).
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.device.video.mvp.VideoPlayContract;

import java.util.List;

public class MdlgAlarmOutputView extends LinearLayout implements View.OnClickListener, AlarmOutputAdapter.AlarmOutputAdapterDelegate{
	private ImageView closeImg;
	private View view;
	private ListView alarmOutputLV;
	private PopupWindow alarmOutputPopWindow;
	private Context context;
	private AlarmOutputAdapter adapter;
	private TextView alarmOutputDataTxt;
	private RelativeLayout alarmOutputDataRl;
	private List<AlarmOutMsg> list;
	private VideoPlayContract.Views.MdlgAlarmOutputViewDelegate delegate;
	/**
	 * Stays -1 until setCurOrientation is called. In that state the close button only hides the
	 * popup.
	 */
	private int curOrientation=-1;

	private CircleProgressBarView circleProgressBarView;
	
	public MdlgAlarmOutputView(Context context,List<AlarmOutMsg> list) {
		super(context);
		this.context=context;
		// Inflating with this as root makes the layout's views children of this view, which is
		// what lets findViewById in initViews find them.
		view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_alarm_output_view, this);
		this.list=list;
		initViews();
		addListener();
	}

	private void initViews() {
		closeImg=(ImageView) findViewById(R.id.img_close);
		alarmOutputLV=(ListView) findViewById(R.id.lv_alarm_output);
		alarmOutputDataTxt=(TextView) findViewById(R.id.txt_alarm_output_data);
		alarmOutputDataRl=(RelativeLayout) findViewById(R.id.rl_alarm_output_data);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		// The popup's content is this view, so showPopuWindow resizes this view before showing.
		alarmOutputPopWindow=new PopupWindow(this);
		alarmOutputPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
		
		alarmOutputPopWindow.setFocusable(true);
		alarmOutputPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		alarmOutputLV.setVisibility(View.VISIBLE);
		alarmOutputDataTxt.setVisibility(View.GONE);
		// The first adapter wraps the constructor's list. updateListData later replaces it.
		adapter=new AlarmOutputAdapter(context,list);
		adapter.setDelegate(this);
		alarmOutputLV.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void addListener() {
		closeImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.img_close){
			hidePopupWindow();
			// Only landscape tells the delegate about the close. Portrait or an unset orientation
			// just hides the popup.
			if(curOrientation==Configuration.ORIENTATION_LANDSCAPE){
				delegate.onClickCloseHorAlarmOutput();
			}
		}
		
	}
	
	public void setCurOrientation(int orientation){
		this.curOrientation=orientation;
	}

	/**
	 * Sets this view's height to the given height and its width to match the parent, then sizes
	 * the popup with height and width and pins it bottom-centre over the parent's window.
	 */
	public void showPopuWindow(View parent, int height, int width, int x, int y) {
		ViewGroup.LayoutParams layout = getLayoutParams();
		if (layout == null)
			layout = new ViewGroup.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		layout.height = height;
		layout.width = AbsListView.LayoutParams.MATCH_PARENT;
		setLayoutParams(layout);
		alarmOutputPopWindow.setHeight(height);
		alarmOutputPopWindow.setWidth(width);
		alarmOutputPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
	}
	
	public void hidePopupWindow() {
		// Dismissing only when showing lets callers hide the popup without first checking its
		// state.
		if (alarmOutputPopWindow.isShowing()) {
			alarmOutputPopWindow.dismiss();
		}
	}

	public void setDelegate(
			VideoPlayContract.Views.MdlgAlarmOutputViewDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onClickAlarmOutputEnable(int position) {
		// A null list drops the event. So does an index past the end: with 3 outputs, position 3
		// is dropped and position 2 is forwarded.
		if(list!=null){
			if(position<list.size()){
			delegate.onClickAlarmOutputEnable(position);
			}else{
				return ;
			}
		}
	}

	public void setAlarmOutputEnableFailed(int position) {
		// A position of -1 means no row to reset and is ignored.
		if(position == -1){
			return ;
		}else{
			// With 4 outputs, positions 0 to 3 reach the adapter. Position 4 or higher is ignored.
			if(position<list.size()){
			adapter.setAlarmOutputEnableFailed(position);
			}else{
				return ;
			}
		}
	}
	
	public void hideCloseImg(){
		closeImg.setVisibility(View.GONE);
	}
	
	public void showCloseImg(){
		closeImg.setVisibility(View.VISIBLE);
	}

	
	public void setAlarmOutputTextData(int resId){
		// Message mode hides the list and shows the text block. updateListData reverses this.
		alarmOutputLV.setVisibility(View.GONE);
		alarmOutputDataTxt.setVisibility(View.VISIBLE);
		alarmOutputDataRl.setVisibility(View.VISIBLE);
		alarmOutputDataTxt.setText(resId);
	}

	public void updateListData(List<AlarmOutMsg> newList){
		alarmOutputLV.setVisibility(View.VISIBLE);
		alarmOutputDataTxt.setVisibility(View.GONE);
		alarmOutputDataRl.setVisibility(View.GONE);
		this.list=newList;
		// Builds a fresh adapter for the new list and re-attaches this view as its delegate. The
		// old adapter's delegate link is left behind with it.
		adapter=new AlarmOutputAdapter(context,newList);
		adapter.setDelegate(this);
		alarmOutputLV.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	public void showCircleProgressBarView() {
		circleProgressBarView.showProgressBar();
	}

	public void hideCircleProgressBarView() {
		circleProgressBarView.hideProgressBar();
	}
}
