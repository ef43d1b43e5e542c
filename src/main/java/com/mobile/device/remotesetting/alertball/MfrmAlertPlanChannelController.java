/*
 * Shows one host's channels in one of two modes chosen by the "fromFlag" extra: arming and
 * disarming alert plans (0) or voice upload (1). getBundleData fills host, channels and fromFlag,
 * and onCreateFunc depends on them. In mode 0 it starts an asynchronous query of each channel's
 * arm state and can send an arm or disarm request for all or only the selected channels. Each
 * request stores its task id in a field, and MessageNotify matches the reply's msgId against those
 * fields to pick a branch. Tapping a channel opens a per-channel plan screen whose result updates
 * one row (mode 0), or opens a speech list (mode 1).
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.AlertPlanChannelsStatus;
import com.mobile.common.po.ChannelProtectEnable;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view calls back here for back, channel taps and the one-key arm or disarm button; SDK
 * replies arrive through MessageNotify.
 */
public class MfrmAlertPlanChannelController extends BaseController implements MfrmAlertPlanChannelView.MfrmChanneitListWithAlarmViewDelegate {
    private MfrmAlertPlanChannelView mfrmAlertPlanChannelView;
    /**
     * Host passed in from the caller; its channel list is changed in place by some reply branches.
     */
    private Host host = null;
    /**
     * List shown by the view. Positions reported by the view and by the plan screen's result index
     * into this list, so replacing it changes what a position means.
     */
    private List<Channel> channels = null;
    /**
     * Each field ending in "fd" holds a pending SDK task id, or -1 when none is pending.
     */
    private long getAlertPlanChannelsfd = -1;
    private int fromFlag = -1;//0来自设置布撤防 1来自语音上传
    private long getChannelDetailfd = -1;//获取通道语音设置
    private long setChannelsAlertPlanEnablefd = -1;//设置通道布防撤防
    private long getChannelsAlertPlanStatusfd = -1;//获取通道布防 撤防
    /**
     * Copied from the last one-key request so that its reply shows the right arm or disarm message
     * and writes the right status.
     */
    private int curSetEnable = -1;//当前布防撤防
    /**
     * True when the last set request covered every channel, false when it covered only channels
     * with isSelect set; the reply uses it to decide which channels to update.
     */
    private boolean isAKeySelect = false;

    /**
     * Request code for the per-channel plan screen; onActivityResult only handles this code.
     */
    private static final int SET_CHANNEL_ALERT_PLAN = 100;

    @Override
    protected void getBundleData() {
        // With no extras, every field keeps its default, so fromFlag stays -1 and onCreateFunc
        // stops before showing or querying anything.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        channels = (List<Channel>) bundle.getSerializable("channel");
        // Bundle.getInt returns 0 when the key is absent, so a missing "fromFlag" selects alert
        // plan mode; -1 only comes from null extras or an explicit -1.
        fromFlag = bundle.getInt("fromFlag");
        if (fromFlag == -1) {
            return;
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alert_plan_channel_controller);
        mfrmAlertPlanChannelView = (MfrmAlertPlanChannelView) this.findViewById(R.id.mfrmAlertPlanChannelView);
        mfrmAlertPlanChannelView.setDelegate(this);
        mfrmAlertPlanChannelView.setTitle(host);
        // initData runs before the empty check so the view knows the mode even when it only shows
        // the no-channel text.
        mfrmAlertPlanChannelView.initData(fromFlag);
        // An empty or missing channel list returns here, so no status query is sent.
        if (channels == null || channels.size() <= 0) {
            mfrmAlertPlanChannelView.showNoChannelTxt();
            return;
        }
        if (fromFlag == -1) {
            return;
        }
        mfrmAlertPlanChannelView.showUpdatelist(channels);
        // Only alert plan mode queries arm states; voice upload mode shows the list exactly as it
        // was passed in.
        if (fromFlag == 0) {
            getChanelsAlertPlanStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page name depends on fromFlag; onPause ends the same name, so the start
        // and end calls pair up.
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

    /**
     * Builds one status query covering every channel in the list and starts it as an SDK task; the
     * reply is handled in the getChannelsAlertPlanStatusfd branch of MessageNotify.
     */
    private void getChanelsAlertPlanStatus() {
        // The login handle is looked up by host id and connection type; -1 means there is no
        // usable session, so a toast is shown and no request is sent.
        int logonFdByConnType = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFdByConnType == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (channels == null || channels.size() < 1) {
            return;
        }

        // The progress bar is shown here and hidden on every failure path below and in each reply
        // branch.
        mfrmAlertPlanChannelView.circleProgressBarView.showProgressBar();
        // Stopping the previous query and clearing its id ensures a late reply to it no longer
        // matches this field.
        if (getChannelsAlertPlanStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(getChannelsAlertPlanStatusfd);
            getChannelsAlertPlanStatusfd = -1;
        }
        AlertPlanChannelsStatus status = new AlertPlanChannelsStatus();
        status.setAlertType(1);
        // Example: channels with iNum 0, 1, 2 give chn_list [1, 2, 3], a zero-filled state_list of
        // length 3, and a count of 3.
        int[] channelsNum = new int[channels.size()];
        int[] states = new int[channels.size()];        //布撤防状态 1 布防  0：撤防
        for (int i = 0; i < channels.size(); i++) {
            channelsNum[i] = channels.get(i).getiNum() + 1;
        }

        status.setChn_list(channelsNum);
        status.setState_list(states);
        status.setCount(channels.size());
        // sdkGetConfigEx returns a task id, or -1 if the request could not be created; the reply
        // later reaches MessageNotify with msgId equal to this id.
        getChannelsAlertPlanStatusfd = BusinessController.getInstance().sdkGetConfigEx(logonFdByConnType, 0, 63, status, messageCallBack);
        if (getChannelsAlertPlanStatusfd == -1) {
            if (mfrmAlertPlanChannelView.circleProgressBarView != null) {
                mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
            }
            T.showShort(getApplicationContext(), R.string.get_channel_alert);
            return;
        }

        // A non-zero result from startTask counts as failure; the id is left set and is stopped on
        // the next call or in onDestroy.
        long task = BusinessController.getInstance().startTask(getChannelsAlertPlanStatusfd);
        if (task != 0) {
            if (mfrmAlertPlanChannelView.circleProgressBarView != null) {
                mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
            }
            T.showShort(getApplicationContext(), R.string.get_channel_alert);
            return;
        }
    }

    @Override
    public void MessageNotify(long msgId, String msg, int param1, int param2) {
        try {
            if (msgId == getAlertPlanChannelsfd) {
                if (mfrmAlertPlanChannelView.circleProgressBarView != null) {
                    mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
                }
                // An empty reply in this branch returns without a toast, unlike the other
                // branches.
                if (msg == null || "".equals(msg)) {
                    return;
                }
                JSONObject jsonObj = new JSONObject(msg);
                if (jsonObj.has("ret")) {
                    if (jsonObj.getInt("ret") == 0) {
                        JSONObject json = jsonObj.getJSONObject("content");
                        JSONArray jsoStatus = json.getJSONArray("state");
                        // State values are written into the host's own Channel objects, and only
                        // channels whose flag becomes 1 are kept. The loop stops at the shorter of
                        // the two lengths: with 8 host channels and 4 states, only the first 4
                        // channels are updated and considered.
                        List<Channel> allChannels = host.getChannels();
                        List<Channel> channels = new ArrayList<>();
                        if (allChannels.size() > jsoStatus.length()) {
                            for (int i = 0; i < jsoStatus.length(); i++) {
                                allChannels.get(i).setAlertPlanEnable((Integer) jsoStatus.get(i));
                                if (allChannels.get(i).getAlertPlanEnable() == 1) {
                                    channels.add(allChannels.get(i));
                                }
                            }
                        } else {
                            for (int i = 0; i < allChannels.size(); i++) {
                                allChannels.get(i).setAlertPlanEnable((Integer) jsoStatus.get(i));
                                if (allChannels.get(i).getAlertPlanEnable() == 1) {
                                    channels.add(allChannels.get(i));
                                }
                            }
                        }
                        // The filtered list replaces the shown list, so later taps and results
                        // index into it.
                        this.channels = channels;
                        mfrmAlertPlanChannelView.showUpdatelist(this.channels);
                    } else {
                        T.showShort(this, R.string.get_audio_auth_failed);
                    }
                }
            } else if (msgId == getChannelDetailfd) {
                if (mfrmAlertPlanChannelView.circleProgressBarView != null) {
                    mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
                }
                if (msg == null || "".equals(msg)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObj = new JSONObject(msg);
                if (jsonObj.has("ret")) {
                    if (jsonObj.optInt("ret") == 0) {
                        JSONObject json = jsonObj.getJSONObject("content");
                        // Three arrays are applied to the host's channels, each bounded
                        // independently by the shorter of its own length and the channel count;
                        // elements must be integers or the cast throws.
                        JSONArray jsoStatus = json.getJSONArray("voice_upload");
                        JSONArray jsoFormat = json.getJSONArray("audio_format");
                        JSONArray jsoSleep = json.getJSONArray("package_format");
                        List<Channel> channels = host.getChannels();
                        if (channels.size() < jsoStatus.length()) {
                            for (int i = 0; i < channels.size(); i++) {
                                channels.get(i).setVoiceUploadEnable((Integer) jsoStatus.opt(i));
                            }
                        } else {
                            for (int i = 0; i < jsoStatus.length(); i++) {
                                channels.get(i).setVoiceUploadEnable((Integer) jsoStatus.opt(i));
                            }
                        }
                        if (channels.size() < jsoFormat.length()) {
                            for (int i = 0; i < channels.size(); i++) {
                                channels.get(i).setVoiceType((Integer) jsoFormat.opt(i));
                            }
                        } else {
                            for (int i = 0; i < jsoFormat.length(); i++) {
                                channels.get(i).setVoiceType((Integer) jsoFormat.opt(i));
                            }
                        }
                        if (channels.size() < jsoSleep.length()) {
                            for (int i = 0; i < channels.size(); i++) {
                                channels.get(i).setBoxPackage((Integer) jsoSleep.opt(i));
                            }
                        } else {
                            for (int i = 0; i < jsoSleep.length(); i++) {
                                channels.get(i).setBoxPackage((Integer) jsoSleep.opt(i));
                            }
                        }
                        // The shown list is rebuilt to only the channels whose voice upload flag
                        // is 1 after the update above.
                        this.channels = setChannelInfoByHost();
                        mfrmAlertPlanChannelView.showUpdatelist(this.channels);
                    } else {
                        T.showShort(getApplicationContext(), R.string.get_audio_auth_failed);
                    }
                } else {
                    T.showShort(getApplicationContext(), R.string.get_audio_auth_failed);
                }
            } else if (msgId == setChannelsAlertPlanEnablefd) {
                if (mfrmAlertPlanChannelView.circleProgressBarView != null) {
                    mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
                }
                if (msg == null || "".equals(msg)) {
                    L.e("MessageNotify buf == null");
                    // An empty reply to a set request is reported as a failure, using the arm or
                    // disarm text chosen by curSetEnable.
                    if (curSetEnable == 1) {
                        T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
                    } else {
                        T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
                    }
                    return;
                }
                JSONObject jsonObj = new JSONObject(msg);
                if (jsonObj.has("ret")) {
                    if (jsonObj.optInt("ret") == 0) {
                        // On success, statuses are set locally rather than queried again: on every
                        // channel for a one-key request, otherwise only on channels still marked
                        // isSelect.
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
                        // The selection view is closed before the list refreshes with the new
                        // statuses.
                        mfrmAlertPlanChannelView.isShowChannelSelectView(false);
                        mfrmAlertPlanChannelView.updateList(channels);
                    } else {
                        // The failure text adds the last SDK error code in brackets, for example
                        // the message followed by "(5)" when that code is 5.
                        int errId = BusinessController.getInstance().getLastErrorCode();
                        if (curSetEnable == 1) {
                            T.showShort(getApplicationContext(), getResources().getString(R.string.alert_channel_protect_failed) + "(" + errId + ")");
                        } else {
                            T.showShort(getApplicationContext(), getResources().getString(R.string.alert_channel_removal_failed) + "(" + errId + ")");
                        }
                    }
                } else {
                    if (curSetEnable == 1) {
                        T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
                    } else {
                        T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
                    }
                }
            } else if (msgId == getChannelsAlertPlanStatusfd) {
                if (mfrmAlertPlanChannelView.circleProgressBarView != null) {
                    mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
                }
                if (msg == null || "".equals(msg)) {
                    L.e("MessageNotify buf == null");
                    T.showShort(getApplicationContext(), R.string.get_channel_alert);
                    return;
                }
                JSONObject jsonObj = new JSONObject(msg);
                if (jsonObj.has("ret")) {
                    if (jsonObj.optInt("ret") == 0) {
                        JSONObject json = jsonObj.getJSONObject("content");
                        if (json == null || "".equals(json)) {
                            return;
                        }
                        JSONArray statelist = json.getJSONArray("statelist");
                        for (int i = 0; i < statelist.length(); i++) {
                            // A statelist longer than channels throws here; the catch swallows the
                            // error, keeping the earlier updates but skipping the list refresh.
                            channels.get(i).setAlertPlanStatus(statelist.getInt(i));
                        }
                        mfrmAlertPlanChannelView.updateList(channels);
                    } else {
                        int errId = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.get_channel_alert) + "(" + errId + ")");
                    }
                } else {
                    T.showShort(getApplicationContext(), R.string.get_channel_alert);
                }
            }
        } catch (Exception e) {
            // Failures are only printed, so a malformed reply leaves the list as it was with no
            // toast.
            e.printStackTrace();
        }

    }

    /**
     * 重新构造通道，以录音为标志位.
     */
    private List<Channel> setChannelInfoByHost() {
        if (host == null && host.getChannels().size() <= 0) {
            return null;
        }
        // The result holds the host's own Channel instances, not copies, so later status edits
        // through this list also change the host.
        List<Channel> channels = new ArrayList<>();
        for (int i = 0; i < host.getChannels().size(); i++) {
            if (host.getChannels().get(i).getVoiceUploadEnable() == 1) {
                channels.add(host.getChannels().get(i));
            }
        }
        return channels;
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickChannel(Channel channel, int channelPosition) {
        // Taps are ignored when the mode is unknown.
        if (fromFlag == -1) {
            return;
        }
        if (fromFlag == 0) {
            // The whole list and the tapped position are passed so the plan screen can return the
            // same position; onActivityResult then indexes this list with it.
            Intent intent = new Intent(this, MfrmAlertPlanSelectController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("host", host);
            // The cast requires the runtime list to be Serializable, which holds for the ArrayList
            // instances built in this class.
            bundle.putSerializable("channels", (Serializable) channels);
            bundle.putInt("channelPosition", channelPosition);
            intent.putExtras(bundle);
            startActivityForResult(intent, SET_CHANNEL_ALERT_PLAN);
        } else if (fromFlag == 1) {
            // Voice upload mode opens the speech list without expecting a result.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("host", host);
            bundle.putSerializable("channels", (Serializable) channels);
            bundle.putInt("channelPosition", channelPosition);
            intent.putExtras(bundle);
            intent.setClass(this, MfrmSpeechListController.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the plan screen applies: the returned status is written to the
        // channel at the returned position, and the row is refreshed.
        if (requestCode == SET_CHANNEL_ALERT_PLAN && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                int position = bundle.getInt("position");
                int status = bundle.getInt("status");
                channels.get(position).setAlertPlanStatus(status);
                mfrmAlertPlanChannelView.updateList(channels);
            }
        }
    }

    @Override
    public void onClickAKeyToDefense(boolean isAKeySelect, final int curSetEnable) {
        // An analytics event is sent only for enable values 1 and 0; any other value is still sent
        // in the request below.
        if (curSetEnable == 1) {
            MobclickAgent.onEvent(this, "android_remote_alartplan_protect", ViewMap.view(MfrmAlertPlanChannelController.class));
        } else if (curSetEnable == 0) {
            MobclickAgent.onEvent(this, "android_remote_alartplan_removal", ViewMap.view(MfrmAlertPlanChannelController.class));
        }
        int logonFdByConnType = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFdByConnType == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (channels == null || channels.size() < 1) {
            return;
        }

        mfrmAlertPlanChannelView.circleProgressBarView.showProgressBar();
        // Any pending set request is stopped first so its reply cannot be mistaken for this one.
        if (setChannelsAlertPlanEnablefd != -1) {
            BusinessController.getInstance().stopTaskEx(setChannelsAlertPlanEnablefd);
            setChannelsAlertPlanEnablefd = -1;
        }
        // Both values are stored before sending because the reply handler reads them to choose
        // messages and target channels.
        this.curSetEnable = curSetEnable;
        this.isAKeySelect = isAKeySelect;
        ChannelProtectEnable endPro = new ChannelProtectEnable();
        endPro.setAlertType(1);
        endPro.setEnable(curSetEnable);//布撤防
        // One-key covers all channels using raw iNum values: iNum 0, 1, 2 give chn [0, 1, 2] and a
        // count of 3. Otherwise, with channels 0 to 3 and only 1 and 3 selected, chn is [1, 3] and
        // the count is 2; an empty selection sends a count of 0.
        if (isAKeySelect) {
            int[] channelsNum = new int[channels.size()];
            for (int i = 0; i < channels.size(); i++) {
                channelsNum[i] = channels.get(i).getiNum();
            }
            endPro.setChn(channelsNum);
            endPro.setCount(channels.size());
        } else {
            List<Integer> selectChannel = new ArrayList<>();
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).isSelect()) {
                    selectChannel.add(channels.get(i).getiNum());
                }
            }

            int[] channelsNum = new int[selectChannel.size()];
            for (int i = 0; i < selectChannel.size(); i++) {
                channelsNum[i] = selectChannel.get(i);
            }
            endPro.setChn(channelsNum);
            endPro.setCount(selectChannel.size());
        }

        // sdkSetconfigEx returns -1 when the request cannot be created, which is reported at once
        // as an arm or disarm failure.
        setChannelsAlertPlanEnablefd = BusinessController.getInstance().sdkSetconfigEx(logonFdByConnType, 0, 62, endPro, messageCallBack);
        if (setChannelsAlertPlanEnablefd == -1) {
            if (mfrmAlertPlanChannelView.circleProgressBarView != null) {
                mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
            }
            if (curSetEnable == 1) {
                T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
            } else {
                T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
            }
            return;
        }

        // As with the query, a non-zero result from startTask is treated as a failed start.
        long task = BusinessController.getInstance().startTask(setChannelsAlertPlanEnablefd);
        if (task != 0) {
            if (mfrmAlertPlanChannelView.circleProgressBarView != null) {
                mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
            }
            if (curSetEnable == 1) {
                T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
            } else {
                T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
            }
            return;
        }
    }

    @Override
    protected void onDestroy() {
        // Every pending task is stopped and its id cleared, so no reply reaches MessageNotify
        // after the screen is gone.
        super.onDestroy();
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

    @Override
    public void MainNotifyFun(int arg1, int msgType, String json, int arg2, Object obj) {

    }
}
