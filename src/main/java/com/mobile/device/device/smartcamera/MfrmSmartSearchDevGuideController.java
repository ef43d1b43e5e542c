/*
 * An activity for the found-cameras step. It reads the camera list, the entry tag, the search type
 * and the bar code from its extras and shows how many cameras were found. On connect it builds a
 * P2P Host from the first camera and passes it, with the same extras, to
 * MfrmNewSmartSearchDevGuideController before finishing. Cancel sets MainActivity's switch flag
 * from the entry tag and returns to MainActivity.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.EasyLive.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.SmartIpcInfo;
import com.mobile.common.vo.Host;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartSearchDevGuideController;
import com.mobile.mainframe.main.MainActivity;

import java.util.ArrayList;

/**
 * The smart-camera guide's found step: the cameras that joined the Wi-Fi (LIST) are counted; connect
 * goes on with the first of them, as the P2P host to add ("host"), to the camera's own step
 * (MfrmNewSmartSearchDevGuideController); cancel returns to the home.
 */
public class MfrmSmartSearchDevGuideController extends Activity implements MfrmSmartSearchDevGuide.MfrmSmartFindDevGuideDelegate {

    public static final String LIST = "LIST";

    private MfrmSmartSearchDevGuide smartSearchDevGuide;
    private ArrayList<SmartIpcInfo> smartIpclst;
    private int fromTag;
    private int searchType;
    private String barCode;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_smart_search_dev_guide_controller);
        smartSearchDevGuide = (MfrmSmartSearchDevGuide) findViewById(R.id.smartSearchDevGuideMfrm);
        smartSearchDevGuide.setDelegate(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            smartIpclst = (ArrayList<SmartIpcInfo>) bundle.getSerializable(LIST);
            fromTag = bundle.getInt("from");
            searchType = bundle.getInt("searchType");
            barCode = bundle.getString("barCode");
        }
        // Missing extras or a missing LIST key fall back to an empty list, so the count shows 0
        // and connect does nothing.
        if (smartIpclst == null) {
            smartIpclst = new ArrayList<>();
        }
        // Only the text before the first "%" in the resource is kept, then the count and the
        // device word are appended; with two cameras the line reads that prefix, " 2 ", and the
        // device word.
        String[] found = getResources().getString(R.string.smart_camera_findout_dev).split("%");
        smartSearchDevGuide.setfindText(found[0] + " " + smartIpclst.size() + " " + getResources().getString(R.string.device));
    }

    @Override
    public void onClickConnectionCamera() {
        // Nothing to connect to; the page stays open.
        if (smartIpclst.isEmpty()) {
            return;
        }
        SmartIpcInfo camera = smartIpclst.get(0);
        // the camera's id: the first 22 digits of its code, as its activation reads it
        String id = camera.getQrcode();
        // The code is cut only when it is all digits and longer than 22: a 30-digit code keeps its
        // first 22 digits, while a 20-digit code or one with letters is used whole.
        if (TextUtils.isDigitsOnly(id) && id.length() > 22) {
            id = id.substring(0, 22);
        }
        // The same id fills the host's id, product id and QR code, with one channel, P2P
        // connection and the "admin" user name.
        Host host = new Host();
        host.setStrId(id);
        host.setStrProductId(id);
        host.setStrQrcode(id);
        host.setiConnType(ConnType.P2P.getValue());
        host.setStrDevTypeCaption(ConnType.P2P.getName());
        host.setiDevTypeId(AppMacro.DEV_IPCAMERA);
        host.setiChannelCount(1);
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setUsername("admin");
        Bundle bundle = new Bundle();
        // The chosen camera is passed on under the next screen's own LIST key, alongside the host
        // and the extras this screen received.
        bundle.putSerializable(MfrmNewSmartSearchDevGuideController.LIST, camera);
        bundle.putSerializable("host", host);
        bundle.putInt("from", fromTag);
        bundle.putInt("searchType", searchType);
        bundle.putString("barCode", barCode);
        Intent intent = new Intent(this, MfrmNewSmartSearchDevGuideController.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes this step, so Back from the next screen does not return here.
        finish();
    }

    @Override
    public void onClickCancle() {
        // An entry tag of 1 sets the flag to 1; every other tag sets it to 10.
        MainActivity.SWITCH_FROM_TO_VIDEOPLAY = fromTag == 1 ? 1 : 10;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
