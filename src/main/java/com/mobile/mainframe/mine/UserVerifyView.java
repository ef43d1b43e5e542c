/*
 * A verification-code entry screen: the user types a code, and each edit turns the confirm button
 * and the clear icon on or off depending on whether the field is empty. The get-code button needs
 * an account stored earlier by setTitle. When tapped, it hides the detail panel, passes that
 * account to the delegate and closes the keyboard. updateValicateCode lets the caller change the
 * get-code label and grey the button out. The startGetValicateCode flag it sets stops initViews
 * and afterTextChanged from turning the button back on. Confirm first asks the delegate whether
 * the code is missing, and only then forwards the trimmed text.
 */
package com.mobile.mainframe.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.KeyBoardUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ShowMessage;

public class UserVerifyView extends BaseView implements TextWatcher {
	/**
	 * 页面上的控件
	 */
	private TextView findPwdTipTxt;
	private ImageView backImg;
	private LinearLayout getValicateCodeLl;
	private TextView getValicateCodeTxt;
	private EditText valicateCodeEdit;
	private ImageView valicateCodeClearImg;
	private TextView titleTxt;
	private TextView sureTxt;

	private RelativeLayout viewRL;
	private LinearLayout valicateCodeDetailLl;

	public CircleProgressBarView verifyCircleProgressBarView;

	private ShowMessage showMessage;

	/**
	 * Written only by updateValicateCode; while true, the get-code button stays unclickable until
	 * a later call passes false.
	 */
	private boolean startGetValicateCode = false;

	public UserVerifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_user_verify_view, this);
	}

	@Override
	protected void initViews() {

		findPwdTipTxt = (TextView) findViewById(R.id.txt_find_password_tips);
		backImg = (ImageView) findViewById(R.id.img_back);
		valicateCodeClearImg = (ImageView) findViewById(R.id.img_valicate_code_clear);
		getValicateCodeLl = (LinearLayout) findViewById(R.id.ll_get_valicate_code);
		getValicateCodeTxt = (TextView) findViewById(R.id.text_get_valicate_code);
		valicateCodeEdit = (EditText) findViewById(R.id.edt_valicate_code);
		titleTxt = (TextView) findViewById(R.id.txt_title);
		sureTxt = (TextView) findViewById(R.id.txt_sure);
		valicateCodeDetailLl = (LinearLayout) findViewById(R.id.ll_valicate_code_detail);
		viewRL = (RelativeLayout) findViewById(R.id.rl_view);
		verifyCircleProgressBarView = (CircleProgressBarView) findViewById(R.id.verify_circleProgressBarView);
		showMessage = new ShowMessage(context);
		// On first build the flag is still false, so the get-code button starts clickable and in
		// its enabled colour.
		if (!startGetValicateCode) {
			updateGetValicateCodeColor(true);
		}
	}

	/**
	 * Every clickable control reports to this view, and the text watcher feeds afterTextChanged,
	 * which keeps the button states in step with the field.
	 */
	protected void addListener() {
		valicateCodeClearImg.setOnClickListener(this);
		getValicateCodeLl.setOnClickListener(this);
		sureTxt.setOnClickListener(this);
		viewRL.setOnClickListener(this);
		backImg.setOnClickListener(this);
		valicateCodeEdit.addTextChangedListener(this);
	}

	@SuppressLint("ResourceAsColor")
	private void updateRegisterColor(boolean isEnable) {
		if (isEnable) {
			sureTxt.setTextColor(getResources().getColor(R.color.white));
			sureTxt.setBackgroundResource(R.drawable.login_h);
			sureTxt.setClickable(true);
		} else {
			sureTxt.setTextColor(getResources().getColor(R.color.login_default));
			sureTxt.setBackgroundResource(R.drawable.login);
			sureTxt.setClickable(false);
		}
	}

	private void updateGetValicateCodeColor(boolean isEnable) {
		getValicateCodeLl.setClickable(isEnable);
		getValicateCodeTxt.setTextColor(isEnable ? getResources().getColor(R.color.get_valicate_code) : getResources()
				.getColor(R.color.get_valicate_code_unable));
	}

	/**
	 * INVISIBLE rather than GONE, so hiding the panel keeps its space and the layout does not
	 * shift.
	 */
	public void showRegisterDetail(boolean isShow){
		if(isShow){
			valicateCodeDetailLl.setVisibility(View.VISIBLE);
		}else{
			valicateCodeDetailLl.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * An empty label or a missing label view makes the call do nothing, leaving the flag
	 * unchanged; passing a label with true disables the button, and with false re-enables it.
	 */
	public void updateValicateCode(String text, boolean startGetValicateCode) {
		if (TextUtils.isEmpty(text)) {
			L.e("TextUtils.isEmpty(text)");
			return;
		}

		if (getValicateCodeTxt == null) {
			L.e("getValicateCodeText == null");
			return;
		}
		// Stored before recolouring so that later text edits respect it and do not re-enable the
		// button.
		this.startGetValicateCode = startGetValicateCode;
		getValicateCodeTxt.setText(text);
		updateGetValicateCodeColor(!startGetValicateCode);
	}

	/**
	 * 设置显示的填写账号
	 */
	private String accountStr;
	/**
	 * 设置标题 1：登录验证 2 ：注销授权
	 * @param text
	 */
	public void setTitle(String text, int type) {
		// Any type other than 1 falls through to the cancel-authorisation title.
		if (type == 1) {
			titleTxt.setText(R.string.user_login_verify);
		} else {
			titleTxt.setText(R.string.user_cancel_auth_verify);
		}
		// An empty text keeps the previously stored account, yet the tip line below still uses the
		// text exactly as passed.
		if (!TextUtils.isEmpty(text)) {
			accountStr = text;
		}
		findPwdTipTxt.setText(getResources().getString(R.string.user_verify_send_captcha_1)+text+getResources().getString(R.string.user_verify_send_captcha_2));
	}

	protected void onClickListener(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				if (delegate instanceof UserVerifyViewDelegate) {
					((UserVerifyViewDelegate) delegate).onClickBack();
				}
				break;
			case R.id.img_valicate_code_clear:
				valicateCodeEdit.setText("");
				break;
			case R.id.ll_get_valicate_code:
				// Without a stored account the tap is ignored: no panel change, no delegate call,
				// keyboard left open.
				if(TextUtils.isEmpty(accountStr)){
					return;
				}
				showRegisterDetail(false);
				if (delegate instanceof UserVerifyViewDelegate) {
					((UserVerifyViewDelegate) delegate).onClickGetValicateCode(accountStr);
				}
				KeyBoardUtils.closeKeybord(valicateCodeEdit, context);
				break;
			case R.id.txt_sure:
				String pwd = valicateCodeEdit.getText().toString().trim();
				// Validity comes from the delegate, not from the trimmed text read above.
				boolean codeInvalid = checkValicateCodeInvalid();
				if (codeInvalid) {
					// On an invalid code the error is shown anchored to the input field and
					// onClickSure is not called.
					showMessage.showMessage(valicateCodeEdit);
					showMessage.setMessageText(getResources().getString(R.string.local_setting_cloud_sync_get_valicate_code_error));
					return;
				}
				if (delegate instanceof UserVerifyViewDelegate) {
					((UserVerifyViewDelegate) delegate).onClickSure(pwd);
				}
				break;
		}

	}

	/**
	 * With no matching delegate this returns false, so confirm goes on but finds no delegate to
	 * call either.
	 */
	private boolean checkValicateCodeInvalid() {
		if (delegate instanceof UserVerifyViewDelegate) {
			return ((UserVerifyViewDelegate) delegate).valicateCodeIdIsEmpty();
		}
		return false;
	}

	@Override
	public void initData(Object... params) {
	}

	public interface UserVerifyViewDelegate {
		void onClickSure(String valicateCode);
		void onClickGetValicateCode(String text);
		void onClickBack();
		boolean valicateCodeIdIsEmpty();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String pwdStr = valicateCodeEdit.getText().toString();
		if (!TextUtils.isEmpty(pwdStr)) {
			updateRegisterColor(true);
		} else {
			updateRegisterColor(false);
		}
		// Re-enables get-code on every edit unless a caller has marked it as started.
		if (!startGetValicateCode) {
			updateGetValicateCodeColor(true);
		}
		if (!TextUtils.isEmpty(pwdStr)) {
			valicateCodeClearImg.setVisibility(View.VISIBLE);
		} else {
			valicateCodeClearImg.setVisibility(View.GONE);
		}
	}
}
