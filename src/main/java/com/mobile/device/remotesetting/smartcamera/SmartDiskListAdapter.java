/*
 * Binds a list of DiskInfo records to rows, each showing a disk's format status and a format
 * button. Each row's layout is inflated once and its views are cached in a Holder kept as the
 * view's tag. getView stores that Holder in the shared holder field, and reloadFormatData and
 * setButtonEnable then write into it, so they only affect the row being bound at that moment. A
 * button click is passed to the delegate unless the disk is already formatting, so setDelegate
 * must be called before any row can be clicked.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.po.DiskInfo;
import com.mobile.common.util.T;

import java.util.List;

/**
 * 智能相机磁盘信息适配器
 */
public class SmartDiskListAdapter extends BaseAdapter {

	private Context context;
	private List<DiskInfo> diskInfos;

	/**
	 * Points at the views of whichever row getView bound last; it is reassigned on every getView
	 * call, not kept per row.
	 */
	private Holder holder;
	private SmartDiskAdapterDelegate delegate;

	public SmartDiskListAdapter(Context context, List<DiskInfo> list) {
		this.context = context;
		this.diskInfos = list;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_smart_disk_item, null);
			holder = new Holder();
			holder.insertDiskTxt = (TextView) convertView.findViewById(R.id.txt_if_insert_card);// 磁盘名称
			holder.formatDiskTxt = (TextView) convertView.findViewById(R.id.txt_has_format_diskcard);// 是否格式化
			holder.diskFormatImg = (ImageView) convertView.findViewById(R.id.img_disk_card);// sd卡图片
			holder.formatBtn = (Button) convertView.findViewById(R.id.btn_format);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its Holder as its tag, so no findViewById lookups are
			// repeated.
			holder = (Holder) convertView.getTag();
		}

		final DiskInfo diskInfo = diskInfos.get(position);

		// Each known state from -1 to 4 is passed through unchanged to reloadFormatData; any other
		// value gets the same red "not formatted" look with an enabled button that the switch's
		// default branch also gives. For example, state 4 shows the formatting text in green with
		// the button disabled.
		if (diskInfo.getFormatstate() == 0) {// 0-未格式化
			reloadFormatData(0);
		} else if (diskInfo.getFormatstate() == 1) {// 1-已格式化
			reloadFormatData(1);
		} else if (diskInfo.getFormatstate() == 2) {// 2-格式化磁盘保持中
			reloadFormatData(2);
		} else if (diskInfo.getFormatstate() == 3) {// 3-已经格式化磁盘读取
			reloadFormatData(3);
		} else if (diskInfo.getFormatstate() == 4) {// 4-正在格式化磁盘
			reloadFormatData(4);
		} else if (diskInfo.getFormatstate() == -1) {// 磁盘格式,读取失败 未格式化,错误
			reloadFormatData(-1);
		} else {// 状态值未得到有效数据
			holder.formatDiskTxt.setText(R.string.no_format_disk);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
			setButtonEnable(true);
		}

		// The listener is set again on every bind so a recycled row always acts on its current
		// diskInfo and position. The state is read when the click happens, not when the row is
		// bound.
		holder.formatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (diskInfo.getFormatstate() == 4) {
					T.showShort(context, context.getResources().getString(R.string.has_disk_formatting));
					return;
				}
				delegate.onClickFormtDisk(diskInfo, position);
			}
		});
		return convertView;
	}

	/**
	 * Only swaps the list reference; the caller must still call notifyDataSetChanged for the rows
	 * to redraw.
	 */
	public void updateDsikList(List<DiskInfo> diskInfos) {
		this.diskInfos = diskInfos;
	}

	/**
	 * 根据格式化状态刷新显示
	 */
	public void reloadFormatData(int state) {

		// States -1, 0 and unknown values show red text, states 1 to 4 show green text, and only
		// states 1 and 4 disable the format button.
		switch (state) {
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
			holder.formatDiskTxt.setText(R.string.has_format_disk);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
			setButtonEnable(false);
			break;
		case 2:
			holder.formatDiskTxt.setText(R.string.disk_format_hold);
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
	 * The background drawable is changed together with the enabled flag so that a disabled button
	 * also looks grey.
	 */
	private void setButtonEnable(boolean isEnable) {
		if (isEnable) {
			holder.formatBtn.setBackground(context.getResources().getDrawable(R.drawable.smart_disk_format));
			holder.formatBtn.setEnabled(true);
		} else {
			holder.formatBtn.setBackground(context.getResources().getDrawable(R.drawable.smart_disk_format_gray));
			holder.formatBtn.setEnabled(false);
		}
	}

	public void setDelegate(SmartDiskAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	static class Holder {
		ImageView diskFormatImg;
		Button formatBtn;
		TextView formatDiskTxt;
		TextView insertDiskTxt;
	}

	/**
	 * Implemented by the screen that owns the list, which receives the disk and row position when
	 * the user asks to format.
	 */
	public interface SmartDiskAdapterDelegate {
		public void onClickFormtDisk(DiskInfo diskInfo, int position);
	}

}
