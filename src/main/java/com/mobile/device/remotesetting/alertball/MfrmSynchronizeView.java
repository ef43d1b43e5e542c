/*
 * Dialog-sized panel that lists channels, each with a selection mark, plus sync, cancel and
 * select-all controls. It keeps the list last given to showUpdatelist. When a row is tapped, it
 * toggles selection on those Channel objects directly, then refreshes the rows and the select-all
 * label. Button taps are not acted on here but forwarded to the delegate, which decides what sync,
 * cancel and select-all do.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.vo.Channel;

import java.util.List;

/**
 * 同步到布防通道的View
 *
 */
public class MfrmSynchronizeView extends BaseView implements AdapterView.OnItemClickListener {
	private RelativeLayout synchronizeViewRl;
	private TextView syncBtn;// 同步按钮
	private LinearLayout syncll;// 确定按钮
	private TextView cancelBtn;// 取消按钮
	private LinearLayout cancelll;// 取消按钮
	private ListView channelListView;
	private SyncChannelsAdapter syncChannelsAdapter;
	private RelativeLayout selectStateRl;
	private TextView selectStateTxt;
	
	private List<Channel> channels = null;
	public CircleProgressBarView circleProgressBarView;
	
	public MfrmSynchronizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_synchronize_view, this);
	}

	@Override
	protected void initViews() {
		synchronizeViewRl = (RelativeLayout) findViewById(R.id.rl_synchronize_view);
		ViewGroup.LayoutParams rlParm = synchronizeViewRl.getLayoutParams();
		// The panel is fixed at 320 by 460 dp, converted to pixels for the screen's density.
		rlParm.width = DensityUtil.dip2px(context, 320);
		rlParm.height = DensityUtil.dip2px(context, 460);
		synchronizeViewRl.setLayoutParams(rlParm);
		
		syncBtn = (TextView) view.findViewById(R.id.btn_sync);
		syncll = (LinearLayout) view.findViewById(R.id.ll_sync);
		cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
		cancelll = (LinearLayout) view.findViewById(R.id.ll_cancel);
		channelListView = (ListView) view.findViewById(R.id.lv_channel_list);
		selectStateTxt = (TextView) view.findViewById(R.id.txt_select_state);
		selectStateRl = (RelativeLayout) view.findViewById(R.id.rl_select_state);
		circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
	}

	/**
	 * true shows the check-none label, meaning the next select-all tap clears every selection;
	 * false shows the check-all label.
	 */
	public void setText(boolean b){
		if(b){
			selectStateTxt.setText(R.string.alert_channel_checknone);
		} else {
			selectStateTxt.setText(R.string.alert_channel_checkall);
		}
	}
	@Override
	protected void addListener() {
		// Each action registers both its text and its surrounding layout, so a tap on either
		// reaches the same case in onClickListener.
		syncBtn.setOnClickListener(this);
		syncll.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		cancelll.setOnClickListener(this);
		selectStateTxt.setOnClickListener(this);
		selectStateRl.setOnClickListener(this);
		channelListView.setOnItemClickListener(this);
	}
	
	@Override
	public void initData(Object... args) {
		
	}
	
	public void showUpdatelist(List<Channel> list) {
		if(list == null) return;
		// The list is kept by reference, so selection changes made in onItemClick are seen by
		// whoever passed it in.
		this.channels = list;
		// The adapter is built once; later calls replace its list and redraw.
		if (syncChannelsAdapter == null) {
			syncChannelsAdapter = new SyncChannelsAdapter(context, this.channels);
			channelListView.setAdapter(syncChannelsAdapter);
		} else {
			syncChannelsAdapter.updataList(channels);
			syncChannelsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
			case R.id.ll_sync:
			case R.id.btn_sync:
				if (delegate instanceof MfrmSynchronizeViewDelegate) {
					((MfrmSynchronizeViewDelegate) delegate).onClickSync();
				}
				break;
			case R.id.ll_cancel:
			case R.id.btn_cancel:
				if (delegate instanceof MfrmSynchronizeViewDelegate) {
					((MfrmSynchronizeViewDelegate) delegate).onClickCancel();
				}
				break;
			case R.id.txt_select_state:
			case R.id.rl_select_state:
				if (delegate instanceof MfrmSynchronizeViewDelegate) {
					((MfrmSynchronizeViewDelegate) delegate).onClickSelectAll();
				}
				break;
		}
	}

	public interface MfrmSynchronizeViewDelegate {
		/** 同步按钮回调 */
		void onClickSync();
		/** 取消按钮回调 */
		void onClickCancel();
		/** 全选按钮回调 */
		void onClickSelectAll();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Nothing happens before a list has been shown.
		if(channels == null || channels.size() < 0 || channels.size() < position) return;
		// The tapped channel's selection flips, and the adapter then redraws so its mark changes.
		if(channels.get(position).isSelect()){
			channels.get(position).setSelect(false);
		} else {
			channels.get(position).setSelect(true);
		}
		if(syncChannelsAdapter != null){
			syncChannelsAdapter.updataList(channels);
			syncChannelsAdapter.notifyDataSetChanged();
		}
		// The label is recomputed by counting: e.g. 3 of 3 selected gives the check-none label and
		// 2 of 3 gives the check-all label, matching what the controller's select-all does next.
		int number = 0;
		for(Channel obj : channels){
			if(obj.isSelect()){
				++number;
			}
		}
		
		if(number == channels.size()){
			setText(true);
		} else {
			setText(false);
		}
	}
}
