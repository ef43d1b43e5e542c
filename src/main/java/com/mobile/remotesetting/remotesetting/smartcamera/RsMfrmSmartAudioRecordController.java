/*
 * Records a short AMR clip through the device SDK, plays it back on request, and saves it by
 * uploading the file to the server and then asking the camera host to add it as an audio
 * recording. Starting a recording builds a new file path and two timers that post to InnerHandler
 * on the main thread. Saving runs uploadFiles on a background thread, then addAudioRecord on the
 * UI thread. MessageNotify receives the host's reply, returns the clip through setResult and
 * closes the screen. recordFd, playFd and addAudiofd hold SDK handles, where -1 means none.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.util.CheckAudioPermission;
import com.mobile.remotesetting.remotesetting.util.FileSizeUtil;
import com.mobile.remotesetting.remotesetting.util.FileUtils;
import com.mobile.remotesetting.remotesetting.util.MultiUpload;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class RsMfrmSmartAudioRecordController extends BaseController implements
        RsMfrmSmartAudioRecordView.MfrmSmartAudioRecordViewDelegate {

    private RsMfrmSmartAudioRecordView mfrmSmartAudioRecordView;
    /**
     * SDK handle of the recording in progress; -1 means nothing is recording, and onClickBack,
     * onPause and stopRecorder all branch on that value.
     */
    private int recordFd = -1;
    private Host host;
    /**
     * Handle of the pending host task that adds the recording; MessageNotify only acts on replies
     * whose fd equals this value.
     */
    private long addAudiofd = -1;
    private Timer timer;
    private TimerTask timerTask;
    private Timer updateTimer;
    private TimerTask updateTimerTask;
    private Handler handler;
    private final int WHAT_STOP = 1;
    private final int WHAT_UPDATETIME = 2;
    private RecordingAudioEx recordAudio;
    private ScreenStatusReceiver mScreenStatusReceiver;
    /**
     * Names passed to the view's initData; getBundleData replaces this list with the intent extra.
     */
    private ArrayList<String> recordingAudioList = new ArrayList<String>();

    /**
     * Path of the newest recording; a new start overwrites it, which lets an upload that finishes
     * late detect that its file is stale.
     */
    private String audioFilePath;
    /**
     * Result code sent back with the "recordAudio" extra once the host has accepted the clip.
     */
    private final static int RESULT_CODE_AUDIO = 1;
    /**
     * Start time of the running recording in milliseconds; 0 means not yet set, and the first
     * update tick fills it in.
     */
    private long longTime;
    private String audioName;
    private long playFd = -1;
    /**
     * Save progress: NO_UPLOAD means the server upload is still needed, UPLOAD_PLATFORM_SUCESS
     * means only the host step is left to retry, and DEV_DOWNLOAD_SUCESS is set after the host
     * accepts the clip.
     */
    private int uploadStatus;
    private static final int NO_UPLOAD = 0;
    private static final int UPLOAD_PLATFORM_SUCESS = 1;
    private static final int DEV_DOWNLOAD_SUCESS = 2;

    private static final int MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR = 0;
    private static final int MESSAGE_SHOW_PROGRESSBAR = 3;
    private static final int MESSAGE_HIDE_PROGRESSBAR = 4;
    /**
     * Set when the user leaves through back or exit, so onPause can hide the save dialog that
     * stopRecorder would otherwise show.
     */
    private boolean isOnPause;
    /**
     * Guards against a second tap on save starting a second upload thread while one is still
     * running.
     */
    private boolean isUploading;

    @Override
    protected void getBundleData() {
        // Reads the target Host, which addAudioRecord later uses to find the logon handle.
        Intent intent = this.getIntent();
        host = (Host) intent.getSerializableExtra("Host");
        recordingAudioList = intent.getStringArrayListExtra("recordingAudioList");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_smartcamera_recorder_controller);
        mfrmSmartAudioRecordView = (RsMfrmSmartAudioRecordView) findViewById(R.id.rs_activity_smartcamera_recorder_view);
        mfrmSmartAudioRecordView.setDelegate(this);
        // The handler must exist before the timers or the upload thread can post to it.
        handler = new InnerHandler();
        recordAudio = new RecordingAudioEx();
        BusinessController.getInstance().setMainNotifyListener(this);
        mfrmSmartAudioRecordView.initData(recordingAudioList);
        uploadStatus = NO_UPLOAD;

        // Registered here and unregistered in onDestroy.
        registSreenStatusReceiver();
    }

    private void registSreenStatusReceiver() {
        mScreenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter mScreenOnFilter = new IntentFilter();
        mScreenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
        mScreenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenStatusReceiver, mScreenOnFilter);
    }

    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_UPDATETIME) {
                // Elapsed milliseconds, formatted as mm:ss in UTC so the local zone offset does
                // not shift it; for example, 65300 ms shows as 01:05 and the 61000 ms auto-stop
                // shows as 01:01.
                long timeString = System.currentTimeMillis() - longTime;
                SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
                timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                mfrmSmartAudioRecordView.updateTimeView(timeFormat.format(new Date(timeString)));
            } else if (msg.what == WHAT_STOP) {
                stopRecorder();
            }

            // Runs after the timer branch above; the message ids 0 to 4 do not overlap, so each
            // message is handled in only one place.
            switch (msg.what) {
                case MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR:
                    if(mfrmSmartAudioRecordView.rsCircleProgressBarView != null) {
                        mfrmSmartAudioRecordView.rsCircleProgressBarView.hideProgressBar();
                    }
                    T.showShort(RsMfrmSmartAudioRecordController.this, R.string.add_amr_audio_fail);
                    break;

                case MESSAGE_SHOW_PROGRESSBAR:
                    if(mfrmSmartAudioRecordView.rsCircleProgressBarView != null) {
                        mfrmSmartAudioRecordView.rsCircleProgressBarView.showProgressBar();
                    }
                    break;

                case MESSAGE_HIDE_PROGRESSBAR:
                    if(mfrmSmartAudioRecordView.rsCircleProgressBarView != null) {
                        mfrmSmartAudioRecordView.rsCircleProgressBarView.hideProgressBar();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    class ScreenStatusReceiver extends BroadcastReceiver {
        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The condition is true only for the screen-off action, so turning the screen off ends
            // a running recording.
            if (!SCREEN_ON.equals(action) && SCREEN_OFF.equals(action)) {
                stopRecorder();
            }
        }

    }

    public void MainNotifyFun(final int iType, final int iError, final String param,
                              final int iLen, final Object pArg) {
        // 28: audio playback has ended
        if (iError == 28) {
            onClickStopAudition();
            mfrmSmartAudioRecordView.setAuditionStatus(true);
            return;
        }
    }

    public void MessageNotify(long fd, String jsonStr, int id, int iType) {
        try {
            if (jsonStr == null || jsonStr.equals("")) {
                return;
            }

            // Only replies to the add task started in addAudioRecord are handled here; the
            // progress bar is hidden for success and failure alike.
            if (addAudiofd == fd) {
                if (mfrmSmartAudioRecordView.rsCircleProgressBarView != null) {
                    mfrmSmartAudioRecordView.rsCircleProgressBarView.hideProgressBar();
                }
                JSONObject json = new JSONObject(jsonStr);
                if (json.getInt("ret") == 0) {
                    // Once the host has the clip, the local file is removed before the result is
                    // returned.
                    deleteAudioRecordFile(audioFilePath);
                    JSONObject contenObject = (JSONObject) json.get("content");
                    recordAudio.setRecordingType(1);
                    recordAudio.setAudioName(audioName);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("recordAudio", recordAudio);
                    intent.putExtras(bundle);
                    setResult(RESULT_CODE_AUDIO, intent);
                    finish();
                    uploadStatus = DEV_DOWNLOAD_SUCESS;
                } else {
                    // A rejected add resets the timer display and recorder state, so the user can
                    // record again.
                    cancelTimer();
                    mfrmSmartAudioRecordView.updateTimeView("00:00");
                    mfrmSmartAudioRecordView.setRecorderState(false);
                    T.showShort(RsMfrmSmartAudioRecordController.this, R.string.add_amr_audio_fail);
                }
            }

        } catch (Exception e) {
            cancelTimer();
            mfrmSmartAudioRecordView.updateTimeView("00:00");
            mfrmSmartAudioRecordView.setRecorderState(false);
            T.showShort(RsMfrmSmartAudioRecordController.this, R.string.add_amr_audio_fail);
        }
    }

    /**
     * 删除不需要的录音文件
     *
     * @param recordAudioPath
     * @return
     */
    private boolean deleteAudioRecordFile(String recordAudioPath) {
        // Returns false for a null or empty path, or when FileUtils reports that the delete
        // failed.
        if (recordAudioPath == null || "".equals(recordAudioPath)) {
            return false;
        }
        if (!FileUtils.deleteFiles(recordAudioPath)) {
            return false;
        }
        return true;
    }

    public void onClickBack() {
        // While a recording is running, the user must confirm through the exit dialog instead of
        // the screen closing at once.
        if (recordFd == -1) {
            finish();
        } else {
            mfrmSmartAudioRecordView.showExitTipDialog();
        }
        isOnPause = true;

    }

    public void onClickExit() {
        finish();
        isOnPause = true;
    }

    public void onClickStartRecord() {
        // Recording is refused with a toast when CheckAudioPermission reports that audio recording
        // is not allowed.
        if (!checkPermission()) {
            T.showShort(RsMfrmSmartAudioRecordController.this, R.string.no_authority);
            return;
        }
        MobclickAgent.onEvent(this, "android_remote_click_record_audio_start", ViewMap.view(RsMfrmSmartAudioRecordController.class));
        startRecorder();
    }

    public boolean checkPermission() {
        if (!CheckAudioPermission.isHasAudioRecordPermission(this)) {
            return false;
        }
        return true;
    }

    public void onClickStopRecord() {
        MobclickAgent.onEvent(this, "android_remote_click_record_audio_stop", ViewMap.view(RsMfrmSmartAudioRecordController.class));
        stopRecorder();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
        MobclickAgent.onPageStart("\u5c0f\u5929-\u62a5\u8b66\u8054\u52a8\u58f0\u97f3-\u5f55\u97f3"); //统计页面
        MobclickAgent.onResume(this);       //统计时长
	}

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u5c0f\u5929-\u62a5\u8b66\u8054\u52a8\u58f0\u97f3-\u5f55\u97f3");
        MobclickAgent.onPause(this);
        // Nothing is recording, so there is nothing to stop or hide.
        if (recordFd == -1) {
            return;
        }
        // Stops a running recording when the screen loses focus; a successful stop shows the save
        // dialog.
        stopRecorder();
        // If the pause came from back or exit, the save dialog shown by stopRecorder is hidden
        // again; the flag is then cleared for the next pause.
        if (isOnPause) {
            mfrmSmartAudioRecordView.hiddenDialog();
        }
        isOnPause = false;
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onClickStartAudition() {
        MobclickAgent.onEvent(this, "android_remote_click_audition_start", ViewMap.view(RsMfrmSmartAudioRecordController.class));
        // The audition state is set before the checks, so a missing or deleted file returns with
        // the view already in playing state.
        mfrmSmartAudioRecordView.setAuditionState(true);
        if (audioFilePath == null || "".equals(audioFilePath)) {
            return;
        }
        if(!FileUtils.isFileExists(audioFilePath)){
            return;
        }
        // playFd keeps the playback handle so onClickStopAudition and onDestroy can stop it; -1
        // means the SDK could not start playback.
        playFd = BusinessController.getInstance().sdkStartAudioAMRPlay(1, audioFilePath);
        if (playFd == -1) {
            T.showShort(this, getResources().getString(R.string.audioAuditionFail));
            mfrmSmartAudioRecordView.setAuditionStatus(true);
            mfrmSmartAudioRecordView.setAuditionFlag(false);
            return;
        }
        mfrmSmartAudioRecordView.setAuditionFlag(true);
    }

    /**
     * Also called from MainNotifyFun when playback ends by itself.
     */
    public void onClickStopAudition() {
        MobclickAgent.onEvent(this, "android_remote_click_audition_stop", ViewMap.view(RsMfrmSmartAudioRecordController.class));
        mfrmSmartAudioRecordView.setAuditionState(false);
        if (playFd == -1) {
            return;
        }
        int ret = BusinessController.getInstance().sdkStopAudioAMRPlay(playFd);  //ret = -1, 停止失败
        L.e("tyd---sdk----ret:" + ret);
        // If the SDK cannot stop playback, playFd is kept so a later stop can try again.
        if (ret == -1) {
            T.showShort(this, R.string.amr_stop_audio_play_fail);
            mfrmSmartAudioRecordView.setAuditionFlag(true);
            return;
        }
        mfrmSmartAudioRecordView.setAuditionFlag(false);

        // cancelTimer also drops any queued handler messages and resets longTime.
        cancelTimer();
        playFd = -1;
    }

    /**
     * 保存按钮
     *
     * @param audioName
     */
    public void onClickSave(String audioName) {
        if (recordAudio == null || audioName == null || "".equals(audioName)) {
            return;
        }
        this.audioName = audioName;

        // First save after a recording: upload to the server off the UI thread, then add to the
        // host on the UI thread.
        if (uploadStatus == NO_UPLOAD && !isUploading) {
            isUploading = true;
            final String uploadPath = audioFilePath;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = MESSAGE_SHOW_PROGRESSBAR;
                    handler.sendMessage(msg);

                    final boolean uploaded = uploadFiles(uploadPath, RsMfrmSmartAudioRecordController.this.audioName);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isUploading = false;
                            if (!uploaded) {
                                Message msg2 = new Message();
                                msg2.what = MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR;
                                handler.sendMessage(msg2);
                                return;
                            }
                            // A new recording started during the upload changed audioFilePath, so
                            // this result belongs to an old file and is dropped without marking
                            // the upload done.
                            if (!uploadPath.equals(audioFilePath)) {
                                handler.sendEmptyMessage(MESSAGE_HIDE_PROGRESSBAR);
                                return;
                            }

                            // Marked before the host step, so if addAudioRecord fails, a later
                            // save skips straight to the branch below.
                            uploadStatus = UPLOAD_PLATFORM_SUCESS;

                            if (!addAudioRecord(RsMfrmSmartAudioRecordController.this.audioName)) {
                                Message msg3 = new Message();
                                msg3.what = MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR;
                                handler.sendMessage(msg3);
                            }
                        }
                    });
                }
            }).start();

        } else if (uploadStatus == UPLOAD_PLATFORM_SUCESS) {
            if (mfrmSmartAudioRecordView.rsCircleProgressBarView != null) {
                mfrmSmartAudioRecordView.rsCircleProgressBarView.showProgressBar();
            }
            boolean result = addAudioRecord(this.audioName);
            if (!result) {
                if (mfrmSmartAudioRecordView.rsCircleProgressBarView != null) {
                    mfrmSmartAudioRecordView.rsCircleProgressBarView.hideProgressBar();
                }
                T.showShort(RsMfrmSmartAudioRecordController.this, R.string.add_amr_audio_fail);
            }
        }
    }

    public void setInitTimeFlag() {
        longTime = 0;
    }

    /**
     * 开始录音
     */
    private void startRecorder() {
        // The file name is the recording base path plus "-", a 14-digit timestamp with second
        // resolution, and ".amr", so each start in a new second writes a new file.
        audioFilePath = ((ARouterInterface)ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getRecordFilePath()
                + "-" + new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date()) + ".amr";
        recordFd = BusinessController.getInstance().sdkStartRecordAMR(1, audioFilePath);
        if (recordFd == -1) {
            // 启动录音失败
            T.showShort(RsMfrmSmartAudioRecordController.this, R.string.amr_start_audio_record_fail);
            return;
        }
        // The view and timers change only after the SDK has returned a valid handle.
        mfrmSmartAudioRecordView.setRecorderState(true);
        // 启动定时器
        initTimer();
        // Resets saving state, so the new clip is uploaded again from the start.
        uploadStatus = NO_UPLOAD;
    }

    /**
     * 将录音添加到设备
     *
     * @param newName
     * @return
     */
    private boolean addAudioRecord(String newName) {
        if (recordAudio == null) {
            return false;
        }
        // The logon handle for this host is looked up by its id and connection type; -1 means the
        // host is not logged on, and the user gets a "cannot set" toast.
        int fd = ((ARouterInterface)ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    T.showShort(getApplicationContext(),
                            getResources().getText(R.string.cannot_set));
                    mfrmSmartAudioRecordView.updateTimeView("00:00");
                }
            });
            return false;
        }
        // Any earlier add task is stopped first, so MessageNotify only matches the reply to the
        // newest request.
        if (addAudiofd != -1) {
            BusinessController.getInstance().stopTaskEx(addAudiofd);
            addAudiofd = -1;
        }
        recordAudio.setAudioName(newName);
        // File size is read from the local recording, which MessageNotify deletes only after the
        // host accepts it.
        recordAudio.setFileSize(FileSizeUtil.getFileSize(audioFilePath));
        recordAudio.setNewName("");
        recordAudio.setRecordingType(1);
        addAudiofd = BusinessController.getInstance().sdkManageAudioRecording(fd,
                0, recordAudio, 0, messageCallBack);
        if (addAudiofd == -1) {
            return false;
        }
        // True only when the task was created and startTask returned 0; the host's answer arrives
        // later in MessageNotify.
        long result = BusinessController.getInstance().startTask(addAudiofd);
        return (result == 0) ? true : false;
    }

    /**
     * 上传文件到服务器
     *
     * @param filePath
     * @param fileName
     * @return
     */
    private boolean uploadFiles(final String filePath, String fileName) {
        if (recordAudio == null || filePath == null || "".equals(filePath) || fileName == null || fileName == null || "".equals(fileName)) {
            return false;
        }
        try {
            String urlAddr = BusinessController.getInstance().getServerUrl();
            // The name is URL-encoded into the query; for example, "door bell" becomes
            // "door+bell".
            urlAddr += "file/uploadFileToFtp?fileName=" + URLEncoder.encode(fileName, "UTF-8");
            HashMap<File, String> fileMap = new HashMap<File, String>();
            fileMap.put(new File(filePath), "files[]");
            MultiUpload uploader = new MultiUpload(urlAddr);
            // The file is posted under the form field "files[]", and the reply is parsed as JSON.
            String result = uploader.upload(fileMap);

            JSONObject json = new JSONObject(result);
            // On ret 0, the stored path and FTP credentials from "content" are copied into
            // recordAudio for the later host request.
            if (json.getInt("ret") == 0) {
                JSONObject contenObject = (JSONObject) json.get("content");
                String fullName = contenObject.getString("fullName").toString();
                String ftpUser = contenObject.getString("ftpUser").toString();
                String ftpPassword = contenObject.getString("ftpPassword").toString();
                recordAudio.setAudioUrl(fullName);
                recordAudio.setFtpUname(ftpUser);
                recordAudio.setFtpPwd(ftpPassword);
            } else {
                return false;
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 停止录音操作
     */
    private void stopRecorder() {
        if (recordFd == -1) {
            return;
        }
        int ret = BusinessController.getInstance().sdkStopRecordAMR(recordFd);   // ret = -1, 停止失败
        // A failed stop leaves recordFd set and the timers running, so the recording is still
        // treated as in progress.
        if (ret == -1) {
            T.showShort(RsMfrmSmartAudioRecordController.this, R.string.stop_fail);
            return;
        } else {
            mfrmSmartAudioRecordView.setRecorderState(false);
            // The dialog is shown after a successful stop so the user can name and save the clip.
            mfrmSmartAudioRecordView.showDialog();
        }
        // 停止定时器
        cancelTimer();
        recordFd = -1;
    }

    /**
     * 初始化定时器
     */
    private void initTimer() {
        // Clears timers from any earlier recording before new ones are created.
        cancelTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(WHAT_STOP);
            }
        };
        updateTimer = new Timer();
        updateTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The first update tick, at delay 0, fills in the start time; cancelTimer and
                // setInitTimeFlag reset it to 0 for the next recording.
                if (longTime < 1) {
                    longTime = System.currentTimeMillis();
                }
                handler.sendEmptyMessage(WHAT_UPDATETIME);
            }
        };

        // stop recording automatically after 61 seconds
        timer.schedule(timerTask, 61000L);
        // Posts a display update every 200 ms from the timer thread; the handler formats it on the
        // main thread.
        updateTimer.schedule(updateTimerTask, 0, 200);
    }

    /**
     * 停止定时器
     */
    private void cancelTimer() {
        // Drops queued messages of all five kinds, including progress-bar ones, so callers such as
        // onClickStopAudition also cancel any pending progress update.
        handler.removeMessages(WHAT_UPDATETIME);
        handler.removeMessages(WHAT_STOP);
        handler.removeMessages(MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR);
        handler.removeMessages(MESSAGE_SHOW_PROGRESSBAR);
        handler.removeMessages(MESSAGE_HIDE_PROGRESSBAR);
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
            updateTimerTask = null;
        }
        longTime = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the timers, any pending host task, any playback handle and the screen receiver
        // when the screen is destroyed.
        cancelTimer();
        if (addAudiofd != -1) {
            BusinessController.getInstance().stopTaskEx(addAudiofd);
            addAudiofd = -1;
        }
        if (playFd != -1) {
            BusinessController.getInstance().sdkStopAudioAMRPlay(playFd);
            playFd = -1;
        }
        if (mScreenStatusReceiver != null) {
            unregisterReceiver(mScreenStatusReceiver);
        }
    }
}
