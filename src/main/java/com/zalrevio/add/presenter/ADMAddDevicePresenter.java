/*
 * Turns what the add-device screen was opened with into its fields, and turns its Save into a host
 * in TDDataSDK. loadData has to run first: it stores the connection type that saveDevice later
 * uses for an id-based device, it may switch a QR code to address mode, and it may replace
 * channelCount from a shared code. saveDevice checks the fields in a fixed order and stops at the
 * first failure with one toast. Only when all checks pass and no host with the same id exists does
 * it add the host and tell a context that implements OnBindSuccessCallBack. After onDetach both
 * methods return at once.
 */
package com.zalrevio.add.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalrevio.R;
import com.zalrevio.add.contract.ADMAddDeviceContract;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.common.util.AESUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the add-device screen: loadData shows what the scan or the serial number gave (the id,
 * or the address fields for a device added by IP or domain); saveDevice checks each field, shows
 * the app's message for the first bad one and otherwise adds the host to the device SDK.
 */
public class ADMAddDevicePresenter implements ADMAddDeviceContract.Presenter {
    /** a P2P id read from a QR code */
    public static final int FROM_TYPE_QRCODE = 2001;
    /** an address or domain typed by hand */
    public static final int FROM_TYPE_IP = 2002;
    /** a serial number typed or scanned */
    public static final int FROM_TYPE_SERIAL = 2007;

    private Context mContext;
    private ADMAddDeviceContract.View mView;
    private int connType;
    /** the channels the device has: what the code scanned or typed says, else 1 */
    private int channelCount;

    /**
     * channelCount starts as the caller's value; loadData may overwrite it from a shared code's
     * channelCount, and saveDevice hands it to addHost.
     */
    public ADMAddDevicePresenter(Context context, ADMAddDeviceContract.View view, int channelCount) {
        this.mContext = context;
        this.mView = view;
        this.channelCount = channelCount;
    }

    @Override
    public void loadData(int fromType, String code, String random, int connType) {
        // Stored before the attach check, so a later saveDevice has it even if the view was
        // already gone here; it becomes the conn type of any device not added by address and not
        // as ALI.
        this.connType = connType;
        if (!isViewAttach()) {
            return;
        }
        if (fromType == FROM_TYPE_QRCODE && code != null && code.startsWith("{")) {
            // a shared device's code (the share screen's JSON): its id, encrypted when fromShare
            // is 1, or a DDNS device's address and port with its user; and its channel count
            try {
                JSONObject share = new JSONObject(code);
                // A code that is not JSON or has no address throws here and is only logged, so the
                // raw text stays in code and is shown as the id below.
                code = share.getString("address").replace(" ", "+");
                // With fromShare 1 the address is decrypted into the id; otherwise an address of
                // the form host:port (regex .+:\d+) switches this call to address mode.
                if (share.optInt("fromShare") == 1) {
                    code = AESUtil.decrypt(code);
                } else if (code.matches(".+:\\d+")) {
                    fromType = FROM_TYPE_IP;
                    // The split is at the last colon, so "abc:6001" gives host "abc" and port
                    // "6001". setAddress also switches the view to address mode, so the presenter
                    // and the screen agree on the mode.
                    int colon = code.lastIndexOf(':');
                    mView.setAddress(code.substring(0, colon), code.substring(colon + 1), share.optString("username"));
                }
                // Without channelCount in the JSON the current value stays.
                channelCount = share.optInt("channelCount", channelCount);
            } catch (JSONException e) {
                BCLLog.e("[loadData] " + e.getMessage());
            }
        }
        // Address mode shows the port row and auto search, and id mode hides them; the type select
        // is hidden either way.
        boolean byAddress = fromType == FROM_TYPE_IP;
        mView.hidePortAndImg(!byAddress);
        mView.hideTypeSelect(true);
        mView.hideAutoSearch(!byAddress);
        // Example: code ABC with random 12345 gives ABC12345, and with random empty or 00000 it
        // stays ABC. An empty code leaves the field as it is.
        if (!byAddress && !TextUtils.isEmpty(code)) {
            // a serial number's device id carries its random part, unless that is 00000
            mView.setId(TextUtils.isEmpty(random) || "00000".equals(random) ? code : code + random);
        }
        // The caption above the field says address or id, to match the mode.
        mView.setIDorIPorDDNSText(BCLStringUtils.getString(byAddress ? R.string.adm_device_address : R.string.adm_device_id));
    }

    @Override
    public void startSearch() {
    }

    @Override
    public void startAutoSearch() {
    }

    @Override
    public void stopSearch() {
    }

    @Override
    public void setDeviceActivePassword(boolean isDefault, String newPassword) {
    }

    @Override
    public void checkPwdStrength(String pwd) {
    }

    @Override
    public void requestShareDevice() {
    }

    @Override
    public void saveDevice(boolean isAli, int smsCheck, String deviceId, String alias, String userName,
                           String pwd, String iPAddress, String port, String ddnsAddress, String ID_IMEI,
                           int fromType, String productKey, String deviceTypeCaption) {
        // Each check below stops at its first failure with exactly one toast and adds nothing.
        if (!isViewAttach()) {
            return;
        }
        if (TextUtils.isEmpty(alias)) {
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_name_empty));
            return;
        }
        if (!CheckInput.checkName(alias)) {
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_name_illegal));
            return;
        }
        boolean byAddress = fromType == FROM_TYPE_IP;
        // In address mode the IP field wins and the DDNS field is used only when the IP field is
        // empty; in id mode the address is the id or IMEI field.
        String address = byAddress ? (TextUtils.isEmpty(iPAddress) ? ddnsAddress : iPAddress) : ID_IMEI;
        int portNum = 0;
        if (byAddress) {
            // An address passes if CheckIP accepts it or it holds a dot, so a domain name such as
            // cam.local passes too.
            if (TextUtils.isEmpty(address) || !(CheckInput.CheckIP(address) || address.contains("."))) {
                mView.showToast(BCLStringUtils.getString(R.string.adm_device_address_error));
                return;
            }
            // A port that is empty or not a number becomes 0 and so fails the 1 to 65535 range
            // below; 6001 passes and 70000 fails.
            try {
                portNum = Integer.parseInt(port);
            } catch (NumberFormatException e) {
                portNum = 0;
            }
            if (portNum <= 0 || portNum > 65535) {
                mView.showToast(BCLStringUtils.getString(R.string.adm_device_port_error));
                return;
            }
        } else if (TextUtils.isEmpty(address)) {
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_id_empty));
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_user_empty));
            return;
        }
        if (pwd == null || CheckInput.checkDevicePwd(pwd)) {
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_pwd_illegal));
            return;
        }
        // The host id is the id given. With none, an address device is keyed as address:port, so
        // "abc" and "6001" give "abc:6001", and the same address on two ports makes two hosts.
        String hostId = TextUtils.isEmpty(deviceId) ? (byAddress ? address + ":" + portNum : address) : deviceId;
        // A host already in the SDK with the same id stops the save, so saving twice does not add
        // it twice.
        for (Host host : TDDataSDK.getInstance().getHosts()) {
            if (hostId.equals(host.getStrId())) {
                mView.showToast(BCLStringUtils.getString(R.string.adm_device_already_added));
                return;
            }
        }
        // Address devices always connect by DDNS; the others connect by ALI when isAli is set,
        // else by the type loadData stored.
        int conn = byAddress ? TDEnumeration.ConnType.DDNS.getValue()
                : (isAli ? TDEnumeration.ConnType.ALI.getValue() : connType);
        int ret = TDDataSDK.getInstance().addHost(hostId, alias, conn, address, portNum, userName, pwd, channelCount);
        BCLLog.a("[saveDevice] " + hostId + " fromType:" + fromType + " ret:" + ret);
        // Any non-zero return from addHost counts as a failure; the value itself goes only to the
        // log above.
        if (ret != 0) {
            mView.showToast(BCLStringUtils.getString(R.string.adm_device_add_failed));
            return;
        }
        mView.showToast(BCLStringUtils.getString(R.string.adm_device_add_success));
        // Only a context that implements OnBindSuccessCallBack is told; ADMAddDeviceActivity does,
        // and closes itself there.
        if (mContext instanceof ADMAddDeviceContract.OnBindSuccessCallBack) {
            ((ADMAddDeviceContract.OnBindSuccessCallBack) mContext).onBindSuccess();
        }
    }

    @Override
    public void aliDeviceAddOperationLogs(Host host) {
    }

    @Override
    public void dealGetSubDeviceListFinished(String hostId, int onlineDeviceCount, int offlineDeviceCount) {
    }

    @Override
    public void onDetach() {
        // Dropping both references makes isViewAttach false, so a late loadData or saveDevice
        // returns at once instead of touching a finished screen.
        mView = null;
        mContext = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
