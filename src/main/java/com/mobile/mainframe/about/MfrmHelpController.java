/*
 * Hosts the help topic list (MfrmHelpView) and acts as its delegate. Each topic callback becomes a
 * numeric help type, which is passed as a string extra to MfrmHelpFunctionIconActivity. That
 * activity turns the number back into a title and a local HTML page. Umeng page tracking under the
 * name "帮助" starts in onResume and ends in onPause.
 */
package com.mobile.mainframe.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.umeng.analytics.MobclickAgent;

/**
 * 帮助列表页面
 */
public class MfrmHelpController extends BaseController implements
        MfrmHelpView.MfrmHelpViewDelegate {

    private MfrmHelpView mfrmHelpView;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_help_controller);
        mfrmHelpView = (MfrmHelpView) findViewById(R.id.mainframe_helpabout_helpview);
        // Without this call the view's instanceof checks fail and topic clicks do nothing.
        mfrmHelpView.setDelegate(this);
    }

    @Override
    protected void getBundleData() {

    }

    /**
     * 友盟统计页面打开
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart/onPageEnd and onResume/onPause must stay paired with the same page name for
        // Umeng to time the page.
        MobclickAgent.onPageStart("帮助");
        MobclickAgent.onResume(this);
    }

    /**
     * 友盟统计页面关闭
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("帮助");
        MobclickAgent.onPause(this);
    }

    /**
     * 返回上页
     * @param view
     */
    public void onClickBack(View view) {
        this.finish();
    }

    @Override
    public void MessageNotify(long from, String msgContent, int msgType,
                               int msgSubType) {

    }

    @Override
    public void MainNotifyFun(int iEventType, int iEventParam, String sEventParam,
                               int notParam, Object notifyData) {

    }

    @Override
    public void onClickVideoPlayHelp() {
        startHelpContent(1);
    }

    @Override
    public void onClickRemotePlayHelp() {
        startHelpContent(2);
    }

    @Override
    public void onClickDeviceManageHelp() {
        startHelpContent(3);
    }

    @Override
    public void onClickAlarmManageHelp() {
        startHelpContent(7);
    }

    @Override
    public void onClickFileManageHelp() {
        startHelpContent(4);
    }
    @Override
    public void onClickPublicHelp() {

    }

    @Override
    public void onClickFaqHelp() {
        startHelpContent(9);
    }

    @Override
    public void onClickLocalSettingHelp() {
        startHelpContent(5);
    }

    @Override
    public void onClickRemoteSettingHelp() {

    }

    /**
     * The type travels as a String under the key "helpType", and the receiver parses it with
     * Integer.valueOf. The codes used are 1 video, 2 remote playback, 3 device, 4 file, 5 local
     * settings, 7 alarm, 9 FAQ. The receiver must have a case for each code sent.
     */
    private void startHelpContent(int helpType) {
        Intent intent = new Intent();
        intent.setClass(this, MfrmHelpFunctionIconActivity.class);
        intent.putExtra("helpType", String.valueOf(helpType));
        startActivity(intent);
    }

}
