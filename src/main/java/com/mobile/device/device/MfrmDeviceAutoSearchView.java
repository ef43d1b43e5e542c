/*
 * An Android view for an automatic device search screen. It shows a spinning indicator while
 * searching and then a list of found hosts, with a multiple-choice mode and a dialog for entering
 * a username and password. The password field shows live strength feedback. User actions go to the
 * delegate only when it implements MfrmDeviceAutoSearchDelegate. Call order matters: loading()
 * creates the animation that setSearchStop() cancels, the first non-null updateSearchList()
 * creates the adapter that setMultipleChoiceView() and updateSelectIndex() use, and showDialog()
 * binds the dialog views that the sure and cancel handlers read.
 */
package com.mobile.device.device;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;

import java.util.List;

public class MfrmDeviceAutoSearchView extends BaseView implements android.widget.AdapterView.OnItemClickListener {

	/**
	 * Callbacks raised by this view; each click handler below calls one of them after an
	 * instanceof check on the delegate.
	 */
	public interface  MfrmDeviceAutoSearchDelegate{
		void onClickBack();
		void onClickAddNow();//现在添加
		void onClickMultipleChoice();
		void onClickDeviceSearchListItem(Host host,int position);
		void onClickBtnSure(String userName,String pwd);
	}
	
	/**
	 * Public, so the owner can drive the circular progress directly without a wrapper method.
	 */
	public CircleProgressBarView circleProgressBarView;
	private ImageView imgBack;
	private ImageView imgAutoSearchSelectAll;
	private LinearLayout rlAutoSearchAddAll;
	private TextView txtAutoSearchNoData;
	private RelativeLayout rlSelectAll;

	
	private RelativeLayout rlLoading;
	private RelativeLayout rlLoadingEnd;
	
	private ListView listSearchDevice;
	
	private TextView txtAutoSearch;
	private ImageView imgAutoSearchGif;
	
	/**
	 * A new rotation is built on each loading() call, and setSearchStop() cancels the most recent
	 * one.
	 */
	private Animation myAlphaAnimation;
	
	private DeviceSearchAdapter deviceSearchAdapter;
	
	/**
	 * Holds the list from the last non-null updateSearchList() call; onItemClick indexes into it.
	 */
	private List<Host> hostlist;

	private TextView txtBtnSure;
	private TextView txtBtnCancel;
	private EditText editUserName;
	private TextView editUserPwd;
	private Dialog dialog;
	/**
	 * True while the password is shown as plain text; showDialog() resets it to false so a new
	 * dialog starts masked.
	 */
	private boolean isUserPasswordOpen = false;
	private TextView txtPasswordLevel;
	private ImageView userPasswordImg;
	private ImageView imgPasswordLevel;
	private TextView txtPasswordLv;
	/**
	 * Set by the strength watcher: true for result codes 3001 and 3002, false for 1001 to 1003.
	 */
	private boolean passwordIsNotAllow = false;
	/**
	 * userName and password are filled by getEditInformation() and passed to onClickBtnSure.
	 */
	private String userName;
	private String password;
	private boolean addPasswordIsNotAllow;

	public MfrmDeviceAutoSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_device_auto_search_view, this);
	}

	@Override
	protected void initViews() {
		imgBack = (ImageView) findViewById(R.id.img_auto_search_back);
		rlSelectAll = (RelativeLayout) findViewById(R.id.rl_auto_search_select_all);
		imgAutoSearchSelectAll = (ImageView) findViewById(R.id.img_auto_search_select_all);
		rlAutoSearchAddAll = (LinearLayout) findViewById(R.id.rl_auto_search_add_all);
		
		txtAutoSearch = (TextView) findViewById(R.id.txt_auto_search);
		imgAutoSearchGif = (ImageView) findViewById(R.id.img_auto_search_gif);
		txtAutoSearchNoData = (TextView) findViewById(R.id.txt_auto_search_no_data);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
		rlLoadingEnd = (RelativeLayout) findViewById(R.id.rl_loading_end);

		listSearchDevice = (ListView) findViewById(R.id.list_search_device);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.device_auto_search_circleProgressBarView);
	}

	@Override
	public void initData(Object... params) {
	}

	/**
	 * Shows the loading panel and spins the image around its own centre (pivot 0.5, 0.5), one full
	 * turn per 1000 ms. The linear interpolator keeps the speed even, and the infinite repeat
	 * makes it spin until setSearchStop().
	 */
	public void loading(){
		rlLoading.setVisibility(View.VISIBLE);
		rlLoadingEnd.setVisibility(View.GONE);
		imgAutoSearchGif.setImageResource(R.drawable.loading_device_gif);
		myAlphaAnimation = new RotateAnimation(0f,360f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		myAlphaAnimation.setRepeatCount(Animation.INFINITE);
		myAlphaAnimation.setDuration(1000);
		myAlphaAnimation.setInterpolator(new LinearInterpolator());
		imgAutoSearchGif.setAnimation(myAlphaAnimation);
		myAlphaAnimation.startNow();
	}
	
	/**
	 * Cancels the animation before swapping the loading panel for the finished panel.
	 */
	public void setSearchStop(){
		myAlphaAnimation.cancel();
		rlLoading.setVisibility(View.GONE);
		rlLoadingEnd.setVisibility(View.VISIBLE);
	}

	public void setNoData(boolean isNoData){
		if(isNoData){
			txtAutoSearchNoData.setVisibility(View.VISIBLE);
		}else{
			txtAutoSearchNoData.setVisibility(View.GONE);
		}
	}
	@Override
	protected void addListener() {
		imgBack.setOnClickListener(this);
		rlSelectAll.setOnClickListener(this);
		listSearchDevice.setOnItemClickListener(this);
		rlAutoSearchAddAll.setOnClickListener(this);
	}

	/**
	 * A null list is logged and ignored, so the previous results stay shown. The adapter takes
	 * type only when the first non-null list creates it; later calls pass just the list, so the
	 * first type stays in effect.
	 */
	public void updateSearchList(List<Host> list,int type){
		if(list == null){
			L.e("hostList == null");
			return;
		}
		hostlist=list;
		if(deviceSearchAdapter == null){
			deviceSearchAdapter = new DeviceSearchAdapter(context,hostlist,type);
			listSearchDevice.setAdapter(deviceSearchAdapter);
		}else{
			deviceSearchAdapter.updataList(hostlist);
			deviceSearchAdapter.notifyDataSetChanged();
		}
	}

	/** 多选状态显示：false不显示，true显示 */
	public boolean setMultipleChoiceView(boolean show){
		// With no adapter yet, meaning no results have been delivered, this shows a toast and
		// returns false so the caller knows the mode did not change.
		if(deviceSearchAdapter == null){
			T.showShort(context,getResources().getString(R.string.device_auto_search_not_found));
			return false;
		}
		deviceSearchAdapter.openMultipleChoice(show);
		deviceSearchAdapter.notifyDataSetChanged();
		// The add-all bar appears only in multiple-choice mode, and the select-all icon switches
		// to its cancel image while that mode is on.
		if(show){
			rlAutoSearchAddAll.setVisibility(View.VISIBLE);
			imgAutoSearchSelectAll.setImageResource(R.drawable.device_select_all_cancel);
		}else{
			rlAutoSearchAddAll.setVisibility(View.GONE);
			imgAutoSearchSelectAll.setImageResource(R.drawable.device_select_all);
		}
		return true;
	}
	
	/**
	 * Only refreshes rows from the adapter's existing data, so the adapter must already exist.
	 */
	public void updateSelectIndex(){
		deviceSearchAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Each call builds a new Dialog and rebinds every dialog field to that dialog's views,
	 * replacing any earlier reference.
	 */
	public void showDialog(){
		dialog = new Dialog(context, R.style.dialog);
		// Touching outside does not dismiss the dialog; only the cancel button or closeDialog()
		// does.
		dialog.setCanceledOnTouchOutside(false);
		isUserPasswordOpen = false;
		
		dialog.setContentView(R.layout.dlg_device_multiple_choice_tips);
		
		txtBtnSure = (TextView) dialog.findViewById(R.id.txt_btn_sure);
		txtBtnCancel = (TextView) dialog.findViewById(R.id.txt_btn_cancel);
		editUserName = (EditText) dialog.findViewById(R.id.edit_device_username);
		editUserPwd = (EditText) dialog.findViewById(R.id.edit_device_pwd);
		txtPasswordLevel = (TextView) dialog.findViewById(R.id.txt_remote_setting_add_password_level);
		userPasswordImg = (ImageView) dialog.findViewById(R.id.img_password);
		imgPasswordLevel = (ImageView) dialog.findViewById(R.id.img_password_level);
		txtPasswordLv = (TextView) dialog.findViewById(R.id.txt_password_lv);

		// The show/hide eye icon is visible only while the password field has focus.
		editUserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				if(isFocus){
					userPasswordImg.setVisibility(View.VISIBLE);
				}else{
					userPasswordImg.setVisibility(View.INVISIBLE);
				}
			}
		});
		userPasswordImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switches between masked and plain display. The icon background is flipped at the
				// same time so it matches the new state.
				if(isUserPasswordOpen){
					editUserPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					isUserPasswordOpen = false;
					userPasswordImg.setBackgroundResource(R.drawable.device_pwd_apper);
				}else{
					editUserPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					isUserPasswordOpen = true;
					userPasswordImg.setBackgroundResource(R.drawable.device_pwd_hide);
				}
			}
		});
		
		txtBtnSure.setOnClickListener(this);
		txtBtnCancel.setOnClickListener(this);

		// Whenever CheckInput.checkInputChannelName rejects the inserted text, the filter returns
		// an empty string and drops the whole insertion; returning null keeps the input unchanged.
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (!CheckInput.checkInputChannelName(source.toString())) {
					return "";
				}
				return null;
			}
		};
		// The character filter runs first, then the LengthFilter caps the username at 16
		// characters.
		editUserName.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(16)});

		editUserPwd.addTextChangedListener(new AddListener());

		dialog.show();
	}
	
	/**
	 * The null check covers calls made before showDialog() has ever run.
	 */
	public void closeDialog(){
		if(dialog!=null)
			dialog.dismiss();
	}
	
	/**
	 * Routes clicks by view id. The sure and cancel buttons belong to the dialog but share this
	 * handler because showDialog() registers this view on them.
	 */
	@Override
	protected void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.img_auto_search_back:
			if(delegate instanceof MfrmDeviceAutoSearchDelegate)
				((MfrmDeviceAutoSearchDelegate)delegate).onClickBack();
			break;
		case R.id.rl_auto_search_select_all:
			if(delegate instanceof MfrmDeviceAutoSearchDelegate)
				((MfrmDeviceAutoSearchDelegate)delegate).onClickMultipleChoice();
			break;
		case R.id.txt_btn_cancel:
			if(dialog.isShowing())
				dialog.dismiss();
			break;
		case R.id.rl_auto_search_add_all:
			if(delegate instanceof MfrmDeviceAutoSearchDelegate)
				((MfrmDeviceAutoSearchDelegate)delegate).onClickAddNow();
			break;
		// The delegate is called only after validation passes, and it receives the trimmed values
		// stored by getEditInformation().
		case R.id.txt_btn_sure:
			if(getEditInformation()){//如果条件满足
				if(delegate instanceof MfrmDeviceAutoSearchDelegate)
					((MfrmDeviceAutoSearchDelegate)delegate).onClickBtnSure(userName, password);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks in order: empty username, empty password, username format, password format. Each
	 * failure shows its own toast and returns false. The trimmed values are stored before the
	 * format checks, so after a false result they may hold rejected input. For example, "  admin "
	 * is stored as "admin".
	 */
	private boolean getEditInformation(){
		if(editUserName.getText().toString().trim()
				.equals("")){
			T.showShort(getContext(), getResources()
					.getString(R.string.device_auto_search_user_error));
			return false;
		}
		// Trimming before the comparison means a password of only spaces counts as empty.
		if (editUserPwd.getText().toString().trim().equals("")) {
			T.showShort(getContext(), getResources()
					.getString(R.string.device_auto_search_password_error));
			return false;
		}
		userName=editUserName.getText().toString().trim();
		password=editUserPwd.getText().toString().trim();
		if (!CheckInput.InputName(userName)) {
			T.showShort(getContext(),
					getResources().getString(R.string.device_remotesetting_edittext_username));
			return false;
		}
		if (!CheckInput.CheckPassword(password)) {
			T.showShort(getContext(),
					getResources().getString(R.string.device_remotesetting_edittext_password));
			return false;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int poistion, long arg3) {
		// Drops clicks when no list has been delivered or the position falls outside the current
		// list.
		if(hostlist == null || poistion >= hostlist.size()){
			L.e("hosts == null || poistion >= this.hosts.size()");
			return;
		}
		
		// The delegate receives both the host and its position in hostlist.
		if(delegate instanceof MfrmDeviceAutoSearchDelegate)
			((MfrmDeviceAutoSearchDelegate)delegate).onClickDeviceSearchListItem(hostlist.get(poistion),poistion);
	}
	
	/**
	* 增加监听器
	 */
	class AddListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		/**
		 * Recomputes the strength display after every edit, reading the field's full text rather
		 * than the Editable it is given.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();
			// An empty field resets the level image to its default and hides the strength label.
			if (editUserPwd.getText().toString().equals("")) {
				imgPasswordLevel
						.setImageResource(R.drawable.password_lv_default);
				txtPasswordLv.setVisibility(View.GONE);
			} else {
				txtPasswordLv.setVisibility(View.VISIBLE);
				int lv = checkPasswordStrength.checkPassword(editUserPwd
						.getText().toString());
				// Codes 1001, 1002 and 1003 select the weak, medium and strong image, text and
				// colour. Codes 3001 and 3002 show the same weak display as 1001 but also set
				// passwordIsNotAllow. Any other code leaves the previous display in place, with
				// the label visible.
				switch (lv) {
					case 1001:
						imgPasswordLevel
								.setImageResource(R.drawable.password_lv_low);
						txtPasswordLv.setText(getResources().getText(
								R.string.strength_status_weak));
						txtPasswordLv.setTextColor(getResources().getColor(
								R.color.red));
						passwordIsNotAllow = false;
						break;
					case 1002:
						imgPasswordLevel
								.setImageResource(R.drawable.password_lv_mi);
						txtPasswordLv.setText(getResources().getText(
								R.string.strength_status_medium));
						txtPasswordLv.setTextColor(getResources().getColor(
								R.color.password_yellow));
						passwordIsNotAllow = false;
						break;
					case 1003:
						imgPasswordLevel
								.setImageResource(R.drawable.password_lv_hi);
						txtPasswordLv.setText(getResources().getText(
								R.string.strength_status_strong));
						txtPasswordLv.setTextColor(getResources().getColor(
								R.color.password_blue));
						passwordIsNotAllow = false;
						break;
					case 3001:
						imgPasswordLevel
								.setImageResource(R.drawable.password_lv_low);
						txtPasswordLv.setText(getResources().getText(
								R.string.strength_status_weak));
						txtPasswordLv.setTextColor(getResources().getColor(
								R.color.red));
						passwordIsNotAllow = true;
						break;
					case 3002:
						imgPasswordLevel
								.setImageResource(R.drawable.password_lv_low);
						txtPasswordLv.setText(getResources().getText(
								R.string.strength_status_weak));
						txtPasswordLv.setTextColor(getResources().getColor(
								R.color.red));
						passwordIsNotAllow = true;
						break;
					default:
						break;
				}

			}
		}
	}
}
