/*
 * Builds a popup that lets the user pick one host from a grid and then channels of that host from
 * a second grid, and reports the choice to a MdlgSelecthostViewDelegate. The grids get their data
 * from updateHostList and updateChannelList. A host click marks only that host as selected, clears
 * its channels and shows the channel section. showPopubWindow restores the selection for a given
 * host and records its channels' earlier flags, which the dismiss listener passes to the delegate
 * along with whether OK was pressed. Selection lives in the select flags of the Host and Channel
 * objects in the lists, not in this class.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.alarm.SelectChannelGridViewAdapter.SeelctChannelAdapterDelegate;
import com.mobile.device.alarm.SelectHostGridViewAdapter.SelectHostAdapterDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择主机通道对话框顶层布局
 */
public class MdlgAlarmSelectHostView implements
		OnClickListener, SelectHostAdapterDelegate, SeelctChannelAdapterDelegate{
	private Context context;
	private RelativeLayout selectHostRl;
	private RelativeLayout seelctHostAndChannleRl;
	private TextView selectHostTxt;
	private TextView selectChannelTxt;
	private TextView hasSelectHostTxt;
	private TextView selectReset;
	private TextView selectOK;
	private GridView selectHostGridview;
	private GridView selectChannelGridview;
	private SelectHostGridViewAdapter selectHostGridViewAdapter;
	private SelectChannelGridViewAdapter selectChannelGridViewAdapter;
	private List<Host> hostArrayList;
	/**
	 * Channels of the currently chosen host, replaced by that host's own list, so OK reads its
	 * live flags; stays empty until a host is chosen, giving OK an empty list.
	 */
	private List<Channel> channelArrayList = new ArrayList<Channel>();
	private Host host;
	private PopupWindow slectHostPopupWindow;
	private MdlgSelecthostViewDelegate delegate;
	/**
	 * Select flags of the matched host's channels in channel order, captured in showPopubWindow
	 * before the user edits them, and handed to the delegate on dismiss.
	 */
	private List<Boolean> beforeChannelsSelect = new ArrayList<Boolean>();
	/**
	 * Set true by OK and reported on every dismiss; nothing here sets it back to false except
	 * setClickTrue.
	 */
	private boolean isClickTrue=false;

	public MdlgAlarmSelectHostView(Context context){
		this.context=context;
		initViews();
	}
	/**
	 * Inflates the layout once, wires the reset and OK buttons, and creates a focusable popup as
	 * wide as the screen and three quarters of its height.
	 */
	private void initViews(){
		selectHostRl=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_alarm_select_host_view, null);
		seelctHostAndChannleRl=(RelativeLayout) selectHostRl.findViewById(R.id.rl_select_host_and_channel);
		selectHostTxt=(TextView) selectHostRl.findViewById(R.id.txt_select_host);
		selectChannelTxt=(TextView) selectHostRl.findViewById(R.id.txt_select_channel);
		hasSelectHostTxt=(TextView) selectHostRl.findViewById(R.id.txt_has_select_host);
		selectReset=(TextView) selectHostRl.findViewById(R.id.txt_select_host_reset);
		selectOK=(TextView) selectHostRl.findViewById(R.id.txt_select_host_ok);
		selectHostGridview=(GridView) selectHostRl.findViewById(R.id.select_host_gridview);
		selectChannelGridview=(GridView) selectHostRl.findViewById(R.id.select_channel_gridview);
		selectReset.setOnClickListener(this);
		selectOK.setOnClickListener(this);
		slectHostPopupWindow=new PopupWindow(selectHostRl);
		slectHostPopupWindow.setFocusable(true);
		slectHostPopupWindow.setOutsideTouchable(false);
		slectHostPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		slectHostPopupWindow.setWidth(ScreenUtils.getScreenWidth(context));
		slectHostPopupWindow.setHeight(ScreenUtils.getScreenHeight(context)*3/4);
		// Runs however the window closes, so the delegate learns through isClickTrue whether OK
		// came first.
		slectHostPopupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if (delegate!=null) {
					delegate.onClickDismiss(isClickTrue,beforeChannelsSelect);
				}
			}
		});
	}
	
	public boolean isShowHostPopubWindow(){
		if (slectHostPopupWindow!=null) {
			return slectHostPopupWindow.isShowing();
		}
		return true;
	}
	
	public void dissHostPopubWindow(){
		if (slectHostPopupWindow!=null&&slectHostPopupWindow.isShowing()) {
			slectHostPopupWindow.dismiss();
		}
	}
	
	/**
	 * Sizes the window before showing it. If the content layout is currently shorter than the cap,
	 * its layout-param height is used; otherwise the cap applies. For example, on a 1920 px screen
	 * the cap is 1440, so content 1000 px high uses params.height.
	 */
	public void showPopubWindow(View view,Host cHost,List<Channel> cChannelArrayList){
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) seelctHostAndChannleRl.getLayoutParams();
		if (seelctHostAndChannleRl.getHeight()<ScreenUtils.getScreenHeight(context)*3/4) {
			slectHostPopupWindow.setHeight(params.height);
		}else {
			slectHostPopupWindow.setHeight(ScreenUtils.getScreenHeight(context)*3/4);
		}
		slectHostPopupWindow.showAsDropDown(view, 1, 0);
		// Cleared on every show, so the list only ever holds flags for this opening.
		beforeChannelsSelect.clear();
		// cChannelArrayList is only null-checked; the channels actually used come from
		// cHost.getChannels().
		if (cHost!=null&&cChannelArrayList!=null) {
			if (hostArrayList!=null) {
				for (Host cacheHost : hostArrayList) {
					// Hosts are matched by getStrId. If none matches, beforeChannelsSelect stays
					// empty and host keeps its previous value.
					if (cacheHost.getStrId().equals(cHost.getStrId())) {
						cacheHost.setSelect(true);
						host=cacheHost;
						for (Channel cacheChannel : cacheHost.getChannels()) {
							beforeChannelsSelect.add(cacheChannel.isSelect());
						}
					}else {
						cacheHost.setSelect(false);
						for (Channel cacheChannel : cacheHost.getChannels()) {
							cacheChannel.setSelect(false);
						}
					}
				}
			}
			updateHostList(hostArrayList);
			channelArrayList=cHost.getChannels();
			updateChannelList(channelArrayList);
		}else {
			// With no host given, every host and channel flag is cleared, but host and the channel
			// grid keep their previous state.
			if (hostArrayList!=null) {
				for (Host cacheHost : hostArrayList) {
					cacheHost.setSelect(false);
					for (Channel cacheChannel : cacheHost.getChannels()) {
						cacheChannel.setSelect(false);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the live list rather than a copy; it is emptied on the next show.
	 */
	public List<Boolean> getBeforeChannelsSelect() {
		return beforeChannelsSelect;
	}
	public void hidePopupWindow() {
		if (slectHostPopupWindow.isShowing()) {
			slectHostPopupWindow.dismiss();
		}
	}
	
	/**
	 * A null or empty list is ignored, keeping the previous list and adapter. Otherwise the
	 * adapter is created on the first call and updated after that, the grid is resized, and the
	 * delegate is set again.
	 */
	public void updateHostList(List<Host> cHostArrayList){
		if (cHostArrayList==null||cHostArrayList.size()==0) {
			
		}else {
			hostArrayList=cHostArrayList;
			if (selectHostGridViewAdapter==null) {
				selectHostGridViewAdapter=new SelectHostGridViewAdapter(context, cHostArrayList);
				selectHostGridview.setAdapter(selectHostGridViewAdapter);
			}else {
				selectHostGridViewAdapter.update(cHostArrayList);
			}
			setListViewHeightBasedOnChildren(selectHostGridview);
			selectHostGridViewAdapter.notifyDataSetChanged();
			selectHostGridViewAdapter.setDelegate(this);
		}
	}
	
	/**
	 * Unlike the host grid, an empty list is accepted and shown.
	 */
	public void updateChannelList(List<Channel> cChannelArrayList){
		if (cChannelArrayList==null) {
			return;
		}
		if (selectChannelGridViewAdapter==null) {
			selectChannelGridViewAdapter=new SelectChannelGridViewAdapter(context, cChannelArrayList);
			selectChannelGridview.setAdapter(selectChannelGridViewAdapter);
		}else {
			selectChannelGridViewAdapter.update(cChannelArrayList);
		}
		setListViewHeightBasedOnChildren(selectChannelGridview);
		selectChannelGridViewAdapter.notifyDataSetChanged();
		selectChannelGridViewAdapter.setDelegate(this);
	}
	
	public void setDelegate(MdlgSelecthostViewDelegate delegate){
		this.delegate=delegate;
	}
	
	/**
	 * True makes the channel title bold and black and shows the channel grid plus a label naming
	 * the chosen host; false greys the title and hides both.
	 */
	public void setChannelTxtView(boolean isShow){
		if (isShow) {
			selectChannelTxt.setTextColor(context.getResources().getColor(R.color.black));
    		selectChannelTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    		selectChannelGridview.setVisibility(View.VISIBLE);
    		hasSelectHostTxt.setVisibility(View.VISIBLE);
    		if (host!=null) {
    			hasSelectHostTxt.setText("("+context.getResources().getString(R.string.alarm_type_host_has_select)+host.getStrCaption()+")");
			}
		}else {
			selectChannelTxt.setTextColor(context.getResources().getColor(R.color.gray));
    		selectChannelTxt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    		selectChannelGridview.setVisibility(View.GONE);
    		hasSelectHostTxt.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClickHostItem(int position) {
		for (int i = 0; i < hostArrayList.size(); i++) {
			if (i==position) {
				hostArrayList.get(position).setSelect(true);
			}else {
				hostArrayList.get(i).setSelect(false);
			}
		}
		selectHostGridViewAdapter.notifyDataSetChanged();
		host=hostArrayList.get(position);
		setChannelTxtView(true);
		channelArrayList=host.getChannels();
		for (Channel channel : channelArrayList) {
			channel.setSelect(false);
		}
		updateChannelList(channelArrayList);
	}
	/**
	 * Steps through the adapter three items at a time, one item per row if the grid has three
	 * columns. Each row adds its measured height plus 8 dp, and the loop stops once the total
	 * reaches four item heights. For items 100 px high with 8 dp = 16 px: 116, 232, 348, 464, then
	 * it stops, so at most four rows are shown. An empty adapter gives height 0.
	 */
	public void setListViewHeightBasedOnChildren(GridView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i+=3) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so the item reports its
			// natural size.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight()+DensityUtil.dip2px(context, 8);
			if (totalHeight>=listItem.getMeasuredHeight()*4) {
				break;
			}
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	public interface MdlgSelecthostViewDelegate{
		void onClickReset();
		void onClickSure(Host host, List<Channel> channelList);
		void onClickDismiss(boolean isClickTrue,List<Boolean> beforeChannelsSelect);
	}

	@Override
	public void onClick(View v) {
		List<Channel> selectChannelList=new ArrayList<Channel>();;
		switch (v.getId()) {
		// Reset does nothing until a host has been chosen. It clears that host and its channels,
		// hides the channel section and redraws both grids.
		case R.id.txt_select_host_reset:
			if (host==null) {
				return;
			}
			host.setSelect(false);
			for (int i = 0; i < host.getChannels().size(); i++) {
				host.getChannels().get(i).setSelect(false);
			}
			setChannelTxtView(false);
			selectHostGridViewAdapter.notifyDataSetChanged();
			selectChannelGridViewAdapter.notifyDataSetChanged();
			if (delegate!=null) {
				delegate.onClickReset();
			}
			break;
		// Only the selected channels are passed on, but if none is selected the whole channel list
		// is sent. For example, 2 of 4 selected sends those 2, while 0 selected sends all 4.
		case R.id.txt_select_host_ok:
			isClickTrue=true;
			for (int i = 0; i < channelArrayList.size(); i++) {
				if (channelArrayList.get(i).isSelect()) {
					selectChannelList.add(channelArrayList.get(i));
				}
			}
			if (selectChannelList.size()==0) {
				selectChannelList=channelArrayList;
			}
			if (delegate!=null) {
				if (host==null) {
					delegate.onClickSure(null,selectChannelList);
				}else if (host.isSelect()) {
					delegate.onClickSure(host,selectChannelList);
				}else {
					delegate.onClickSure(null,selectChannelList);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickChannelItem(Channel channel) {
		
	}
	/**
	 * Lets the caller clear the OK flag, which otherwise stays true across later dismissals.
	 */
	public void setClickTrue(boolean isClickTrue) {
		this.isClickTrue = isClickTrue;
	}
}
