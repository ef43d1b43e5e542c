/*
 * A layout-backed view with a back button and a channel ListView, which passes back clicks and row
 * taps on to its delegate. The controller supplies data through showUpdatelist.
 * CloudChannelListAdapter reports row taps to this view through onClickChannellist, which relays
 * the Channel and its position to the delegate.
 */
package com.mobile.cloud.cloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.vo.Channel;

import java.util.ArrayList;
import java.util.List;

public class MfrmCloudChannelListView extends BaseView implements CloudChannelListAdapter.CloudChannelListAdapterDelegate {
	private ListView channelListView;
	private ImageButton backImgBtn;
	private List<Channel> list = new ArrayList<Channel>();
	private CloudChannelListAdapter adapter;

	public MfrmCloudChannelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void setInflate() {
		view=LayoutInflater.from(context).inflate(R.layout.activity_cloud_channellist_view, this);
	}
	
	/**
	 * The first call builds the adapter, attaches it to channelListView and makes this view its
	 * delegate. Later calls give the existing adapter the new list and refresh it. channelListView
	 * must already have been found by initViews.
	 */
	public void showUpdatelist(List<Channel> list) {
		this.list=list;
		if (this.adapter == null) { 
			this.adapter = new CloudChannelListAdapter(context,list);
			channelListView.setAdapter(this.adapter);
			this.adapter.setDelegate(this);
		} else {  
			this.adapter.updataList(list);
			this.adapter.notifyDataSetChanged(); 
		}		
	}

	@Override
	protected void initViews() {
		backImgBtn = (ImageButton) findViewById(R.id.btn_channel_list_back);
		channelListView = (ListView) findViewById(R.id.lv_cloud_channel_list);
	}

	@Override
	protected void addListener() {
		backImgBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.btn_channel_list_back:
			if (delegate instanceof MfrmCloudChannelListViewDelegate) {
				((MfrmCloudChannelListViewDelegate)delegate).onClickBack();
			}
			break;

		}
	}

	@Override
	public void onClickChannellist(Channel channel, int position) {
		// Taps are dropped when no delegate of the matching type is set.
		if (delegate instanceof MfrmCloudChannelListViewDelegate) {
			((MfrmCloudChannelListViewDelegate)delegate).onClickChannelList(channel,position);
		}
	}

	@Override
	public void initData(Object... objs) {
		
	}
	
	public interface  MfrmCloudChannelListViewDelegate {
		void onClickBack();
		void onClickChannelList(Channel channel, int position);
	}
	

}
