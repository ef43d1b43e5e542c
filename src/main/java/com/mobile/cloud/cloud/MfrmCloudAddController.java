/*
 * Lets the user pick a cloud storage service and relays the authorization result back to the
 * screen that started this one. The view reports button clicks through its delegate. The
 * onClickBaiduCloud choice opens MfrmCloudAuthorizationWebView with type 1 for a result, and
 * onActivityResult forwards that result's Intent unchanged on success or shows a failure toast
 * otherwise, closing this screen in both cases. Back leaves with RESULT_CANCELED and no data.
 */
package com.mobile.cloud.cloud;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.common.vo.CloudAccount;
import com.umeng.analytics.MobclickAgent;

public class MfrmCloudAddController extends BaseController implements
		MfrmCloudAddView.MfrmCloudAddViewDelegate {

	private CloudAccount cloudAccount;
	private MfrmCloudAddView mfrmCloudAddView;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cloud_add_controller);
		mfrmCloudAddView = (MfrmCloudAddView) findViewById(R.id.mfrm_cloud_add_view);
		// Registering this controller as the view's delegate is what routes the view's button
		// clicks to the onClick methods below.
		mfrmCloudAddView.setDelegate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void getBundleData() {

	}

	@Override
	public void onClickBack() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClickBaiduCloud() {
		Intent mfrmCloudAuthorizationWebView = new Intent();
		mfrmCloudAuthorizationWebView
				.setClass(this, MfrmCloudAuthorizationWebView.class);
		Bundle bundle = new Bundle();
		// The web view reads type to choose its authorize address, and 1 is the only type it maps.
		bundle.putInt("type", 1);
		mfrmCloudAuthorizationWebView.putExtras(bundle);
		startActivityForResult(mfrmCloudAuthorizationWebView, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 to 3 are handled alike. Success passes the returned Intent, with its
		// code, username and type extras, up to the caller. Any other result, including the -2 the
		// web view sets on a key press, shows a toast.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
			} else {
				T.showShort(this, getResources().getString(
						R.string.cloud_account_get_code_failed));
			}
			finish();
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
			} else {
				T.showShort(this, getResources().getString(
						R.string.cloud_account_get_code_failed));
			}
			finish();
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
			} else {
				T.showShort(this, getResources().getString(
						R.string.cloud_account_get_code_failed));
			}
			finish();
			break;
		}
	}

	@Override
	public void onClickDropBoxCloud() {

	}

	@Override
	public void onClickOneDriverCloud() {

	}

	@Override
	public void MessageNotify(long fp, String buf, int ret, int cmd) {

	}

	@Override
	public void MainNotifyFun(int msgId, int hglManager,
			String buf, int ret, Object obj) {

	}

}
