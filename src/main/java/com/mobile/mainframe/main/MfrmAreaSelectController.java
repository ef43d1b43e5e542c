/*
 * Screen that hosts MfrmAreaSelectView and acts as its delegate. Tapping the area field starts
 * DlgAreaSelectInfo for a result. A result with code 0 writes "country,continents" into the view.
 * Confirm moves on to MainActivity only when that text is non-empty. AlREADYCLICK stays 1 between
 * launching the picker and receiving a result with code 0 or 1, so repeated taps do not open it
 * twice. Page analytics start in onResume and end in onPause.
 */
package com.mobile.mainframe.main;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.L;
import com.mobile.common.util.SaveMessage;
import com.mobile.common.util.T;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: 事物管理器.界面控制器（和自己的Views交互，处理自己Views的业务逻辑）
 */
public class MfrmAreaSelectController extends BaseController implements MfrmAreaSelectView.MfrmAreaSelectDelegate {
    /**
     * 记录跳转地区选择界面
     */
    private int resultNum = 0;
    /**
     * 处理地区界面的view
     */
    private MfrmAreaSelectView areaSelectView;
    /**
     * 保存地区选择
     */
    private SaveMessage saveMessage;
    /**
     * 保存地区选择的信息
     */
    private final String MSG = "HAD";
    /**
     * 是否当前已经点击弹出选择地区 防止连续跳转
     */
    private int AlREADYCLICK = 0;
                                 
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The layout must be set before findViewById can find the area view.
        setContentView(R.layout.activity_area_select_controller);
        areaSelectView = (MfrmAreaSelectView) findViewById(R.id.mainframe_main_areaSelectViewWfrm);
        areaSelectView.setDelegate(this);
        saveMessage = new SaveMessage(this);
    }

    @Override
    protected void getBundleData() {
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// 统计
		MobclickAgent.onPageStart("地区选择");
		MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	// 统计
		MobclickAgent.onPageEnd("地区选择");
		MobclickAgent.onPause(this);
    }
    
    @Override
    public void MessageNotify(long obj, String msg, int senderId, int receiverId) {
    }

    @Override
    public void MainNotifyFun(int action, int errorId, String note, int senderId, Object id) {
    }

    @Override
    public void onClickAreaSelect() {
        // A second tap while the picker is still open is ignored here.
        if (AlREADYCLICK == 0) {
            Intent intent = new Intent();
            intent.setClass(this, DlgAreaSelectInfo.class);
            // resultNum (0) is the request code; onActivityResult switches on resultCode, not on
            // it.
            startActivityForResult(intent, resultNum);
            // Records MSG through SaveMessage each time the picker is launched.
            saveMessage.saveMsg(MSG);
            AlREADYCLICK = 1;
        }
    }

    @Override
    public void onClickConmit() {
        // A null or empty field shows a toast instead, and the screen stays open.
        if (areaSelectView.getTextViewInfo() != null && !"".equals(areaSelectView.getTextViewInfo())) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            // Closes this screen so Back from MainActivity does not return here.
            finish();
        } else {
            T.showShort(this, this.getResources().getString(R.string.device_alarm_delete_plz_select));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            L.i("data == null");
            return;
        }
        switch (resultCode) {
        case 0:
            // 当地区选择界面点击确定时再回来。国家和大洲信息全部都返回，清除上次的信息
            String continents = data.getStringExtra("continents");
            // For example, country "France" and continents "Europe" give "France,Europe". A
            // missing extra comes back null and is joined as the text "null".
            String textInfo = data.getStringExtra("country") + "," + continents;
            areaSelectView.setTextViewInfo(textInfo);
            AlREADYCLICK = 0;
            break;

        case 1:
            // Code 1 only re-enables the picker and leaves the field unchanged.
            AlREADYCLICK = 0;
            break;
        default:
            break;
        }
    }
}
