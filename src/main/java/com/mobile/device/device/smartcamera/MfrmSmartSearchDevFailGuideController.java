/*
 * Hosts the screen shown after a smart camera search fails. onCreate inflates the layout, makes
 * itself the delegate of the MfrmSmartSearchDevFailGuide view and copies the intent's extras into
 * fields. The view's callbacks drive navigation: cancel asks for confirmation and then returns to
 * MainActivity, check-reset opens the reset guide, and retry restarts at the WiFi selection guide
 * with searchType, from and barCode passed on. The back key goes through the same cancel dialog.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.L;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

public class MfrmSmartSearchDevFailGuideController extends Activity implements MfrmSmartSearchDevFailGuide.SearchDevFailGuideDelegate {
    private String TAG = "MfrmSmartSearchDevFailGuideController";
    private MfrmSmartSearchDevFailGuide mfrmSmartSearchDevFailGuide;
    /**
     * Stays null when the intent has no extras, because getBundleData returns early.
     */
    private Integer searchType;
    private Integer type;
    /**
     * Copied from the "from" extra; it chooses the MainActivity flag in activitySkipToMain and is
     * passed on when retrying.
     */
    private int fromTag;
    private String barCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchdevfailguide_controller);
        if (StatusBarUtil.StatusBarLightMode(this) != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
        }
        mfrmSmartSearchDevFailGuide = (MfrmSmartSearchDevFailGuide) findViewById(R.id.SearchDevFail);
        mfrmSmartSearchDevFailGuide.setDelegate(this);

        getBundleData();
        // A type extra of 1 replaces the layout's default tip with the connect-failed string; 0,
        // the default when the extra is absent, keeps the default tip.
        if (type == 1) {
            TextView tipString = (TextView) mfrmSmartSearchDevFailGuide.findViewById(R.id.tipString);
            tipString.setText(getResources().getString(R.string.smart_camera_connect_device_failed));
        }

    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            L.e(TAG, "bundle == null");
            return;
        }
        searchType = bundle.getInt("searchType");
        type = getIntent().getExtras().getInt("type", 0);
        fromTag = bundle.getInt("from");
        barCode = bundle.getString("barCode");
    }

    protected void onResume() {
        super.onResume();
        // Starts the analytics page timing; onPause ends it with the same page name.
        MobclickAgent.onPageStart("配置向导-搜索小天失败");
        MobclickAgent.onResume(this);
        // Repeats the tip check from onCreate on every resume, reading the extra from the intent
        // again instead of using the type field.
        if (getIntent().getExtras().getInt("type", 0) == 1) {
            TextView tipString = (TextView) mfrmSmartSearchDevFailGuide.findViewById(R.id.tipString);
            tipString.setText(getResources().getString(R.string.smart_camera_connect_device_failed));
        }
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("配置向导-搜索小天失败");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClickCancel() {
        // Only the dialog's listener callback dismisses it and leaves for MainActivity.
        CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
        commomDialog.show();
        commomDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        commomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                activitySkipToMain(fromTag);
            }
        });
    }

    @Override
    public void onClickCheckRest() {
        startActivity(new Intent(MfrmSmartSearchDevFailGuideController.this, MfrmSmartResetDevGuide.class));
    }

    @Override
    public void onClickRetry() {
        // Only searchType, from and barCode are passed to the WiFi guide; type is not.
        Bundle bundle = new Bundle();
        bundle.putInt("searchType", searchType);
        bundle.putInt("from", fromTag);
        bundle.putString("barCode", barCode);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(MfrmSmartSearchDevFailGuideController.this, MfrmSmartWIFISelectGuideController.class);
        startActivity(intent);
        // Finishing here keeps this failure screen from staying under the restarted guide.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        // Only the first back event (repeat count 0) opens the dialog, so holding the key does not
        // stack dialogs. Returning true stops the default back handling from finishing the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickCancel();
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    private void activitySkipToMain(int tag) {
        Intent intent = new Intent(MfrmSmartSearchDevFailGuideController.this, MainActivity.class);
        // A fromTag of 1 sets the static flag to 1; any other value, including 0 when the extra
        // was missing, sets it to 10.
        if (tag == 1) {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        } else {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
