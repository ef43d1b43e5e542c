/*
 * Activity that shows one of three bundled HTML pages with a matching title, chosen by the integer
 * extra "tag", and finishes when the view's back button is pressed.
 */
package com.mobile.mainframe.about;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.ScreenUtil;

public class LoadHtmlController extends BaseController implements LoadHtmlView.LoadHtmlViewDelegate {

	private LoadHtmlView loadHtmlView;
	public int tag = 0;// 获取标记的值

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		
		if (intent == null) {
			return;
		}
		
		Bundle bundle = intent.getExtras();
		
		if (bundle == null) {
			return;
		}
		
		// Without an intent or extras, tag stays 0, which shows the user agreement page; tag has
		// to be filled in before onCreateFunc runs, since the title and the page both depend on
		// it.
		tag = (Integer) bundle.get("tag");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		ScreenUtil.toogleFullScreen(this);
		setContentView(R.layout.activity_html_controller);
		
		loadHtmlView = (LoadHtmlView) findViewById(R.id.loadHtmlView);
		loadHtmlView.setDelegate(this);
		loadHtmlView.initTitle(tag);// 根据标记的值设置标题并加载不同的html
		loadHtmlView.loadLocalHtml(tag);
	}

	@Override
	public void MainNotifyFun(int type, int id, String name, int result, Object object) {
		
	}

	@Override
	public void MessageNotify(long session, String callId, int messageId, int errorId) {
		
	}

	@Override
	public void onClickBack() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
