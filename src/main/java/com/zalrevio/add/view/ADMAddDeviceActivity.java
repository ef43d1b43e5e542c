/*
 * Reads its extras into fields, builds ADMAddDevicePresenter with the channel count, and lets the
 * presenter fill the form through the View methods; Save sends the form back to saveDevice.
 * fromType is state shared with the presenter: it starts from the extras, setAddress can switch it
 * to address mode, and onClick uses it to decide whether the id field goes out as a device id or
 * as an IP address. On a successful add the presenter calls onBindSuccess, which refreshes the
 * device list and closes the screen with RESULT_OK.
 */
package com.zalrevio.add.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.add.bean.ADMDeviceSIMCardInfo;
import com.zalrevio.add.contract.ADMAddDeviceContract;
import com.zalrevio.add.presenter.ADMAddDevicePresenter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.eventbus.NoticeRefreshDeviceListMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The add-device screen: the scan, the serial number screen and the select screen open it with
 * FromType (see ADMAddDevicePresenter), Code, random, connType, channelCount and productKey in the extras; the
 * user names the device, gives its user and password (and for FromType 2002 its address and
 * port) and saves it.
 */
@Route(path = "/zalrevio/ADMAddDeviceActivity")
public class ADMAddDeviceActivity extends BaseActivity implements ADMAddDeviceContract.View,
        ADMAddDeviceContract.OnBindSuccessCallBack, View.OnClickListener {
    private ADMAddDeviceContract.Presenter presenter;
    private TextView tvTitle, tvIdCaption, tvSave;
    private LinearLayout llBack, llPort;
    private EditText etName, etId, etPort, etUserName, etPassword;
    private int fromType;
    private int connType;
    private int channelCount;
    private String code, random, productKey, deviceTypeCaption;
    private boolean isWifiDevice;

    @Override
    public int getLayout() {
        return R.layout.adm_activity_add_device;
    }

    @Override
    protected void initVariables() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every field keeps its Java default (fromType 0, connType 0, channelCount
        // 0, strings null), not the defaults given below.
        if (bundle == null) {
            return;
        }
        // A missing key falls back: FromType to address mode, connType to P2P, channelCount to 1
        // and each string to empty.
        fromType = bundle.getInt("FromType", ADMAddDevicePresenter.FROM_TYPE_IP);
        code = bundle.getString("Code", "");
        random = bundle.getString("random", "");
        productKey = bundle.getString("productKey", "");
        deviceTypeCaption = bundle.getString("deviceTypeCaption", "");
        connType = bundle.getInt("connType", TDEnumeration.ConnType.P2P.getValue());
        isWifiDevice = bundle.getBoolean("isWifiDevice", false);
        channelCount = bundle.getInt("channelCount", 1);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.text_title);
        llBack = findViewById(R.id.ll_back);
        tvIdCaption = findViewById(R.id.tv_device_id_caption);
        etName = findViewById(R.id.et_device_name);
        etId = findViewById(R.id.et_device_id);
        llPort = findViewById(R.id.ll_device_port);
        etPort = findViewById(R.id.et_device_port);
        etUserName = findViewById(R.id.et_device_user);
        etPassword = findViewById(R.id.et_device_password);
        tvSave = findViewById(R.id.tv_save);
        tvTitle.setText(BCLStringUtils.getString(R.string.adm_add_device_title));
    }

    @Override
    protected void initPresenter() {
        // channelCount is passed by value, so it must already hold what initVariables read from
        // the extras.
        presenter = new ADMAddDevicePresenter(this, this, channelCount);
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The presenter answers by calling setId, setAddress, hidePortAndImg and
        // setIDorIPorDDNSText on this activity.
        presenter.loadData(fromType, code, random, connType);
    }

    @Override
    protected void onDetach() {
        // presenter is null if initPresenter never ran; onDetach clears its view, so late calls do
        // nothing.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.tv_save) {
            String idOrAddress = etId.getText().toString().trim();
            boolean byAddress = fromType == ADMAddDevicePresenter.FROM_TYPE_IP;
            // In address mode the field goes as iPAddress, with deviceId and ID_IMEI empty; in id
            // mode it goes as both deviceId and ID_IMEI, with iPAddress empty. The DDNS address is
            // always empty, so the presenter reads this one field either way. isAli is true only
            // when the opened connType is ALI, and the password is sent untrimmed, so its spaces
            // count.
            presenter.saveDevice(connType == TDEnumeration.ConnType.ALI.getValue(), 0, byAddress ? "" : idOrAddress,
                    etName.getText().toString().trim(), etUserName.getText().toString().trim(),
                    etPassword.getText().toString(), byAddress ? idOrAddress : "", etPort.getText().toString().trim(),
                    "", byAddress ? "" : idOrAddress, fromType, productKey, deviceTypeCaption);
        }
    }

    /** the new device saved: the home's device list reads its devices again (reloadDeviceList) */
    @Override
    public void onBindSuccess() {
        EventBus.getDefault().post(new NoticeRefreshDeviceListMessage());
        // RESULT_OK tells the caller that a device was added before the screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setText(String mTitleStr, int mImgUrl, String mTv1Str, String mTv2Str, String mTv3Str, String mTv4Str) {
        tvTitle.setText(mTitleStr);
    }

    @Override
    public void setIDorIPorDDNSText(String str) {
        tvIdCaption.setText(str);
    }

    @Override
    public void setId(String key) {
        // The id came from a code, so the field is locked against edits.
        etId.setText(key);
        etId.setEnabled(false);
    }

    @Override
    public void setAddress(String address, String port, String userName) {
        // Switches this screen to address mode too, so Save sends the field as an IP address along
        // with the port, matching the presenter's own switch.
        fromType = ADMAddDevicePresenter.FROM_TYPE_IP;
        etId.setText(address);
        etPort.setText(port);
        etUserName.setText(userName);
    }

    @Override
    public void setText4Share(String time, String hint, String url) {
    }

    @Override
    public void setUnBindView() {
    }

    @Override
    public void showSimRechargeDialog(List<ADMDeviceSIMCardInfo> info) {
    }

    @Override
    public void showShutDownDialog() {
    }

    @Override
    public void showDevicePasswordDialog(boolean isDefault) {
    }

    @Override
    public void dismissDevicePassword() {
    }

    @Override
    public void hidePortAndImg(boolean isHide) {
        // GONE rather than INVISIBLE, so the row takes no space in id mode.
        llPort.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void hideAutoSearch(boolean isHide) {
    }

    @Override
    public boolean isWifiDevice() {
        // Read from the isWifiDevice extra, and false when that extra is absent.
        return isWifiDevice;
    }

    @Override
    public void hideTypeSelect(boolean isHide) {
    }

    @Override
    public void showSNHideOthers(boolean isShow) {
    }

    @Override
    public void setPasswordLv(boolean isVisible) {
    }

    @Override
    public void showPwdStrength(int strength, String str, int color) {
    }

    @Override
    public void setBindTipTxt(String str, int type) {
    }

    @Override
    public void showHintDialog(Host host) {
    }

    @Override
    public void onRequestShareSuccess(String qrCodeUrl) {
    }

    @Override
    public void onRequestShareFailed(int tipsText) {
    }

    @Override
    public void setShareViewVisible() {
    }

    @Override
    public void showDeviceOfflineHintDialog() {
    }

    @Override
    public void showWifiModifyPassword(Host host) {
    }
}
