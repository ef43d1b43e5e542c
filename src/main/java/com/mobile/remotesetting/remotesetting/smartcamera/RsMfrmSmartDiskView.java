/*
 * Custom view for disk management holding a title bar, a disk ListView, a no-disk placeholder and
 * a progress bar. It passes the back button and the adapter's per-row format taps to a delegate
 * implementing MfrmTfCardViewDelegate. The adapter is created on the first reloadListData using
 * the current fromType; later calls only swap its data.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.DiskInfo;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;

import java.util.List;

/**
 * 智能ipc下 存储管理view
 */
public class RsMfrmSmartDiskView extends BaseView implements SmartDiskListAdapter.SmartDiskAdapterDelegate {
	private ImageView  backImg;
	private TextView titleTxtView;
	private ListView smartDiskListview;
	private SmartDiskListAdapter smartDiskAdapter;
	/**
	 * Public so the controller can show and hide it directly.
	 */
	public RsCircleProgressBarView rsCircleProgressBarView;
	private RelativeLayout noDiskRl;
	/**
	 * Read only when the adapter is created, so later changes do not reach an existing adapter.
	 */
	private int fromType;
	 @Override
	 public void initData(Object... args) {
		        
	 }

	public RsMfrmSmartDiskView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.rs_activity_tf_card_format, this);

	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_back);
		titleTxtView = (TextView) findViewById(R.id.tv_title_name);
		titleTxtView.setText(R.string.remote_setting_disk_manage);
		rsCircleProgressBarView=(RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
		smartDiskListview = (ListView) findViewById(R.id.smart_disk_listview);
		noDiskRl=(RelativeLayout) findViewById(R.id.rl_not_insert_card);
		
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
	 
	}
	/**
	 * Shows exactly one of the placeholder and the list.
	 */
	public void setNoDiskVIew(boolean isNoDisk){
		if (isNoDisk) {
			noDiskRl.setVisibility(View.VISIBLE);
			smartDiskListview.setVisibility(View.GONE);
		}else{
			noDiskRl.setVisibility(View.GONE);
			smartDiskListview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onClickListener(View v) {
		if (v.getId() == R.id.img_back) {
			// The delegate comes from BaseView; a delegate of any other type is ignored.
			if (delegate instanceof MfrmTfCardViewDelegate)
				((MfrmTfCardViewDelegate) delegate).onClickBack();
		}
	}

	/**
	 * A null list is ignored. The first call creates and attaches the adapter; later calls push
	 * the data and refresh the list.
	 */
	public void reloadListData(List<DiskInfo> diskInfos) {
		if (diskInfos == null) {
			return;
		}
		if (smartDiskAdapter == null) {
			this.smartDiskAdapter = new SmartDiskListAdapter(context, diskInfos);
			smartDiskAdapter.setFromType(fromType);
			this.smartDiskListview.setAdapter(smartDiskAdapter);
			smartDiskAdapter.setDelegate(this);
		} else {
			smartDiskAdapter.updateDsikList(diskInfos);
			smartDiskAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Implemented by the controller to receive back and format actions.
	 */
	public interface MfrmTfCardViewDelegate {
		void onClickBack();

		void onClickFormat(DiskInfo diskInfo, int position);

	}

	/**
	 * Replaces the fixed title with the host caption; a null host keeps the current title.
	 */
	public void setTitle(Host mHost) {
		if (mHost != null) {
			titleTxtView.setText(mHost.getStrCaption());
		}
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	@Override
	public void onClickFormtDisk(DiskInfo diskInfo, int position) {
		if (delegate instanceof MfrmTfCardViewDelegate)
			((MfrmTfCardViewDelegate) delegate).onClickFormat(diskInfo, position);
	}

}
