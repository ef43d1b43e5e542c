/*
 * Alarm-output panel that is a LinearLayout inflating its own layout, then placing itself as the
 * content of a PopupWindow shown at the bottom of an anchor view. It lists AlarmOutMsg entries
 * through an AlarmOutputAdapter whose delegate is this view. Enable taps are bounds-checked in
 * onClickAlarmOutputEnable before going on to the MdlgAlarmOutputViewDelegate, and failures come
 * back through setAlarmOutputEnableFailed to the adapter. The panel switches between a list mode
 * and a text-message mode. curOrientation decides whether closing also notifies the delegate.
 */
package com.mobile.device.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.AlarmOutMsg;

import java.util.List;

public class MdlgAlarmOutputView extends LinearLayout implements View.OnClickListener,AlarmOutputAdapter.AlarmOutputAdapterDelegate{
	
	/**
	 * Stays -1 until setCurOrientation is called; only ORIENTATION_LANDSCAPE makes the close
	 * button call onClickCloseHorAlarmOutput.
	 */
	private int curOrientation = -1;

	private Context context;
	private View view;
	private ImageView closeImg;

	private ListView alarmOutputLV;
	private TextView alarmOutputDataTxt;
	private RelativeLayout alarmOutputDataRl;
	private LinearLayout alarmOutPutLL;
	private CircleProgressBarView circleProgressBarView;

	private PopupWindow alarmOutputPopWindow;

	private AlarmOutputAdapter adapter;
	private List<AlarmOutMsg> list;

	public MdlgAlarmOutputView(Context context,List<AlarmOutMsg> list) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated layout as this view's children, so
		// findViewById in initViews searches it directly.
		this.view = inflater.inflate(
				R.layout.dlg_videoplay_alarm_output_view, this);
		this.list = list;
		initViews();
		addListener();
	}

	private void initViews() {

		closeImg = (ImageView) findViewById(R.id.img_close);

		alarmOutputLV = (ListView) findViewById(R.id.lv_alarm_output);

		alarmOutputDataTxt = (TextView) findViewById(R.id.txt_alarm_output_data);
		
		alarmOutputDataRl = (RelativeLayout) findViewById(R.id.rl_alarm_output_data);
		
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

		// The popup's content is this view itself. Making it focusable lets the popup take key and
		// touch input while shown.
		alarmOutputPopWindow = new PopupWindow(this);
		alarmOutputPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
		alarmOutputPopWindow.setFocusable(true);
		alarmOutputPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

		// The panel starts in list mode: the list is shown and the message text is hidden.
		alarmOutputLV.setVisibility(View.VISIBLE);
		alarmOutputDataTxt.setVisibility(View.GONE);

		adapter = new AlarmOutputAdapter(context, list);

		// Adapter callbacks come back here first, so the bounds check in onClickAlarmOutputEnable
		// runs before the outer delegate sees them.
		adapter.setDelegate(this);
		
		alarmOutputLV.setAdapter(adapter);

		adapter.notifyDataSetChanged();

	}

	private void addListener() {
		closeImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_close:
			hidePopupWindow();
			// In portrait, closing only dismisses the popup; in landscape, the delegate is also
			// told.
			if(curOrientation == Configuration.ORIENTATION_LANDSCAPE){
				delegate.onClickCloseHorAlarmOutput();
			}
			break;

		default:
			break;
		}
	}


	public void setCurOrientation(int curOrientation) {
		this.curOrientation = curOrientation;
	}

	/**
	 * The height goes to both this view's layout params and the popup. The width goes only to the
	 * popup, because the view itself always matches its parent. The popup is placed bottom-centre
	 * on the anchor's window with no offset.
	 */
	public void showPopuWindow(View view, int height, int width, int x, int y) {
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		lp.height = height;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		this.setLayoutParams(lp);
		alarmOutputPopWindow.setHeight(height);
		alarmOutputPopWindow.setWidth(width);
		alarmOutputPopWindow.showAtLocation(view, 
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void hidePopupWindow() {
		// Checking isShowing makes the call a no-op when the popup is already hidden.
		if (alarmOutputPopWindow.isShowing()) {
			alarmOutputPopWindow.dismiss();
		}
	}
	
	
	private MdlgAlarmOutputViewDelegate delegate;

	public void setDelegate(MdlgAlarmOutputViewDelegate delegate) {
		this.delegate = delegate;
	}

	public interface MdlgAlarmOutputViewDelegate {
		void onClickAlarmOutputEnable(int position);

		void onClickCloseHorAlarmOutput();
	}

	@Override
	public void onClickAlarmOutputEnable(int position) {
		// With three items, position 3 is dropped here and position 2 reaches the delegate; a null
		// list drops every call.
		if(list == null || position >= list.size()){
			return;
		}
		
		delegate.onClickAlarmOutputEnable(position);
	}
	
	public void setAlarmOutputEnableFailed(int position){
		// -1 means no position. With four items, 4 is ignored and 2 is passed to the adapter to
		// mark that row's enable as failed.
		if(position == -1 || position >= list.size()){
			return;
		}
		adapter.setAlarmOutputEnableFailed(position);
	}
	
	public void hideCloseImg(){
		closeImg.setVisibility(View.GONE);
	}
	public void showCloseImg(){
		closeImg.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Switches to text mode by hiding the list and showing the message and its container; the list
	 * data is left as it is.
	 */
	public void setAlarmOutputTextData(int resId){
		alarmOutputLV.setVisibility(View.GONE);
		alarmOutputDataTxt.setVisibility(View.VISIBLE);
		alarmOutputDataRl.setVisibility(View.VISIBLE);
		alarmOutputDataTxt.setText(resId);
	}
	
	/**
	 * Builds a fresh adapter and sets this view as its delegate again, rather than changing the
	 * old one. The view then returns to list mode.
	 */
	public void updateListData(List<AlarmOutMsg> list){
		alarmOutputLV.setVisibility(View.VISIBLE);
		alarmOutputDataTxt.setVisibility(View.GONE);
		alarmOutputDataRl.setVisibility(View.GONE);
		this.list = list;
		adapter = new AlarmOutputAdapter(context, list);
		adapter.setDelegate(this);
		alarmOutputLV.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	public void showCircleProgressBarView(){
		this.circleProgressBarView.showProgressBar();
	}
	public void hideCircleProgressBarView(){
		this.circleProgressBarView.hideProgressBar();
	}

}
