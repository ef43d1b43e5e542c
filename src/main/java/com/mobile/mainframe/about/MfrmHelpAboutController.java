/*
 * Drives the help-and-about screen. It inflates the layout, fills MfrmHelpAboutView and registers
 * itself as the view's delegate, then answers the view's clicks by opening other screens or
 * starting background tasks. Two tasks run through BusinessController: one fetches the download
 * address shown as a QR code, the other fetches the latest version record. Each task is tracked by
 * a session id field that holds -1 when idle, and MessageNotify routes every reply by comparing
 * its id with those fields. Version data is kept in appVersionInfo and saved back, and the shared
 * UIMacro.IS_FIRST_ENTER flag decides whether the update marker is computed or simply shown.
 */
package com.mobile.mainframe.about;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.EasyLive.BuildConfig;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.AppVersionType;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.AppTestInnerNetUtil;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LogToFile;
import com.mobile.common.util.MakeQrcode;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.AreaConfig;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MfrmAppUpdateController;
import com.mobile.mainframe.version.AppVersionInfo;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 帮助与设置：关于，二维码，版本更新
 */
public class MfrmHelpAboutController extends BaseFragmentController implements MfrmHelpAboutView.MfrmHelpAboutViewDelegate {

	/**
	 * Custom view holding the screen widgets. It is looked up in onCreateViewFunc and must exist
	 * before getSysData, because every step there writes into it.
	 */
	private MfrmHelpAboutView mfrmHelpAboutView;

	private String TAG = "Mf    rmHelpAboutController";

	/**
	 * Session id of the running latest-version task, or -1 when none. Replies in MessageNotify
	 * carrying this id are parsed as version records.
	 */
	private long mfrmVersionCheckfd = -1;

	/**
	 * Session id of the running download-address task, or -1 when none. Replies carrying this id
	 * may replace the QR image.
	 */
	private long getDeviceQRCodefd = -1;

	/**
	 * Cached version record. It stays null until getSysData loads it on first entry, or until
	 * MessageNotify loads or creates it.
	 */
	private AppVersionInfo appVersionInfo = null;

	private String filePath;

	/**
	 * Taken from the latest version reply and copied into appVersionInfo before the record is
	 * saved.
	 */
	private String newVersion;

	/**
	 * Default addresses encoded before any server reply. A reply equal to the address for the
	 * current app type skips regenerating the image.
	 */
	private static final String DOWNLOAD_EASYLIVE_URL = "http://www.vendor-cloud.example/wsp2p/download/download.jsp";
	private static final String DOWNLOAD_MOBILELIVE_URL = "http://www.vendor-cloud.example/wsp2p/download/download1.jsp";

	/**
	 * Path of the last generated QR image, or null when setQrCode received empty content.
	 */
	private String codePathStr;

    /**
     * Test-environment state read each time showDialog opens. The confirm listener reads it later
     * to decide which way to toggle.
     */
    boolean isInnerNet=false;

	@Override
	protected void getBundleData() {
	}

	@Override
	protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is looked up before getSysData runs, because getSysData writes the QR path, the
        // version text and the update marker into it.
        View view = inflater.inflate(R.layout.fragment_helpabout_controller, null);

        mfrmHelpAboutView = (MfrmHelpAboutView) view.findViewById(R.id.mainframe_helpabout_helpaboutview);

        getSysData();

        mfrmHelpAboutView.setDelegate(this);

        return view;
	}

    /**
     * umeng统计
     */
    public void onResume() {
        super.onResume();
        // Reports the page name and session to the analytics agent. onPause ends the same page
        // name, so the start and end events pair up.
        MobclickAgent.onPageStart("帮助关于");
        MobclickAgent.onResume(context);
    }

    /**
     * umeng统计
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("帮助关于");
        MobclickAgent.onPause(context);
    }

	private void setDefaultQrcode(){

        // Builds a QR image from a built-in address so the screen shows a code even offline. For
        // app types other than these two, qrCode stays empty, setQrCode returns null and the view
        // receives a null path.
        String qrCode = "";
        if (BuildConfig.app_version_type == AppVersionType.AppTypeEasyMobile.getValue())
        {
            qrCode = DOWNLOAD_MOBILELIVE_URL;
        }
        else if (BuildConfig.app_version_type == AppVersionType.AppTypeEasyLive.getValue())
        {
            qrCode = DOWNLOAD_EASYLIVE_URL;
        }

		codePathStr = setQrCode(qrCode);

		mfrmHelpAboutView.getQRCodePic(codePathStr);
	}

	private void getSysData() {

        // The default code is drawn first, then the network request may replace it once its reply
        // arrives in MessageNotify.
        setDefaultQrcode();

        // 二维码
        getQRCodePic();

        // 软件版本号
        getSoftwareVersion();

        // With the flag true, the marker is computed from the locally saved record. A missing
        // record returns early and leaves the marker as the view has it. MessageNotify sets the
        // flag false after it finds a newer version.
        if (UIMacro.IS_FIRST_ENTER) {
            //本地检测
            appVersionInfo = AppVersionInfoUtils.getAppVersionInfo(getActivity());
            if(null == appVersionInfo){
                L.e("appVersionInfo == null");
                return;
            }
            // isNewVersion is not guarded here, so a saved version name with a non-numeric segment
            // throws out of getSysData.
            if (isNewVersion(appVersionInfo.getCurrentVersion(),appVersionInfo.getNewVersion())) {
                mfrmHelpAboutView.getSoftwareNewVersion(true);
            }else{
                mfrmHelpAboutView.getSoftwareNewVersion(false);
            }
        }else{
            /*第一次进入没有检测到新版本，后来在版本检测中检测到了升级，则显示升级红点*/
            mfrmHelpAboutView.getSoftwareNewVersion(true);
        }


	}

    /**
     * 二维码
     */
    private void getQRCodePic() {

        // When offline no request is sent, and the default QR code stays on screen.
        if(!NetUtils.isConnected(getActivity())) {
            return;
        }

        // Any earlier request is stopped and its id dropped, so only the newest task's replies
        // match in MessageNotify.
        if (getDeviceQRCodefd != -1) {
            BusinessController.getInstance().stopTask(getDeviceQRCodefd);
            getDeviceQRCodefd = -1;
        }

        // 应用类型为 4 或 6 时取 1，其余取 0
        int softType = 0;
        if (BuildConfig.app_version_type != 5 && BuildConfig.app_version_type != 3
                && (BuildConfig.app_version_type == 6 || BuildConfig.app_version_type == 4)) {
            softType = 1;
        }

        // The reply comes back asynchronously through MessageNotify under the returned id. A
        // result of -1 means no task was created.
        getDeviceQRCodefd = BusinessController.getInstance().getDownLoadurl(0, softType, messageCallBack);

        if (getDeviceQRCodefd == -1) {
            T.showShort(InitApplication.getInstance(), getActivity().getResources().getString(R.string.mainframe_helpabout_versioncheckfail));
            return;
        }

        // A non-zero start result is only logged. The session id stays stored.
        if (BusinessController.getInstance().startTask(getDeviceQRCodefd) != 0) {
            Log.e(TAG, "starTask != 0");
        }

    }

    /**
     * 获取软件当前版本号
     */
    private void getSoftwareVersion() {
        // The installed version name is shown as the current version.
        String currentVersion = AppUtils.getVersionName(getActivity());
        mfrmHelpAboutView.initData(currentVersion);
    }


    /**
     * 判断是否是最新版本
     *
     * @param originalVersionName 当前版本
     * @param newVersionName      最近发布的版本
     * @return boolean [true:有新版本，false：没有新版本]
     */
    private boolean isNewVersion(String originalVersionName, String newVersionName) {
        // Compares the dot-separated numeric segments left to right, over the shorter list only,
        // and stops at the first difference. Example: current "1.2.9" and server "1.3" give length
        // 2; segment 0 is equal, and at segment 1, 3 > 2 returns true. "1.2" against "1.2.1"
        // returns false because the extra segment is never compared, and equal names also return
        // false.
        if (TextUtils.isEmpty(originalVersionName) || TextUtils.isEmpty(newVersionName)) {
            return false;
        }
        String localVersionNames[] = originalVersionName.split("\\.");
        String serverVersionNames[] = newVersionName.split("\\.");
        boolean isNewVersion = false;
        int length = 0;
        if (localVersionNames.length <= serverVersionNames.length) {
            length = localVersionNames.length;
        } else if (localVersionNames.length > serverVersionNames.length) {
            length = serverVersionNames.length;
        }
        for (int i = 0; i < length; i++) {
            // A non-numeric segment makes Integer.parseInt throw NumberFormatException to the
            // caller.
            if (Integer.parseInt(serverVersionNames[i]) > Integer.parseInt(localVersionNames[i])) {
                isNewVersion = true;
                break;
            } else if (Integer.parseInt(serverVersionNames[i]) < Integer.parseInt(localVersionNames[i])) {
                isNewVersion = false;
                break;
            }
        }
        return isNewVersion;
    }

    /**
     * 二维码
     *
     * @return 二维码图片路径，内容为空时返回 null
     */
    private String setQrCode(String qrcode) {
        // Null or empty content writes no file and returns null, which callers pass straight to
        // the view.
        if (null == qrcode || "".equals(qrcode)) {
            L.e("qrcode == null");
            return null;
        }
        // Every call writes the same file name, so each new code overwrites the previous image.
        // The size is fixed at 300 by 300.
        String path = AppMacro.QRCODE_IMAGE_PATH + "qrcode.bmp";
        MakeQrcode.savePicpath(MakeQrcode.generateQRCode(qrcode, 300, 300), path);
        return path;
    }

    /**
     * feed back
     */
    public void onClickFeedBack() {
        // Opens the feedback screen with no extras.
        Intent intent = new Intent();
        intent.setClass(context, MfrmFeedBackController.class);
        startActivity(intent);
    }

    @Override
    public void onClickManual() {
        // Records an analytics click event with the page mapping before opening the manual screen.
        MobclickAgent.onEvent(context, "about_manual", ViewMap.view(MfrmHelpAboutController.class));
        Intent intent = new Intent();
        intent.setClass(context, ManualActivity.class);
        startActivity(intent);
    }

    /**
     * new Version
     */
    public void onClickNewVersion() {
        MobclickAgent.onEvent(context, "android_version_check_click", ViewMap.view(MfrmHelpAboutController.class));

        // Offline clicks show the failure toast and start no task.
        if(!NetUtils.isConnected(getActivity())){
            T.showLong(getActivity(), R.string.mainframe_helpabout_versioncheckfail);
            return;
        }

        // A pending check is stopped, so repeated clicks keep a single live version task.
        if (mfrmVersionCheckfd != -1) {
            BusinessController.getInstance().stopTask(mfrmVersionCheckfd);
            mfrmVersionCheckfd = -1;
        }

        // The progress bar is hidden on each failure path below and at the start of the matching
        // reply.
        mfrmHelpAboutView.circleProgressBarView.showProgressBar();

        // Maps the build's app type to the code the version request receives. A type not listed
        // keeps 0, the same code as the OEM type.
        int appType = 0;
        if (BuildConfig.app_version_type == AppVersionType.AppTypeDranonix.getValue()) {
            appType = 1;
        } else if (BuildConfig.app_version_type == AppVersionType.AppTypeOem.getValue()) {
            appType = 0;
        } else if (BuildConfig.app_version_type == AppVersionType.AppTypeSmart.getValue()) {
            appType = 2;
        } else if (BuildConfig.app_version_type == AppVersionType.AppTypeEasyLive.getValue()) {
            appType = 3;
        } else if (BuildConfig.app_version_type == AppVersionType.AppTypeEasyMobile.getValue()) {
            appType = 4;
        }
        mfrmVersionCheckfd = BusinessController.getInstance().getLastestVersion(appType, 0, messageCallBack);

        if (mfrmVersionCheckfd == -1) {

            if(null != mfrmHelpAboutView.circleProgressBarView) {
                mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
            }

            T.showShort(InitApplication.getInstance(), getActivity().getResources().getString(R.string.mainframe_helpabout_versioncheckfail));
            return;
        }


        // If the start fails, the spinner is hidden but mfrmVersionCheckfd keeps its id, so a
        // reply with that id would still be handled.
        if (BusinessController.getInstance().startTask(mfrmVersionCheckfd) != 0) {

            if(null != mfrmHelpAboutView.circleProgressBarView) {
                mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
            }

            Log.e(TAG, "starTask != 0");
        }
    }

    /**
     * 测试环境切换提示
     */
    public void showDialog() {
        // Reads the current state so the dialog text describes switching off when the test
        // environment is on, and switching on otherwise.
        isInnerNet=AppTestInnerNetUtil.getAppInnerNetState(context);
        final String tipTitle;
        String tipContent;
        if(isInnerNet){
            tipTitle = "关闭App测试环境";
            tipContent = "需要在“本地配置-地区选择”重新选择地区服务器，确定继续吗？";
        }else {
            tipTitle = "切换到App测试环境";
            tipContent = "1、“本地配置-地区选择”将显示“内网”、“测试内网”选项\n" +
                    "2、“设备列表-编辑-设备详情”将显示“设备版本检测(测试)”选项，用于测试设备升级\n" +
                    "3、“本地配置-通用设置”将显示“日志收集使能”、“分享日志”选项，用于分享日志信息";
        }

        // The content text goes to setTitle and the heading to setTitleInfo. The listener reads
        // the isInnerNet field when the button is clicked, not a copy.
        final CommomDialog dialog = new CommomDialog(context, R.style.dialog);
        dialog.show();
        dialog.setTitle(tipContent);
        dialog.setTitleInfo(tipTitle);
        dialog.setListener(new CommomDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog) {
                // In both directions, confirming turns off log collection and startup logging
                // before it flips the stored test flag.
                LogToFile.closeCollectLog();
                CommonUtil.saveCollectLogEnable(context,false);
                CommonUtil.saveStartUpLogEnable(context,false);
                AppTestInnerNetUtil.setAppTestInnerNet(context, !isInnerNet);
                // 关闭测试环境时，若当前选择的地区类型为 1000，则恢复为自动
                AreaConfig selectArea = AreaUtils.getLastSelectAreaConfig(context);
                // isInnerNet still holds the state from before the flip, so this branch runs only
                // when the test environment is being turned off. Both the last and the real area
                // selections are overwritten with the same object.
                if (isInnerNet && selectArea.getType() == 1000) {
                    selectArea.setDomain("p2pdl.vendor-cloud.example");
                    selectArea.setTls(1);
                    selectArea.setType(0);
                    selectArea.setAreaName(context.getResources().getString(R.string.area_notice_area_auto));
                    selectArea.setSelect(true);
                    // 保存上一次选择地区
                    AreaUtils.saveLastSelectAreaConfig(context, selectArea);
                    // 保存设置地区
                    AreaUtils.saveRealSelectAreaConfig(context, selectArea);
                }
            }
        });
    }

    @Override
    public void onClickLoadHtml(int tag) {
        // The tag from the view is passed unchanged under the extra key "tag".
        Intent intent = new Intent(context, LoadHtmlController.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickGetHelpContent() {
        // Records the help click with the analytics agent, then opens the help screen.
        MobclickAgent.onEvent(context, "about_help", ViewMap.view(MfrmHelpAboutController.class));
        Intent intent = new Intent();
        intent.setClass(context, MfrmHelpController.class);
        startActivity(intent);
    }

    @Override
    public void MessageNotify(long lSessionID, String buf, int len, int arg2) {

        try {
            // Replies are matched to a task by session id. An id that matches neither field is
            // ignored.
            if (mfrmVersionCheckfd == lSessionID) {

                // The spinner is hidden before any parsing, so empty or malformed replies still
                // end it.
                if(null != mfrmHelpAboutView.circleProgressBarView) {
                    mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
                }

                if (null == buf || buf.equals("")) {
                    L.e("buf == null ");
                    return;
                }
                // getInt and getString throw JSONException on missing keys. The catch at the end
                // only prints it, leaving the screen unchanged.
                JSONObject temp = new JSONObject(buf);
                int ret = temp.getInt("ret");

                if (ret == 0) {
                    String content = temp.getString("content");


                    // The literal string "null" as content means there is no record, and nothing
                    // further is shown.
                    if (!content.equals("null")) {
                        JSONObject gObject = new JSONObject(content);

                        // appVersionInfo is only loaded in getSysData when IS_FIRST_ENTER is set,
                        // so otherwise it is read here, or created when no record exists.
                        if(null == appVersionInfo){
                            appVersionInfo = AppVersionInfoUtils.getAppVersionInfo(getActivity());
                        }
                        if(null == appVersionInfo){
                            appVersionInfo = new AppVersionInfo();
                        }

                        // 最新版本=当前版本:1不提醒,0提醒
                        int isTip = gObject.optInt("enable");
                        if (isTip == 1) {
                            // 最新版本和当前版本相等，不提醒有新版本
                            String currentVersion = AppUtils.getVersionName(context);
                            // Storing the current name as the new version makes a later local
                            // check compare equal names, which returns false and keeps the marker
                            // hidden.
                            appVersionInfo.setNewVersion(currentVersion);
                            AppVersionInfoUtils.saveAppVersionInfo(getActivity(),appVersionInfo);
                            // 隐藏UpdateView
                            mfrmHelpAboutView.getSoftwareNewVersion(false);
                            T.showShort(InitApplication.getInstance(), getActivity().getResources().getString(R.string.mainframe_helpabout_setting_dialogToast));
                        } else {

                            newVersion = gObject.getString("version");
                            appVersionInfo.setNewVersion(newVersion);

                            filePath = gObject.getString("filePath");
                            appVersionInfo.setFilePath(filePath);

                            String currentVersion = AppUtils.getVersionName(context);
                            appVersionInfo.setCurrentVersion(currentVersion);

                            String updateContent = gObject.getString("param");
                            appVersionInfo.setUpdateContent(updateContent);

                            // The record is saved before the comparison, so even a reply that is
                            // not newer replaces the stored version data.
                            AppVersionInfoUtils.saveAppVersionInfo(getActivity(),appVersionInfo);

                            // Example: installed "2.1.0" and reply version "2.2" compare to true,
                            // so the update screen opens. A reply of "2.1" compares to false and
                            // only shows the toast.
                            boolean isNewVersion = isNewVersion(currentVersion, newVersion);
                            if (isNewVersion) {
                                // Clearing the flag makes later getSysData calls show the marker
                                // directly, without rereading the record.
                                UIMacro.IS_FIRST_ENTER = false;
                                Intent intent = new Intent(InitApplication.getInstance(), MfrmAppUpdateController.class);
                                intent.putExtra("flag", 2);
                                startActivity(intent);
                            }else{
                                T.showShort(InitApplication.getInstance(), getActivity().getResources().getString(R.string.mainframe_helpabout_setting_dialogToast));
                            }
                        }
                    }
                } else {
                    // A non-zero ret shows the same toast as when no update is found.
                    T.showShort(InitApplication.getInstance(),
                            getActivity().getResources().getString(R.string.mainframe_helpabout_setting_dialogToast));
                }
            }else if (getDeviceQRCodefd == lSessionID) {
                // The QR reply gets the same empty-buffer guard as the version reply.
                if (null == buf || buf.equals("")) {
                    L.e("buf == null ");
                    return;
                }
                JSONObject temp = new JSONObject(buf);
                int ret = temp.getInt("ret");


                if (ret == 0) {

                    String content = temp.getString("content");
                    // Empty content keeps the default QR image.
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }

                    // 下载地址与默认地址不同时重新生成二维码
                    if (BuildConfig.app_version_type == AppVersionType.AppTypeEasyLive.getValue()) {
                        if (!DOWNLOAD_EASYLIVE_URL.equals(content)) {
                            codePathStr = setQrCode(content);
                            mfrmHelpAboutView.getQRCodePic(codePathStr);
                        }
                    } else if (BuildConfig.app_version_type == AppVersionType.AppTypeEasyMobile.getValue()) {
                        if (!DOWNLOAD_MOBILELIVE_URL.equals(content)) {
                            codePathStr = setQrCode(content);
                            mfrmHelpAboutView.getQRCodePic(codePathStr);
                        }
                    }


                }
            }
        } catch (Exception e) {
            // Any exception from parsing, toasts or starting activities is printed and swallowed,
            // so the callback never throws.
            e.printStackTrace();
        }

    }

    /**
     * Required by the callback interface. This screen ignores these notifications.
     */
    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both tasks are stopped with stopTaskEx and their ids reset to -1 once the fragment is
        // destroyed.
        if (getDeviceQRCodefd != -1) {
            BusinessController.getInstance().stopTaskEx(getDeviceQRCodefd);
            getDeviceQRCodefd = -1;
        }

        if (mfrmVersionCheckfd != -1) {
            BusinessController.getInstance().stopTaskEx(mfrmVersionCheckfd);
            mfrmVersionCheckfd = -1;
        }
    }

}
