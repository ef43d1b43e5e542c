/*
 * Backs a list of Host entries, one row each, showing a single text picked by addFromType and, in
 * multiple-choice mode, an icon that mirrors each host's select flag. Every getView call also
 * reports to the delegate whether any host and whether all hosts are selected. updataList,
 * openMultipleChoice and updateSelectIndex only replace fields and do not notify the list, so rows
 * change only when their views are next built.
 */
package com.mobile.device.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

import java.util.List;

public class DeviceSearchAdapter extends BaseAdapter {
	private Context context;
	private List<Host> hostlist;
	private int addFromType;
	private int selectIndex = -1;
	private boolean isChoice;
	private boolean isMultipleChoice;

	public DeviceSearchAdapter(Context context, List<Host> hostlist, int addFromType) {
		super();
		this.context = context;
		this.hostlist = hostlist;
		this.addFromType=addFromType;
	}

	@Override
	public int getCount() {
		return hostlist.size();
	}

	public Object getItem(int position) {
		return hostlist.get(position);
	}

	public long getItemId(int position) {
		// The id is the position itself, so it does not follow a host when the list is reordered
		// or replaced.
		return position;
	}
	
	/** 更新列表数据 */
	public void updataList(List<Host> hostlist){
		this.hostlist = hostlist;
	}
	
	public void openMultipleChoice(boolean isMultipleChoice){
		this.isMultipleChoice = isMultipleChoice;
	}
	
	public void updateSelectIndex(boolean isChoice, int selectIndex){
		this.isChoice = isChoice;
		this.selectIndex=selectIndex;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied; the holder is stored as the tag so recycled rows skip the findViewById
			// lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.include_device_add_dlgipportitem_view, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.deviceSearchTextIport = (TextView)convertView.findViewById(R.id.device_device_text_iport);
			holder.imgSelectChoice = (ImageView)convertView.findViewById(R.id.img_select_choice);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Codes 2001 and 2006 show the product id and 2002 shows the address; any other value sets
		// no text here.
		if (2001 == addFromType) {
			holder.deviceSearchTextIport.setText(hostlist.get(position).getStrProductId());
		}else if (2002 == addFromType) {
			holder.deviceSearchTextIport.setText(hostlist.get(position).getAddress());
		}else if(2006 == addFromType){
			holder.deviceSearchTextIport.setText(hostlist.get(position).getStrProductId());
		}
		
		if (isMultipleChoice) {
			holder.imgSelectChoice.setVisibility(View.VISIBLE);
			if (hostlist.get(position).isSelect()) {
				holder.imgSelectChoice.setImageResource(R.drawable.share_select);
			}else{
				holder.imgSelectChoice.setImageResource(R.drawable.share_select_normal);
			}
			
		}else{
			holder.imgSelectChoice.setVisibility(View.GONE);
		}
		// This runs once per row bound, so the delegate may hear the same pair of results many
		// times in one layout pass.
		if (deviceSearchAdapterDelegate != null) {
			deviceSearchAdapterDelegate.isHasSelected(isHaveSelect());
			deviceSearchAdapterDelegate.isSelectAll(isSelectAll());
		}
		
		return convertView;
	}
	
	/** 是否全部选中 */
	private boolean isSelectAll(){
		// A null or empty list counts as not all selected.
		if (hostlist ==null || (hostlist != null && hostlist.size()<=0) ) {
			L.e("hostlist == null || hostlist.size() <= 0");
			return false;
		}
		for (Host host : hostlist) {
			// Null entries are skipped, so a list holding one selected host and one null host
			// counts as all selected.
			if (host != null && !host.isSelect()) {
				return false;
			}
		}
		return true;
	}
	
	
	/** 是否至少有一条被选中 */
	private boolean isHaveSelect(){
		if (hostlist ==null || (hostlist != null && hostlist.size()<=0) ) {
			L.e("hostlist == null || hostlist.size() <= 0");
			return false;
		}
		// Null entries are skipped, so a list holding only nulls yields false.
		for (Host host : hostlist) {
			if (host != null && host.isSelect()) {
				return true;
			}
		}
		return false;
	}
	
	static class ViewHolder {
		TextView deviceSearchTextIport;
		ImageView imgSelectChoice;
	}
	
	public interface DeviceSearchAdapterDelegate{
		public void isSelectAll(boolean isSelectAll);
		public void isHasSelected(boolean isHasSelected);
	}
	
	private DeviceSearchAdapterDelegate deviceSearchAdapterDelegate;

	public void setDelegate(DeviceSearchAdapterDelegate deviceSearchAdapterDelegate){
		this.deviceSearchAdapterDelegate = deviceSearchAdapterDelegate;
	}
}
