/*
 * Collects a feedback text and an optional contact and sends them through TDDataSDK, together with
 * the logged-in user's ids and details of the app and phone. The back image closes the screen.
 * Submit checks the text first, then waits for the SDK's answer: on success it closes with a
 * toast, and on failure it shows a toast and stays open so the user can send again.
 */
package com.mobile.mainframe.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;

/**
 * Feedback from the about page: what went wrong and how to reach the user, sent to the platform.
 */
public class MfrmFeedBackController extends BaseController implements View.OnClickListener {

	private EditText contentEdit;
	private EditText contactEdit;

	@Override
	protected void getBundleData() {
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback_controller);
		contentEdit = (EditText) findViewById(R.id.edt_feedback_content);
		contactEdit = (EditText) findViewById(R.id.edt_feedback_contact);
		ImageView backImg = (ImageView) findViewById(R.id.img_feedback_back);
		TextView submitTxt = (TextView) findViewById(R.id.txt_feedback_submit);
		backImg.setOnClickListener(this);
		submitTxt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only back and submit have this listener, so any other id is treated as submit.
		if (v.getId() == R.id.img_feedback_back) {
			finish();
			return;
		}
		String content = contentEdit.getText().toString().trim();
		// Blank or all-space feedback is refused with an error on the field itself, and nothing is
		// sent.
		if (TextUtils.isEmpty(content)) {
			contentEdit.setError(getString(R.string.feedback_content_empty));
			return;
		}
		// With no saved login, both ids are sent as empty strings rather than failing.
		User user = LoginUtils.getUserInfo(this);
		String userId = user == null ? "" : user.getStrId();
		String loginId = user == null ? "" : user.getLoginId();
		// The contact is trimmed and may be empty.
		TDDataSDK.getInstance().addFeedback(userId, loginId, content, contactEdit.getText().toString().trim(), "android", "feedback",
				com.blankj.utilcode.util.AppUtils.getAppVersionName(), SystemUtil.getSystemModel(), SystemUtil.getSystemVersion(),
				com.mobile.commonlibrary.common.common.AppMacro.getIdentifySoftType(), 0, "", new TDDataSDKLisenter.listener() {
					@Override
					public void onSuccess(String result) {
						T.showShort(MfrmFeedBackController.this, R.string.feedback_submit_success);
						finish();
					}

					@Override
					public void onFailed(int errorCode) {
						// The screen stays open with the typed text kept, so the user can try
						// again.
						T.showShort(MfrmFeedBackController.this, R.string.feedback_submit_fail);
					}
				});
	}

	@Override
	public void MainNotifyFun(int nMsgId, int arg1, String support, int pid, Object user) {
	}

	@Override
	public void MessageNotify(long lUserID, String strContent, int nType, int nOption) {
	}
}
