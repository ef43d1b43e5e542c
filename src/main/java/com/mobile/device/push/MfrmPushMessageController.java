/*
 * Shows one pushed alarm: the intent's "id" extra starts an alarm-info request, and the JSON reply
 * fills an Alarm, the text views and the host and channel lookups. Filling the views also starts a
 * picture download for that alarm. MessageNotify tells the two replies apart by comparing the
 * handle it receives with alarmFd and imageDownloadfd. Clicks then open remote playback, return to
 * MainActivity for live play, retry the picture or close the screen. Both handles hold -1 when
 * idle and are stopped before being replaced and again in onDestroy.
 */
package com.mobile.device.push;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.EasyLive.BuildConfig;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.alarm.AlarmTypeUtils;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

/**
 *
 * @ClassName: MfrmPushMessageController
 * @Description: 消息推送
 */
public class MfrmPushMessageController extends BaseController  implements View.OnClickListener{
    private final String TAG = "MfrmPushMessageController";
    /**
     * 报警图片
     */
    private ImageView img_push_message = null;

    private TextView text_push_message_type = null;//警报类型
    private TextView text_push_message_time = null;//报警时间
    private TextView text_push_message_device_name,text_push_message_channel,text_push_message_desc = null;//报警设备名、报警通道、报警描述
    private RelativeLayout layout_push_hardplay, layout_push_liveplay;//回放，实时播放
    /**
     * 报警图片区域
     */
    private RelativeLayout alarmPictureRL = null;
    private ImageButton pushMessageBackBtn = null;      //返回按钮
    private Alarm alarm;        //报警信息
    private Host host;          //报警设备父结点
    private Channel channel;    //报警设备通道子结点
    /**
     * Handle of the outstanding alarm-info request, or -1 when there is none; initData and
     * onNewIntent stop any earlier one before asking again.
     */
    private long alarmFd = -1;  //获取报警信息句柄
    /**
     * Local path of the downloaded picture, taken from the "pic_path" key of the download reply
     * and also stored into the alarm.
     */
    private String picturePath;   //下载图片
    /**
     * Handle of the outstanding picture download, or -1 when idle; downloadImage stops an earlier
     * one before starting a new one.
     */
    private long imageDownloadfd = -1;  //获取图片句柄
    /**
     * True from the start of a download; the failure paths and onDestroy set it back to false.
     * While it is true, tapping the picture starts nothing.
     */
    private boolean isDownLoad = false; //是否下载图片

    @Override
    protected void getBundleData() {

    }

    @Override
    public void MainNotifyFun(int notifyId, int msgType, String msg, int msgParam, Object obj) {

    }

    @Override
    public void MessageNotify(long fd, String buf, int msgType, int ret) {
        try {
            // A handle that matches neither field is ignored, so a late reply to a request that
            // has since been replaced has no effect.
            if(alarmFd == fd){
                if (buf == null || buf.equals("")) {
                    L.e(TAG, "MessageNotify buf == null");
                    return;
                }
                // A malformed body or a missing "ret" key throws here and is handled by the catch
                // at the end.
                JSONObject jsonObject = new JSONObject(buf);
                int retCode = jsonObject.getInt("ret");
                if (retCode == 0) {
                    JSONObject alarmObj = jsonObject.getJSONObject("content");
                    // Every key below is read with a getter that throws when the key is missing;
                    // such a throw skips resetView and getHostAndChannel.
                    alarm = new Alarm();
                    alarm.setiAlarmStatus(alarmObj.getInt("alarmStatus"));
                    alarm.setStrId(alarmObj.getString("id"));
                    alarm.setStrHostId(alarmObj.getString("hostId"));
                    alarm.setiHaveRead(alarmObj.getInt("haveRead"));
                    alarm.setStrAlarmType(alarmObj.getString("alarmType"));
                    alarm.setiAlarmTypeId(alarmObj.getInt("alarmTypeId"));
                    alarm.setStrDescription(alarmObj.getString("description"));
                    alarm.setStrParam(alarmObj.getString("param"));
                    alarm.setiChannelNum(alarmObj.getInt("channel"));
                    alarm.setRetryTime(alarmObj.getInt("retryTime"));
                    String strTime = alarmObj.getString("dtTime");
                    alarm.setDtTime(strTime);
                    alarm.setChannelCaption(alarmObj.getString("channelCaption"));
                    alarm.setChannelId(alarmObj.getString("channelId"));
                    alarm.setHostCaption(alarmObj.getString("hostCaption"));
                    // resetView runs before the host and channel fields are looked up; it looks
                    // the host up itself and does not read those fields.
                    resetView();
                    // Only onClick reads host and channel, so both playback buttons stay inert
                    // until this has found them.
                    getHostAndChannel();
                } else {
                    T.showShort(getApplicationContext(), getApplicationContext().getResources().getString(R.string.device_alarm_getList_fail));
                }
            }else if(imageDownloadfd == fd){
                // An empty download reply counts as a failure, so the flag is cleared and another
                // tap on the picture can retry.
                if (buf == null || buf.equals("")) {
                    isDownLoad = false;
                    L.e("buf == null || buf.equals('')");
                    return;
                }

                JSONObject jsonObject = new JSONObject(buf);
                int retCode = jsonObject.getInt("ret");
                if (retCode == 0) {
                    JSONObject jsonContent = jsonObject.getJSONObject("content");
                    picturePath = jsonContent.getString("pic_path");
                    // The path is saved on the alarm because refreshPictrue reads it from there.
                    alarm.setStrImage(picturePath);
                    Bitmap bitmap = refreshPictrue();
                    // A null bitmap leaves whatever image the view already shows.
                    if (bitmap != null) {
                        img_push_message.setImageBitmap(bitmap);
                    }
                } else {
                    isDownLoad = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from either reply, clears the download flag so the picture can be
            // tapped again.
            isDownLoad = false;
        }
    }

    /**
     * Builds the target file for the picture from the alarm id, e.g. id "abc" gives IMAGE_PATH +
     * "abc-a.jpg". A null or empty id yields null, which downloadImage passes on as the file name.
     */
    private String getImagePathById(String strId){
        if(strId != null && !"".equals(strId)){
            return AppMacro.IMAGE_PATH + strId + "-a.jpg";
        }else{
            return null;
        }
    }

    /**
     * Resolves the host by host id and the channel by the alarm's channel id string. resetView
     * instead indexes channels by channel number. Either result may be null, and onClick checks
     * both.
     */
    private void getHostAndChannel(){
        host = BusinessController.getInstance().getHostById(alarm.getStrHostId());
        channel = BusinessController.getInstance().getChannelId(alarm.getStrHostId(), alarm.getChannelId());
    }

    /**
     * @Title: resetView
     * @Description:重置view控件
     */
    private void resetView() {
        // The type name is looked up from the numeric type id, not from the alarm-type string.
        text_push_message_type.setText(AlarmTypeUtils.getAlarmTypeName(this, alarm.getiAlarmTypeId()));
        text_push_message_time.setText(alarm.getDtTime()+"");
        Host host = BusinessController.getInstance().getHostById(alarm.getStrHostId());
        // The download starts even when the host is unknown locally, since it only needs the
        // alarm's fields.
        downloadImage(alarm);
        if (host != null) {
            text_push_message_device_name.setText(host.getStrCaption());
            // The channel caption and the description are both skipped when the index is out of
            // range, e.g. channel 4 on a host with 4 channels.
            if(alarm.getiChannelNum()>=host.getChannels().size() || alarm.getiChannelNum()<0)return;    //所报警通道在设备通道范围之内才显示
            text_push_message_channel.setText(host.getChannels().get(alarm.getiChannelNum()).getStrCaption());
            text_push_message_desc.setText(AlarmTypeUtils.montageAlarmDescription(this, alarm,host));
        }
    }

    /**
     * Views are bound before initData starts the request, because the reply handler writes into
     * them.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pushmessage);
        init();
        addListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Handles a new alarm delivered while the screen is already open, the same way initData does
     * but with the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if(intent != null){
            String strId = intent.getStringExtra("id");
            if(strId != null && !"".equals(strId)){
                if(alarmFd != -1){
                    // The earlier request is stopped first; reassigning alarmFd also stops any
                    // late reply for the old handle from matching in MessageNotify.
                    BusinessController.getInstance().stopTask(alarmFd);
                }
                alarmFd = -1;
                alarmFd = BusinessController.getInstance().getAlarmInfoByAlarmId(strId,messageCallBack);
                if(alarmFd == -1){
                    T.show(getApplicationContext(), getApplicationContext().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
                    return;
                }
                // A non-zero result means the task did not start. alarmFd keeps the handle, so
                // onDestroy still stops it.
                if(BusinessController.getInstance().startTask(alarmFd)!= 0){
                    L.e(TAG,"startTask ! 0");
                    return;
                }
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * @Title: init
     * @Description:初始化
     */
    private void init() {
        img_push_message = (ImageView) findViewById(R.id.img_push_message);
        text_push_message_type = (TextView) findViewById(R.id.text_push_message_type);
        text_push_message_time = (TextView) findViewById(R.id.text_push_message_time);
        text_push_message_device_name = (TextView) findViewById(R.id.text_push_message_device_name);
        text_push_message_channel = (TextView) findViewById(R.id.text_push_message_channel);
        text_push_message_desc = (TextView) findViewById(R.id.text_push_message_desc);
        layout_push_hardplay = (RelativeLayout) findViewById(R.id.layout_push_hardplay);
        layout_push_liveplay = (RelativeLayout) findViewById(R.id.layout_push_liveplay);
        alarmPictureRL = (RelativeLayout) findViewById(R.id.relativeLayout_alarmpicture);
        pushMessageBackBtn = (ImageButton) findViewById(R.id.btn_pushmessage_alarmpicture_top_return);
        // Must run after alarmPictureRL is bound.
        setAlarmPictureSize();
    }

    /**
     * @Title: addListener
     * @Description: 添加监听
     */
    private void addListener() {
        layout_push_hardplay.setOnClickListener(this);
        layout_push_liveplay.setOnClickListener(this);
        img_push_message.setOnClickListener(this);
        pushMessageBackBtn.setOnClickListener(this);
    }

    /**
     * 设置报警图片RelativeLayout的高
     */
    private void setAlarmPictureSize() {
        // The cast assumes the picture area's parent is a LinearLayout; any other parent would
        // throw ClassCastException.
        LinearLayout.LayoutParams pictureParam=(LinearLayout.LayoutParams)alarmPictureRL.getLayoutParams();
        // The height is four fifths of the screen width, e.g. 1080 px wide gives 1080*4/5 = 864
        // px.
        int height= ScreenUtils.getScreenWidth(this)*4/5;
        pictureParam.height=height;
        alarmPictureRL.setLayoutParams(pictureParam);
    }

    /**
     * 初始化数据
     **/
    private void initData() {
        Intent intent = getIntent();
        if(intent != null){
            String strId = intent.getStringExtra("id");
            if(strId != null && !"".equals(strId)){
                if(alarmFd != -1){
                    BusinessController.getInstance().stopTask(alarmFd);
                }
                alarmFd = -1;
                alarmFd = BusinessController.getInstance().getAlarmInfoByAlarmId(strId,messageCallBack);
                if(alarmFd == -1){
                    T.show(getApplicationContext(), getApplicationContext().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
                    return;
                }
                if(BusinessController.getInstance().startTask(alarmFd)!= 0){
                    L.e(TAG,"startTask ! 0");
                    return;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_push_hardplay) {
            // Playback needs the alarm and both lookups from MessageNotify to have succeeded;
            // otherwise the tap does nothing.
            if (alarm == null || host == null || channel == null)return;
            // For app version types other than 5 and 6, the device must be logged in and the
            // channel must grant permission before playback opens. For 5 and 6 it opens directly.
            if(BuildConfig.app_version_type.intValue() != 5 && BuildConfig.app_version_type.intValue() != 6){
                if (alarm == null) {
                    L.e("MfrmPushMessageController>onClick>layout_push_hardplay>alarm == null");
                    return;
                }
                // A logon handle of -1 means the device has no active login, which is reported as
                // not online.
                int hostFd = LogonController.getInstance().getLogonFd(alarm.getStrHostId());
                if (hostFd == -1) {
                    T.showShort(this, R.string.device_notonline);
                    return;
                }
                Host stHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
                if (stHost == null) {
                    T.showShort(this, R.string.no_authority);
                    return;
                }
                // The channel is picked by index on the logged-in host; a negative or too-large
                // index yields null and the no-authority message.
                Channel stChannel = (alarm.getiChannelNum() < 0 || alarm.getiChannelNum() >= stHost.getChannels().size()) ? null : stHost.getChannels().get(alarm.getiChannelNum());
                // The real-play permission flag must equal 1; any other value blocks the action.
                if (stHost == null || stChannel == null || stChannel.getRmtRealplayAuth() != 1) {
                    T.showShort(this, R.string.no_authority);
                    return;
                }
            }
            Intent Intent = new Intent();
            Bundle bundle = new Bundle();
            // The remote playback screen receives the alarm, its host and its channel, plus
            // fromType 1.
            bundle.putSerializable("Host", host);
            bundle.putSerializable("Alarm", alarm);
            bundle.putSerializable("Channel", channel);
            bundle.putInt("fromType", 1);
            Intent.putExtras(bundle);
            Intent.setClass(this,MfrmRemotePlayController.class);
            startActivity(Intent);
        } else if (v.getId() == R.id.layout_push_liveplay) {
            // Live play runs the same online and permission checks as playback, but always,
            // regardless of version type.
            if (alarm != null && host != null && channel != null) {
                if (alarm == null) {
                    L.e("MfrmPushMessageController>onClick>layout_push_liveplay>alarm == null");
                    return;
                }
                int hostFd = LogonController.getInstance().getLogonFd(alarm.getStrHostId());
                if (hostFd == -1) {
                    T.showShort(this, R.string.device_notonline);
                    return;
                }
                Host stHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
                if (stHost == null) {
                    T.showShort(this, R.string.no_authority);
                    return;
                }
                Channel stChannel = (alarm.getiChannelNum() < 0 || alarm.getiChannelNum() >= stHost.getChannels().size()) ? null : stHost.getChannels().get(alarm.getiChannelNum());
                if (stHost == null || stChannel == null || stChannel.getRmtRealplayAuth() != 1) {
                    T.showShort(this, R.string.no_authority);
                    return;
                }
                // the home under this screen comes back (clear top, single top) and plays the alarm's channel
                MainActivity.getInstanceActivity().setAlarm(alarm);
                // The alarm and this static flag are set before startActivity, so they are already
                // in place when MainActivity receives the intent.
                MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
                Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from", 3);
                startActivity(intent);
            }
            if (v.getId() == R.id.layout_push_hardplay) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("from", 3);
                startActivity(intent);
            }
        }
        else if(v.getId() == R.id.img_push_message){
            // A tap while a download is under way is ignored; after a failure the flag is false
            // again and the tap retries.
            if(isDownLoad){
                return;
            }
            downloadImage(alarm);
        }else if(v.getId() == R.id.btn_pushmessage_alarmpicture_top_return){
            finish();
        }
    }

    private void downloadImage(Alarm alarm) {
        if(alarm == null){
            L.e("alarm == null");
            return;
        }
        // The earlier download is stopped first, so only the newest handle can match a reply.
        if(imageDownloadfd != -1){
            BusinessController.getInstance().stopTask(imageDownloadfd);
            imageDownloadfd = -1;
        }
        // Without a time there is nothing to request, and the flag stays as it was.
        if(alarm.getDtTime() == null){return;}
        isDownLoad = true;
        Client_DVR_TIME startTime = new Client_DVR_TIME(alarm.getDtTime());
        String fileName = getImagePathById(alarm.getStrId());
        // An empty error-picture path is passed to the request.
        String errorPicFileName = "";  //错误图片存放的位置
        int useTcp = LogonController.getInstance().getWhetherUseTcpByHostId(alarm.getStrHostId());
        // The channel is sent as index plus one, e.g. index 0 goes out as 1. Any TCP setting other
        // than 1 is sent as 0.
        imageDownloadfd = BusinessController.getInstance().sdkGetPicture(fileName, errorPicFileName,
                alarm.getStrHostId(), alarm.getiChannelNum()+1,  alarm.getiAlarmTypeId(),startTime,20,
                (useTcp==1?1:0),messageCallBack);
        // On either failure the toast is shown, the handle goes back to -1 and the flag is
        // cleared, so a later tap can retry.
        if(imageDownloadfd == -1){
            T.showShort(this,getResources().getString(R.string.device_alarm_download_fail));
            this.imageDownloadfd = -1;
            isDownLoad = false;
            return;
        }
        if(BusinessController.getInstance().startTask(imageDownloadfd) != 0){
            T.showShort(this,getResources().getString(R.string.device_alarm_download_fail));
            this.imageDownloadfd = -1;
            isDownLoad = false;
            return;
        }
    }

    /**
     * @Description: 根据报警信息中的报警图片路径获取图片
     */
    private Bitmap refreshPictrue() {
        // Uses the picture file when it exists, going through the memory cache keyed by its path.
        // Otherwise it uses the default drawable, cached under a fixed string key. Returns null
        // only if an exception occurs before any bitmap is found.
        Bitmap bitmap = null;
        try {
            String strImage = alarm.getStrImage();
            if (strImage != null && !strImage.equals("")) {
                File mFile = new File(strImage);
                if (mFile.exists() && mFile.isFile()) {
                    bitmap = ImageLoader.getInstance().getBitmapFromMemCache(strImage);
                    if (bitmap == null) {
                        bitmap = getLoacalBitmap(strImage);
                        ImageLoader.getInstance().addBitmapToMemoryCache(strImage, bitmap);
                    }
                } else {
                    // The default image is cached under the literal key "R.drawable.img_defult_2",
                    // shared by both fallback branches.
                    bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.img_defult_2");
                    if (bitmap == null) {

                        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(
                                R.drawable.img_defult_2);
                        bitmap = drawable.getBitmap();
                        ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.img_defult_2", bitmap);
                    }
                }
            } else {
                bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.img_defult_2");
                if (bitmap == null) {
                    BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(
                            R.drawable.img_defult_2);
                    bitmap = drawable.getBitmap();
                    ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.img_defult_2", bitmap);
                }
            }
        } catch (Exception e) {
            // After an exception, whatever bitmap was found so far is returned, possibly null.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 加载本地图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both outstanding tasks are stopped and their handles reset; the alarm task is stopped
        // with stopTaskEx and the picture task with stopTask.
        if(imageDownloadfd != -1){
            BusinessController.getInstance().stopTask(imageDownloadfd);
            imageDownloadfd = -1;
        }
        if(alarmFd != -1){
            BusinessController.getInstance().stopTaskEx(alarmFd);
            alarmFd = -1;
        }
        isDownLoad = false;
    }
}
