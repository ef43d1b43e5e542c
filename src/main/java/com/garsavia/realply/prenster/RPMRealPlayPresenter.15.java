package com.garsavia.realply.prenster;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import com.blankj.utilcode.util.GsonUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.List;

public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    private RPMRealPlayViewContract realPlayView;
    private Context mContext;
    private List<TDPlayer> playerArr = new ArrayList<>();
    private Host host;
    private TDEasyDevice tdDevice;

    /**
     * The user's last sound choice. stopTalk uses it to decide whether to reopen sound after an
     * intercom session. It starts as on.
     */
    private boolean OPEN_SOUND = true;
    private AudioManager audioManager;
    /**
     * Fixed tones from the latest speech-list reply. They are placed before custom tones when
     * numbering.
     */
    private List<Speech> fixedList;
    private String alertAudioName;
    /**
     * Index into the custom list of the next tone to be named.
     */
    private int getCustomNameCount;
    /**
     * Size of the custom list, refreshed on each step of the name chain.
     */
    private int customNameNeedDealCount;

    /**
     * 根据报警通道获取对应的报警铃声信息
     *
     * @param channel     报警通道
     * @param useDefault  不使用设备的报警铃声
     */
    private void getAudioAlertInfo(final Channel channel, final boolean useDefault) {
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }

        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }

        TDPlayer tdPlayer = this.getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.e("tdPlayer == null");
            return;
        }

        // This local shadows the tdDevice field. saveAudioInfoToLocal checks and keys on the
        // field, not on this device.
        final TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }

        boolean enableIntelAlarm = tdDevice.isEnableIntelAlarm(channel.getStrId(), channel.getiNum());

        // Either case stores the default tone without asking the device for its speech list.
        if (useDefault || !enableIntelAlarm) {
            alertAudioName = "custom0";
            this.saveAudioInfoToLocal(channel, alertAudioName);
            return;
        }

        if (tdDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }
        tdDevice.getSpeechList(channel.getiNum(), new TDSDKListener.TDGetSpeechListCallBack() {
            @Override
            public void onSuccess(final List<Speech> cusList, final List<Speech> fixList) {
                // With no host the callback returns before fixedList is updated, so the previous
                // fixed list stays.
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                fixedList = fixList;
                // fixedList is updated first. An empty custom list then stores nothing, and the
                // saved tone keeps its old value.
                if (channel == null || cusList == null || cusList.isEmpty()) {
                    return;
                }

                // Fixed tones are numbered first and custom tones after them, starting at 1, and
                // the device's sound_number is matched against these ids. For example, with 3
                // fixed and 2 custom tones, the fixed tones get ids 1–3 and the custom tones 4 and
                // 5, so a sound_number of 4 picks the first custom tone. setId changes the Speech
                // objects handed to the callback, including those kept in fixedList.
                final List<Speech> speechList = new ArrayList<>();
                if (fixList != null) {
                    speechList.addAll(fixList);
                }
                speechList.addAll(cusList);
                // 按顺序为铃声编号，从1开始
                for (int i = 0; i < speechList.size(); i++) {
                    Speech item = speechList.get(i);
                    if (item != null) {
                        item.setId(i + 1);
                    }
                }
                if (tdDevice == null) {
                    BCLLog.e("tdDevice == null");
                    return;
                }
                if (speechList.size() == 0) {
                    BCLLog.e("speechList == null");
                    return;
                }
                tdDevice.getSmartAlarmEnable(channel.getiNum(), 1, new TDSDKListener.TDGetSmartAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(SmartAlarmEnable smartAlarmEnable) {
                        // A missing result, a sound_number of 0, or sound disabled all fall back
                        // to the default tone.
                        if (smartAlarmEnable == null || smartAlarmEnable.getSound_number() == 0 || smartAlarmEnable.getSound_enable() != 1) {
                            alertAudioName = "custom0";
                            saveAudioInfoToLocal(channel, alertAudioName);
                            return;
                        }

                        // If no id matches, alertAudioName keeps whatever an earlier call left in
                        // it. saveAudioInfoToLocal replaces it with "custom0" only when it is
                        // empty.
                        int sound_number = smartAlarmEnable.getSound_number();
                        if (speechList != null && speechList.size() > 0) {
                            for (Speech speech : speechList) {
                                if (speech != null && speech.getId() == sound_number) {
                                    alertAudioName = speech.getName();
                                    break;
                                }
                            }
                        }
                        if (channel != null) {
                            saveAudioInfoToLocal(channel, alertAudioName);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        // Nothing is stored on error, so the saved tone keeps its previous value.
                        BCLLog.e("getSmartAlarmEnable onError, errorCode = " + errorCode);
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("getSpeechList onError, errorCode = " + errorCode);
            }
        });
    }

    /**
     * 获取本地保存的音频信息
     *
     * @param strId 主机的StrId
     * @param iNum  通道号
     * @return 本地保存的音频信息
     */
    private String getAudioInfoFromLocal(String strId, int iNum) {
        if (TextUtils.isEmpty(strId)) {
            return "";
        }
        if (iNum == -1) {
            return "";
        }
        // The key is "_AlertAudioName_" + strId + "_" + iNum. Every writer in this class must
        // build the same string. Empty strId, iNum of -1, or no stored entry all give "".
        String audio = TDLocalSandboxManage.getInstance("spUtils").getString("_AlertAudioName_" + strId + "_" + iNum, "");

        if (TextUtils.isEmpty(audio)) {
            return "";
        }
        String audioName = GsonUtils.fromJson(audio, new TypeToken<String>() {
        }.getType());
        return audioName;
    }

    /**
     * 内部方法 将音频信息保存到本地
     *
     * @param channel   当前选中的通道
     * @param audioName 音频名称
     */
    private void saveAudioInfoToLocal(final Channel channel, String audioName) {
        // The key uses the device ID of the tdDevice field, not channel.getStrId(). An empty or
        // null name is stored as "custom0".
        if (tdDevice == null) {
            return;
        }
        if (channel == null) {
            return;
        }
        if (TextUtils.isEmpty(audioName)) {
            audioName = "custom0";
        }

        String strId = tdDevice.getDeviceId();
        TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + strId + "_" + channel.getiNum(), audioName);
    }

    /**
     * 根据获取的用户音频和固定音频刷新列表并且保存
     *
     * @param channel     当前选中通道
     * @param customSpeechList 用户自定义音频列表
     */
    private void refreshSpeechListAndSaveAudioInfoToLocal(final Channel channel, final List<Speech> customSpeechList) {
        if (tdDevice == null) {
            return;
        }
        if (channel == null) {
            return;
        }
        // This must use the same order as getAudioAlertInfo, fixed then custom, so that one
        // sound_number names the same tone on both paths.
        final List<Speech> speechList = new ArrayList<>();
        if (fixedList != null) {
            speechList.addAll(fixedList);
        }
        if (customSpeechList != null) {
            speechList.addAll(customSpeechList);
        }

        // 按顺序为铃声编号，从1开始
        for (int i = 0; i < speechList.size(); i++) {
            Speech speech = speechList.get(i);
            if (speech != null) {
                speech.setId(i + 1);
            }
        }

        // The ID is read now, so the async callback writes under the device that was current when
        // the call was made.
        final String strId = tdDevice.getDeviceId();

        // With no tones at all, the default is stored without asking the device.
        if (speechList.size() == 0) {
            alertAudioName = "custom0";
            TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + strId + "_" + channel.getiNum(), alertAudioName);
        } else {
            if (tdDevice.isEnableIntelAlarm(channel.getStrId(), channel.getiNum())) {
                tdDevice.getSmartAlarmEnable(channel.getiNum(), 1, new TDSDKListener.TDGetSmartAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(SmartAlarmEnable smartAlarmEnable) {
                        // This path checks only sound_number. It does not check sound_enable the
                        // way getAudioAlertInfo does.
                        if (smartAlarmEnable == null || smartAlarmEnable.getSound_number() == 0) {
                            if (channel != null) {
                                alertAudioName = "custom0";
                                TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + strId + "_" + channel.getiNum(), alertAudioName);
                            }
                            return;
                        }
                        // As above, a sound_number with no matching id leaves the earlier
                        // alertAudioName in place. These direct writes do not replace an empty
                        // name with "custom0".
                        int sound_number = smartAlarmEnable.getSound_number();
                        if (speechList != null && speechList.size() > 0) {
                            for (Speech speech : speechList) {
                                if (speech != null && speech.getId() == sound_number) {
                                    alertAudioName = speech.getName();
                                    break;
                                }
                            }
                        }
                        if (channel != null) {
                            TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + strId + "_" + channel.getiNum(), alertAudioName);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (channel != null) {
                            alertAudioName = "custom0";
                            TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + strId + "_" + channel.getiNum(), alertAudioName);
                        }
                    }
                });
            } else {
                if (channel != null) {
                    alertAudioName = "custom0";
                    TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + strId + "_" + channel.getiNum(), alertAudioName);
                }
            }
        }
    }

    /**
     * 获取设备的所有通道的报警铃列表
     *
     * @param channel 当前选中的通道
     */
    private void getSpeechList(final Channel channel) {
        if (channel == null) {
            return;
        }
        if (tdDevice == null) {
            return;
        }
        tdDevice.getSpeechList(channel.getiNum(), new TDSDKListener.TDGetSpeechListCallBack() {
            @Override
            public void onSuccess(final List<Speech> cusList, List<Speech> offList) {
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }

                // fixedList is replaced before the empty check, so a later refresh uses these
                // fixed tones even when nothing is saved here.
                fixedList = offList;
                if (channel == null || cusList == null || cusList.isEmpty()) {
                    return;
                }
                refreshSpeechListAndSaveAudioInfoToLocal(channel, cusList);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("getSpeechList onError, errorCode = " + errorCode);
            }
        });
    }

    /**
     * 获取用户是否支持客户自定义铃音
     *
     * @param channel     当前通道
     * @param tdDevice    当前操作的主机
     * @param customSpeechList 用用户自定义铃音列表
     */
    private void getCustomAlertToneEnable(final Channel channel, final TDEasyDevice tdDevice, final List<Speech> customSpeechList) {
        if (channel == null) {
            return;
        }
        if (tdDevice == null) {
            refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
            return;
        }
        tdDevice.getCustomAlertToneEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int ability) {
                if (ability == 1) {
                    getCustomAlertRealNameByList(channel, tdDevice, customSpeechList);
                } else {
                    refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
                }
            }

            @Override
            public void onError(int errorCode) {
                refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
            }
        });

    }

    /**
     * 根据list中的element逐个获取用户自定义名称
     *
     * @param channel     当前通道
     * @param tdDevice    当前操作的主机
     * @param customSpeechList 用户自定义音频铃音列表
     */
    private void getCustomAlertRealNameByList(final Channel channel, final TDEasyDevice tdDevice, final List<Speech> customSpeechList) {

        if (channel == null) {
            return;
        }

        if (customSpeechList == null) {
            BCLLog.e("list == null");
            return;
        }

        if (tdDevice == null) {
            refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
            return;
        }

        // The counter is shared state, so it is reset here before the chain starts. Two chains
        // running at once would step on each other's index.
        getCustomNameCount = 0;
        getCustomAlertRealName(channel, tdDevice, customSpeechList);
    }

    /**
     * 根据index逐个调取查询自定义铃音名称的接口
     *
     * @param channel     当前通道
     * @param tdDevice    当前操作的主机
     * @param customSpeechList 用户自定义铃音列表
     */
    private void getCustomAlertRealName(final Channel channel, final TDEasyDevice tdDevice, final List<Speech> customSpeechList) {
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (customSpeechList == null) {
            BCLLog.e("list == null");
            refreshSpeechListAndSaveAudioInfoToLocal(channel, null);
            return;
        }
        if (tdDevice == null) {
            BCLLog.e("easyDevice == null");
            refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
            return;
        }

        customNameNeedDealCount = customSpeechList.size();
        // An empty list, or a counter already at the end, returns here without refreshing or
        // saving anything.
        if (customSpeechList.size() <= getCustomNameCount) {
            BCLLog.e("list.size() <= getCustomNameCount");
            return;
        }
        Speech speech = customSpeechList.get(getCustomNameCount);
        if (speech == null) {
            BCLLog.e("speech == null");
            refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
            return;
        }

        // The position sent is 1-based, one more than the list index.
        tdDevice.getCustomAlertRealName(speech.getChannelNum(), getCustomNameCount + 1, 1, new TDSDKListener.TDCustomAlertRealNameListener() {
            @Override
            public void onSuccess(String name) {
                if (customSpeechList == null || customSpeechList.size() <= getCustomNameCount) {
                    BCLLog.e("list == null || list.size() <= getCustomNameCount");
                    refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
                    return;
                }
                Speech speech = customSpeechList.get(getCustomNameCount);
                if (speech == null) {
                    BCLLog.e("speech == null");
                    refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
                    return;
                }
                speech.setSupportCustom(true);
                speech.setCustomName(name);
                // The counter is raised before the comparison. The refresh runs exactly when the
                // last entry has been named.
                getCustomNameCount++;
                if (getCustomNameCount == customNameNeedDealCount) {
                    refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
                } else {
                    getCustomAlertRealName(channel, tdDevice, customSpeechList);
                }
            }

            @Override
            public void onError(int errorCode) {
                // On any failure the refresh still runs. Entries named so far keep their custom
                // names, and the rest are left as they were.
                refreshSpeechListAndSaveAudioInfoToLocal(channel, customSpeechList);
            }
        });
    }

    /**
     * 关闭或者打开声音
     *
     * @param surfaceView 当前选中的视图
     */
    @Override
    public void openOrCloseSound(VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "openOrCloseSound start params: surfaceView=" + surfaceView);
        BCLLog.a("[openOrCloseSound]-Click the sound switch button");
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);

        if (tdPlayer == null) {
            return;
        }

        // Only the selected player may keep sound on. It is toggled, and every other player that
        // has sound is closed.
        for (TDPlayer t : playerArr) {
            if (t == tdPlayer) {
                if (t.getOpenSoundStatus()) {
                    closeSound(t);
                    OPEN_SOUND = false;
                } else {
                    openSound(t, true);
                    OPEN_SOUND = true;
                }
                putSoundStateInPlayer(t);
            } else {
                //其他播放器的声音关闭
                if (t.getOpenSoundStatus()) {
                    closeSound(t);
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "openOrCloseSound end");
    }

    /**
     * 对讲按钮事件
     *
     * @param hor 横屏标识
     */
    @Override
    public void startTalk(VideoSufaceView surfaceView, boolean hor) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk start params: surfaceView=" + surfaceView + ", hor=" + hor);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk end realPlayView is null");
            return;
        }
        Channel channel = getCurSelectedChannel(surfaceView);

        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk end channel is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk end host is null");
            return;
        }
        BCLLog.a("[startTalk]-Open intercom");
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // The order matters. The admin check for NetVideoServer over DDNS runs before the vertical
        // talk view is shown. A NetVideoServer on an AP sub-connection falls through to the
        // permission dialog.
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue() && tdDevice != null && !tdDevice.isAdminAuth()) {
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_current_user_is_not_admin));
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            realPlayView.showVerTalkView(true, hor);
        } else {
            // Device types not listed here, when not on an AP sub-connection, get no response to
            // the talk button.
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() || host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue() || host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
                realPlayView.showGetAudioPermissionDialog(surfaceView, true, hor);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk end");
    }

    private void setAudioSpeakerphoneOn(boolean isOpen) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAudioSpeakerphoneOn start params: isOpen=" + isOpen);
        // AudioManager is fetched lazily, so mContext must be set before the first call.
        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(isOpen);

        // 三星机型上将媒体音量调到最大
        if (SystemUtil.isSamsung()) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), Integer.MIN_VALUE);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAudioSpeakerphoneOn end");
    }


    /**
     * 停止请求视频流 stopRealPlay
     *
     * @param isNeedStop 是否至停止拉流
     */
    private void stopRealPlay(TDPlayer tdPlayer, final boolean isNeedStop, final boolean isRemoveSurface) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay start params: player=" + tdPlayer + ", isNeedStop=" + isNeedStop + ", isRemoveSurface=" + isRemoveSurface);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay end realPlayView is null");
            return;
        }
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay end player is null");
            return;
        }

        // The thumbnail is captured before talk, sound, recording and the stream are stopped.
        captureThumbnailImg(tdPlayer, false, true);
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]__stopVoiceTalk");
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]__isNeedStop===" + isNeedStop);
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]__player.getPlayerId()===" + tdPlayer.getPlayerId());

        tdPlayer.stopVoiceTalk();
        tdPlayer.closeSound();

        realPlayView.closeZoom();

        if (tdPlayer.getRecordStatus()) {
            stopRecord(tdPlayer, false);
        }
        // With isNeedStop false the stream keeps running and the player stays in playerArr. Only
        // the UI is reset.
        if (isNeedStop) {
            tdPlayer.stopRealPlay();
        }
        realPlayView.closeAllPopView();
        realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue(), "");
        realPlayView.setHostChannelCaption((VideoSufaceView) tdPlayer.getFrameLayout(), "");
        dismissVideoBlockView((VideoSufaceView) tdPlayer.getFrameLayout());
        Channel channel = getChannelByTDPlayer(tdPlayer);
        if (channel != null) {
            realPlayView.updateChannelSelectedState(channel.getiNum(), false, channel.getHostId());
            realPlayView.updateChannelPlayState(channel.getiNum(), false, -1, channel.getHostId());

            String logMsg = String.format("[stopRealPlay][realplay]- player.stopRealPlay playerId:%s,channel:%s", tdPlayer.getPlayerId(), channel);
            BCLLog.d(logMsg);
            BCLLog.a(logMsg);
        }
        realPlayView.setCodeRate((VideoSufaceView) tdPlayer.getFrameLayout(), -3);
        if (tdPlayer.getFrameLayout() != null) {
            realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(), false);
        }

        VideoSufaceView imgView = realPlayView.getCurSelectedImageView();
        if (tdPlayer.getFrameLayout() != null) {
            // The toolbar buttons are reset only when the stopped player belongs to the currently
            // selected view.
            if (imgView != null && imgView.getId() == tdPlayer.getFrameLayout().getId()) {
                realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));
                realPlayView.setRecordBtnState(false);
                realPlayView.setMenuBtnEnable(false, false);
                realPlayView.setTalkBtnState(false);
            }
            // Hiding and reshowing the frame makes it go through layout and drawing again.
            tdPlayer.getFrameLayout().setVisibility(View.GONE);
            tdPlayer.getFrameLayout().setVisibility(View.VISIBLE);
        }
        tdPlayer.refreshSufaceView();
        // The remove-surface flag is set on the player before it is destroyed and dropped from
        // playerArr.
        if (isNeedStop) {
            tdPlayer.setRemoveSurfacce(isRemoveSurface);
            TDEasySDK.getInstance().destroyPlayer(tdPlayer);
            playerArr.remove(tdPlayer);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay end");
    }

    /**
     * 挂断对讲
     *
     * @param surfaceView 当前选中的视图
     */
    @Override
    public void stopTalk(VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopTalk start params: surfaceView=" + surfaceView);
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopTalk end tdPlayer is null");
            return;
        }
        BCLLog.i("RPMRealPlayPresenter", "[stopTalk]__stopVoiceTalk");
        //真正去停止对讲请求
        stopVoiceTalk(tdPlayer);

        // The speakerphone is turned off before sound is restored according to OPEN_SOUND.
        setAudioSpeakerphoneOn(false);

        if (OPEN_SOUND) {
            openSound(tdPlayer, false);
        } else {
            closeSound(tdPlayer);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopTalk end");
    }

}
