/*
 * A fragment that lists the alarms of the chosen host, or of every P2P host when none is chosen,
 * for the time range and type picked in the view. getAlarmList asks for PAGE_COUNT alarms from an
 * offset. MessageNotify parses the answer, drops alarms on channels outside the host filter, and
 * then replaces the list or appends to it. serverCount counts the raw server rows, so the next
 * page offset stays right even when rows are dropped. Deleting and marking read each keep their
 * own task handle, -1 when idle; MessageNotify matches answers against these handles and
 * onDestroyView stops them.
 */
package com.mobile.device.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The alarm list that MainActivity switches to: the alarms of the hosts, filtered by the host (and
 * its channels), time and type chosen in MfrmAlarmManageView, read a page at a time; an alarm is
 * marked read when opened, and selected alarms are deleted or marked read.
 */
public class MfrmAlarmManageController extends BaseFragmentController implements MfrmAlarmManageView.MfrmAlarmManageViewDelegate {
    /** alarms asked for at a time */
    private static final int PAGE_COUNT = 20;

    private MfrmAlarmManageView mfrmAlarmManageView;
    /**
     * These three handles are each -1 while no request of their kind is pending; MessageNotify
     * tells answers apart by them.
     */
    private long getAlarmsFd = -1;
    private long deleteAlarmsFd = -1;
    private long markReadFd = -1;
    /** the comma-joined ids of the pending mark-read request */
    private String markReadIds = "";
    /** true while the pending list request adds a page to the list instead of replacing it */
    private boolean isAddPage;
    /** the alarms that the server has sent for the list so far, kept or left out by the channel filter */
    private int serverCount;

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm_manage_controller, null);
        mfrmAlarmManageView = (MfrmAlarmManageView) view.findViewById(R.id.mfrmAlarmManageView);
        mfrmAlarmManageView.setDelegate(this);
        // the time filter starts on today, 00:00:00 to 23:59:59, as the time popup shows it
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String today = format.format(Calendar.getInstance().getTime());
        // The view keeps these strings as the time filter, and getAlarmList reads them back
        // through getStrStartTime and getStrEndTime.
        mfrmAlarmManageView.initData(today + " 00:00:00", today + " 23:59:59");
        // Lets downloaded pictures reach refreshAlarm; onDestroyView clears this only if it still
        // points at this fragment.
        LogonController.getInstance().getDownloadImageTask().setView(this);
        // The first page is asked for as soon as the view exists.
        getAlarmList(false);
        return view;
    }

    @Override
    protected void getBundleData() {
    }

    /**
     * A chosen host is used alone; otherwise the list holds every P2P host of the login, or is
     * empty when none is known.
     */
    private List<Host> getSelectHosts() {
        List<Host> hosts = new ArrayList<>();
        if (mfrmAlarmManageView.getHost() != null) {
            hosts.add(mfrmAlarmManageView.getHost());
            return hosts;
        }
        List<Host> all = LogonController.getInstance().getAllP2PHostList();
        if (all != null) {
            hosts.addAll(all);
        }
        return hosts;
    }

    private void getAlarmList(boolean addPage) {
        List<Host> hosts = getSelectHosts();
        // With no hosts, the refresh spinner stops; the empty view shows on a fresh load, and on a
        // page load only when the list is already empty.
        if (hosts.size() < 1) {
            mfrmAlarmManageView.setRefreshStatus(false);
            mfrmAlarmManageView.setNoDataView(!addPage || mfrmAlarmManageView.getListSize() < 1);
            return;
        }
        // A new request replaces a pending one, so a late answer to the old one matches no handle
        // and is dropped.
        if (getAlarmsFd != -1) {
            BusinessController.getInstance().stopTask(getAlarmsFd);
            getAlarmsFd = -1;
        }
        // MessageNotify reads this to decide whether to append and how to update serverCount.
        isAddPage = addPage;
        // Pages are offset by server rows, not shown rows: if 20 rows were sent and 5 were dropped
        // by the channel filter, the next page starts at 20, not 15.
        int start = addPage ? serverCount : 0;
        getAlarmsFd = BusinessController.getInstance().getAlarmInfoByHostList(hosts, mfrmAlarmManageView.getAlarmTypeId(), null,
                start, PAGE_COUNT, mfrmAlarmManageView.getStrStartTime(), mfrmAlarmManageView.getStrEndTime(), messageCallBack);
        // A handle of -1 and a start that does not return 0 both count as failure; the handle is
        // reset so no answer is waited for.
        if (getAlarmsFd == -1 || BusinessController.getInstance().startTask(getAlarmsFd) != 0) {
            getAlarmsFd = -1;
            mfrmAlarmManageView.setRefreshStatus(false);
            T.showShort(context, R.string.device_alarm_getList_fail);
            return;
        }
        mfrmAlarmManageView.circleProgressBarView.showProgressBar();
    }

    /** the alarms of a list answer, without those of channels that the host filter leaves out */
    private List<Alarm> analyzeAlarms(JSONArray array) {
        List<Alarm> alarms = new ArrayList<>();
        // Channels are filtered only when a host is chosen; with all hosts, channels is null and
        // no alarm is dropped.
        List<Channel> channels = mfrmAlarmManageView.getHost() == null ? null : mfrmAlarmManageView.getChannelList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Entries that are not objects are skipped, but the caller still counts them in
            // serverCount through array.length().
            if (obj == null) {
                continue;
            }
            Alarm alarm = new Alarm();
            alarm.setiAlarmStatus(obj.optInt("alarmStatus"));
            alarm.setStrId(obj.optString("sid"));
            alarm.setId(obj.optString("id"));
            alarm.setStrHostId(obj.optString("hostId"));
            alarm.setiHaveRead(obj.optInt("haveRead"));
            alarm.setStrAlarmType(obj.optString("alarmType"));
            alarm.setiAlarmTypeId(obj.optInt("alarmTypeId"));
            alarm.setStrDescription(obj.optString("description"));
            alarm.setiChannelNum(obj.optInt("channel"));
            alarm.setRetryTime(obj.optInt("retryTime"));
            alarm.setDtTime(obj.optString("dtTime"));
            alarm.setChannelCaption(obj.optString("channelCaption"));
            alarm.setChannelId(obj.optString("channelId"));
            alarm.setHostCaption(obj.optString("hostCaption"));
            // The local picture name IMAGE_PATH + sid + "-a.jpg", which the detail screen rebuilds
            // to find the file.
            alarm.setStrImage(AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg");
            String param = obj.optString("param");
            // optString gives an empty string for a missing key, so a missing or empty param
            // leaves the Alarm's own value.
            if (param != null && !"".equals(param)) {
                alarm.setStrParam(param);
            }
            AlarmDetailHelper.readFaceAlarmInfo(alarm, obj);
            // An empty channel list keeps every alarm; otherwise an alarm stays only if its
            // channel number matches one in the list.
            if (channels != null && channels.size() > 0 && !hasChannel(channels, alarm.getiChannelNum())) {
                continue;
            }
            alarms.add(alarm);
        }
        return alarms;
    }

    private boolean hasChannel(List<Channel> channels, int num) {
        for (Channel channel : channels) {
            // Channels are matched by number, not by channel id.
            if (channel.getiNum() == num) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void MessageNotify(long fd, String buf, int headType, int msgType) {
        try {
            if (fd == getAlarmsFd) {
                // Cleared first, so a failed or malformed answer still allows the next request;
                // parse errors end in the catch.
                getAlarmsFd = -1;
                mfrmAlarmManageView.circleProgressBarView.hideProgressBar();
                mfrmAlarmManageView.setRefreshStatus(false);
                JSONObject json = new JSONObject(buf);
                if (json.getInt("ret") != 0) {
                    T.showShort(context, R.string.device_alarm_getList_fail);
                    return;
                }
                JSONArray array = json.optJSONArray("content");
                // A missing content array is treated as an empty page.
                List<Alarm> alarms = analyzeAlarms(array == null ? new JSONArray() : array);
                // For example, a page load after 20 rows, with 20 more sent, gives 40; a fresh
                // load with 12 sent gives 12, and onMoveUpRefresh then stops because 12 <
                // PAGE_COUNT.
                serverCount = (isAddPage ? serverCount : 0) + (array == null ? 0 : array.length());
                if (isAddPage) {
                    mfrmAlarmManageView.addList(alarms);
                } else {
                    mfrmAlarmManageView.updateList(alarms);
                }
                // Checked after the update, so it reflects the merged list.
                mfrmAlarmManageView.setNoDataView(mfrmAlarmManageView.getListSize() < 1);
                // Picture downloads are started for the whole list the view now holds, not only
                // the new page.
                LogonController.getInstance().getDownloadImageTask().startTask(mfrmAlarmManageView.getAlarmList());
            } else if (fd == deleteAlarmsFd) {
                deleteAlarmsFd = -1;
                mfrmAlarmManageView.circleProgressBarView.hideProgressBar();
                JSONObject json = new JSONObject(buf);
                if (json.getInt("ret") != 0) {
                    T.showShort(context, R.string.device_alarm_delete_fail);
                    return;
                }
                T.showShort(context, R.string.device_alarm_delete_success);
                mfrmAlarmManageView.hideDelSelectDevice();
                // After a delete the list reloads from the first page, since rows and offsets have
                // changed.
                getAlarmList(false);
            } else if (fd == markReadFd) {
                markReadFd = -1;
                mfrmAlarmManageView.circleProgressBarView.hideProgressBar();
                JSONObject json = new JSONObject(buf);
                if (json.getInt("ret") != 0) {
                    T.showShort(context, R.string.device_alarm_mark_read_fail);
                    return;
                }
                // Only the ids of this request are matched, and matching rows are flagged read
                // locally without reloading the list.
                String[] ids = markReadIds.split(",");
                for (Alarm alarm : mfrmAlarmManageView.getAlarmList()) {
                    for (String id : ids) {
                        if (id.equals(alarm.getStrId())) {
                            alarm.setiHaveRead(1);
                        }
                    }
                }
                mfrmAlarmManageView.hideDelSelectDevice();
                mfrmAlarmManageView.refreshListItem(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** marks the alarms of these ids (comma-joined) read */
    private void markRead(String ids) {
        // Empty input sends nothing, for example when onClickAllMarkRead finds no unread row.
        if (ids == null || "".equals(ids)) {
            return;
        }
        // A pending mark-read is stopped and replaced; only the newest ids are matched when its
        // answer comes.
        if (markReadFd != -1) {
            BusinessController.getInstance().stopTask(markReadFd);
        }
        markReadIds = ids;
        markReadFd = BusinessController.getInstance().setAlarmHaveRead(ids, messageCallBack);
        if (markReadFd == -1 || BusinessController.getInstance().startTask(markReadFd) != 0) {
            markReadFd = -1;
            T.showShort(context, R.string.device_alarm_mark_read_fail);
            return;
        }
        mfrmAlarmManageView.circleProgressBarView.showProgressBar();
    }

    /** a push of this alarm was opened: its row shows read */
    public void setHasReadAlarm(String id) {
        // Calls made before the view exists, or without an id, are ignored.
        if (mfrmAlarmManageView == null || id == null) {
            return;
        }
        List<Alarm> alarms = mfrmAlarmManageView.getAlarmList();
        // Every row with that id is updated, not only the first.
        for (int i = 0; i < alarms.size(); i++) {
            if (id.equals(alarms.get(i).getStrId())) {
                alarms.get(i).setiHaveRead(1);
                mfrmAlarmManageView.updateOneAlarm(i, alarms.get(i));
            }
        }
    }

    /** the picture of this alarm was downloaded: its row shows it */
    public void refreshAlarm(Alarm alarm) {
        if (mfrmAlarmManageView != null) {
            mfrmAlarmManageView.refreshListItem(alarm);
        }
    }

    @Override
    public void onMoveUpRefresh() {
        // Fewer than PAGE_COUNT rows in total means the first page held all the data; a page load
        // while a list request is pending is ignored.
        if (serverCount < PAGE_COUNT || getAlarmsFd != -1) {
            return;
        }
        getAlarmList(true);
    }

    @Override
    public void onMoveDownRefresh() {
        // Pulling down reloads from offset 0 and replaces the list.
        getAlarmList(false);
    }

    @Override
    public void onClickAlarmDetall(Alarm alarm, int position) {
        if (alarm == null) {
            return;
        }
        // Opening an unread alarm also marks it read on the server; the detail screen opens
        // without waiting for the answer.
        if (alarm.getiHaveRead() == 0) {
            markRead(alarm.getStrId());
        }
        // Alarm type 15 opens the face alarm screen and any other type opens the common one;
        // fromType 1 marks the list as the source.
        Intent intent = new Intent(context, alarm.getiAlarmTypeId() == 15 ? MfrmFaceAlarmDetailController.class : MfrmAlarmDetailController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("alarm", alarm);
        bundle.putInt("fromType", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickDelete(String[] ids) {
        // A missing or empty selection sends nothing.
        if (ids == null || ids.length < 1) {
            return;
        }
        // A pending delete is stopped and replaced by this one.
        if (deleteAlarmsFd != -1) {
            BusinessController.getInstance().stopTask(deleteAlarmsFd);
        }
        deleteAlarmsFd = BusinessController.getInstance().deleteAlarmByIds(ids, messageCallBack);
        if (deleteAlarmsFd == -1 || BusinessController.getInstance().startTask(deleteAlarmsFd) != 0) {
            deleteAlarmsFd = -1;
            T.showShort(context, R.string.device_alarm_delete_fail);
            return;
        }
        mfrmAlarmManageView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onClickMarkRead(String ids) {
        markRead(ids);
    }

    @Override
    public void onClickAllMarkRead() {
        // Joins the ids of unread rows with commas, for example "a,b,c"; with no unread rows the
        // string is empty and markRead returns at once.
        StringBuilder ids = new StringBuilder();
        for (Alarm alarm : mfrmAlarmManageView.getAlarmList()) {
            if (alarm.getiHaveRead() == 0) {
                ids.append(ids.length() > 0 ? "," : "").append(alarm.getStrId());
            }
        }
        markRead(ids.toString());
    }

    @Override
    public void onClickAlarmPushSetting() {
        startActivity(new Intent(context, MfrmAlarmPushEnableController.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the download task's view only if it still points here, so a view registered later
        // is left alone.
        if (LogonController.getInstance().getDownloadImageTask().getView() == this) {
            LogonController.getInstance().getDownloadImageTask().setView(null);
        }
        // Stops every pending request and resets all handles, so any answer that arrives later
        // matches none of them.
        for (long fd : new long[]{getAlarmsFd, deleteAlarmsFd, markReadFd}) {
            if (fd != -1) {
                BusinessController.getInstance().stopTask(fd);
            }
        }
        getAlarmsFd = deleteAlarmsFd = markReadFd = -1;
        // oncancelTimer is called only when the view was created.
        if (mfrmAlarmManageView != null) {
            mfrmAlarmManageView.oncancelTimer();
        }
    }
}
