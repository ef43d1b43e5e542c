/*
 * Publishes a device channel's snapshot to the public view service. onCreateFunc builds the view.
 * It uses channel and imgPath, which getBundleData fills from the launching intent's extras, and
 * it fills the type grid from types cached in shared preferences. When the user confirms,
 * onClickSure checks the name, the image file and the chosen type, then posts a multipart request
 * on this screen's own queue. onSucceed reads the server's "ret" code and, on success, stores the
 * chosen grid position in preferences before closing; onFinish hides the progress bar, and
 * onDestroy cancels and stops the queue.
 */
package com.mobile.device.share;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ShareSaveUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName ShareToPublicViewController
 * @Description 公共视界发布页面
 */

public class ShareToPublicViewController extends BaseController implements ShareToPublicView.ShareToPublicViewDelegate, OnResponseListener<String> {

    /**
     * 分享接口
     * @Fields WHAT_SHARE : int 请求接口标识
     */
    private static final int WHAT_SHARE = 0;

    /**
     * 分享页面
     */
    private ShareToPublicView shareToPublicView;

    /**
     * 请求队列
     */
    private RequestQueue queue;

    /**
     * 频道信息
     */
    private Channel channel;

    /**
     * 主机信息
     */
    private Host host;

    /**
     * 发布类型
     */
    private List<ShareType> shareTypes;

    /**
     * 图片路径
     */
    private String imgPath;

    /**
     * Grid position of the type sent with the last share request; it is written to preferences
     * only when that request succeeds.
     */
    private int sharePosition;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // On KitKat and later the window drops its title and lays out under the status bar, which
        // StatusBarUtil then colours and switches to light mode; requestFeature has to run before
        // setContentView below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().getDecorView().setFitsSystemWindows(true);
            //取消半透明状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //布局延伸到状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //由窗口绘制系统栏背景
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtil.setStatusBarColor(this, 0);
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(R.layout.activity_share_to_public_controller);
        shareToPublicView = (ShareToPublicView) findViewById(R.id.activity_share_to_public_view);
        shareToPublicView.setDelegate(this);
        // Each screen owns its own NoHttp queue; onDestroy cancels and stops it.
        queue = NoHttp.newRequestQueue();
        // The channel name is shown only when a channel arrived in the intent and its caption
        // passes CheckInput's name check.
        if (null != channel && CheckInput.checkInputChannelName(channel.getStrCaption())) {
            shareToPublicView.setChannleName(channel.getStrCaption());
        }
        // Column count depends on the locale's country code: "CN" gives 4 columns, and any other
        // code, including an empty one, gives 2.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getCountry();
        if (language.equals("CN")) {
            shareToPublicView.setGridviewNum(4);
        } else {
            shareToPublicView.setGridviewNum(2);
        }
        // getShareType returns a list in every case, possibly empty, so the grid gets an adapter
        // even when no types are cached.
        shareTypes = getShareType();
        if (shareTypes != null)
            shareToPublicView.setGridviewAdapter(shareTypes);
        if (!TextUtils.isEmpty(imgPath)) {
            shareToPublicView.setImageSrc(imgPath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end calls are paired with onPause under the same page name for analytics.
        MobclickAgent.onPageStart("分享公共视界");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("分享公共视界");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void getBundleData() {
        //获取Intent
        Intent intent = getIntent();
        // A missing intent or bundle only logs, leaving channel, host and imgPath null. A missing
        // channel, host or image shows a failure toast and finishes the screen.
        if (intent == null) {
            L.e("intent == null");
            return;
        }

        //获取Bundle
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            L.e("bundle == null");
            return;
        }

        //获取频道信息
        channel = (Channel) bundle.getSerializable("channel");
        if (channel == null) {
            T.showShort(this, R.string.share_failed);
            finish();
            return;
        }

        //获取主机信息
        host = (Host) bundle.getSerializable("host");
        if (host == null) {
            T.showShort(this, R.string.share_failed);
            finish();
            return;
        }

        imgPath = bundle.getString("image");
        if (TextUtils.isEmpty(imgPath)) {
            T.showShort(this, R.string.share_failed);
            finish();
        }

    }

    /**
     * 获取发布类型的数据
     *
     * @return 发布类型的数据
     */
    private List<ShareType> getShareType() {
        List<ShareType> shareTypes = new ArrayList<>();
        // Types come from a JSON array string under key "shareType" in the "ShareTypeData"
        // preferences, and every type starts unselected. Example: [{"oid":"3","name":"A"}] yields
        // one ShareType with oid "3", name "A" and an empty nameCN.
        String jsonString = ShareSaveUtil.getShareTypeDataForSharedPreferences(this, "ShareTypeData", "shareType");
        if (jsonString != null && !"".equals(jsonString)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ShareType shareType = new ShareType();
                    shareType.setOid(jsonArray.optJSONObject(i).optString("oid"));
                    shareType.setNameCN(jsonArray.optJSONObject(i).optString("nameCN"));
                    shareType.setName(jsonArray.optJSONObject(i).optString("name"));
                    shareType.setSelect(false);
                    shareTypes.add(shareType);
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort(this, getResources().getString(R.string.get_share_type_failed));
            }
        } else {
            // A null or empty cached string gives an empty list plus the failure toast.
            T.showShort(this, getResources().getString(R.string.get_share_type_failed));
        }
        return shareTypes;
    }

    /**
     * 点击返回键
     */
    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * 点击确定
     *
     * @param shareName   分享名称
     * @param position    分享位置
     * @param oid         分享有效期选中值
     */
    @Override
    public void onClickSure(String shareName, int position, int oid) {
        // The click is logged before validation, so rejected attempts are counted as well.
        MobclickAgent.onEvent(this, "click_share_public", ViewMap.view(VideoPlayViewController.class));
        if (TextUtils.isEmpty(shareName)) {
            T.showShort(this, R.string.input_share_name);
            return;
        }
        // The request takes its id, username and password from the host LogonController returns
        // for this id, not from the host field itself.
        Host host = LogonController.getInstance().getHostById(this.host.getStrId());
        //判断图片是否存在
        File miniPic = new File(imgPath);
        //图片存在，文件大小大于0
        if (!miniPic.exists() || FileUtils.getFileSize(miniPic.getAbsolutePath()) < 1) {
            T.showShort(this, R.string.device_video_catchpicture_fail);
            return;
        }
        // position indexes shareTypes directly, so it must lie within the list; an empty oid is
        // treated as no type selected.
        String typeId = shareTypes.get(position).getOid();
        if (TextUtils.isEmpty(typeId)) {
            T.showShort(this, R.string.select_type);
            return;
        }
        // The position is remembered here but persisted only in onSucceed when the server returns
        // ret 0.
        sharePosition = position;
        try {
            shareToPublicView.circleProgressBarView.showProgressBar();
            // When the shared AppMacro URL is empty a default is assigned to it, which every later
            // reader of AppMacro then sees.
            if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
                AppMacro.WEB_SERVICE_URL = "http://service.example:7000";
            }
            String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelEx";
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            request.add("hostId", host.getStrId());
            request.add("channelNum", channel.getiNum());
            request.add("shareName", shareName);
            request.add("username", host.getUsername());
            // The password is passed through AESUtil.encrypt before posting, and the snapshot file
            // is attached as the "file" part.
            request.add("password", AESUtil.encrypt(host.getPassword()));
            request.add("file", miniPic);
            request.add("versionRuntime", "1505889921000");
            request.add("typeId", typeId);
            request.add("shareDuration", oid);
            // The reply arrives through this class's OnResponseListener methods under WHAT_SHARE,
            // and onFinish hides the progress bar shown above.
            queue.add(WHAT_SHARE, request, this);
        } catch (Exception e) {
            e.printStackTrace();
            shareToPublicView.circleProgressBarView.hideProgressBar();
            T.showShort(this, R.string.share_failed);
        }
    }

    /**
     * 点击免责协议
     */
    @Override
    public void onClickAgreement() {
        MobclickAgent.onEvent(this, "click_view_disclaimer", ViewMap.view(VideoPlayViewController.class));
        Intent intent = new Intent(this, DisclaimerViewController.class);
        startActivity(intent);
    }

    /**
     * 控制器销毁时方法
     */
    @Override
    protected void onDestroy() {
        // Pending requests are cancelled and the queue stopped before the base class is torn down.
        if (queue != null) {
            queue.cancelAll();
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Notifications from the base controller are ignored by this screen.
     */
    @Override
    public void MainNotifyFun(int fd, int event, String msg, int value, Object obj) {

    }

    @Override
    public void MessageNotify(long msgFd, String jsonMsg, int headType, int msgType) {

    }

    /**
     * 请求错误回调
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        // Only the share request reports a failure here; the progress bar is hidden in onFinish.
        if (what == WHAT_SHARE) {
            T.showShort(this, R.string.share_failed);
        }
    }

    /**
     * 请求进入时调用
     */
    @Override
    public void onStart(int what) {

    }

    /**
     * 请求成功回调
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            //分享接口
            case WHAT_SHARE: {
                try {
                    JSONObject object = new JSONObject(response.get());
                    //返回结果不空且请求正确
                    if (object.has("ret") && object.getInt("ret") == 0) {
                        SharedPreferences preferences = getSharedPreferences("positionType",MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("typePosition",sharePosition);
                        editor.apply();
                        T.showShort(this, R.string.share_success);
                        finish();
                    } else if (object.has("ret") && object.getInt("ret") == -10) {
                        T.showShort(this, R.string.channel_has_been_shared);
                    } else {
                        T.showShort(this, R.string.share_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(this, R.string.share_failed);
                }
                break;
            }
        }
    }

    /**
     * 请求结束时调用
     */
    @Override
    public void onFinish(int what) {
        // Runs after both success and failure, so the progress bar shown by onClickSure is hidden
        // in every outcome.
        shareToPublicView.circleProgressBarView.hideProgressBar();
    }
}
