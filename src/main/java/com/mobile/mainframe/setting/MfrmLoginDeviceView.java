/*
 * Collects a device, a user name and a password and hands them to the delegate's onClickLogin,
 * without checking them here. The "my device" text asks the delegate for the list, and the list
 * comes back through updataMyDeviceListView. hostInfos holds the row labels in order, so a tap's
 * position picks the text placed in the device field, and then the list hides. Clicks go nowhere
 * unless the delegate implements MfrmLoginDeviceViewDelegate.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * Proves the user by logging in to one of the devices: the device (serial number, or
 * address:port), its user name and password. The user's devices can be listed, and a tap on one
 * fills in the device field.
 */
public class MfrmLoginDeviceView extends BaseView implements AdapterView.OnItemClickListener {

	private ImageView backImg;
	private EditText hostInfoEdit;
	private EditText userNameEdit;
	private EditText passwordEdit;
	private TextView myDeviceTxt;
	private TextView loginTxt;
	private ListView myDeviceListView;
	/**
	 * This single list is cleared and refilled on every update, and row taps index into it.
	 */
	private final List<String> hostInfos = new ArrayList<String>();

	public MfrmLoginDeviceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_setting_login_device_view, this);
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_login_device_back);
		hostInfoEdit = (EditText) findViewById(R.id.edt_login_device_host);
		userNameEdit = (EditText) findViewById(R.id.edt_login_device_username);
		passwordEdit = (EditText) findViewById(R.id.edt_login_device_password);
		myDeviceTxt = (TextView) findViewById(R.id.txt_login_device_my_device);
		loginTxt = (TextView) findViewById(R.id.txt_login_device_login);
		myDeviceListView = (ListView) findViewById(R.id.lv_login_device_my_device);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		myDeviceTxt.setOnClickListener(this);
		loginTxt.setOnClickListener(this);
		myDeviceListView.setOnItemClickListener(this);
	}

	@Override
	public void initData(Object... data) {
	}

	@Override
	protected void onClickListener(View v) {
		// With no delegate of the right type, all three buttons do nothing.
		if (!(delegate instanceof MfrmLoginDeviceViewDelegate)) {
			return;
		}
		// The device and user name are trimmed but the password is passed as typed, so leading or
		// trailing spaces stay part of it.
		int id = v.getId();
		if (id == R.id.img_login_device_back) {
			((MfrmLoginDeviceViewDelegate) delegate).onClickBackBtn();
		} else if (id == R.id.txt_login_device_my_device) {
			((MfrmLoginDeviceViewDelegate) delegate).onClickShowMyDeviceList();
		} else if (id == R.id.txt_login_device_login) {
			((MfrmLoginDeviceViewDelegate) delegate).onClickLogin(hostInfoEdit.getText().toString().trim(),
					userNameEdit.getText().toString().trim(), passwordEdit.getText().toString());
		}
	}

	/** Lists the devices, each by its serial number, or by address:port when it has none. */
	public void updataMyDeviceListView(List<Host> hosts) {
		hostInfos.clear();
		if (hosts != null) {
			for (Host host : hosts) {
				String productId = host.getStrProductId();
				// An empty or null product id falls back to the trimmed address, a colon and the
				// port. For example, an address with surrounding spaces and port 8000 gives the
				// bare address followed by ":8000".
				hostInfos.add(productId != null && !productId.isEmpty() ? productId : host.getAddress().trim() + ":" + host.getiPort());
			}
		}
		// A new adapter is set on each call, so the rows always match the hostInfos just built,
		// and a null host list shows an empty list.
		myDeviceListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, hostInfos));
		myDeviceListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Picking a row replaces the device field's text. The list stays hidden until the next
		// update shows it again.
		hostInfoEdit.setText(hostInfos.get(position));
		myDeviceListView.setVisibility(View.GONE);
	}

	public interface MfrmLoginDeviceViewDelegate {
		void onClickBackBtn();

		void onClickShowMyDeviceList();

		void onClickLogin(String hostInfo, String username, String psw);
	}
}
