/*
 * Shows the add-device form as a custom view and passes its clicks to the hosting controller
 * through MfrmAddDeviceViewDelegate. The controller fills or reshapes the form through the public
 * setters. Save and preview share one path: checkAddInfo reads the five fields, validates them in
 * a fixed order and builds a Host. Only a non-null Host reaches the delegate. hidePort, set by
 * hidePortAndImg or setID, decides whether the port is required and whether a non-P2P entry is
 * refused, and smartIpcType from setText is copied into every Host built.
 */
package com.mobile.device.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;

import java.util.UUID;

/**
 * The add-device form: ID (P2P) or address and port (DDNS), name, user and password. Save and
 * preview check the fields, build the host the way the rest of the app builds one (a P2P host
 * is keyed by its ID, a DDNS host by a fresh id) and hand it to the delegate.
 */
public class MfrmAddDeviceView extends BaseView {

	/**
	 * An ID counts as P2P only when it has exactly this many characters and all of them are
	 * digits.
	 */
	private static final int P2P_ID_LENGTH = 22; // p2p id 长度
	/**
	 * Highest port accepted; checkAddInfo also refuses 0 and anything longer than five digits
	 * before it parses.
	 */
	private static final int DDNS_PORT_MAX = 65535;

	private ImageView backImg;
	private EditText idEditTxt;
	private EditText portEditTxt;
	private EditText captionEditTxt;
	private EditText usernameEditTxt;
	private EditText passwordEditTxt;
	private RelativeLayout portRl;
	private ImageView idImg;
	private Button saveBtn;
	private Button previewBtn;
	private TextView autoSearchTxt;
	private TextView advancedParameterTxt;
	private TextView syncTxt;
	private TextView bindTipTxt;
	public CircleProgressBarView circleProgressBarView;

	/**
	 * True while the port row is hidden; checkAddInfo then skips the empty-port check and refuses
	 * any ID that is not P2P.
	 */
	private boolean hidePort;
	private int fromType;
	/**
	 * Copied into each Host that checkAddInfo builds; only setText changes it, so it stays 0 until
	 * setText is called.
	 */
	private int smartIpcType;

	public MfrmAddDeviceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_device_add, this);
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_device_add_back);
		idEditTxt = (EditText) findViewById(R.id.edittxt_device_add_id);
		portEditTxt = (EditText) findViewById(R.id.edittxt_device_add_port);
		captionEditTxt = (EditText) findViewById(R.id.edittxt_device_add_caption);
		usernameEditTxt = (EditText) findViewById(R.id.edittxt_device_add_username);
		passwordEditTxt = (EditText) findViewById(R.id.edittxt_device_add_password);
		portRl = (RelativeLayout) findViewById(R.id.rl_device_add_port);
		idImg = (ImageView) findViewById(R.id.img_device_add_id);
		saveBtn = (Button) findViewById(R.id.btn_device_add_save);
		previewBtn = (Button) findViewById(R.id.btn_device_add_preview);
		autoSearchTxt = (TextView) findViewById(R.id.txt_device_add_auto_search);
		advancedParameterTxt = (TextView) findViewById(R.id.txt_device_add_advanced_parameter);
		syncTxt = (TextView) findViewById(R.id.txt_device_add_sync);
		bindTipTxt = (TextView) findViewById(R.id.txt_device_add_bind_tip);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_device_add);
		// Default port shown until setText supplies a port of 0 or more.
		portEditTxt.setText("3000");
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		previewBtn.setOnClickListener(this);
		autoSearchTxt.setOnClickListener(this);
		advancedParameterTxt.setOnClickListener(this);
		syncTxt.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Clicks are dropped while no delegate of this interface is set.
		if (!(delegate instanceof MfrmAddDeviceViewDelegate)) {
			return;
		}
		MfrmAddDeviceViewDelegate d = (MfrmAddDeviceViewDelegate) delegate;
		switch (v.getId()) {
			case R.id.img_device_add_back:
				d.onClickBackBtn();
				break;
			case R.id.btn_device_add_save: {
				// Save and preview validate the same way, and each click builds a fresh Host, so a
				// DDNS host gets a new random id every time.
				Host host = checkAddInfo();
				if (host != null) {
					d.onClickSaveBtn(host);
				}
			}
			break;
			case R.id.btn_device_add_preview: {
				Host host = checkAddInfo();
				if (host != null) {
					d.onClickPreViewBtn(host);
				}
			}
			break;
			case R.id.txt_device_add_auto_search:
				d.onClickAutoSearch();
				break;
			case R.id.txt_device_add_advanced_parameter:
				d.onClickAdvancedParameter();
				break;
			case R.id.txt_device_add_sync:
				d.onClickSync();
				break;
			default:
				break;
		}
	}

	@Override
	public void initData(Object... objects) {

	}

	/** A scanned or typed device ID (P2P): the port row goes away. */
	public void setID(String id) {
		// Hiding the port first makes checkAddInfo accept only a P2P ID.
		hidePortAndImg(true);
		idEditTxt.setText(id);
	}

	public void hideAutoSearch(boolean hide) {
		autoSearchTxt.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	/** Fills the form from a shared device; the ID stays as given. A port below 0 is left out. */
	public void setText4Share(String address, int port, String caption, String username, int smartIpcType) {
		// Unlike setID, this leaves hidePort as it is, so whether a port is needed depends on an
		// earlier hidePortAndImg call.
		setText(address, port, caption, username, smartIpcType);
	}

	public void hidePortAndImg(boolean hide) {
		// Stored so that checkAddInfo follows the visible layout; the icon switches between the ID
		// and IP drawables.
		hidePort = hide;
		if (hide) {
			portRl.setVisibility(View.GONE);
			idImg.setImageResource(R.drawable.device_add_id);
		} else {
			portRl.setVisibility(View.VISIBLE);
			idImg.setImageResource(R.drawable.device_add_ip);
		}
	}

	public void setText(String address, int port, String caption, String username, int smartIpcType) {
		idEditTxt.setText(address);
		// A negative port keeps whatever the port field already shows, for example the default
		// 3000.
		if (port >= 0) {
			portEditTxt.setText(String.valueOf(port));
		}
		captionEditTxt.setText(caption);
		usernameEditTxt.setText(username);
		this.smartIpcType = smartIpcType;
	}

	public void setIDorIPorDDNSText(String hint) {
		idEditTxt.setHint(hint);
	}

	public void showAdvancedParameter(boolean show) {
		advancedParameterTxt.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	/** The account sync entry shows while the server offers the sync. */
	public void setSyncBtnState(boolean isSync) {
		syncTxt.setVisibility(isSync ? View.VISIBLE : View.GONE);
	}

	public void setBindTipTxt(String tip) {
		bindTipTxt.setText(tip);
		// Setting a tip also makes the label visible; nothing in this view hides it again.
		bindTipTxt.setVisibility(View.VISIBLE);
	}

	/** The device was added: one button takes the user back to the list (or the preview). */
	public void showHintDialog() {
		// The dialog cannot be cancelled, so the button is the only way out; it dismisses the
		// dialog and then asks a matching delegate to jump to the device list.
		new AlertDialog.Builder(context)
				.setMessage(R.string.device_add_success)
				.setCancelable(false)
				.setPositiveButton(R.string.device_add_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (delegate instanceof MfrmAddDeviceViewDelegate) {
							((MfrmAddDeviceViewDelegate) delegate).jumpToDeviceListView();
						}
					}
				}).show();
	}

	/**
	 * Checks the form as the edit screen does and returns the new host, or null after a message
	 * on the first bad field. A 22-digit ID makes a P2P host; anything else is an address that
	 * takes a port.
	 */
	private Host checkAddInfo() {
		// All five fields are trimmed, so input made only of spaces counts as empty.
		String id = idEditTxt.getText().toString().trim();
		String caption = captionEditTxt.getText().toString().trim();
		String username = usernameEditTxt.getText().toString().trim();
		String password = passwordEditTxt.getText().toString().trim();
		String port = portEditTxt.getText().toString().trim();
		// The port is required only while its row is visible.
		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(caption) || TextUtils.isEmpty(username)
				|| TextUtils.isEmpty(password) || (!hidePort && TextUtils.isEmpty(port))) {
			T.showShort(context, R.string.device_input_can_not_be_empty);
			return null;
		}
		// Example: 22 digits give P2P; 21 digits, or 22 characters with a letter among them, take
		// the address path and need a valid port.
		boolean isP2P = TextUtils.isDigitsOnly(id) && id.length() == P2P_ID_LENGTH;
		// Evaluated left to right: a hidden port fails at once, and the digit and length checks
		// run before parseInt, so parsing never sees a non-number or a value above 99999. For
		// example, "3000" passes while "0" and "70000" fail.
		if (!isP2P && (hidePort || !TextUtils.isDigitsOnly(port) || port.length() > 5
				|| Integer.parseInt(port) <= 0 || Integer.parseInt(port) > DDNS_PORT_MAX)) {
			T.showShort(context, R.string.device_valuecheck);
			return null;
		}
		// Username and password are checked only after the ID and port, so each attempt shows a
		// single message for the first bad field.
		if (!CheckInput.checkNumAndLetter(username)) {
			T.showShort(context, R.string.device_remotesetting_edittext_username);
			return null;
		}
		if (!CheckInput.CheckPassword(password)) {
			T.showShort(context, R.string.device_remotesetting_edittext_password);
			return null;
		}
		Host host = new Host();
		if (isP2P) {
			// A P2P host uses the ID as its id, product id and QR code, and its address is empty.
			host.setStrId(id);
			host.setStrProductId(id);
			host.setStrQrcode(id);
			host.setAddress("");
			host.setiConnType(ConnType.P2P.getValue());
			host.setStrDevTypeCaption(ConnType.P2P.getName());
		} else {
			// The id is a 32-character hex string: a random UUID with its four hyphens removed.
			// The typed text becomes the address.
			host.setStrId(UUID.randomUUID().toString().replace("-", ""));
			host.setAddress(id);
			host.setiPort(Integer.parseInt(port));
			host.setiConnType(ConnType.DDNS.getValue());
			host.setiSubConnType(SubConnType.IPDOMAIN.getValue());
			host.setStrDevTypeCaption(ConnType.DDNS.getName());
		}
		// The owner, caption, credentials and smartIpcType are set the same way for both kinds of
		// host.
		host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
		host.setStrCaption(caption);
		host.setUsername(username);
		host.setPassword(password);
		host.setSmartIpcType(smartIpcType);
		return host;
	}

	/**
	 * The hosting screen implements this interface; onClickSaveBtn and onClickPreViewBtn only ever
	 * receive a Host that passed checkAddInfo.
	 */
	public interface MfrmAddDeviceViewDelegate {
		void onClickBackBtn();

		void onClickAutoSearch();

		void onClickSaveBtn(Host host);

		void onClickPreViewBtn(Host host);

		void onClickSync();

		void jumpToDeviceListView();

		void onClickAdvancedParameter();
	}
}
