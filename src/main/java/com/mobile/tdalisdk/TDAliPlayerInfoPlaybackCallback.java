/*
 * Receives one page of a session-based playback file search and drives the paging. The State field
 * of the data object decides whether the list is complete (0), more pages follow (1) or the search
 * failed (2). Each page is parsed by the player and appended to the shared fileList. State 1
 * re-issues the query through the player with the same session, list and arguments. When the
 * search ends, record types are normalised on the main thread before the whole accumulated list is
 * handed to the caller's callback.
 */
package com.mobile.tdalisdk;

import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件的录像回调
 */
class TDAliPlayerInfoPlaybackCallback extends TDPanelCallback {
    private final TDAliPlayerInfo playerInfo;
    private final TDSDKListener.TDFindPlaybackFileListCallback callback;
    private final int channel;
    private final PlayBackTimeZoomInfo zoomInfo;
    private final Calendar calendar;
    private final boolean flag;
    /**
     * Accumulator shared by every page of one search; it is filled here and passed back to the
     * player when the next page is requested.
     */
    private final List fileList;
    private final int recordType;
    private final String sessionId;

    public TDAliPlayerInfoPlaybackCallback(TDAliPlayerInfo playerInfo, TDSDKListener.TDFindPlaybackFileListCallback callback, int channel, PlayBackTimeZoomInfo zoomInfo, Calendar calendar, boolean flag, List fileList, int recordType, String sessionId) {
        this.playerInfo = playerInfo;
        this.callback = callback;
        this.channel = channel;
        this.zoomInfo = zoomInfo;
        this.calendar = calendar;
        this.flag = flag;
        this.fileList = fileList;
        this.recordType = recordType;
        this.sessionId = sessionId;
    }

    @Override
    public void onMainThreadComplete(boolean bSuccess, Object result) {
        BCLLog.e("findPlaybackFileList:mPlayer：+getPlaybackFileListWithSessionId：" + bSuccess + "---" + GsonUtils.toJson(result));
        if (!bSuccess) {
            // A failed request reports the find-failed code, and files gathered from earlier pages
            // are not delivered.
            callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
            return;
        }
        if (result != null) {
            try {
                JSONObject recFilesInfo = new JSONObject(result.toString());
                JSONObject data = recFilesInfo.getJSONObject("data");
                int state = data.optInt("State");
                if (state == 0) {
                    // State 0 marks the last page: its files are added and delivery is queued on
                    // the main thread.
                    List list = playerInfo.parsePlaybackFileList(data.toString(), channel, zoomInfo, calendar, flag);
                    fileList.addAll(list);
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < fileList.size(); i++) {
                                TDHardPlayFile sdkPlayFileInfo = (TDHardPlayFile) fileList.get(i);
                                if (sdkPlayFileInfo != null) {
                                    // The requested record type rewrites each file's type. Manual
                                    // requests mark every file 0 and timed requests mark every
                                    // file 2. RecordAll leaves the parsed types untouched. Any
                                    // other request turns files parsed as 0 or 2 into 1, so a file
                                    // of type 2 found by such a request is reported as 1.
                                    if (recordType == TDEnumeration.RecordType.RecordManual.getValue()) {
                                        sdkPlayFileInfo.setRecordType(0);
                                    } else if (recordType == TDEnumeration.RecordType.RecordTime.getValue()) {
                                        sdkPlayFileInfo.setRecordType(2);
                                    } else {
                                        if (recordType == TDEnumeration.RecordType.RecordAll.getValue()) {
                                        } else {
                                            if (sdkPlayFileInfo.getRecordType() == 0 || sdkPlayFileInfo.getRecordType() == 2) {
                                                sdkPlayFileInfo.setRecordType(1);
                                            }
                                        }
                                    }
                                }
                            }
                            callback.onSuccess(fileList, 0);
                        }
                    });
                } else if (state == 1) {
                    // State 1 means the device holds more results under the same session id, so
                    // this page is appended and the next page is requested into the same list.
                    List list = playerInfo.parsePlaybackFileList(data.toString(), channel, zoomInfo, calendar, flag);
                    fileList.addAll(list);
                    playerInfo.findPlaybackFileListWithSessionId(calendar, sessionId, channel, fileList, recordType, zoomInfo, flag, callback);
                }else if (state == 2) {
                    callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                }
            } catch (JSONException e) {
                // A missing data object or unparsable text is reported to the caller as a find
                // failure.
                e.printStackTrace();
                callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
            }
        }
    }
}
