/*
 * A form view for the directory server address, port, username and password. updateView fills the
 * fields from the DirectoryServerCfg given to setActiveModeParam. On save, getAddDeviceInfo
 * validates the input, writes it into that same object, creating one if none was set, and hands it
 * to the delegate's onClickSaveBtn. hidePortAndImg toggles the port row, and while the row is
 * hidden the port is neither checked nor written. Input filters keep the address free of
 * characters rejected by CheckInput.StrFilter and to at most 32 characters.
 */
package com.mobile.device.device;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.T;
import com.mobile.common.vo.DirectoryServerCfg;

@SuppressWarnings("unused")
public class MfrmActiveModelAdvancedView extends BaseView{
	
	private ImageView backImg;
	private RelativeLayout productIdRL;
	private EditText productIdEditTxt;
	private EditText deviceUsernameEditTxt;
	private EditText devicePasswordEditTxt;
	private DirectoryServerCfg activeModeParam;
	private Button addDeviceSaveBtn;
	private LinearLayout deviceSaveLL;
	private ImageView imgDeviceAddIDorIP;

	private TextView titleTxt;

	private ImageView passwordImg;
	private boolean showPassWord;
	
	private EditText editDeviceAddPort;
	private RelativeLayout rlPort;
	private boolean hidePort;
	/**
	 * The lower bound is exclusive in getAddDeviceInfo, so accepted ports run from 1 to 65535.
	 */
	private int DDNSPortMax = 65535, DDNSPortMin = 0;
	/**
	 * setID cuts incoming ids to this many characters and ignores shorter ones.
	 */
	private int P2P_ID_LENGTH = 22;
	private String DDNSAddress;//域名
	private int DDNSPort;
	private TextView bindTipTxt;

	public CircleProgressBarView circleProgressBarView;

	private final String ADMIN = "admin";
	private final int MAX_INPUT_LENGTH = 32;
	
	public MfrmActiveModelAdvancedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_device_active_mode_advanced, this);
	}

	@Override
	protected void initViews() {
		rlPort = (RelativeLayout) super.findViewById(R.id.rl_device_add_port);
		editDeviceAddPort = (EditText) super.findViewById(R.id.edittxt_device_add_port);
		productIdRL = (RelativeLayout)super.findViewById(R.id.rl__device_productid);
		productIdEditTxt = (EditText)super.findViewById(R.id.edittxt_device_add_productid);
		deviceUsernameEditTxt = (EditText)super.findViewById(R.id.edittxt_device_add_username);
		devicePasswordEditTxt = (EditText)super.findViewById(R.id.edittxt_device_add_password);
		devicePasswordEditTxt.setTypeface(Typeface.DEFAULT);
		backImg = (ImageView)super.findViewById(R.id.img_active_advanced_back);
		addDeviceSaveBtn = (Button)super.findViewById(R.id.btn_deviceadd_save);
		deviceSaveLL = (LinearLayout)super.findViewById(R.id.linearlayout_device_save);
		imgDeviceAddIDorIP = (ImageView)super.findViewById(R.id.img_deviceadd_deviceid);
		this.passwordImg = (ImageView)super.findViewById(R.id.img_password);

		this.circleProgressBarView = (CircleProgressBarView)super.findViewById(R.id.add_device_circleProgressBarView);
		bindTipTxt = (TextView) super.findViewById(R.id.txt_bind_tip);


		InputFilter[] filterAccount = new InputFilter[1];
		filterAccount[0] = new LimitCharLengthFilter(MAX_INPUT_LENGTH);
		devicePasswordEditTxt.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The show/hide-password icon is visible only while the password field has focus.
				if(hasFocus){
					MfrmActiveModelAdvancedView.this.passwordImg.setVisibility(View.VISIBLE);
				}else{
					MfrmActiveModelAdvancedView.this.passwordImg.setVisibility(View.INVISIBLE);
				}
			}
		});

		// 禁止输入特殊字符及表情
		InputFilter filter = new InputFilter(){
			@Override
			public CharSequence filter(CharSequence source, int start,
									   int end, Spanned dest, int dstart, int dend) {
				// The filter judges the whole inserted chunk, so a paste with one rejected
				// character is dropped entirely; returning null keeps the input as typed.
				String s = source.toString();
				if (CheckInput.StrFilter(s)) {
					return "";
				}
				return null;
			}
		};
		// The character filter runs before the 32-character length cap.
		productIdEditTxt.setFilters(new InputFilter[] {filter,new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
	}

	public void setBindTipTxt(String string) {
		bindTipTxt.setText(string);
	}

	public void hidePortAndImg(boolean hide) {
		hidePort = hide;
		if (hidePort) {
			rlPort.setVisibility(View.GONE);
			imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_id);
		}else{
			rlPort.setVisibility(View.VISIBLE);
			imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_ip);
		}
	}

	public void setIDorIPorDDNSText(String ipOrID){
		productIdEditTxt.setHint(ipOrID);
	}
	
	public void setActiveModeParam(DirectoryServerCfg activeModeParam){
		this.activeModeParam = activeModeParam;
	}
	
	public void updateView(){
		if (activeModeParam == null) {
			return;
		}
		devicePasswordEditTxt.setText(activeModeParam.getDirectoryServerPassword());
		deviceUsernameEditTxt.setText(activeModeParam.getDirectoryServerUsername());
		productIdEditTxt.setText(activeModeParam.getDirectoryServerIp());
		// The int port is turned into text by concatenation, so a stored 0 shows as "0".
		editDeviceAddPort.setText(activeModeParam.getDirectoryServerPort()+"");
	}
	
	
	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		deviceSaveLL.setOnClickListener(this);
		addDeviceSaveBtn.setOnClickListener(this);
		this.passwordImg.setOnClickListener(this);
	}
	
	public void setID(String id) {
		// Ids of at least 22 characters are cut to exactly 22 and the username is preset to admin;
		// shorter or null ids change nothing.
		if (id != null && id.length() >= P2P_ID_LENGTH) {
			id = id.substring(0, P2P_ID_LENGTH);
			productIdEditTxt.setText(id);
			deviceUsernameEditTxt.setText(ADMIN);
		}
	}
	
	private int smartIpcType;
	public void setText(String productId, int devicePort, String tutkAccount, String username, int smartIpcType) {
		productIdEditTxt.setText(productId);
		// A port of -1 leaves the port field as it was.
		if(devicePort!=-1){
			editDeviceAddPort.setText(devicePort+"");
		}
		deviceUsernameEditTxt.setText(username);
		this.smartIpcType = smartIpcType;
	}
	
	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_active_advanced_back:
			closeSoftKeyBoard(editDeviceAddPort);
			closeSoftKeyBoard(devicePasswordEditTxt);
			closeSoftKeyBoard(deviceUsernameEditTxt);
			closeSoftKeyBoard(productIdEditTxt);
			// The BaseView delegate is checked with instanceof, so a delegate of another type gets
			// no callback.
			if (delegate instanceof MfrmActiveModelAdvancedViewDelegate) {
				((MfrmActiveModelAdvancedViewDelegate) delegate).onClickBackBtn();
			}
			break;

		case R.id.linearlayout_device_save:
		case R.id.btn_deviceadd_save:
			// The delegate is called only after validation passes; each failed check has already
			// shown its own toast.
			if (getAddDeviceInfo()) {
				if (delegate instanceof MfrmActiveModelAdvancedViewDelegate) {
					((MfrmActiveModelAdvancedViewDelegate) delegate).onClickSaveBtn(activeModeParam);
				}
			}
			break;

		case R.id.img_password:
			// Each tap flips between masked and plain text and swaps the icon to match the new
			// state.
			if(showPassWord){
				devicePasswordEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				this.showPassWord = false;
				passwordImg.setBackgroundResource(R.drawable.device_pwd_apper);
			}else{
				devicePasswordEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				this.showPassWord = true;
				passwordImg.setBackgroundResource(R.drawable.device_pwd_hide);
			}
			break;
		}
	}

	public void closeSoftKeyBoard(EditText editer){
		InputMethodManager inputMethodManager =
				(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editer.getWindowToken(), 0);
	}

	private boolean getAddDeviceInfo() {
		String productIdStr = productIdEditTxt.getText().toString().trim();
		// This stays null while the port row is hidden, which makes the port write near the end
		// skip.
		String productPortStr = null;
		if (!hidePort) {
			productPortStr = editDeviceAddPort.getText().toString().trim();
			if (TextUtils.isEmpty(productPortStr)) {
				T.showShort(context, R.string.device_input_can_not_be_empty);
				return false;
			}
			if (!TextUtils.isDigitsOnly(productPortStr)) {
				T.showShort(context, R.string.device_valuecheck);
				return false;
			}
			try {
				// Integer.valueOf throws for digit strings beyond int range, such as
				// "99999999999", and that is caught below; "0" fails the exclusive lower bound
				// while "65535" passes.
				if (!(DDNSPortMin < Integer.valueOf(productPortStr) && Integer.valueOf(productPortStr) <= DDNSPortMax)) {
					T.showShort(context, R.string.device_valuecheck);
					return false;
				}
			} catch (NumberFormatException e) {
				T.showShort(context, R.string.device_valuecheck);
				return false;
			}
		}
		String usernameStr = deviceUsernameEditTxt.getText().toString().trim();
		// The password is trimmed, so leading and trailing spaces are not saved.
		String passwordStr = devicePasswordEditTxt.getText().toString().trim();
		
		if(TextUtils.isEmpty(productIdStr)||TextUtils.isEmpty(usernameStr)||TextUtils.isEmpty(passwordStr)){
			T.showShort(context,
					R.string.device_input_can_not_be_empty);
			return false;
		}

		if(!CheckInput.checkNumAndLetter(usernameStr)){
			T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_username));
			return false;
		}

		if(!CheckInput.CheckPassword(passwordStr)){
			T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_password));
			return false;
		}

		// Creating the object here means onClickSaveBtn always receives a non-null config after a
		// successful check.
		if (activeModeParam == null) {
			activeModeParam = new DirectoryServerCfg();
		}
		activeModeParam.setDirectoryServerPassword(passwordStr);
		activeModeParam.setDirectoryServerUsername(usernameStr);
		activeModeParam.setDirectoryServerIp(productIdStr);
		if (productPortStr != null) {
			activeModeParam.setDirectoryServerPort(Integer.valueOf(productPortStr));
		}
		return true;
	}

	@Override
	public void initData(Object... os) {
	}

	public interface MfrmActiveModelAdvancedViewDelegate{
		public void onClickBackBtn();
		public void onClickSaveBtn(DirectoryServerCfg activeModeParam);
	}

	/**
	 * 限制输入字符长度的过滤器
	 */
	private class LimitCharLengthFilter implements InputFilter{
		private int mMax = 0;
		private LimitCharLengthFilter(int max){
			mMax = max;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {

			// destCount is the length that remains once the replaced range is removed; for
			// example, with 30 characters, no selection and a cap of 32, limitEnd is 2, so typing
			// "abc" keeps "ab".
			int destCount = dest.length() - (dend - dstart);
			int limitEnd;

			limitEnd = mMax - destCount;

			//还有多少空余
			if(limitEnd <= 0){
				//空余量为0或者小于0，不允许输入
				return "";
			}

			//还能填多少字符进来
			if(limitEnd >= end - start){
				//完全填入
				return null;
			}

			//检查最后的字符是不是高位字符，即emoji等特殊字符
			if(Character.isHighSurrogate(source.charAt(start + limitEnd - 1))){
				limitEnd--;
				if(limitEnd == 0){
					//高位字符移除后无空余，不允许输入
					return "";
				}
			}

			return source.subSequence(start, start + limitEnd);
		}
	}
}
