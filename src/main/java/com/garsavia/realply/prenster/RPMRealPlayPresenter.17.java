package com.garsavia.realply.prenster;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Presenter for live playback. It handles picture capture, channel thumbnails and local recording,
 * and it saves results to the record list and the album.
 */
public class RPMRealPlayPresenter implements
        com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {
    private RPMRealPlayViewContract realPlayView;
    private String groupId;
    private Context mContext;
    private MediaPlayer mediaAudioPlayer;
    /**
     * Both fields are overwritten on every capture and hold only the most recent picture.
     */
    private String mPic_name;
    private String pic_path;
    /**
     * Handler(Callback) binds to the looper of the thread that builds this presenter, so it must
     * be built on a looper thread.
     */
    private Handler realPlayHandler = new Handler(new RPMRealPlayPresenter.RealPlayHandelerCallBack());

    private String getPictureName(Client_DVR_TIME time, String hostId, String channelId) {
        // intFormat only pads values below 10, so the name is not fixed width. Month 3 gives "03"
        // and millisecond 7 gives "07", but millisecond 450 gives "450". Names sort correctly only
        // when the millisecond part has the same width.
        String fileName = time.year + intFormat(time.month) + intFormat(time.day) + intFormat(time.hour) + intFormat(time.minute) + intFormat(time.second) + intFormat(time.millisecond);
        fileName = AppMacro.PICTURE_PATH + hostId + "-" + channelId + "-" + fileName + "-v.jpg";
        return fileName;
    }

    private String getChannelPictureName(String hostId, String channelId) {
        // A non-empty groupId is added as a prefix, so the same channel gets separate images per
        // group.
        if (TextUtils.isEmpty(this.groupId)) {
            return AppMacro.CHANNEL_IMAGE_PATH + hostId + "-" + channelId + "-v.jpg";
        } else {
            return AppMacro.CHANNEL_IMAGE_PATH + this.groupId + "-" + hostId + "-" + channelId + "-v.jpg";
        }
    }

    private String getStartChannelPictureName(String hostId, String channelId) {
        if (TextUtils.isEmpty(this.groupId)) {
            return AppMacro.CHANNEL_IMAGE_PATH + hostId + "-" + channelId + "-start-v.jpg";
        } else {
            return AppMacro.CHANNEL_IMAGE_PATH + this.groupId + "-" + hostId + "-" + channelId + "-start-v.jpg";
        }
    }

    private void playCatchPictureSound() {
        BCLLog.i("【BCLI-GarsaVia】", "playCatchPictureSound start");
        AudioManager audioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }

        // Stream type 1 is the system stream. The shutter sound plays only when that volume is
        // above zero.
        int ringerMode = audioManager.getStreamVolume(1);
        // The player is created once and reused. If create returns null, no sound plays, and
        // creation is retried on the next call.
        if (this.mediaAudioPlayer == null) {
            this.mediaAudioPlayer = MediaPlayer.create(this.mContext, R.raw.rm_zhuatu);
        }

        if (this.mediaAudioPlayer != null && ringerMode > 0) {
            // A capture during playback rewinds the running sound instead of starting a second
            // one.
            if (this.mediaAudioPlayer.isPlaying()) {
                this.mediaAudioPlayer.seekTo(0);
            } else {
                this.mediaAudioPlayer.start();
            }
        }

        BCLLog.i("【BCLI-GarsaVia】", "playCatchPictureSound end");
    }

    private void catchRealPicture(TDPlayer tdPlayer, Channel channel, boolean isShowThumbnail, boolean isShowCatchAnimate) {
        BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture start params: tdPlayer=" + tdPlayer + ", channel=" + channel + ", isShowThumbnail=" + isShowThumbnail + ", isShowCatchAnimate=" + isShowCatchAnimate);
        if (this.realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture end realPlayView is null");
            return;
        }

        boolean playStatus = tdPlayer.getPlayStatus();
        if (!playStatus) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture end getPlayStatus=" + tdPlayer.getPlayStatus());
            BCLLog.e("playFd == -1");
        } else if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture end channel is null");
        } else {
            Client_DVR_TIME currentTime = this.getCurrentTime();
            this.pic_path = this.getPictureName(currentTime, channel.getHostId(), channel.getStrId());
            if (this.pic_path.isEmpty()) {
                BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture end pic_path is empty");
            } else {
                Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
                if (host == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture end host is null");

                } else {
                    GroupInfo groupInfo = realPlayView.getGroupInfo();
                    if (groupInfo != null) {
                        // The group name is used instead of the host caption when a group is
                        // shown. Hour 9, minute 5, second 3 and millisecond 7 give
                        // "(09:05:03:07)".
                        this.mPic_name = groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "(" + this.intFormat(currentTime.hour) + ":" + this.intFormat(currentTime.minute) + ":" + this.intFormat(currentTime.second) + ":" + this.intFormat(currentTime.millisecond) + ")";
                    } else {
                        this.mPic_name = host.getStrCaption() + "-" + channel.getStrCaption() + "(" + this.intFormat(currentTime.hour) + ":" + this.intFormat(currentTime.minute) + ":" + this.intFormat(currentTime.second) + ":" + this.intFormat(currentTime.millisecond) + ")";
                    }


                    int ret = tdPlayer.capturePicture(this.pic_path);
                    if (ret != 0) {
                        BCLLog.e("sdkRealplayCapturePic failed");
                        BCLLog.a("[catchRealPicture]-Capture failed ret:" + ret);
                    } else {
                        if (isShowThumbnail) {
                            String strCurrentTime = currentTime.client_DVR_TIME_To_String1();
                            if (TextUtils.isEmpty(strCurrentTime)) {
                                strCurrentTime = TimeUtils.getNowString();
                            }

                            // This assumes the time string has a date and a time separated by a
                            // space. times[1] is read without a length check.
                            String[] times = strCurrentTime.split(" ");
                            String date = times[0];
                            String sTime = times[1];
                            this.realPlayView.showCatchPictureView(this.pic_path, this.mPic_name, date, sTime);
                            // Message 5 reaches realPlayHandler 3000 ms after the thumbnail is
                            // shown.
                            this.realPlayHandler.sendEmptyMessageDelayed(5, 3000L);
                        }

                        if (isShowCatchAnimate) {
                            this.realPlayView.catchEffectOnView();
                        }

                        // The thumbnail and capture animation are shown before the file is
                        // checked. The record entry, album copy and scan broadcast need a file
                        // that exists and is larger than zero bytes.
                        if (!FileUtils.isFileExists(this.pic_path)) {
                            BCLLog.e("!isFileExists(pic_path)");
                            BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture end !isFileExists(pic_path)");
                            return;
                        } else {
                            int fileSize = FileUtils.getFileSize(this.pic_path);
                            if (fileSize <= 0) {
                                BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture end fileSize <= 0");
                                return;
                            } else {
                                // Pictures are added with file type 1. Recordings use 0 in
                                // stopRecord. Start and end time are the same capture instant.
                                TDDataSDK.getInstance().addRecordFile(this.mPic_name, this.pic_path, currentTime, currentTime, fileSize, channel.getStrId(), 1, this.pic_path);
                                String tmp;
                                if (groupInfo != null) {
                                    // The album name uses the wall-clock millis, not the capture
                                    // time used in the record entry.
                                    tmp = groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis();
                                    this.savePictureAlbum(this.pic_path, tmp);
                                } else {
                                    tmp = host.getStrCaption() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis();
                                    this.savePictureAlbum(this.pic_path, tmp);
                                }

                                BCLLog.a("[catchRealPicture]-Captured successfully");
                                BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture send scan broadcast");
                                // The media scanner broadcast lets gallery apps pick up the new
                                // JPEG.
                                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                intent.setData(Uri.fromFile(new File(this.pic_path)));
                                this.mContext.sendBroadcast(intent);
                            }
                        }
                    }
                    BCLLog.i("【BCLI-GarsaVia】", "catchRealPicture end");
                }
            }
        }
    }

    private void catchRealPictureWithChannel(TDPlayer tdPlayer, Channel channel, boolean isShowThumbnail, boolean isShowCatchAnimate, boolean isThumb) {
        if (channel == null) {
            BCLLog.e("channel == null");
        } else {
            // The path is fixed per host, channel and group, so each thumbnail capture overwrites
            // the previous one. With an empty groupId, host "h1" and channel "c2", the name is
            // CHANNEL_IMAGE_PATH + "h1-c2-start-v.jpg".
            this.catchRealPictureWithChannel(tdPlayer, channel, isShowThumbnail, isShowCatchAnimate, this.getStartChannelPictureName(channel.getHostId(), channel.getStrId()), isThumb);
        }
    }

    private void catchRealPictureWithChannel(TDPlayer tdPlayer, Channel channel, boolean isShowThumbnail, boolean isShowCatchAnimate, String catchPath, boolean isThumb) {
        BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel start params: tdPlayer=" + tdPlayer + ", channel=" + channel + ", isShowThumbnail=" + isShowThumbnail+", isShowCatchAnimate="+isShowCatchAnimate+", catchPath="+catchPath+", isThumb="+isThumb);
        boolean playStatus = tdPlayer.getPlayStatus();
        if (!playStatus) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end tdPlayer.getPlayStatus()=" + tdPlayer.getPlayStatus());
            BCLLog.e("playFd == -1");
        } else if (this.realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end realPlayView is null");
            BCLLog.e("realPlayView == null");
        } else if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end channel is null");
        } else if (channel.getHostId() == null) {
        } else if (catchPath.isEmpty()) {
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end catchPath is empty");
        } else {
            int ret;
            // isThumb chooses the SDK's thumbnail capture over a full picture. Both return 0 on
            // success.
            if (isThumb) {
                ret = tdPlayer.captureThumbPicture(catchPath);
            } else {
                ret = tdPlayer.capturePicture(catchPath);
            }

            if (ret != 0) {
                BCLLog.e("sdkRealplayCapturePic failed");
            } else {
                int fileSize = FileUtils.getFileSize(catchPath);
                if (fileSize <= 0) {
                    BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end fileSize <= 0");
                    return;
                } else {
                    // A channel number of -1 skips the thumbnail update. The stored thumbnail is
                    // keyed by the player's device id and channel number, not by the channel's own
                    // ids.
                    if (channel.getiNum() != -1) {
                        channel.setStrThumbnailPath(catchPath);
                        TDDataSDK.getInstance().updateChannelThumbnail(tdPlayer.getDeviceId(), tdPlayer.getChannelNum(), channel.getStrThumbnailPath());
                        // The view update is posted to the UI thread. realPlayView is checked
                        // again there because it may be cleared before the runnable runs.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public void run() {
                                if (RPMRealPlayPresenter.this.realPlayView != null) {
                                    RPMRealPlayPresenter.this.realPlayView.updateChannelImage(channel.getiNum(), channel.getStrThumbnailPath(), true, channel.getHostId());
                                }

                            }
                        });
                    }
                }
            }
            BCLLog.i("【BCLI-GarsaVia】", "catchRealPictureWithChannel end");
        }
    }

    @Override
    public void startOrStopRecord(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "startOrStopRecord start params: surfaceView="+surfaceView);
        TDPlayer tdPlayer;
        BCLLog.a("[startOrStopRecord]-Click the video button");
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(5);
        Channel channel = this.getCurSelectedChannel(surfaceView);
        if (channel == null) {
            return;
        }
        param.setiChannelNo(channel.getiNum());
        param.setStrHostId(channel.getHostId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(param, this.mContext);
        }

        // Only an explicit denial blocks recording. A missing auth provider or a null result lets
        // the toggle go ahead.
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            BCLLog.i("【BCLI-GarsaVia】", "startOrStopRecord end checkResult.isCan()="+checkResult.isCan());
            BCLLog.a("[startOrStopRecord]-No video permission:" + checkResult.getMessage());
            return;
        } else {
             tdPlayer = this.getPlayerWithSufaceView(surfaceView);
            if (tdPlayer == null) {
                BCLLog.i("【BCLI-GarsaVia】", "startOrStopRecord end tdPlayer is null");
                return;
            } else {
                // The player's own record status decides between starting and stopping, so one
                // button both starts and stops.
                if (!tdPlayer.getRecordStatus()) {
                    this.startRecord(tdPlayer);
                } else {
                    this.stopRecord(tdPlayer, true);
                }
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "startOrStopRecord end");
    }

    private void startRecord(TDPlayer tdPlayer) {
        // Starting goes through the view's record-permission dialog with this player. With no
        // view, nothing happens.
        if (this.realPlayView == null) {
        } else {
            this.realPlayView.showGetRecordPermissionDialog(tdPlayer);
        }
    }

    @Override
    public void startRecordWithType(TDPlayer tdPlayer) {
        BCLLog.i("【BCLI-GarsaVia】", "startRecordWithType start params: tdPlayer="+tdPlayer);
        if (this.realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startRecordWithType end realPlayView is null");
        } else {
             Channel channel = this.getChannelByTDPlayer(tdPlayer);
            if (channel == null) {
                BCLLog.i("【BCLI-GarsaVia】", "startRecordWithType end channel is null");
            } else {
                Client_DVR_TIME currentTime = this.getCurrentTime();
                String recordName = this.getRecordFileName(channel.getHostId(), this.getCurrentTime(), channel.getHostId(), channel.getStrId());
                int ret = tdPlayer.startLocalRecord(recordName);
                if (ret != 0) {
                    BCLLog.a("[startRecord]-Recording failed ret:" + ret);
                    this.realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_record_failed));
                    this.realPlayView.setRecordBtnState(false);
                    if (tdPlayer != null && tdPlayer.getFrameLayout() != null) {
                        this.realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(), false);
                    }

                } else {
                    BCLLog.a("[startRecord]-Recording succeeded");
                    this.realPlayView.setRecordBtnState(true);
                    if (tdPlayer != null && tdPlayer.getFrameLayout() != null) {
                        this.realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(), true);
                    }
                }

                String imagePath = this.getRecordFileImageName(channel.getHostId(), channel.getStrId());
                if (tdPlayer.capturePicture(imagePath) != 0) {
                    BCLLog.e("sdkRealplayCapturePic failed");
                    BCLLog.e("surfaceViewEx == null");
                    // When the cover capture fails, imagePath holds a marker string instead of a
                    // path: "HW" for decoder type 0, otherwise empty. stopRecord later checks and
                    // deletes this value as if it were a file path.
                    if (tdPlayer.getDecoderType() == 0) {
                        imagePath = "HW";
                    } else {
                        imagePath = "";
                    }
                }

                // The channel carries the recording state from start to stop. stopRecord reads
                // back the image path, file name and start time set here. These are stored even
                // when startLocalRecord failed.
                channel.setImagePath(imagePath);
                channel.setRecordFileName(recordName);
                channel.setRecordStartTime(currentTime);
                BCLLog.i("【BCLI-GarsaVia】", "startRecordWithType end");
            }
        }
    }

    private void stopRecord(TDPlayer tdPlayer, boolean isShowRecordPicture) {
        BCLLog.i("【BCLI-GarsaVia】", "stopRecord start params: tdPlayer="+tdPlayer+", isShowRecordPicture="+isShowRecordPicture);
        String title;
        if (tdPlayer == null || this.realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopRecord end tdPlayer == null || realPlayView == null");
            return;
        }

        Channel channel = this.getChannelWithHostIdAndChannelNum(tdPlayer.getDeviceId(), tdPlayer.getChannelNum());
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopRecord end tdPlayer channel is null");
            return;
        }
        int ret = tdPlayer.stopLocalRecord();
        // If stopping fails, the UI is put back into the recording state, but the code below still
        // measures, lists and saves the file.
        if (ret != 0) {
            this.realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_stop_record_failed));
            BCLLog.a("[startRecord]-Failed to stop recording");
            if (tdPlayer.getSurfaceView().getId() == this.realPlayView.getCurSelectedImageView().getId()) {
                this.realPlayView.setRecordBtnState(true);
            }

            if (tdPlayer.getFrameLayout() != null) {
                this.realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(), true);
            }
        } else {
            if (tdPlayer.getFrameLayout().getId() == this.realPlayView.getCurSelectedImageView().getId()) {
                this.realPlayView.setRecordBtnState(false);
                BCLLog.a("[startRecord]-Recording stopped successfully");
            }
            if (tdPlayer.getFrameLayout() != null) {
                this.realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(), false);
            }
        }

        String imagePath = channel.getImagePath();
        String recordName = channel.getRecordFileName();
        String channelId = channel.getStrId();
        Client_DVR_TIME recordStartTime = channel.getRecordStartTime();
        // By this point the recording is already stopped and the UI already updated. Without a
        // start time, nothing is saved or listed.
        if (recordStartTime == null) {
            BCLLog.e("recordStartTime == null");
            BCLLog.i("【BCLI-GarsaVia】", "stopRecord end tdPlayer recordStartTime is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.e("host == null");
        } else {
            GroupInfo groupInfo = realPlayView.getGroupInfo();
            if (groupInfo != null) {
                // Recording titles stop at seconds, while picture names include milliseconds.
                title = groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "(" + this.intFormat(recordStartTime.hour) + ":" + this.intFormat(recordStartTime.minute) + ":" + this.intFormat(recordStartTime.second) + ")";
            } else {
                title = host.getStrCaption() + "-" + channel.getStrCaption() + "(" + this.intFormat(recordStartTime.hour) + ":" + this.intFormat(recordStartTime.minute) + ":" + this.intFormat(recordStartTime.second) + ")";
            }


            Client_DVR_TIME currentTime = getCurrentTime();
            if (!FileUtils.isFileExists(imagePath)) {
                BCLLog.e("!isFileExists(imagePath)");
            }

            int recordFileSize = FileUtils.getFileSize(recordName);
            // Recordings of 20 bytes or fewer count as empty: the video and its cover image are
            // both deleted, and nothing is added to the record list or the album. A 20-byte file
            // is dropped and a 21-byte file is kept.
            if (recordFileSize <= 20) {
                FileUtils.deleteFiles(recordName);
                FileUtils.deleteFiles(imagePath);
                BCLLog.i("【BCLI-GarsaVia】", "stopRecord end recordFileSize <= 20");
                return;
            }

            // Listing needs a non-empty channel id, but the album save below runs either way.
            if (channelId != null && !"".equals(channelId)) {
                TDDataSDK.getInstance().addRecordFile(title, recordName, recordStartTime, currentTime, recordFileSize, channelId, 0, imagePath);
            }

            // The decrypt key of type 0 for this channel is passed along with the album copy.
            String key = TDDataSDK.getInstance().getVideoDecryptWithType(0, channel.getStrId());
            if (groupInfo != null) {
                this.saveRecorderAlbum(recordName, groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), isShowRecordPicture, key);
            } else {
                this.saveRecorderAlbum(recordName, host.getStrCaption() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), isShowRecordPicture, key);
            }

            if (ret != 0) {
                BCLLog.e("addRecordFile failed");
            }

            if (isShowRecordPicture) {
                RecodeFile recodeFile = new RecodeFile();
                recodeFile.setStrChannelId(channelId);
                recodeFile.setStrSavePath(recordName);
                recodeFile.setiFileType(0);
                recodeFile.setStrFileName(title);
                recodeFile.setStrImage(imagePath);
                String strStartTime = recordStartTime.client_DVR_TIME_To_String1();
                if (TextUtils.isEmpty(strStartTime)) {
                    strStartTime = TimeUtils.getNowString();
                }

                // A string that does not split into date and time leaves both fields blank instead
                // of failing.
                String[] times = strStartTime.split(" ");
                if (times != null && times.length >= 2) {
                    recodeFile.setStrStartDate(times[0]);
                    recodeFile.setStrStartTime(times[1]);
                } else {
                    recodeFile.setStrStartDate("");
                    recodeFile.setStrStartTime("");
                }

                String strEndTime = currentTime.client_DVR_TIME_To_String1();
                if (TextUtils.isEmpty(strEndTime)) {
                    strEndTime = TimeUtils.getNowString();
                }

                String[] enTimes = strEndTime.split(" ");
                if (enTimes != null && enTimes.length >= 2) {
                    recodeFile.setStrEndDate(enTimes[0]);
                    recodeFile.setStrEndTime(enTimes[1]);
                } else {
                    recodeFile.setStrEndDate("");
                    recodeFile.setStrEndTime("");
                }

                this.realPlayView.showRecordPictureView(imagePath, recodeFile);
            }
            BCLLog.i("【BCLI-GarsaVia】", "stopRecord end");
        }
    }

    // Pads single-digit values with a leading zero.
    private String intFormat(int num) {
        return (num > 9 ? "" : "0") + num;
    }

    private String getRecordFileImageName(String hostId, String channelId) {
        Date currentTime = new Date();
        // Unlike getPictureName, this pattern pads every field, milliseconds to three digits.
        // Millisecond 7 gives "007", so the name always holds 17 digits before "-r.jpg".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String dateString = formatter.format(currentTime);
        String fileName = AppMacro.IMAGE_PATH + hostId + "-" + channelId + "-" + dateString + "-r.jpg";
        return fileName;
    }
}
