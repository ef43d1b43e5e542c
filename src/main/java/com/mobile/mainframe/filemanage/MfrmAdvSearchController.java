/*
 * Shows the hosts passed as "listHost" so the user can pick some, along with a time span. Search
 * returns the picks to the caller with result code 2 and closes the screen; back closes it with no
 * result.
 */
package com.mobile.mainframe.filemanage;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Host;

import java.util.List;

/**
 * 高级搜索: picks a time span and devices and hands them back to the file manager, which runs the
 * search (result code 2 with startTime, endTime and hostInfo).
 */
public class MfrmAdvSearchController extends BaseController implements MfrmAdvSearchView.MfrmAdvSearchViewDelegate {

	private static final int RESULT_SEARCH = 2;
	private MfrmAdvSearchView advSearchView;
	private List<Host> listHost;

	@SuppressWarnings("unchecked")
	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Stays null when there are no extras, and the view is then given null.
			listHost = (List<Host>) bundle.getSerializable("listHost");
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_filemanager_advsearch_controller);
		advSearchView = (MfrmAdvSearchView) findViewById(R.id.mfrm_filemanager_advsearch_view);
		advSearchView.setDelegate(this);
		if (listHost != null) {
			// Every host starts unchosen, so picks from an earlier search do not carry over.
			for (Host host : listHost) {
				host.setChoose(false);
			}
		}
		advSearchView.setListData(listHost);
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickSeniorSearch(String startTime, String endTime, String[] deviceInfo) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("startTime", startTime);
		b.putString("endTime", endTime);
		// A String array is Serializable, so the host ids travel as one extra.
		b.putSerializable("hostInfo", deviceInfo);
		intent.putExtras(b);
		// The caller must tell this code 2 apart from RESULT_OK and RESULT_CANCELED.
		setResult(RESULT_SEARCH, intent);
		finish();
	}

	@Override
	public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {

	}

	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

	}
}
