/*
 * Shows the About page: the app name with its version, an update badge, a QR image that can be
 * shared, and entries that lead to the manual, help, feedback, version check or one of three HTML
 * documents. Which entries show is decided once in initViews from BuildConfig.app_version_type and
 * from AreaUtils' Chinese-language and China-region checks. Clicks are sent on to the host through
 * MfrmHelpAboutViewDelegate. Tapping the QR five times quickly opens a dialog. The host fills in
 * data later: initData sets the version text, getQRCodePic loads the image and records its URL,
 * and getSoftwareNewVersion toggles the badge.
 */
package com.mobile.mainframe.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.BuildConfig;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.util.TDShareManager;
import com.mobile.device.device.MDlgShareToOtherApplicationView;
import com.mobile.mainframe.main.AreaUtils;

public class MfrmHelpAboutView extends BaseView {

    /* 二维码下载图地址 */
    protected ImageView downloadQRCode;
    /* 帮助 */
    private RelativeLayout helpRL;
    /* 意见反馈 */
    protected RelativeLayout feedbackRL;
    /**
     * Callbacks the host must implement. Each click is checked with instanceof before it is
     * forwarded, so with no delegate, or one of another type, clicks are dropped.
     */
    public interface MfrmHelpAboutViewDelegate {
        public void onClickManual();
        public void onClickGetHelpContent();
        public void onClickFeedBack();
        public void onClickNewVersion();
        public void showDialog();
        void onClickLoadHtml(int type);
    }


    protected RelativeLayout rlMunual;
    /* 版本检测 */
    protected RelativeLayout versioncheckRL;
    private RelativeLayout useragreementRL;// 用户协议
    private RelativeLayout privacystatementRL;// 隐私声明
    private RelativeLayout accountlogoutRL;// 账号注销须知
    /* 应用版本 */
    private TextView versionText;
    /* 版本号 */
    private String versionName;
    /* 图片地址 */
    private String imageStr;
    /* 版本更新的小红点 */
    private ImageView versionUpdata;
    public CircleProgressBarView circleProgressBarView;
    private TDShareManager tdShareManager;
    /**
     * Taps counted so far in the current five-tap burst of the QR image. It goes back to 0 only
     * when the fifth tap arrives, not after a timeout.
     */
    private int onClickDownloadQRCodeCount = 0;
    /**
     * Time in milliseconds of the first tap in the current burst, measured against the fifth tap.
     */
    private long firstTime = 0;


    public MfrmHelpAboutView(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.fragment_helpabout,this);
    }

    /**
     * Expects the version name as the first argument. A null varargs array does nothing, and a
     * null name leaves the version text unchanged.
     */
    @Override
    public void initData(Object... args) {
        if(args==null){
            return;
        }
        versionName = (String)args[0];
        if (versionName != null) {
            initVersion();
        }
    }

    @Override
    protected void initViews() {
        downloadQRCode = (ImageView) findViewById(R.id.img_qrcodepic);
        versionText = (TextView) findViewById(R.id.txt_helpabout_version);
        helpRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_help);
        feedbackRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_feedback_all);
        rlMunual= (RelativeLayout) findViewById(R.id.rl_helpabout_manual);
        versioncheckRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_versioncheck);
        useragreementRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_useragreement_all);
        privacystatementRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_privacystatement_all);
        accountlogoutRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_accountlogout_all);
        versionUpdata = (ImageView) findViewById(R.id.img_helpabout_updata);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.helpabout_circleProgressBarView);
        
        // Version type 7 hides feedback, manual and help and can show the three legal-document
        // entries. Every other type shows feedback and hides the legal entries. Either way the
        // region-dependent rows appear only when both AreaUtils.isZhCN() and AreaUtils.isCN() are
        // true.
        if (BuildConfig.app_version_type.intValue() != 7) {
            feedbackRL.setVisibility(VISIBLE);
            useragreementRL.setVisibility(GONE);
            privacystatementRL.setVisibility(GONE);
            accountlogoutRL.setVisibility(GONE);
            // 手册和帮助只在中文且国内时显示
            if (AreaUtils.isZhCN() && AreaUtils.isCN()) {
                rlMunual.setVisibility(VISIBLE);
                helpRL.setVisibility(VISIBLE);
            } else {
                rlMunual.setVisibility(View.GONE);
                helpRL.setVisibility(GONE);
            }
        } else {
            helpRL.setVisibility(GONE);
            feedbackRL.setVisibility(GONE);
            rlMunual.setVisibility(GONE);
            helpRL.setVisibility(GONE);
            // Same two-part check as the other branch, but here it controls the user agreement,
            // privacy statement and account-logout entries.
            if (AreaUtils.isZhCN() && AreaUtils.isCN()) {
                useragreementRL.setVisibility(VISIBLE);
                privacystatementRL.setVisibility(VISIBLE);
                accountlogoutRL.setVisibility(VISIBLE);
            } else {
                useragreementRL.setVisibility(GONE);
                privacystatementRL.setVisibility(GONE);
                accountlogoutRL.setVisibility(GONE);
            }
        }
        // Created here so the long-press handler can share through it outside China. The handler
        // still recreates it if it is null.
        tdShareManager = new TDShareManager(context);

    }

    @Override
    protected void addListener() {
        // Uses the views looked up in initViews, so initViews must run first or these calls
        // dereference null.
        helpRL.setOnClickListener(this);
        feedbackRL.setOnClickListener(this);
        versioncheckRL.setOnClickListener(this);
        // The QR image has both listeners: a long press shares it, and short taps feed the
        // five-tap counter in onClickListener.
        downloadQRCode.setOnLongClickListener(new onLongClick());
        downloadQRCode.setOnClickListener(this);
        rlMunual.setOnClickListener(this);
        useragreementRL.setOnClickListener(this);
        privacystatementRL.setOnClickListener(this);
        accountlogoutRL.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.rl_helpabout_manual:{
                if(delegate instanceof MfrmHelpAboutViewDelegate){
                    ((MfrmHelpAboutViewDelegate)delegate).onClickManual();
                }
                break;
            }
            case R.id.relativelayout_helpabout_help:{
                if(delegate instanceof MfrmHelpAboutViewDelegate){
                    ((MfrmHelpAboutViewDelegate)delegate).onClickGetHelpContent();
                }
                break;
            }
            case R.id.relativelayout_helpabout_feedback_all:{
                if(delegate instanceof MfrmHelpAboutViewDelegate){
                    ((MfrmHelpAboutViewDelegate)delegate).onClickFeedBack();
                }
                break;
            }
            case R.id.relativelayout_helpabout_versioncheck:{
                if(delegate instanceof MfrmHelpAboutViewDelegate){
                    ((MfrmHelpAboutViewDelegate)delegate).onClickNewVersion();
                }
                break;
            }

            // The three document entries differ only in the code passed to onClickLoadHtml: 0 for
            // the user agreement, 1 for the privacy statement, 2 for account logout.
            case R.id.relativelayout_helpabout_useragreement_all: {
                if(delegate instanceof MfrmHelpAboutViewDelegate){
                    ((MfrmHelpAboutViewDelegate)delegate).onClickLoadHtml(0);
                }
                break;
            }
            case R.id.relativelayout_helpabout_privacystatement_all:{
                if(delegate instanceof MfrmHelpAboutViewDelegate){
                    ((MfrmHelpAboutViewDelegate)delegate).onClickLoadHtml(1);
                }
                break;
            }

            case R.id.relativelayout_helpabout_accountlogout_all: {
                if(delegate instanceof MfrmHelpAboutViewDelegate){
                    ((MfrmHelpAboutViewDelegate)delegate).onClickLoadHtml(2);
                }
                break;
            }
            case R.id.img_qrcodepic: {
                // 1.5 秒内连续点击二维码 5 次弹出对话框
                if (onClickDownloadQRCodeCount == 0) {
                    // The start time is recorded only on the first tap of a burst.
                    firstTime = System.currentTimeMillis();
                }
                onClickDownloadQRCodeCount++;
                // On the fifth tap the counter resets whether or not the dialog opens, so the next
                // tap starts a new burst.
                if (onClickDownloadQRCodeCount >= 5) {
                    onClickDownloadQRCodeCount = 0;
                    // Example: taps at 0, 300, 600, 900 and 1200 ms give 1200 ≤ 1500, so
                    // showDialog runs. If the fifth tap comes at 1800 ms, nothing opens. Slow taps
                    // still count toward five, because only the fifth tap checks the time.
                    if (System.currentTimeMillis() - firstTime <= 1500) {
                        if(delegate instanceof MfrmHelpAboutViewDelegate){
                            ((MfrmHelpAboutViewDelegate)delegate).showDialog();
                        }

                    }

                }


                break;
            }
            default:
                break;
        }
    }

    /**
     * 获取二维码图片地址
     * @param url
     */
    public void getQRCodePic(String url){
        // Version types 5 and 6 skip loading and leave imageStr null, which turns off long-press
        // sharing. Otherwise the URL is saved for sharing, and a default drawable shows until the
        // image arrives.
        if (BuildConfig.app_version_type.intValue() != 5&&BuildConfig.app_version_type.intValue() != 6) {
            imageStr = url;
            ImageLoader.getInstance().loadImage(url, context,
                    R.drawable.img_qrcode_default, downloadQRCode);
        }
    }

    /**
     * true shows the red update dot and false hides it. The host decides this from its own version
     * check.
     */
    public void getSoftwareNewVersion(boolean flag){
        if(flag){
            versionUpdata.setVisibility(VISIBLE);
        }else{
            versionUpdata.setVisibility(GONE);
        }

    }
    private void initVersion() {
        // The app name and version name are joined with no separator, for example the app name
        // followed directly by "2.1.0".
        versionText.setText(getResources().getString(R.string.app_name) + versionName);
    }

    /**
     * 长按二维码分享图片
     */
    private class onLongClick implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // With no URL from getQRCodePic, returning false leaves the long press unconsumed.
            if(imageStr == null)
                return false;
            // In China a sharing dialog is shown. Elsewhere the system share sheet is used with an
            // image MIME type.
            if(AreaUtils.isCN()){
                MDlgShareToOtherApplicationView shareView = new MDlgShareToOtherApplicationView(context);
                shareView.setShareFilePath(imageStr ,false);
                shareView.show();
            } else {
                if (tdShareManager == null) {
                    tdShareManager = new TDShareManager(context);
                }
                tdShareManager.showSystemShareBord(imageStr, "image/*");
            }

            // Returning true consumes the long press.
            return true;
        }

    }


}
