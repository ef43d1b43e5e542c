package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.po.SmartIpcInfo;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartSearchDevGuideController;
import com.mobile.mainframe.main.MainActivity;

import java.util.ArrayList;

/**
 * The smart-camera guide's found step: the cameras that joined the Wi-Fi (LIST) are counted; connect
 * goes on with the first of them to the camera's own step (MfrmNewSmartSearchDevGuideController),
 * cancel returns to the home.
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
        if (smartIpclst == null) {
            smartIpclst = new ArrayList<>();
        }
        String[] found = getResources().getString(R.string.smart_camera_findout_dev).split("%");
        smartSearchDevGuide.setfindText(found[0] + " " + smartIpclst.size() + " " + getResources().getString(R.string.device));
    }

    @Override
    public void onClickConnectionCamera() {
        if (smartIpclst.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(MfrmNewSmartSearchDevGuideController.LIST, smartIpclst.get(0));
        bundle.putInt("from", fromTag);
        bundle.putInt("searchType", searchType);
        bundle.putString("barCode", barCode);
        Intent intent = new Intent(this, MfrmNewSmartSearchDevGuideController.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClickCancle() {
        MainActivity.SWITCH_FROM_TO_VIDEOPLAY = fromTag == 1 ? 1 : 10;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
