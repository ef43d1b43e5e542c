/*
 * Manages the list of recorded alert tones on a smart camera and lets the user pick one as the
 * alarm-link sound. The screen can list, audition, add, rename and delete recordings. Every device
 * operation follows the same pattern: it looks up the logon fd for the host, stops any earlier
 * task of the same kind, creates and starts a new task, and keeps the returned handle in a field.
 * MessageNotify then sends each reply to the right branch by comparing the reply's fd with those
 * stored handles. Index 0 of the shared list is always a local "no tone" entry, so list positions
 * match the view's positions. Results go back to the caller with result code 2 and the chosen
 * entry under "recordingAudio".
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.ConfigAlarmLink;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view's delegate: the view reports clicks here, and this class pushes the updated
 * list back through showUpdatelist after a list, delete or rename reply.
 */
public class RsMfrmSmartAudioManageController extends BaseController implements RsMfrmSmartAudioManageView.MfrmSmartAudioManageViewDelegate {
    /**
     * The count includes the local "no tone" entry at index 0. For example, seven device
     * recordings plus that entry gives a size of 8, so onClickAdd refuses to add another.
     */
    private static final int MAX_AUDIO_LIST_COUNT = 8;
    private RsMfrmSmartAudioManageView mfrmSmartAudioManageView;
    /**
     * Read from the "Host" extra. Its id and connection type choose the logon fd for every
     * request, and it is forwarded to the recording screen.
     */
    private Host host = null;
    // 智能相机录音列表
    private List<RecordingAudioEx> recordingAudioList = null;
    // 获取智能相机录音列表
    private long audioRecordingfd = -1;
    // 试听智能相机录音列表
    private long audioAuditionfd = -1;
    //保存智能相机提示音
    private long audioSavefd = -1;
    //删除智能相机录音
    private long audioDeletefd = -1;
    //当前操作的列表位置
    private int selectDeletePosition = -1;
    /**
     * Index of the entry being renamed; the rename reply reads it to find which list entry gets
     * the new name.
     */
    private int selectRenamePosition = -1;
    //修改音频名称
    private long changeAudioNamefd = -1;
    //当前使用的智能相机录音
    private String currentAudioName;
    /**
     * The entry passed to the most recent onClickSave, kept so the save reply can return it to the
     * caller.
     */
    private RecordingAudioEx recordingAudio = null;
    //当前录音列表中选中音频是否为删除音频
    private boolean isDelete = false;

    /**
     * Reads the device and the name of the tone currently in use. If there are no extras, both
     * stay null.
     */
    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        currentAudioName = bundle.getString("audioName");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_smartaudio_manage_controller);
        this.mfrmSmartAudioManageView = findViewById(R.id.rs_remotesetting_smartaudio_manage_view);
        this.mfrmSmartAudioManageView.setDelegate(this);
        // The list must exist before the fetch reply arrives, because parseAudioRecordList returns
        // false for a null list.
        this.recordingAudioList = new ArrayList<>();
        getSmartAudios();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause so that the
        // analytics page visit is paired.
        MobclickAgent.onPageStart("远程配置-报警联动声音设置-选择提示音");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("远程配置-报警联动声音设置-选择提示音");
        MobclickAgent.onPause(this);
    }

    /**
     * Does nothing; this class acts on device replies only in MessageNotify.
     */
    @Override
    public void MainNotifyFun(int fd, int event, String msg, int value, Object obj)
    {
    }

    /**
     * Starts fetching the recording list from the device. Failing to get a logon fd, or to create
     * or start the task, shows a toast and leaves through onClickBack. A successful request is
     * answered in MessageNotify under audioRecordingfd. It also runs again after the recording
     * screen returns a new recording.
     */
    private void getSmartAudios() {
        // Resolves the app-level routing provider by path and asks it for the logon fd of this
        // host; -1 means no usable login.
        int fd = ((ARouterInterface)ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(),host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            onClickBack();
            return;
        }
        if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.showProgressBar();
        }
        // A pending list request is stopped before its handle is replaced, so only the newest list
        // task is matched in MessageNotify.
        if (audioRecordingfd != -1) {
            BusinessController.getInstance().stopTaskEx(audioRecordingfd);
            audioRecordingfd = -1;
        }
        // A handle of -1 means the task could not be created; a non-zero return from startTask
        // means it could not be started. Both are handled as a fetch failure.
        audioRecordingfd = BusinessController.getInstance().sdkGetAudioRecordingList(fd, messageCallBack);
        if (audioRecordingfd == -1) {
            T.showShort(getApplicationContext(), R.string.audioGetFail);
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
            onClickBack();
        } else if (BusinessController.getInstance().startTask(audioRecordingfd) != 0) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.audioGetFail);
            onClickBack();
        }
    }

    //返回
    @Override
    public void onClickBack() {
        if (isDelete) {
            //设置回智能相机默认的无音频
            if (recordingAudioList != null && recordingAudioList.size() >= 0) {
                // Example: the user deletes the tone in use, so isDelete is true. Going back saves
                // index 0, which onClickSave turns into link_enable 0 and edev_id 0.
                onClickSave(recordingAudioList.get(0), 0);
            }
        } else {
            // Handles are not reset when a reply arrives, so this holds once any rename task has
            // been created on this screen.
            if (changeAudioNamefd != -1) {
                for (RecordingAudioEx recordingAudioEx : recordingAudioList) {
                    if (recordingAudioEx != null && recordingAudioEx.getAudioName().equals(currentAudioName)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("recordingAudio", recordingAudioEx);
                        intent.putExtras(bundle);
                        setResult(2, intent);
                        break;
                    }
                }
            }
            finish();
        }
    }
    //试听
    @Override
    public void onClickAudition(RecordingAudioEx auditionAudio) {
        int fd = ((ARouterInterface)ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(),host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.showProgressBar();
        }
        // Only one audition task is kept; a new audition stops the previous one.
        if (audioAuditionfd != -1) {
            BusinessController.getInstance().stopTaskEx(audioAuditionfd);
            audioAuditionfd = -1;
        }
        if (auditionAudio == null) {
            return;
        }
        audioAuditionfd = BusinessController.getInstance().sdkPlayAudioRecording(fd, auditionAudio.getAudioName(), messageCallBack);
        if (audioAuditionfd == -1) {
            T.showShort(getApplicationContext(), R.string.audioAuditionFail);
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
        } else if (BusinessController.getInstance().startTask(audioAuditionfd) != 0) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.audioAuditionFail);
        }
    }
    //保存时将智能相机提示音更改为选中铃声
    @Override
    public void onClickSave(RecordingAudioEx recordingAudio, int selectPosition) {
        MobclickAgent.onEvent(this, "android_remote_click_save_audio", ViewMap.view(RsMfrmSmartAudioManageController.class));
        int fd = ((ARouterInterface)ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(),host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (recordingAudio == null) {
            return;
        }
        // Stored before the request so the save reply can put it in the result intent.
        this.recordingAudio = recordingAudio;
        if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.showProgressBar();
        }
        if (audioSavefd != -1) {
            BusinessController.getInstance().stopTaskEx(audioSavefd);
            audioSavefd = -1;
        }
        ConfigAlarmLink configAlarmLink = new ConfigAlarmLink();
        configAlarmLink.setAlarm_link_type(4);
        configAlarmLink.setAlarm_type(1);
        // Position 0 is the "no tone" entry, so the link is disabled with device id 0. For
        // example, position 3 with audio id 12 gives link_enable 1 and edev_id 12.
        if (selectPosition == 0) {
            configAlarmLink.setLink_enable(0);
            configAlarmLink.setEdev_id(0);
        } else {
            configAlarmLink.setLink_enable(1);
            configAlarmLink.setEdev_id(recordingAudio.getAudioId());
        }
        // The name comes from the list at selectPosition, not from the argument, so the position
        // must index the current list.
        configAlarmLink.setRecording_name(recordingAudioList.get(selectPosition).getAudioName());
        audioSavefd = BusinessController.getInstance().sdkSetconfigEx(fd, 1, 20, configAlarmLink, messageCallBack);
        if (audioSavefd == -1) {
            T.showShort(getApplicationContext(), R.string.audioSetToneFail);
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
        } else if (BusinessController.getInstance().startTask(audioSavefd) != 0) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.audioSetToneFail);
        }
    }
    //添加
    @Override
    public void onClickAdd() {
        if (recordingAudioList == null) {
            return;
        }
        // Example: a size of 8 (the "no tone" entry plus seven recordings) shows the "too many"
        // toast and opens nothing.
        if (recordingAudioList.size() >= MAX_AUDIO_LIST_COUNT) {
            T.showShort(this, getResources().getString(R.string.audioToneTooMany));
            return;
        }

        Intent intent = new Intent(this, RsMfrmSmartAudioRecordController.class);
        Bundle bundle = new Bundle();
        // The list is created as an ArrayList, which is Serializable; the cast only satisfies the
        // declared List type.
        bundle.putSerializable("recordingAudioList", (Serializable)recordingAudioList);
        bundle.putSerializable("Host", this.host);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }
    //删除
    @Override
    public void onClickDelete(String audioName, int position) {
        int fd = ((ARouterInterface)ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(),host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if (audioName == null || "".equals(audioName) || recordingAudioList == null || recordingAudioList.size() < position) {
            return;
        }

        // Read by the delete reply. A second delete started before the reply replaces both this
        // position and the task handle.
        selectDeletePosition = position;
        if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.showProgressBar();
        }
        if (audioDeletefd != -1) {
            BusinessController.getInstance().stopTaskEx(audioDeletefd);
            audioDeletefd = -1;
        }
        // The delete is keyed by name, while the local removal later is keyed by position.
        audioDeletefd = BusinessController.getInstance().sdkDeleteAudioRecording(fd, audioName, messageCallBack);
        if (audioDeletefd == -1) {
            T.showShort(getApplicationContext(), R.string.audioDeleteFail);
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
        } else if (BusinessController.getInstance().startTask(audioDeletefd) != 0) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.audioDeleteFail);
        }
    }
    //重命名
    @Override
    public void onClickConfirm(RecordingAudioEx recordingAudio, int position) {
        MobclickAgent.onEvent(this, "android_remote_click_rename_save", ViewMap.view(RsMfrmSmartAudioManageController.class));
        int fd = ((ARouterInterface)ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(),host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (recordingAudioList==null || recordingAudioList.size()<position) {
            return;
        }
        // Read by the rename reply to find the entry to update.
        selectRenamePosition = position;
        if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.showProgressBar();
        }
        if (changeAudioNamefd != -1) {
            BusinessController.getInstance().stopTaskEx(changeAudioNamefd);
            changeAudioNamefd = -1;
        }
        // 4: 重命名操作
        changeAudioNamefd = BusinessController.getInstance().sdkManageAudioRecording(fd, 4, recordingAudio, 0, messageCallBack);
        if (changeAudioNamefd == -1) {
            T.showShort(getApplicationContext(), R.string.audio_rename_fail);
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
        } else if (BusinessController.getInstance().startTask(changeAudioNamefd) != 0) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.audio_rename_fail);
        }
    }

    /**
     * Rebuilds the list from a device reply. It first clears the list and adds one local "no tone"
     * entry (type 0, localized name), then adds one entry for each element of content.records.
     * Example: {"content":{"records":[{"audio_name":"A","recording_type":1,"audio_id":5}]}} gives
     * [no tone, A with id 5]. It returns false for null input, a null list or any JSON error; in
     * that case the list still starts with the "no tone" entry.
     */
    public boolean parseAudioRecordList(String value) {
        if (value == null) {
            return false;
        }
        if (recordingAudioList == null) {
            return false;
        }
        // Clearing first means each fetch replaces the list completely, so positions always follow
        // the device's latest order.
        recordingAudioList.clear();
        RecordingAudioEx noAudio = new RecordingAudioEx();
        noAudio.setRecordingType(0);
        noAudio.setAudioName(getResources().getString(R.string.audioRecordNoeTone));
        recordingAudioList.add(noAudio);
        try {
            JSONObject jsonObjectContents = new JSONObject(value);
            // org.json throws JSONException for a missing key instead of returning null, so a
            // reply without "content" or "records" ends up in the catch below and returns false.
            JSONObject jsonObject = jsonObjectContents.getJSONObject("content");
            if (jsonObject == null) {
                return false;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("records");
            if (jsonArray == null) {
                return false;
            }
            JSONObject jsonObjectRecord;
            RecordingAudioEx recordingAudio;
            for (int i = 0; i < jsonArray.length(); ++i) {
                jsonObjectRecord = jsonArray.getJSONObject(i);
                if (jsonObject == null) {
                    return false;
                }
                recordingAudio = new RecordingAudioEx();
                // getString and getInt throw on a missing field. Entries already added stay in the
                // list, but the method returns false.
                recordingAudio.setAudioName(jsonObjectRecord.getString("audio_name"));
                recordingAudio.setRecordingType(jsonObjectRecord.getInt("recording_type"));
                // optInt returns 0 when "audio_id" is absent, so such entries carry id 0.
                recordingAudio.setAudioId(jsonObjectRecord.optInt("audio_id"));
                recordingAudioList.add(recordingAudio);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Routes a device reply by comparing its fd with each stored handle; the first match wins.
     * Each branch hides the progress bar, ignores empty content and then reads the JSON. Any
     * exception is caught and only printed, so a malformed reply shows no toast.
     */
    @Override
    public void MessageNotify(long fd, String content, int len, int type) {
        try {
            if (fd == audioRecordingfd)
            {
                if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
                    mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
                }
                if (content == null || "".equals(content)) {
                    return;
                }
                // A failed parse leaves the screen through onClickBack, the same as a failed
                // request.
                if (!parseAudioRecordList(content)) {
                    T.showShort(getApplicationContext(), R.string.audioGetFail);
                    onClickBack();
                }
                else {
                    // Marks the entry named like the tone in use (trimmed) as selected before the
                    // list is shown.
                    for (RecordingAudioEx recordingAudioEx : recordingAudioList) {
                        if (currentAudioName.toString().trim().equals(recordingAudioEx.getAudioName())) {
                            recordingAudioEx.setSelect(true);
                        }
                    }
                    mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
                }
            } else if (audioAuditionfd == fd) {
                if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
                    mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
                }
                if (content == null || "".equals(content)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(content);
                int ret = jsonObject.getInt("ret");
                if (ret != 0) {
                    T.showShort(getApplicationContext(), R.string.audioAuditionFail);
                }
            } else if (audioSavefd == fd) {
                if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
                    mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
                }
                if (content == null || "".equals(content)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(content);
                int ret = jsonObject.getInt("ret");
                // On success, the entry saved by onClickSave is returned with result code 2 and
                // the screen closes. On failure, the toast adds the SDK's last error code in
                // parentheses, such as "(7)".
                if (ret == 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("recordingAudio", recordingAudio);
                    intent.putExtras(bundle);
                    setResult(2, intent);
                    finish();
                } else {
                    int errCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.audioSetToneFail) + "(" + errCode + ")");
                }
            } else if (audioDeletefd == fd) {
                if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
                    mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
                }
                if (content == null || "".equals(content)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(content);
                int ret = jsonObject.getInt("ret");
                // The name check must come before the removal, because removing shifts the
                // indexes. Example: [no tone, A, B], deleting index 2 while B is in use sets
                // isDelete, selects entry 0 and leaves [no tone, A]; going back then saves "no
                // tone".
                if (ret == 0) {
                    if (currentAudioName.equals(recordingAudioList.get(selectDeletePosition).getAudioName())) {
                        isDelete = true;
                        recordingAudioList.get(0).setSelect(true);
                    }
                    recordingAudioList.remove(selectDeletePosition);
                    mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
                } else {
                    T.showShort(getApplicationContext(), R.string.audioDeleteFail);
                }
            } else if (changeAudioNamefd == fd) {
                if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
                    mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
                }
                if (content == null || "".equals(content)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(content);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    if (recordingAudioList == null) {
                        return;
                    }
                    RecordingAudioEx tempAudioEx = recordingAudioList.get(selectRenamePosition);
                    // currentAudioName takes the new name only when the current tone is the entry
                    // renamed. onClickBack later returns the entry with this name.
                    if (tempAudioEx.getAudioName() != null && tempAudioEx.getAudioName().equals(currentAudioName)) {
                        currentAudioName = tempAudioEx.getNewName();
                    }
                    // The old name is replaced only after the comparison above, which needs to see
                    // the old name.
                    tempAudioEx.setAudioName(tempAudioEx.getNewName());
                    mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
                } else {
                    T.showShort(getApplicationContext(), R.string.audio_rename_fail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only result code 1 with a non-null "recordAudio" causes a refetch, so the device supplies
     * the new entry's order and id. The request code is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        if (resultCode == 1) {
            RecordingAudioEx recordingAudioEx = (RecordingAudioEx)bundle.getSerializable("recordAudio");
            if (recordingAudioEx == null) {
                return;
            }
            getSmartAudios();
        }
    }

    /**
     * Every kind of task this screen starts is stopped here, because handles are kept until
     * replaced and are not cleared when their replies arrive.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioRecordingfd != -1) {
            BusinessController.getInstance().stopTaskEx(audioRecordingfd);
            audioRecordingfd = -1;
        }
        if (audioAuditionfd != -1) {
            BusinessController.getInstance().stopTaskEx(audioAuditionfd);
            audioAuditionfd = -1;
        }
        if (audioSavefd != -1) {
            BusinessController.getInstance().stopTaskEx(audioSavefd);
            audioSavefd = -1;
        }
        if (audioDeletefd != -1) {
            BusinessController.getInstance().stopTaskEx(audioDeletefd);
            audioDeletefd = -1;
        }
        if (changeAudioNamefd != -1) {
            BusinessController.getInstance().stopTaskEx(changeAudioNamefd);
            changeAudioNamefd = -1;
        }
    }
}
