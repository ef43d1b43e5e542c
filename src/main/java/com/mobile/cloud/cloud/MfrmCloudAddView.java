/*
 * A layout-backed view holding a back button and three cloud service buttons, which forwards each
 * click to its delegate. addListener registers the view itself as the click listener on all four
 * buttons, and onClickListener picks the delegate method by the clicked view's id.
 */
package com.mobile.cloud.cloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;

public class MfrmCloudAddView extends BaseView {
	
	private ImageButton backImgBtn;
	private Button baiduCloudBtn;
	private Button dropBoxCloudBtn;
	private Button oneDriverCloudBtn;

	public MfrmCloudAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflating with this view as the parent attaches the layout as its children, so the later
		// findViewById calls locate the buttons.
		view=LayoutInflater.from(context).inflate(R.layout.activity_cloud_add_view, this);
	}

	@Override
	protected void initViews() {
		backImgBtn=(ImageButton) findViewById(R.id.imgbtn_account_management_back);
		baiduCloudBtn=(Button) findViewById(R.id.btn_cloud_baidu);
		dropBoxCloudBtn=(Button) findViewById(R.id.btn_cloud_dropbox);
		oneDriverCloudBtn=(Button) findViewById(R.id.btn_cloud_onedriver);
	}

	@Override
	protected void addListener() {
		backImgBtn.setOnClickListener(this);
		baiduCloudBtn.setOnClickListener(this);
		dropBoxCloudBtn.setOnClickListener(this);
		oneDriverCloudBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_account_management_back:
			// A delegate that is null or does not implement MfrmCloudAddViewDelegate makes the
			// click do nothing; the same check guards every case.
			if (delegate instanceof MfrmCloudAddViewDelegate) {
				((MfrmCloudAddViewDelegate)delegate).onClickBack();
			}
			break;

		case R.id.btn_cloud_baidu:
			if (delegate instanceof MfrmCloudAddViewDelegate) {
				((MfrmCloudAddViewDelegate)delegate).onClickBaiduCloud();
			}
			break;
		case R.id.btn_cloud_dropbox:
			if (delegate instanceof MfrmCloudAddViewDelegate) {
				((MfrmCloudAddViewDelegate)delegate).onClickDropBoxCloud();
			}
			break;
		case R.id.btn_cloud_onedriver:
			if (delegate instanceof MfrmCloudAddViewDelegate) {
				((MfrmCloudAddViewDelegate)delegate).onClickOneDriverCloud();
			}
			break;
		}
	}

	@Override
	public void initData(Object... objs) {
		
	}
	
	/**
	 * Callbacks the hosting screen implements, one for each button in the layout.
	 */
	public interface MfrmCloudAddViewDelegate {
		void onClickBack();
		void onClickBaiduCloud();
		void onClickDropBoxCloud();
		void onClickOneDriverCloud();
	}

}
