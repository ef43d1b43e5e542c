package com.mobile.device.alarm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.EasyLive.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.po.FaceAlarmInfo;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * What the alarm's and the face alarm's detail screens do alike: ask for an alarm by its id and
 * read the answer, fetch a picture of it from the device, and open its channel live or its
 * recording.
 */
public class AlarmDetailHelper {

    private AlarmDetailHelper() {
    }

    /** starts asking for the alarm with this id; -1 (and a toast) when the task did not start */
    public static long askAlarm(Activity activity, String alarmId, MessageCallBackController callBack) {
        long fd = BusinessController.getInstance().getAlarmInfoByAlarmId(alarmId, callBack);
        if (fd == -1 || BusinessController.getInstance().startTask(fd) != 0) {
            T.showShort(activity, R.string.device_alarm_getList_fail);
            return -1;
        }
        return fd;
    }

    /** the alarm of an answer's content: the fields both detail screens show */
    public static Alarm readAlarm(JSONObject obj) {
        Alarm alarm = new Alarm();
        alarm.setStrId(obj.optString("sid", obj.optString("id")));
        alarm.setId(obj.optString("id"));
        alarm.setStrHostId(obj.optString("hostId"));
        alarm.setiHaveRead(obj.optInt("haveRead"));
        alarm.setiAlarmTypeId(obj.optInt("alarmTypeId"));
        alarm.setStrDescription(obj.optString("description"));
        alarm.setiChannelNum(obj.optInt("channel"));
        alarm.setDtTime(obj.optString("dtTime"));
        alarm.setChannelCaption(obj.optString("channelCaption"));
        alarm.setChannelId(obj.optString("channelId"));
        alarm.setHostCaption(obj.optString("hostCaption"));
        return alarm;
    }

    /** the face match of an answer's content (its "faceAlarmInfo", when there is one) with the paths of its three pictures */
    public static void readFaceAlarmInfo(Alarm alarm, JSONObject obj) {
        JSONObject face = obj.optJSONObject("faceAlarmInfo");
        if (face == null) {
            return;
        }
        FaceAlarmInfo info = new FaceAlarmInfo();
        info.setBaseLibName(face.optString("baseLibName"));
        info.setBigFileName(face.optString("bigFileName"));
        info.setFaceAlarmTime(face.optString("faceAlarmTime"));
        info.setFaceAlarmType(face.optInt("faceAlarmType"));
        info.setSId(face.optString("sId"));
        info.setSex(face.optInt("sex"));
        info.setSimilar(face.optInt("similar"));
        info.setStrName(face.optString("strName"));
        info.setSmallStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-small.jpg");
        info.setBigStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-big.jpg");
        info.setBaseStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-base.jpg");
        alarm.setFaceAlarmInfo(info);
    }

    /** the picture at this path when it is on the phone, else null */
    public static Bitmap getPicture(String path) {
        File file = new File(path);
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /** starts fetching a picture of the alarm from its device into path; -1 when the task did not start */
    public static long downloadPicture(Alarm alarm, String path, String fileName, MessageCallBackController callBack) {
        int useTcp = LogonController.getInstance().getWhetherUseTcpByHostId(alarm.getStrHostId());
        long fd = BusinessController.getInstance().sdkGetPicture(path, fileName, alarm.getStrHostId(),
                alarm.getiChannelNum() + 1, alarm.getiAlarmTypeId(), new Client_DVR_TIME(alarm.getDtTime()), 20,
                useTcp == 1 ? 1 : 0, callBack);
        if (fd == -1 || BusinessController.getInstance().startTask(fd) != 0) {
            return -1;
        }
        return fd;
    }

    /** the alarm's channel when its host is logged on and the channel may be watched, else null (and a toast) */
    private static Channel getPlayableChannel(Activity activity, Alarm alarm) {
        if (alarm == null) {
            return null;
        }
        if (LogonController.getInstance().getLogonFd(alarm.getStrHostId()) == -1) {
            T.showShort(activity, R.string.device_notonline);
            return null;
        }
        Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
        if (host == null || alarm.getiChannelNum() < 0 || alarm.getiChannelNum() >= host.getChannels().size()) {
            T.showShort(activity, R.string.no_authority);
            return null;
        }
        Channel channel = host.getChannels().get(alarm.getiChannelNum());
        if (channel == null || channel.getRmtRealplayAuth() != 1) {
            T.showShort(activity, R.string.no_authority);
            return null;
        }
        return channel;
    }

    /** back to the home's live view, which plays the alarm's channel, when it may be watched */
    public static void openLive(Activity activity, Alarm alarm) {
        if (getPlayableChannel(activity, alarm) == null) {
            return;
        }
        MainActivity.getInstanceActivity().setAlarm(alarm);
        // 1: the home shows its live view
        MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        // the home under the details comes back (they close), not a second home
        Intent intent = new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from", 3);
        activity.startActivity(intent);
    }

    /** the alarm's recording, when its channel may be watched */
    public static void openPlayback(Activity activity, Alarm alarm) {
        if (getPlayableChannel(activity, alarm) == null) {
            return;
        }
        ARouter.getInstance().build(ARouterInterface.AM_ACTIVITY_REMOTE_PLAY).withSerializable("alarm", alarm).navigation(activity);
    }

    /**
     * The switch of an alarm's source on its device, read when the details show the alarm and
     * turned on a tap: ConfigAlarmEnable read under config 2 and written under 1 for the alarm's
     * channel (from 1), as the remote settings' alarm switches do; its type is the alarm's type
     * (1 motion, 2 video loss, 3 cover, 4 smart analysis, as the channel's alarm settings build
     * it), a port alarm's that of the alarm input (2, as the port alarm configuration reads it).
     */
    public static class AlarmEnableSwitch {
        private static final int CONFIG_GET_ALARM_ENABLE = 2;
        private static final int CONFIG_SET_ALARM_ENABLE = 1;
        private static final int ALARM_TYPE_PORT = 5;
        private static final int ENABLE_TYPE_PORT = 2;

        private long fd = -1;
        /** the state written by the task running, -1 while it reads */
        private int wanted = -1;
        /** 1 on, 0 off, -1 not read yet */
        private int state = -1;

        private long start(Alarm alarm, MessageCallBackController callBack) {
            int logonFd = LogonController.getInstance().getLogonFd(alarm.getStrHostId());
            if (logonFd == -1) {
                return -1;
            }
            ConfigAlarmEnable config = new ConfigAlarmEnable();
            config.setType(alarm.getiAlarmTypeId() == ALARM_TYPE_PORT ? ENABLE_TYPE_PORT : alarm.getiAlarmTypeId());
            long task;
            if (wanted == -1) {
                task = BusinessController.getInstance().sdkGetConfigEx(logonFd, alarm.getiChannelNum() + 1, CONFIG_GET_ALARM_ENABLE, config, callBack);
            } else {
                config.setEnable(wanted);
                task = BusinessController.getInstance().sdkSetconfigEx(logonFd, alarm.getiChannelNum() + 1, CONFIG_SET_ALARM_ENABLE, config, callBack);
            }
            if (task == -1 || BusinessController.getInstance().startTask(task) != 0) {
                return -1;
            }
            return task;
        }

        public void read(Alarm alarm, MessageCallBackController callBack) {
            wanted = -1;
            fd = start(alarm, callBack);
        }

        /** writes the other state than the one read */
        public void toggle(Activity activity, Alarm alarm, MessageCallBackController callBack) {
            if (alarm == null || fd != -1 || state == -1) {
                return;
            }
            wanted = 1 - state;
            fd = start(alarm, callBack);
            if (fd == -1) {
                T.showShort(activity, R.string.device_remotesetting_save_failed);
            }
        }

        /** the state to show after this answer (1 on, 0 off), -1 when it is another task's or failed */
        public int onAnswer(Activity activity, long answerFd, String buf) throws JSONException {
            if (answerFd != fd) {
                return -1;
            }
            fd = -1;
            JSONObject json = new JSONObject(buf);
            if (json.getInt("ret") != 0) {
                if (wanted != -1) {
                    T.showShort(activity, R.string.device_remotesetting_save_failed);
                }
                return -1;
            }
            if (wanted == -1) {
                JSONObject content = json.getJSONObject("content");
                state = (content.has("enabled") ? content.getInt("enabled") : content.optInt("enable")) == 1 ? 1 : 0;
            } else {
                state = wanted;
            }
            return state;
        }

        public void stop() {
            if (fd != -1) {
                BusinessController.getInstance().stopTask(fd);
                fd = -1;
            }
        }
    }
}
