/*
 * Provides the view for searching devices on the local network. The caller is expected to call
 * loading() to show the spinning indicator, feed results through updateSearchList, then call
 * setSearchStop and setNoData when the search ends. Found hosts appear in a multi-select list. The
 * adapter reports selection changes back through isHasSelected and isSelectAll, which update the
 * select-all label and turn the add button on or off. Clicks on the back button, select-all, add,
 * list items and the result dialog's confirm are forwarded only when the delegate implements
 * MfrmDeviceAutoSearchDelegate; otherwise they are silently ignored.
 */
package com.mobile.device.device.autoSearch;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;
import com.mobile.device.device.DeviceSearchAdapter;

import java.util.List;

public class DeviceLanSearchView extends BaseView implements  AdapterView.OnItemClickListener, DeviceSearchAdapter.DeviceSearchAdapterDelegate,
		AddSuccessDialog.OnSureListener {
	
	private ImageView imgBack;
	private TextView selectAllText;
	private ListView listSearchDevice;
	private DeviceSearchAdapter deviceSearchAdapter;
	/**
	 * The list currently shown by the adapter; it stays null until the first non-null
	 * updateSearchList call, which is why onItemClick checks it.
	 */
	private List<Host> hostlist;
	public CircleProgressBarView circleProgressBarView;
	// 开始动画布局
	private RelativeLayout rlLoading;
	// 结束布局
	private RelativeLayout rlLoadingEnd;
	// loading的图片
	private ImageView imgAutoSearchGif;
	// 没有数据
	private TextView txtAutoSearchNoData;
	/**
	 * Created fresh by each loading() call; setSearchStop relies on loading() having run first so
	 * this is set.
	 */
	private Animation myAlphaAnimation;
	private TextView addDeviceText;
	
	private ImageView userPasswordImg;
	/**
	 * True while the label offers "check none". It is flipped by the select-all tap and
	 * overwritten by the adapter callbacks.
	 */
	private boolean isSelectAll = false;
	/**
	 * Created once in initViews and reused by showDialog, so repeated results refill the same
	 * dialog instead of stacking new ones.
	 */
	private AddSuccessDialog addSuccessDialog;
	
	public DeviceLanSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_device_auto_search_new_view, this);
	}
	
	@Override
	protected void initViews() {
		imgBack = (ImageView) findViewById(R.id.img_auto_search_back);
		selectAllText = (TextView) findViewById(R.id.text_select_all);
		imgAutoSearchGif = (ImageView) findViewById(R.id.img_auto_search_gif);
		txtAutoSearchNoData = (TextView) findViewById(R.id.txt_auto_search_no_data);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
		rlLoadingEnd = (RelativeLayout) findViewById(R.id.rl_loading_end);
		listSearchDevice = (ListView) findViewById(R.id.list_search_device);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.device_auto_search_circleProgressBarView);
		addDeviceText = (TextView) findViewById(R.id.text_add_device);
		addSuccessDialog = new AddSuccessDialog(context, R.style.dialog, this);
	}

	public void loading() {
		rlLoading.setVisibility(View.VISIBLE);
		rlLoadingEnd.setVisibility(View.GONE);
		imgAutoSearchGif.setImageResource(R.mipmap.img_device_lan_loading);
		// Spins a full turn around the image's own centre (pivots at 0.5 of its width and height).
		// With a 1000 ms duration, infinite repeats and a linear interpolator, it turns steadily
		// at one revolution per second until cancelled.
		myAlphaAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		myAlphaAnimation.setRepeatCount(Animation.INFINITE);
		myAlphaAnimation.setDuration(1000);
		myAlphaAnimation.setInterpolator(new LinearInterpolator());
		imgAutoSearchGif.setAnimation(myAlphaAnimation);
		myAlphaAnimation.startNow();
	}
	
	/**
	 * 搜索结束
	 */
	public void setSearchStop() {
		// Stops the spin before the loading layout is hidden, so the animation does not keep
		// running on a gone view.
		myAlphaAnimation.cancel();
		rlLoading.setVisibility(View.GONE);
		rlLoadingEnd.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置无数据时显示文字
	 */
	public void setNoData(boolean nodata){
		if (nodata) {
			txtAutoSearchNoData.setVisibility(View.VISIBLE);
		} else {
			txtAutoSearchNoData.setVisibility(View.GONE);
		}
	}
	
	@SuppressLint("ResourceAsColor")
	private void updateShareColor(boolean share) {
		// The add button looks active and is clickable only while at least one host is selected;
		// otherwise it is greyed and taps are ignored.
		if (share) {
			addDeviceText.setTextColor(getResources().getColor(R.color.white));
			addDeviceText.setBackgroundResource(R.drawable.login_h);
			addDeviceText.setClickable(true);
		} else {
			addDeviceText.setTextColor(getResources().getColor(R.color.login_default));
			addDeviceText.setBackgroundResource(R.drawable.login);
			addDeviceText.setClickable(false);
		}
	}
	
	private void updateSelectState() {
		if (isSelectAll) {
			selectAllText.setText(R.string.pt_device_list_checknone);
		} else {
			selectAllText.setText(R.string.device_select_all);
		}
	}

	@Override
	protected void addListener() {
		imgBack.setOnClickListener(this);
		selectAllText.setOnClickListener(this);
		listSearchDevice.setOnItemClickListener(this);
		addDeviceText.setOnClickListener(this);
		// setOnClickListener makes the view clickable again, so this must come after it to keep
		// the add button disabled until the adapter reports a selection.
		addDeviceText.setClickable(false);
	}

	@Override
	public void initData(Object... params) {

	}

	/**
	 * A null list is logged and ignored, keeping the previous results on screen. The first call
	 * creates the adapter with multiple choice and sets this view as its delegate; later calls
	 * only swap the data and refresh.
	 */
	public void updateSearchList(List<Host> hosts) {
		if (hosts == null) {
			L.e("hostList == null");
			return;
		}
		this.hostlist = hosts;
		if (deviceSearchAdapter == null) {
			// 2001: list type passed to the adapter for LAN search results
			deviceSearchAdapter = new DeviceSearchAdapter(context, hostlist, 2001);
			deviceSearchAdapter.openMultipleChoice(true);
			deviceSearchAdapter.setDelegate(this);
			listSearchDevice.setAdapter(deviceSearchAdapter);
		} else {
			deviceSearchAdapter.updataList(hostlist);
			deviceSearchAdapter.notifyDataSetChanged();
		}
	}
	
	public void updateSelectIndex(){
		if (deviceSearchAdapter != null) {
			deviceSearchAdapter.notifyDataSetChanged();
		}
	}
	
	public void showDialog(List<HostAddState> hostAddStates) {
		if (addSuccessDialog == null) {
			addSuccessDialog = new AddSuccessDialog(context, R.style.dialog, this);
		}
		addSuccessDialog.show();
		// Set after show() so the dialog can only be closed through its own controls, not with
		// back or an outside tap.
		addSuccessDialog.setCancelable(false);
		addSuccessDialog.updateList(hostAddStates);
	}

	public boolean dialogIsShow() {
		if (addSuccessDialog != null) {
			return addSuccessDialog.isShowing();
		}
		return false;
	}
	
	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_auto_search_back:
			if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
				((MfrmDeviceAutoSearchDelegate)delegate).onClickBack();
			}
			break;
		case R.id.text_add_device:
			// Reports the add tap to the delegate with a fixed username and password pair, not
			// values entered by the user.
			if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
				((MfrmDeviceAutoSearchDelegate)delegate).onClickBtnSure("admin", "1111");
			}
			break;
		case R.id.text_select_all:
			// Only the flag changes here. The label is redrawn later, when the adapter calls
			// isSelectAll or isHasSelected.
			isSelectAll = !isSelectAll;
			if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
				((MfrmDeviceAutoSearchDelegate)delegate).onClickSelectAll(isSelectAll);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Guards taps that arrive before any list is set or past its end; for example, position 3
		// with two hosts is dropped.
		if (hostlist == null || position >= hostlist.size()) {
			L.e("hosts == null || poistion >= this.hosts.size()");
			return;
		}
		if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
			((MfrmDeviceAutoSearchDelegate)delegate).onClickDeviceSearchListItem(hostlist.get(position), position);
		}
	}

	@Override
	public void isHasSelected(boolean hasSelected) {
		// Clearing the flag when nothing is selected makes the label read "select all" again, even
		// if the last tap was "check none".
		if (!hasSelected) {
			isSelectAll = false;
		}
		updateSelectState();
		updateShareColor(hasSelected);
	}
	
	@Override
	public void isSelectAll(boolean isSelectAll) {
		this.isSelectAll = isSelectAll;
		updateSelectState();
	}

	@Override
	public void onClick(Dialog dialog) {
		if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
			((MfrmDeviceAutoSearchDelegate)delegate).onClickSure();
		}
	}
	
	public interface MfrmDeviceAutoSearchDelegate {
		void onClickBack();
		
		void onClickSelectAll(boolean isSelect);
		
		void onClickBtnSure(String username, String password);
		
		void onClickSure();

		void onClickDeviceSearchListItem(Host host, int position);
	}

}
