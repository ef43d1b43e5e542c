/*
 * Builds the list rows for storage disks, showing each DiskInfo's format state as coloured text
 * and setting whether its format button can be pressed. getView fills the shared holder field for
 * the row, then reloadFormatData or the fallback branch and setButtonEnable write into that
 * holder, so they act on whichever row was bound most recently. setFromType changes the wording
 * for states 1 and 2. A button press goes to the delegate unless the disk is already formatting,
 * so setDelegate must be called before any row can be clicked.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.DiskInfo;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.util.T;

import java.util.List;

public class SmartDiskListAdapter extends BaseAdapter {
	private List<DiskInfo> diskInfos;
	private Context context;
	/**
	 * Points at the views of the row bound last by getView; reloadFormatData and setButtonEnable
	 * read it, so calling them outside getView changes that row only.
	 */
	private Holder holder;
	/**
	 * Defaults to 0; when it is 1, states 1 and 2 both show the disk_has_format text.
	 */
	private int fromType;
	
	public SmartDiskListAdapter(Context context, List<DiskInfo> diskInfos){
		this.context = context;
		this.diskInfos = diskInfos;
	}
	
	@Override
	public int getCount() {
		// The list must not be null, because the count, the row lookups and getView all read it
		// directly.
		return diskInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return diskInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		// Recycled rows keep their Holder in the view tag, so the findViewById lookups run only
		// once per inflated row.
		if(contentView==null){
			contentView = LayoutInflater.from(context).inflate(R.layout.activity_smart_disk_item,null);
			holder = new Holder();
			holder.insertDiskTxt = (TextView) contentView.findViewById(R.id.txt_if_insert_card);
			holder.formatDiskTxt = (TextView) contentView.findViewById(R.id.txt_has_format_diskcard);
			holder.diskFormatImg = (ImageView) contentView.findViewById(R.id.img_disk_card);
			holder.formatBtn = (Button) contentView.findViewById(R.id.btn_format);
			contentView.setTag(holder);
		}else {
			holder = (Holder) contentView.getTag();
		}
		final DiskInfo diskInfo = diskInfos.get(position);
		// States -1 and 0 to 4 go through reloadFormatData. Any other value sets the red
		// not-formatted text and enables the button.
		if(diskInfo.getFormatstate() == 0){
			reloadFormatData(0);
		}else if (diskInfo.getFormatstate() == 1) {
			reloadFormatData(1);
		}else if (diskInfo.getFormatstate() == 2) {
			reloadFormatData(2);
		}else if (diskInfo.getFormatstate() == 3) {
			reloadFormatData(3);
		}else if (diskInfo.getFormatstate() == 4) {
			reloadFormatData(4);
		}else if (diskInfo.getFormatstate() == -1) {
			reloadFormatData(-1);
		}else {
			holder.formatDiskTxt.setText(R.string.no_format_disk);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
			setButtonEnable(true);
		}
		// The listener is set again on every bind because a recycled button would otherwise keep
		// the previous row's DiskInfo. The state check runs when the button is clicked, so it sees
		// the captured DiskInfo's state at that moment.
		holder.formatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(diskInfo.getFormatstate()==4){
					T.showShort(context, context.getResources().getString(R.string.has_disk_formatting));
				}else{
					delegate.onClickFormtDisk(diskInfo, position);
				}
			}
		});
		return contentView;
	}
	
	/**
	 * Maps a state to text, colour and button state: -1, 0 and any unlisted value give red
	 * not-formatted text with the button enabled. 1 gives green text with the button disabled, and
	 * 2 and 3 give green text with it enabled. 4 gives formatting text with it disabled.
	 */
	public void reloadFormatData(int formatStatue){
		switch (formatStatue) {
		case -1:
			holder.formatDiskTxt.setText(R.string.no_format_disk);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
			setButtonEnable(true);
			break;
		case 0:
			holder.formatDiskTxt.setText(R.string.no_format_disk);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
			setButtonEnable(true);
			break;
		case 1:
			if(fromType==1){
				holder.formatDiskTxt.setText(R.string.disk_has_format);
			}else {
				holder.formatDiskTxt.setText(R.string.has_format_disk);
			}
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
			setButtonEnable(false);
			break;
		case 2:
			if(fromType==1){
				holder.formatDiskTxt.setText(R.string.disk_has_format);
			}else {
				holder.formatDiskTxt.setText(R.string.disk_format_hold);
			}
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
			setButtonEnable(true);
			break;
		case 3:
			holder.formatDiskTxt.setText(R.string.disk_format_reading);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
			setButtonEnable(true);
			break;
		case 4:
			holder.formatDiskTxt.setText(R.string.disk_formatting);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
			setButtonEnable(false);
			break;
		default:
			holder.formatDiskTxt.setText(R.string.no_format_disk);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
			setButtonEnable(true);
			break;
		}
	}
	
	/**
	 * Affects only rows bound after this call, so existing rows change only when the list redraws.
	 */
	public void setFromType(int fromType){
		this.fromType = fromType;
	}
	
	/**
	 * Switches the background and the enabled flag together, so a grey button is always one that
	 * cannot be pressed.
	 */
	private void setButtonEnable(boolean isClick){
		if(isClick){
			holder.formatBtn.setBackground(context.getResources().getDrawable(R.drawable.smart_disk_format));
			holder.formatBtn.setEnabled(true);
		}else{
			holder.formatBtn.setBackground(context.getResources().getDrawable(R.drawable.smart_disk_format_gray));
			holder.formatBtn.setEnabled(false);
		}
	}
	

	/**
	 * Only swaps the list reference; the caller has to call notifyDataSetChanged for visible rows
	 * to show the new data.
	 */
	public void updateDsikList(List<DiskInfo> diskInfos) {
		this.diskInfos = diskInfos;
	}
	
	public interface SmartDiskAdapterDelegate{
		public  void onClickFormtDisk(DiskInfo diskInfo,int position);
	}
	
	/**
	 * Stays null until setDelegate is called.
	 */
	private SmartDiskAdapterDelegate delegate;
	
	public void setDelegate(SmartDiskAdapterDelegate delegate){
		this.delegate = delegate;
	}
	
	static class Holder{
		TextView insertDiskTxt;
		TextView formatDiskTxt;
		ImageView diskFormatImg;
		Button formatBtn;
	}
}
