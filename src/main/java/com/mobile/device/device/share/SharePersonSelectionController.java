/*
 * A screen where the user chooses who receives a share of a host's channels, either by typing an
 * account or by picking someone from a locally saved history. getBundleData fills hostId and
 * shareChannels. onClickSure rejects the user's own account and starts an asynchronous lookup
 * task. MessageNotify routes each reply by its task handle: a lookup reply fills shareUser and
 * opens a confirmation dialog, whose confirm button calls shareChannelToUser. A successful share
 * reply adds the recipient to the history (at most ten entries), saves it, posts
 * ShareToUserSuccessMessage and closes the screen. shareUser is set by a lookup or a history pick
 * and read by the share step. Each task handle is stopped before it is reused and again in
 * onDestroy.
 */
package com.mobile.device.device.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.User;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.commonlibrary.common.eventbus.ShareToUserSuccessMessage;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择要分享的用户列表数据
 */
@Route(path = "/sharemodule/share/SMShareDevicePhoneActivity")
public class SharePersonSelectionController extends BaseController implements SharePersonSelectionView.SharePersonSelectionViewDelegate {

    /**
     * Share reply code that shows the same self-share message that onClickSure uses.
     */
    private static final int ERROR_NOT_SHARE_SELF = -25;  
    /**
     * Handle of the pending user lookup task, or -1 when there is none. MessageNotify compares it
     * with each reply to route it.
     */
    private long getUserInfoFd = -1;
    /**
     * Handle of the pending share task, or -1 when there is none.
     */
    private long shareDeviceFd = -1;
    private SharePersonSelectionView sharePersonSelectionView;
    private List<Channel> shareChannels; //要分享的所有通道
    private String hostId; //要分享的通道所属的hostId
    private ShareUserInfo shareUser;
    private ShareChannelHistoryUtils shareChannelHistoryUtils;
    /**
     * Recipient history, oldest entry first. MessageNotify caps it at ten entries.
     */
    private List<ShareUserInfo> shareChannelInfos;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, hostId and shareChannels stay null, so shareChannelToUser later returns
        // early.
        if (bundle == null) {
            L.e("bundle == null");
            return;
        }
        hostId = bundle.getString("hostId");
        shareChannels = (List<Channel>) bundle.getSerializable("channels");
        // the share screens' route hands on the host, its picked channels marked selected
        com.mobile.tddatasdk.bean.Host host = (com.mobile.tddatasdk.bean.Host) bundle.getSerializable("host");
        if (host != null && host.getChannels() != null) {
            hostId = host.getStrId();
            shareChannels = new ArrayList<>();
            for (com.mobile.tddatasdk.bean.Channel picked : host.getChannels()) {
                // For example, picked channels 1 and 3 become channel numbers 0 and 2.
                if (picked.isSelect()) {
                    Channel channel = new Channel();
                    // the modules number a host's channels from 1, the app from 0
                    channel.setiNum(picked.getiNum() - 1);
                    shareChannels.add(channel);
                }
            }
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sharepersonselection_controller);
        sharePersonSelectionView = (SharePersonSelectionView) findViewById(R.id.shareperson_selection_view);
        sharePersonSelectionView.setDelegate(this);
        shareUser = new ShareUserInfo();
        // A stored list that is missing or null becomes an empty list, so later size checks and
        // appends work.
        shareChannelHistoryUtils = new ShareChannelHistoryUtils(this, "history_share_channel_info");
        shareChannelInfos = shareChannelHistoryUtils.getDataList("history_share_channel_list");
        if (shareChannelInfos == null) {
            shareChannelInfos = new ArrayList<>();
        }
        sharePersonSelectionView.showShareHistoryData(shareChannelInfos);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here pairs with onPageEnd in onPause for the analytics page timing.
        MobclickAgent.onPageStart("设备分享");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设备分享");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClickBack() {
        this.finish();
    }

    @Override
    public void onClickSure(int userAccountType, String userAccountNum) {
        // Nothing happens when no user is logged in or the entry is null.
        User localUser = LoginUtils.getUserInfo(this);
        if (localUser == null) {
            return;
        }

        if (userAccountNum == null) {
            return;
        }
        
        // An entry equal to the user's own email or phone number shows the self-share error, and
        // no lookup is started.
        if (localUser.getEmail().equals(userAccountNum) || localUser.getPhoneNum().equals(userAccountNum)) {
            T.showShort(this, R.string.share_selt_error);
            return;
        }

        getUserInfoByContact(userAccountType, userAccountNum);
    }
    
    @Override
    public void onClickShareByHistoryList(ShareUserInfo historyShareUserInfo) {
        shareUser = historyShareUserInfo;
        shareChannelToUser();
    }

    @Override
    public void onClickDelete() {
        MobclickAgent.onEvent(this, "delete_share_history_btn_click", ViewMap.view(SharePersonSelectionController.class));
        // When the history is empty, a toast is shown instead of the confirmation dialog.
        if (shareChannelInfos.size() <= 0) {
            T.showShort(this, R.string.no_share_history_to_delete);
            return;
        }
        CommomDialog dialog = new CommomDialog(this, R.style.dialog);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.clear_local_share_history));
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                // On confirm, the whole store is cleared, then read back with an empty list as the
                // fallback and shown again.
                shareChannelHistoryUtils.deleteAllData();
                T.showShort(SharePersonSelectionController.this, R.string.sucess_to_clear_local_share_history);
                shareChannelInfos = shareChannelHistoryUtils.getDataList("history_search_list");
                if(shareChannelInfos == null){
                    shareChannelInfos = new ArrayList<>();
                }
                sharePersonSelectionView.showShareHistoryData(shareChannelInfos);
            }
        });
    }
    
    /***
     * 通过类型获取用户的信息
     * @param type 类型
     * @param connInfo 用户联系方式
     */
    private void getUserInfoByContact(int type, String connInfo) {
        MobclickAgent.onEvent(this, "share_channel_to_user_btn_click", ViewMap.view(this.getClass()));
        // Any lookup still running is stopped first, so only the newest request's reply matches
        // getUserInfoFd.
        if (getUserInfoFd != -1) {
            BusinessController.getInstance().stopTask(getUserInfoFd);
            getUserInfoFd = -1;
        }
        // A handle of -1 means the task could not be created, and a nonzero startTask result means
        // it could not start. The spinner appears only after a successful start.
        getUserInfoFd = BusinessController.getInstance().getPersonInfoByConnectInfo(type, connInfo, super.messageCallBack);
        if (getUserInfoFd == -1) {
            T.showShort(this, R.string.share_get_user_failed);
            return;
        }
        if (0 != BusinessController.getInstance().startTask(getUserInfoFd)) {
            L.e("!startTask");
            T.showShort(this, R.string.share_get_user_failed);
            return;
        }
        else{
        	if(sharePersonSelectionView.circleProgressBarView != null){
                sharePersonSelectionView.circleProgressBarView.showProgressBar();
            }
        }
    }

    @Override
    public void MainNotifyFun(int fd, int event, String msg, int value, Object obj) {
        
    }
    
    @Override
    public void MessageNotify(long fd, String buf, int what, int arg2) {
        // buf carries the JSON response, e.g. {"ret":0,"content":{...}}. The spinner is
        // hidden before parsing so a bad or empty reply still clears it. Any parse error,
        // including a missing key for getString, is caught and only printed.
        JSONObject param = null;
        try {
            if (getUserInfoFd == fd) {
                // The spinner is hidden before the reply is checked, so an empty reply also clears
                // it.
                if(sharePersonSelectionView.circleProgressBarView != null){
                    sharePersonSelectionView.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                param = new JSONObject(buf);
                if (param.has("ret")) {
                    final int mRet = param.getInt("ret");
                    // On ret 0, a new ShareUserInfo is built from content. The dialog shows the
                    // phone number in the CN region and the email elsewhere.
                    if (mRet == 0) {
                        JSONObject jsonObj = param.getJSONObject("content");
                        shareUser = new ShareUserInfo();

                        String phoneNum = jsonObj.getString("phoneNum");
                        shareUser.setPhoneNum(phoneNum);
                        String userName = jsonObj.getString("sCaption");
                        shareUser.setUserName(userName);
                        String sId = jsonObj.getString("sId");
                        shareUser.setStrId(sId);
                        String email = jsonObj.getString("email");
                        shareUser.setEmail(email);
                                              
                        if (AreaUtils.isCN()) {
                            showShareChannelToUserDialog(shareUser.getUserName(), shareUser.getPhoneNum());
                        } else {
                            showShareChannelToUserDialog(shareUser.getUserName(), shareUser.getEmail());
                        }
                    }
                    else if(mRet == -11){
                        T.showShort(this, R.string.share_user_not_exist);

                    }
                    else {
                        T.showShort(this, R.string.share_get_user_failed);
                    }
                }
                else {
                    T.showShort(this, R.string.share_get_user_failed);
                }
            } else if (shareDeviceFd == fd) {
                if(sharePersonSelectionView.circleProgressBarView != null){
                    sharePersonSelectionView.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                param = new JSONObject(buf);
                if (param.has("ret")) {
                    final int mRet = param.getInt("ret");
                    if (mRet == 0) {
                        T.showShort(this, R.string.share_success);
                        // The oldest entry is removed before the duplicate check. With ten entries
                        // and a new recipient, nine remain and the append brings the list back to
                        // ten.
                        if(shareChannelInfos.size() >= 10){
                            shareChannelInfos.remove(0);
                        }
                        boolean isAdd = false;
                        // Recipients are matched by strId. A known recipient only has its name
                        // refreshed and keeps its position; a new one is appended as the newest
                        // entry.
                        for (int i = 0; i < shareChannelInfos.size(); i++) {
                            if( shareChannelInfos.get(i).getStrId().equals(shareUser.getStrId()) ){
                                shareChannelInfos.get(i).setUserName(shareUser.getUserName());
                                isAdd = true;
                                break;
                            }
                        }
                        if( !isAdd ){
                            shareChannelInfos.add(shareUser);
                        }
                        // Saves the whole list under the same key that onCreateFunc reads.
                        shareChannelHistoryUtils.setDataList("history_share_channel_list", shareChannelInfos);
                        // the channel picking screen, if it opened this one, closes on it
                        EventBus.getDefault().post(new ShareToUserSuccessMessage());
                        this.finish();
                    }
                    else if (mRet == ERROR_NOT_SHARE_SELF) {
                        T.showShort(this, R.string.share_selt_error);
                    } else {
                        T.showShort(this, R.string.share_failed);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showShareChannelToUserDialog(String userName, String userConnect) {
        // No dialog appears if either value is empty, for example an account outside CN that has
        // no email.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userConnect)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(SharePersonSelectionController.this);
        View dlgShareChannelToUser = inflater.inflate(R.layout.dlg_sharechannel_to_user, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The window content is replaced after show. Clearing FLAG_ALT_FOCUSABLE_IM lets the
        // window interact with the soft keyboard.
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setContentView(dlgShareChannelToUser);
        
        // The width is 267 dp, converted to pixels for the screen density; the height wraps the
        // content.
        int DLGWIDTH = DensityUtil.dip2px(SharePersonSelectionController.this, 267);
        int DLGHEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setLayout(DLGWIDTH, DLGHEIGHT);

        TextView textUserName = (TextView) dlgShareChannelToUser.findViewById(R.id.txt_username);
        TextView textUserContact = (TextView) dlgShareChannelToUser.findViewById(R.id.txt_usercontact);
        TextView textDlgSure = (TextView) dlgShareChannelToUser.findViewById(R.id.txt_sure);
        ImageView imageDlgCancel = (ImageView) dlgShareChannelToUser.findViewById(R.id.img_cancel);

        textUserName.setText(userName);
        textUserContact.setText(userConnect);
        textDlgSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	MobclickAgent.onEvent(SharePersonSelectionController.this, "share_to_other_user_btn_click", ViewMap.view(SharePersonSelectionController.class));
                // Confirm starts the share using the shareUser that MessageNotify set, then closes
                // the dialog.
                shareChannelToUser();
                alertDialog.dismiss();
            }
        });
        
        imageDlgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });
        
        // Touches outside do not close the dialog; only its two buttons do.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    private void shareChannelToUser() {
        // Returns without any message when there is no recipient id, no hostId or no channel.
        if (shareUser == null || TextUtils.isEmpty(shareUser.getStrId())) {
            return;
        }
        if (TextUtils.isEmpty(hostId) || null == shareChannels || shareChannels.size() <= 0) {
            return;
        }
         
        // Channel numbers 0 and 2 give the string [0,2], and null entries are skipped. The host
        // and channels are also stored on shareUser, so a saved history entry carries them.
        JSONArray channelNums = new JSONArray();
        for (Channel channel : shareChannels) {
            if (null == channel) {
                continue;
            }
            channelNums.put(channel.getiNum());
        }
        shareUser.setHostId(hostId);
        shareUser.setChannelNums(channelNums.toString());

        // Stops any share request still running, so a reply to an older request is not handled.
        if (shareDeviceFd != -1) {
            BusinessController.getInstance().stopTask(shareDeviceFd);
            shareDeviceFd = -1;
        }
        shareDeviceFd = BusinessController.getInstance().shareHostChannelToUser(shareUser.getStrId(), hostId, channelNums.toString(), super.messageCallBack);
        if (shareDeviceFd == -1) {
            T.showShort(this, R.string.share_failed);
            return;
        }
        if (0 != BusinessController.getInstance().startTask(shareDeviceFd)) {
            L.e("!startTask");
            T.showShort(this, R.string.share_failed);
            return;
        }
        else{
        	if(sharePersonSelectionView.circleProgressBarView != null){
                sharePersonSelectionView.circleProgressBarView.showProgressBar();
            }
        }
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any pending task and resets its handle to -1.
        if (getUserInfoFd != -1) {
            BusinessController.getInstance().stopTaskEx(getUserInfoFd);
            getUserInfoFd = -1;
        }

        if (shareDeviceFd != -1) {
            BusinessController.getInstance().stopTaskEx(shareDeviceFd);
            shareDeviceFd = -1;
        }
    }
}
