/*
 * Lets the user type a device code and turns it into the next add-device step. On the next button,
 * the trimmed text may first be swapped for a replacement barcode. The code is then classified by
 * fixed character positions: "02" at 30-31 starts the Ali path, "03" the P2PPRO path, and
 * otherwise "001" at 32-34 starts the Wi-Fi camera path. The Ali and P2PPRO paths open
 * ADMAddDeviceActivity with a Bundle of extras, the P2PPRO path only after an asynchronous status
 * query. The Wi-Fi path routes to a type-select screen and closes this one. loadData calls
 * BarCodeReplaceUtil.updateLocalBarCodes, the same utility the swap and Ali steps query.
 */
package com.zalrevio.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.add.presenter.ADMAddDevicePresenter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.BarCodeReplaceUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.P2PProHttpClient;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/add/DMSerialnumberAddDevice")
public class ADMSerialnumberAddDevice extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tvNext;
    private TextView tvTitle;
    private EditText etSerialnum;
    private ImageView imgSerialnumClear;
    /**
     * Reset on every press of the next button and set true only when the entered code was swapped
     * for a replacement barcode; it is later passed to getProductKeyByDeviceType.
     */
    private boolean isBarcodeReplace;

    @Override
    protected void addListener() {
        tvNext.setOnClickListener(this);
        imgSerialnumClear.setOnClickListener(this);
        llBack.setOnClickListener(this);

        etSerialnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than s and trims first, so whitespace-only text
                // such as "   " hides the clear icon just like an empty field.
                if (!TextUtils.isEmpty(etSerialnum.getText().toString().trim())) {
                    imgSerialnumClear.setVisibility(View.VISIBLE);
                } else {
                    imgSerialnumClear.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public int getLayout() {
        return R.layout.activity_adddevice_serialnum;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.text_title);
        llBack = findViewById(R.id.ll_back);
        tvNext = findViewById(R.id.tv_next);
        etSerialnum = findViewById(R.id.et_serialnum);
        imgSerialnumClear = findViewById(R.id.img_serialnum_clear);
        tvTitle.setText(BCLStringUtils.getString(R.string.adm_input_serialnum_title));
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {
        BarCodeReplaceUtil.updateLocalBarCodes(this);
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the three ids are the ones registered in
        // addListener, and any other id does nothing.
        int id = v.getId();
        // 返回
        if (id == R.id.ll_back) {
            finish();
        }
        // 下一步
        else if (id == R.id.tv_next) {
            serialnumAddDiviceNext();
        }
        // 清除
        else if (id == R.id.img_serialnum_clear) {
            etSerialnum.setText("");
        }
    }


    /**
     * Derives an 8-character password from the code. It prefixes "TAP" to the first 17 characters,
     * reverses the whole string, hashes it with FileUtils.md5 and keeps the last 8 characters
     * upper-cased. Any exception is swallowed and yields "", as does a digest shorter than 8
     * characters.
     */
    private String getStrAPPwd(String qrcode) {
        String ret = "";
        try {
            if (TextUtils.isEmpty(qrcode)) {
                BCLLog.e("getStrAPPwd qrcode is empty!");
                return "";
            }

            // substring(30, 32) throws for codes shorter than 32 characters, and the catch below
            // turns that into an empty result.
            String strConnect = qrcode.substring(30, 32);
            if (TextUtils.isEmpty(strConnect)) {
                BCLLog.e("getStrAPPwd strConnect is empty!");
                return "";
            }

            String sn = qrcode.substring(0, 17);
            // Wifi camera ssid and password for new producttype
            String strAPSSID = "TAP" + sn;
            List<Character> lch = new ArrayList<>();

            int i = 0;
            for (i = 0; i < strAPSSID.length(); i++) {
                lch.add(strAPSSID.charAt(i));
            }
            // Example: a prefix of "ABC" gives "TAPABC", which is reversed to "CBAPAT" before
            // hashing.
            Collections.reverse(lch);
            strAPSSID = "";
            for (i = 0; i < lch.size(); i++) {
                strAPSSID += lch.get(i);
            }
            String md5Str = FileUtils.md5(strAPSSID);
            if (md5Str.length() >= 8) {
                AppConfigUtil.getInstance().setProductKeyInfos();
                ret = md5Str.substring(md5Str.length() - 8).toUpperCase();
            }
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Handles the next button; an empty trimmed entry only shows a hint toast. Every path relies
     * on fixed offsets. Characters 0-16 become Code and 17-21 random. Characters 22-23 hold the
     * device type of a 35-character code and 35-36 that of a 37-character code. Characters 24-26
     * give the channel count, 30-31 the connection type and 32-34 the Wi-Fi flag.
     */
    private void serialnumAddDiviceNext() {
        final String enteredQrcode;
        enteredQrcode = etSerialnum.getText().toString().trim();
        if (TextUtils.isEmpty(enteredQrcode)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_serialnum_hint));
            return;
        }
        String qrcode = enteredQrcode;
        isBarcodeReplace = false;
        // Only 35- and 37-character codes are looked up, with the first 17 characters as the key.
        // A non-empty result replaces the whole entered code, so the classification below runs on
        // the replacement.
        if ((qrcode.length() == 35 || qrcode.length() == 37)) {
            String barcode = BarCodeReplaceUtil.getQrerrReplaceBarCode(this, qrcode.substring(0, 17));
            if (!TextUtils.isEmpty(barcode)) {
                qrcode = barcode.trim();
                isBarcodeReplace = true;
            }
        }
        String finalQrcode = qrcode;
        // Add Ali device
        if (isAliyun(finalQrcode)) {
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice", "Add Alibaba device with serial number");
            final String code;// sn
            final String random, connTypeCode, deviceTypeCode;
            boolean isNewQrcode = false;
            // The device type position depends on length: 37 characters gives 35-36 with
            // isNewQrcode true, and 35 gives 22-23. The flag travels on to the support check and
            // the product-key lookup.
            if (finalQrcode.length() == 37) {
                deviceTypeCode = finalQrcode.substring(35, 37);
                isNewQrcode = true;
            } else {
                deviceTypeCode = finalQrcode.substring(22, 24);
            }
            if (!SysConfigUtil.isAddDeviceTypeSupport(this, deviceTypeCode, true, isNewQrcode)) {
                ToastUtils.showLong(BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support));
                return;
            }
            code = finalQrcode.substring(0, 17);
            random = finalQrcode.substring(17, 22);
            connTypeCode = finalQrcode.substring(24, 27);
            // A stored replacement for this Code overrides the scanned random, and the scanned one
            // is used when none exists. A random of "00000" is left out, so tempcode is the 17
            // characters alone; otherwise it is 22 characters.
            String bcrandom = BarCodeReplaceUtil.getReplaceBarCode(this, code);
            String tempcode;
            if (TextUtils.isEmpty(bcrandom)) {
                bcrandom = random;
            }
            if (bcrandom.equals("00000")) {
                tempcode = code;
            } else {
                tempcode = code + bcrandom;
            }
            tempcode = TDDataSDK.getInstance().encryPt(tempcode);
            // If encryPt returns an empty string, nothing is launched and no message is shown.
            if (!TextUtils.isEmpty(tempcode)) {
                String productKey = AppConfigUtil.getInstance().getProductKeyByDeviceType(tempcode, deviceTypeCode, isNewQrcode, isBarcodeReplace);
                // 跳转到DMAddDevice
                Intent intent = new Intent(this, ADMAddDeviceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNeedSearch", false);
                bundle.putInt("FromType", ADMAddDevicePresenter.FROM_TYPE_SERIAL);
                bundle.putString("productKey", productKey);
                bundle.putString("Code", code);
                bundle.putString("random", bcrandom);
                bundle.putBoolean("isQrcode", true);
                bundle.putInt("connType", TDEnumeration.ConnType.ALI.getValue());
                bundle.putBoolean("isWifiDevice", isWifi(finalQrcode));
                try {
                    // channelCount comes from characters 24-26. If they are not digits, the
                    // exception is printed and the extra is absent from the bundle.
                    bundle.putInt("channelCount", Integer.parseInt(connTypeCode));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                intent.putExtras(bundle);
                startActivity(intent);
                BCLLog.a("[addDeviceHandleDecode]-DMAddDevice" + " isNeedSearch:" + false + " FromType:" + 2007 + " productKey:" + AppConfigUtil.getInstance().getProductKeyByDeviceType(tempcode, deviceTypeCode, isNewQrcode, isBarcodeReplace) + " Code:" + code + " random:" + bcrandom + " isQrcode:" + "true" + " isWifiDevice:" + isWifi(finalQrcode));
            }
        } else if (isP2PPro(finalQrcode)) {
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice", "Add P2PPRO device with QR code");
            final String code;// sn
            final String random;
            code = finalQrcode.substring(0, 17);
            random = finalQrcode.substring(17, 22);

            final String SN;
            final String deviceName;
            SN = code;
            // Same rule as the Ali path, but it uses the scanned random directly with no
            // replacement lookup. The plain deviceName is sent to getDeviceStatus, while the
            // encrypted DN only decides later whether the screen opens.
            if (random.equals("00000")) {
                deviceName = SN;
            } else {
                deviceName = SN + random;
            }
            final String DN = TDDataSDK.getInstance().encryPt(deviceName);
            //获取wifi摄像机在线状态
            P2PProHttpClient.getInstance().getDeviceStatus(false, deviceName, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String response) {
                    if (TextUtils.isEmpty(response)) {//如果返回空串，用旧方式添加
                        addP2PProNormalDevice(finalQrcode, SN, DN, random);
                    } else {
                        BCLLog.a("Wifi camera add", "Get the online status of the device：" + response);
                        try {
                            JSONObject jsonContent = new JSONObject(response).optJSONObject("content");
                            if (jsonContent == null) {//如果为null，用旧方式添加
                                addP2PProNormalDevice(finalQrcode, SN, DN, random);
                            } else {
                                int mode = jsonContent.getInt("mode");
                                if (!isSupportAddByDeviceProductType(mode)) {
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support));
                                } else {
                                    addP2PProNormalDevice(finalQrcode, SN, DN, random);
                                }
                            }
                        } catch (JSONException e) {
                            addP2PProNormalDevice(finalQrcode, SN, DN, random);
                        }
                    }
                }

                @Override
                public void onError(P2PProError error) {
                    addP2PProNormalDevice(finalQrcode, SN, DN, random);
                }
            });
        }
        // Add wifi camera
        else {
            if (isWifi(finalQrcode)) {
                StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice", "Add WIFI camera with serial number");
                String strConnectType = finalQrcode.substring(30, 32);
                int conn = TDEnumeration.ConnType.P2P.getValue();
                if (strConnectType.equals("02")) {
                    conn = TDEnumeration.ConnType.ALI.getValue();
                } else if (strConnectType.equals("03")) {
                    conn = TDEnumeration.ConnType.P2PPRO.getValue();
                }
                // strAPSSID keeps the unreversed "TAP" plus 17-character value and is passed on as
                // such. Only the reversed copy is hashed, the same derivation as getStrAPPwd
                // without its exception handling.
                String strAPSSID = "TAP" + finalQrcode.substring(0, 17);
                List<Character> lch = new ArrayList<>();

                int i = 0;
                for (i = 0; i < strAPSSID.length(); i++) {
                    lch.add(strAPSSID.charAt(i));
                }
                Collections.reverse(lch);
                String reversedSSID = "";
                for (i = 0; i < lch.size(); i++) {
                    reversedSSID += lch.get(i);
                }
                String md5Str = FileUtils.md5(reversedSSID);
                // When the digest has fewer than 8 characters, the method returns without
                // navigating or closing this screen.
                if (md5Str.length() >= 8) {
                    String code = finalQrcode.substring(17, 22);
                    boolean isQrcode = false;
                    String deviceTypeCode;
                    if (finalQrcode.length() == 37) {
                        deviceTypeCode = finalQrcode.substring(35, 37);
                        isQrcode = true;
                    } else {
                        deviceTypeCode = finalQrcode.substring(22, 24);
                    }
                    String strAPPwd = md5Str.substring(md5Str.length() - 8).toUpperCase();

                    ARouter.getInstance().build("/zalrevio/add/DMNewWifiIPCAddTypeSelectController")
                            .withInt("from", AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE)
                            .withString("strAPPwd", strAPPwd)
                            .withString("strAPSSID", strAPSSID)
                            .withString("random", code)
                            .withInt("connType", conn)
                            .withString("deviceType", deviceTypeCode)
                            .withBoolean("isNewQrcode", isQrcode)
                            .navigation();
                    // This screen closes only after the Wi-Fi route, not after the Ali or P2PPRO
                    // launches, so going back from those returns here.
                    finish();
                }
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_serialnum_code_format_error));
            }
        }
    }

    /**
     * 根据设备类别判断设备是否支持添加
     *
     * @param productType: 设备类别
     * @return true: 支持  false: 不支持
     */
    private boolean isSupportAddByDeviceProductType(int productType) {
        // An empty setting or a JSON null allows every type. Otherwise the setting is read as a
        // JSON array of strings and the type is matched as text. Example: ["1","5"] accepts 5 and
        // rejects 3.
        String addDeviceSupport = SysConfigUtil.getAddDeviceSupport(this);
        // 支持所有设备
        if (TextUtils.isEmpty(addDeviceSupport)) {
            return true;
        }
        try {
            String[] arr = GsonUtils.fromJson(addDeviceSupport, String[].class);
            if (arr == null) {
                return true;
            }
            List<String> list = Arrays.asList(arr);
            if (list.contains(String.valueOf(productType))) {
                return true;
            }
        } catch (Exception e) {
            // On a parse failure, the default for the soft type is saved and the whole check
            // reruns against it.
            SysConfigUtil.saveAddDeviceSupportType(this, SysConfigUtil.getDefaultAddAuthBySoftType());
            return isSupportAddByDeviceProductType(productType);
        }
        return false;
    }

    /**
     * 添加P2PPRO设备
     *
     * @param finalQrcode finalQrcode
     * @param SN          SN
     * @param DN          DN
     * @param random      random
     */
    private void addP2PProNormalDevice(String finalQrcode, String SN, String DN, String random) {
        final String connTypeCode, deviceTypeCode;
        // Every call site passes a 35- or 37-character code from the P2PPRO path, so characters
        // 24-26 exist here.
        connTypeCode = finalQrcode.substring(24, 27);
        if (TextUtils.isEmpty(finalQrcode)) {
            BCLLog.e("addP2PProNormalDevice qrcode is empty");
            return;
        }
        boolean isNewQrcode = false;
        if (finalQrcode.length() == 37) {
            deviceTypeCode = finalQrcode.substring(35, 37);
            isNewQrcode = true;
        } else {
            deviceTypeCode = finalQrcode.substring(22, 24);
        }
        // strAPPwd is computed from the code and added to the bundle. Unlike the Ali path,
        // productKey is sent empty and a deviceTypeCaption is added.
        String strAPPwd = getStrAPPwd(finalQrcode);
        // Launch depends only on the encrypted name being non-empty; otherwise the method ends
        // silently.
        if (!TextUtils.isEmpty(DN)) {
            final String code = SN; // sn
            // 跳转到DMAddDevice
            Intent intent = new Intent(ADMSerialnumberAddDevice.this, ADMAddDeviceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNeedSearch", false);
            bundle.putInt("FromType", ADMAddDevicePresenter.FROM_TYPE_SERIAL);
            bundle.putString("productKey", "");
            bundle.putString("Code", code);
            bundle.putString("random", random);
            bundle.putBoolean("isQrcode", true);
            bundle.putString("strAPPwd", strAPPwd);
            bundle.putBoolean("isWifiDevice", isWifi(finalQrcode));
            bundle.putInt("connType", TDEnumeration.ConnType.P2PPRO.getValue());
            String deviceTypeCaption = AppConfigUtil.getInstance().getDeviceTypeCapitonByDeviceType(deviceTypeCode, isNewQrcode);
            bundle.putString("deviceTypeCaption", deviceTypeCaption);
            try {
                bundle.putInt("channelCount", Integer.parseInt(connTypeCode));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtras(bundle);
            startActivity(intent);
            BCLLog.a("[addDeviceHandleDecode]-Jump to DMAddDevice to add parameters" + " isNeedSearch:" + false + " FromType:" + 2007 + " Code:" + code + " random:" + random + " isQrcode:" + "true" + " isWifiDevice:" + isWifi(finalQrcode));
        }
    }

    /**
     * Numeric only when non-empty and every char passes Character.isDigit, which also accepts
     * non-ASCII Unicode digits; signs and decimal points fail.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only for text that parses as a JSON object containing an "address" key; arrays, plain
     * strings and parse errors give false.
     */
    private boolean isShareJson(String qrcode) {
        if (TextUtils.isEmpty(qrcode))
            return false;
        try {
            JSONObject jsonObject = new JSONObject(qrcode);
            if (!jsonObject.has("address")) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 判断是否为阿里云
     *
     * @param mQrcode: 二维码
     * @return true为阿里云，反之不是
     */
    private boolean isAliyun(String mQrcode) {
        if (TextUtils.isEmpty(mQrcode))
            return false;
        // isP2PPro and isWifi repeat this length gate, which keeps substring(30, 32) and
        // substring(32, 35) in range.
        if (mQrcode.length() != 35 && (mQrcode.length() != 37))
            return false;

        String code = mQrcode.substring(30, 32);
        return code.equals("02");
    }

    /**
     * Judging whether it is an P2PPRO increase
     *
     * @param mQrcode : qr code
     * @return true is P2PPRO, the counter is not
     */
    private boolean isP2PPro(String mQrcode) {
        if (TextUtils.isEmpty(mQrcode))
            return false;
        if (mQrcode.length() != 35 && (mQrcode.length() != 37))
            return false;

        String code = mQrcode.substring(30, 32);
        return code.equals("03");
    }

    /**
     * 判断是否为wifi摄像机
     *
     * @param mQrcode: 二维码
     * @return true为wifi摄像机，反之不是
     */
    private boolean isWifi(String mQrcode) {
        if (TextUtils.isEmpty(mQrcode))
            return false;
        if (mQrcode.length() != 35 && (mQrcode.length() != 37))
            return false;

        String code = mQrcode.substring(32, 35);
        return code.equals("001");
    }

    /**
     * 判断是否为智能设备
     *
     * @param mQrcode: 二维码
     * @return true为智能设备，反之不是
     */
    private boolean isSmartTian(String mQrcode) {
        if (TextUtils.isEmpty(mQrcode))
            return false;
        // Unlike the other classifiers, this one requires exactly 30 characters and reads the two
        // characters at 22-23.
        if (mQrcode.length() != 30)
            return false;

        String code = mQrcode.substring(22, 24);
        return code.equals("03");
    }

    private boolean checkIELength(String strIEData) {
        // Null or blank text and anything under 22 characters fail. Longer text must be all digits
        // per isNumeric, so "1234567890123456789012" passes.
        if (strIEData == null || "".equals(strIEData.trim())) {
            return false;
        } else {
            if (strIEData.length() < 22) {
                return false;
            } else {
                return isNumeric(strIEData);
            }
        }
    }
}
