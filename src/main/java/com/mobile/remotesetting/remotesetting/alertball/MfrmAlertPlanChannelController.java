/*
 * Screen that lists a host's channels and, depending on the launch flag, lets the user manage
 * alert plans (flag 0) or pick a channel for voice upload (flag 1). Host, channel list and flag
 * come from the launching intent; onCreateFunc shows the list and, for flag 0, asks the device for
 * each channel's alert status. Every device request is started through BusinessController with the
 * shared messageCallBack, and its task handle is kept in a field. MessageNotify matches a reply
 * against those handles to choose the branch that parses the JSON. Replies update the Channel
 * objects in place and then refresh the view. onDestroy stops any task still held.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.AlertPlanChannelsStatus;
import com.mobile.common.po.ChannelProtectEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 警戒预案通道列表选择
 */
public class MfrmAlertPlanChannelController extends BaseController implements MfrmAlertPlanChannelView.MfrmChanneitListWithAlarmViewDelegate {

    /**
     * The custom view from the layout; it forwards clicks back through the delegate set in
     * onCreateFunc and owns the progress bar used around every request.
     */
    private MfrmAlertPlanChannelView mfrmAlertPlanChannelView;

    /**
     * Host and channel list come only from the intent extras; they stay null when no extras were
     * passed.
     */
    private Host host = null;
    private List<Channel> channels = null;
    private int getAlertPlanChannelsfd = -1;
    /**
     * Mode chosen by the caller: 0 means alert-plan setup, 1 means voice upload, and -1 means no
     * extras were found.
     */
    private int fromFlag = -1;
    /**
     * Each handle field is -1 while no task is held, and is otherwise the id that MessageNotify
     * compares against an incoming reply's ifd.
     */
    private long getChannelDetailfd = -1;//获取通道信息
    private long setChannelsAlertPlanEnablefd = -1;//批量设置通道警戒预案状态
    private long getChannelsAlertPlanStatusfd = -1;//批量获取通道状态
    /**
     * Enable value (1 or 0) sent with the last batch set, kept so the reply handler knows which
     * success or failure text to show and which status to write.
     */
    private int curSetEnable = -1;
    /**
     * True when the last batch set covered every channel rather than only the selected ones; the
     * reply handler reads it to decide which channels to update.
     */
    private boolean isAKeySelect = false;

    /**
     * Request code for the alert-plan selection screen, matched again in onActivityResult.
     */
    private final static int SET_CHANNEL_ALERT_PLAN = 100;

    @Override
    protected void getBundleData() {
        // When the intent carries no extras, every field keeps its default, so fromFlag stays -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        } else {
            host = (Host) bundle.getSerializable("Host");
            channels = (List<Channel>) bundle.getSerializable("channel");
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "fromFlag"
            // behaves as alert-plan mode (0) rather than -1.
            fromFlag = bundle.getInt("fromFlag");
            if (fromFlag == -1) {
                return;
            }
        }
    }

    @Override
    protected void onCreateFunc(Bundle paramBundle) {
        setContentView(R.layout.rs_activity_alert_plan_channel_controller);
        mfrmAlertPlanChannelView = (MfrmAlertPlanChannelView) this.findViewById(R.id.rsmfrmAlertPlanChannelView);
        mfrmAlertPlanChannelView.setDelegate(this);
        mfrmAlertPlanChannelView.setTitle(host);
        // The view is set up for the mode before any list content, so even an unknown mode gets a
        // titled, initialised screen.
        mfrmAlertPlanChannelView.initData(fromFlag);
        if (null != channels && channels.size() > 0) {
            // With an unknown mode the list is never filled and no request is made.
            if (fromFlag == -1) {
                return;
            }
            mfrmAlertPlanChannelView.showUpdatelist(channels);
            // Only alert-plan mode fetches live status here; voice-upload mode just shows the
            // passed list.
            if (fromFlag == 0) {//批量获取警戒状态

                getChanelsAlertPlanStatus();
            }
        } else {
            // A null or empty channel list shows the placeholder text instead.
            mfrmAlertPlanChannelView.showNoChannelTxt();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page names in start and end must match for the analytics page timing, so onPause uses
        // the same two strings under the same flag test.
        if (fromFlag == 0) {
            MobclickAgent.onPageStart("警戒预案-通道列表");
        } else if (fromFlag == 1) {
            MobclickAgent.onPageStart("语音上传-通道列表");
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fromFlag == 0) {
            MobclickAgent.onPageEnd("警戒预案-通道列表");
        } else if (fromFlag == 1) {
            MobclickAgent.onPageEnd("语音上传-通道列表");
        }
        MobclickAgent.onPause(this);
    }


    //批量获取通道警戒状态
    private void getChanelsAlertPlanStatus() {
        // The login handle is looked up through an ARouter service for this host's id and
        // connection type; -1 means no usable session, so the user is told the setting can't be
        // made.
        int logonFd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        // An empty request would have nothing to match against, so the call is skipped without a
        // message.
        if (channels == null || channels.size() < 1) {
            return;
        }

        mfrmAlertPlanChannelView.rsCircleProgressBarView.showProgressBar();

        // A previous status request is stopped first, so only one task's handle is live and older
        // replies no longer match.
        if (getChannelsAlertPlanStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(getChannelsAlertPlanStatusfd);
            getChannelsAlertPlanStatusfd = -1;
        }

        AlertPlanChannelsStatus alertPlanChannelsStatus = new AlertPlanChannelsStatus();
        alertPlanChannelsStatus.setAlertType(1);
        // Channel numbers are sent as iNum plus one, e.g. channels with iNum 0, 1, 2 are sent as
        // 1, 2, 3. The zeroed state array has the same length as the channel list.
        int[] chnList = new int[channels.size()];
        int[] statelist = new int[channels.size()];
        for (int i = 0; i < channels.size(); i++) {
            chnList[i] = channels.get(i).getiNum() + 1;
        }
        alertPlanChannelsStatus.setChn_list(chnList);
        alertPlanChannelsStatus.setState_list(statelist);
        alertPlanChannelsStatus.setCount(channels.size());
        // The handle is stored before the task starts so MessageNotify can recognise the reply.
        getChannelsAlertPlanStatusfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 63, alertPlanChannelsStatus, messageCallBack);

        // Two failure points, creating the task and starting it, both hide the progress bar and
        // show the same toast.
        if (getChannelsAlertPlanStatusfd == -1) {
            if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
            }
            T.showShort(getApplicationContext(), R.string.get_channel_alert);
            return;
        }

        if (0 != BusinessController.getInstance().startTask(getChannelsAlertPlanStatusfd)) {
            if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
            }
            T.showShort(getApplicationContext(), R.string.get_channel_alert);
        }
    }


    @Override
    public void MessageNotify(long ifd, String jsonStr, int messageCate, int messageType) {
        // Any exception thrown while parsing a reply or indexing a list is caught and only
        // printed, so a malformed reply leaves the screen as it was.
        try {
            if (ifd == getAlertPlanChannelsfd) {//状态通知
                if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
                }
                if (jsonStr == null || "".equals(jsonStr)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject.has("ret")) {
                    int returnValue = jsonObject.getInt("ret");
                    if (returnValue == 0) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        JSONArray array = content.getJSONArray("state");
                        // This local list is the host's own channel list, which shadows the field;
                        // entries are updated in place on the host's Channel objects.
                        List<Channel> channels = host.getChannels();
                        List<Channel> tmp = new ArrayList<Channel>();
                        // Both loops walk min(channel count, state count) entries, e.g. 8 channels
                        // and 4 states update channels 0 to 3 only.
                        if (channels.size() > array.length()) {
                            for (int i = 0; i < array.length(); i++) {
                                channels.get(i).setAlertPlanEnable((int) array.get(i));
                                if (channels.get(i).getAlertPlanEnable() == 1) {
                                    tmp.add(channels.get(i));
                                }
                            }
                        } else {
                            for (int i = 0; i < channels.size(); i++) {
                                channels.get(i).setAlertPlanEnable((int) array.get(i));
                                if (channels.get(i).getAlertPlanEnable() == 1) {
                                    tmp.add(channels.get(i));
                                }
                            }
                        }
                        // The field is replaced by only those channels whose alert plan enable is
                        // 1.
                        this.channels = tmp;

                        mfrmAlertPlanChannelView.showUpdatelist(this.channels);
                    } else {
                        T.showShort(this, R.string.get_audio_auth_failed);
                    }

                }
            } else if (ifd == getChannelDetailfd) {//通道上传语音的权限
                if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
                }
                if (jsonStr == null || "".equals(jsonStr)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {//返回值是0，命令成功返回
                        JSONObject content = jsonObject.getJSONObject("content");
                        JSONArray voice_uploadArray = content.getJSONArray("voice_upload");
                        JSONArray audioFormatArray = content.getJSONArray("audio_format");
                        JSONArray packageFormatArray = content.getJSONArray("package_format");
                        // As in the status branch, the three arrays are copied index by index onto
                        // the host's channels, and each loop stops at the shorter of the two
                        // lengths, e.g. 4 channels and 16 entries copy 4.
                        List<Channel> channels = host.getChannels();
                        if (channels.size() < voice_uploadArray.length()) {
                            for (int i = 0; i < channels.size(); i++) {
                                channels.get(i).setVoiceUploadEnable((int) voice_uploadArray.opt(i));
                            }
                        } else {
                            for (int i = 0; i < voice_uploadArray.length(); i++) {
                                channels.get(i).setVoiceUploadEnable((int) voice_uploadArray.opt(i));
                            }
                        }

                        //音频格式
                        if (channels.size() < audioFormatArray.length()) {
                            for (int i = 0; i < channels.size(); i++) {
                                channels.get(i).setVoiceType((int) audioFormatArray.opt(i));
                            }
                        } else {
                            for (int i = 0; i < audioFormatArray.length(); i++) {
                                channels.get(i).setVoiceType((int) audioFormatArray.opt(i));
                            }
                        }

                        //包装格式，下标对应通道号
                        if (channels.size() < packageFormatArray.length()) {
                            for (int i = 0; i < channels.size(); i++) {
                                channels.get(i).setBoxPackage((int) packageFormatArray.opt(i));
                            }
                        } else {
                            for (int i = 0; i < packageFormatArray.length(); i++) {
                                channels.get(i).setBoxPackage((int) packageFormatArray.opt(i));
                            }
                        }
                        // After the copy, the field becomes the host's channels with voice upload
                        // enabled, and the view shows that filtered list.
                        List<Channel> tmp = setChannelInfoByHost();
                        this.channels = tmp;
                        mfrmAlertPlanChannelView.showUpdatelist(tmp);

                    } else {
                        T.showShort(getApplicationContext(), R.string.get_audio_auth_failed);
                    }
                } else {
                    T.showShort(getApplicationContext(), R.string.get_audio_auth_failed);
                }

            } else if (ifd == setChannelsAlertPlanEnablefd) {
                if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
                }
                // An empty reply to a batch set counts as failure; the text chosen depends on
                // whether protection (1) or removal was requested.
                if (jsonStr == null || "".equals(jsonStr)) {
                    L.e("MessageNotify buf == null");
                    if (curSetEnable == 1) {
                        T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
                    } else {
                        T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
                    }
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        //设置成功,更新状态
                        if (curSetEnable == 1) {
                            if (isAKeySelect) {
                                for (Channel channel : channels) {
                                    channel.setAlertPlanStatus(1);
                                }
                            } else {
                                for (Channel channel : channels) {
                                    if (channel.isSelect()) {
                                        channel.setAlertPlanStatus(1);
                                    }
                                }
                            }

                            T.showShort(getApplicationContext(), R.string.alert_channel_protect_success);
                        } else {
                            if (isAKeySelect) {
                                for (Channel channel : channels) {
                                    channel.setAlertPlanStatus(0);
                                }
                            } else {
                                for (Channel channel : channels) {
                                    if (channel.isSelect()) {
                                        channel.setAlertPlanStatus(0);
                                    }
                                }
                            }

                            T.showShort(getApplicationContext(), R.string.alert_channel_removal_success);
                        }
                        // The selection mode is closed before the list refresh so the updated
                        // statuses show in normal list mode.
                        mfrmAlertPlanChannelView.isShowChannelSelectView(false);
                        mfrmAlertPlanChannelView.updateList(channels);
                    } else {
                        // Failure text gets the SDK's last error code appended in parentheses,
                        // e.g. failure text followed by "(5)".
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        if (curSetEnable == 1) {
                            T.showShort(getApplicationContext(), getResources().getString(R.string.alert_channel_protect_failed) + "(" + errorCode + ")");
                        } else {
                            T.showShort(getApplicationContext(), getResources().getString(R.string.alert_channel_removal_failed) + "(" + errorCode + ")");
                        }
                    }

                } else {
                    if (curSetEnable == 1) {
                        T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
                    } else {
                        T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
                    }
                }

            } else if (ifd == getChannelsAlertPlanStatusfd) {
                if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
                }
                if (jsonStr == null || "".equals(jsonStr)) {
                    L.e("MessageNotify buf == null");
                    T.showShort(getApplicationContext(), R.string.get_channel_alert);
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        if (content == null || "".equals(content)) {
                            return;
                        }
                        // Entry i of statelist is written to channel i of the field, in the same
                        // order the request's channel array was built.
                        JSONArray jsonArray = content.getJSONArray("statelist");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            channels.get(i).setAlertPlanStatus(jsonArray.getInt(i));
                        }
                        mfrmAlertPlanChannelView.updateList(channels);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.get_channel_alert) + "(" + errorCode + ")");
                    }
                } else {
                    T.showShort(getApplicationContext(), R.string.get_channel_alert);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //过滤出上传语音的列表
    private List<Channel> setChannelInfoByHost() {
        // Builds a new list holding every host channel whose voice upload flag is 1; the host's
        // list is only read, not changed.
        if (host != null || host.getChannels().size() > 0) {
            List<Channel> tmp = new ArrayList<Channel>();
            for (int i = 0; i < host.getChannels().size(); i++) {
                if (host.getChannels().get(i).getVoiceUploadEnable() == 1) {
                    tmp.add(host.getChannels().get(i));
                }
            }
            return tmp;
        } else {
            return null;
        }
    }


    @Override
    public void MainNotifyFun(int iconnfd, int iconntype, String ajson, int ret, Object userobj) {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickChannel(Channel channel, int position) {
        // Both active modes pass the host, the whole current list and the tapped position;
        // alert-plan mode waits for a result, voice-upload mode does not.
        if (fromFlag == -1) {
            return;
        } else if (fromFlag == 0) {
            //设置警戒预案
            Intent intent_id = new Intent(this, MfrmAlertPlanSelectController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("host", host);
            // The list must be Serializable to go into the bundle; the field is cast rather than
            // copied.
            bundle.putSerializable("channels", (Serializable) channels);
            bundle.putInt("channelPosition", position);
            intent_id.putExtras(bundle);
            startActivityForResult(intent_id, SET_CHANNEL_ALERT_PLAN);
        } else if (fromFlag == 1) {
            //设置语音上传
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("host", host);
            bundle.putSerializable("channels", (Serializable) channels);
            bundle.putInt("channelPosition", position);
            intent.putExtras(bundle);
            intent.setClass(this, MfrmSpeechListController.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case SET_CHANNEL_ALERT_PLAN:
                // The selection screen returns a position and a status; that one channel's status
                // is set and the list redrawn, so no new device query is needed.
                if (resultCode == RESULT_OK) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // A missing key reads as 0, so a reply without "position" updates the
                        // first channel.
                        int position = extras.getInt("position");
                        int status = extras.getInt("status");
                        channels.get(position).setAlertPlanStatus(status);
                        mfrmAlertPlanChannelView.updateList(channels);
                    }

                }
                break;
        }
    }

    //一键设防/撤防
    @Override
    public void onClickAKeyToDefense(boolean isAll, int status) {
        // Analytics events are sent only for status 1 (protect) or 0 (remove); any other value
        // still sends the request.
        if (status == 1) {
            MobclickAgent.onEvent(this, "android_remote_alartplan_protect", ViewMap.view(MfrmAlertPlanChannelController.class));
        } else if (status == 0) {
            MobclickAgent.onEvent(this, "android_remote_alartplan_removal", ViewMap.view(MfrmAlertPlanChannelController.class));
        }
        int logonFd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (channels == null || channels.size() < 1) {
            return;
        }

        // As with the status fetch, an older batch-set task is stopped so only the newest reply is
        // handled.
        mfrmAlertPlanChannelView.rsCircleProgressBarView.showProgressBar();

        if (setChannelsAlertPlanEnablefd != -1) {
            BusinessController.getInstance().stopTaskEx(setChannelsAlertPlanEnablefd);
            setChannelsAlertPlanEnablefd = -1;
        }
        // Mode and scope are stored before sending because the reply handler reads them rather
        // than anything in the reply.
        curSetEnable = status;
        isAKeySelect = isAll;

        ChannelProtectEnable channelProtectEnable = new ChannelProtectEnable();

        channelProtectEnable.setAlertType(1);
        channelProtectEnable.setEnable(status);
        // Whole-list mode sends every channel's iNum. Otherwise only selected ones are sent, e.g.
        // four channels with the second and fourth selected give a two-entry array and count 2.
        // Unlike the status fetch, iNum is sent without adding one.
        if (isAll) {
            int[] chn = new int[channels.size()];
            for (int i = 0; i < channels.size(); i++) {
                chn[i] = channels.get(i).getiNum();
            }
            channelProtectEnable.setChn(chn);
            channelProtectEnable.setCount(channels.size());
        } else {
            List<Integer> tmp = new ArrayList<Integer>();
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).isSelect()) {
                    tmp.add(channels.get(i).getiNum());
                }
            }
            int[] chn = new int[tmp.size()];
            for (int i = 0; i < tmp.size(); i++) {
                chn[i] = tmp.get(i);
            }
            channelProtectEnable.setChn(chn);
            channelProtectEnable.setCount(tmp.size());
        }

        // The handle is kept so the reply reaches the batch-set branch of MessageNotify.
        setChannelsAlertPlanEnablefd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 0, 62, channelProtectEnable, messageCallBack);
        // Create and start failures both hide the progress bar and show a failure text matching
        // the requested status.
        if (setChannelsAlertPlanEnablefd == -1) {
            if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
            }
            if (status == 1) {
                T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
            } else {
                T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
            }
            return;
        }

        if (0 != BusinessController.getInstance().startTask(setChannelsAlertPlanEnablefd)) {
            if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
            }
            if (status == 1) {
                T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
            } else {
                T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each task whose handle is still set is stopped and cleared, so no request started here
        // keeps running once the screen is destroyed.
        if (getAlertPlanChannelsfd != -1) {
            BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
            getAlertPlanChannelsfd = -1;
        }
        if (getChannelDetailfd != -1) {
            BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
            getChannelDetailfd = -1;
        }
        if (setChannelsAlertPlanEnablefd != -1) {
            BusinessController.getInstance().stopTaskEx(setChannelsAlertPlanEnablefd);
            setChannelsAlertPlanEnablefd = -1;
        }
        if (getChannelsAlertPlanStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(getChannelsAlertPlanStatusfd);
            getChannelsAlertPlanStatusfd = -1;
        }
    }

}
