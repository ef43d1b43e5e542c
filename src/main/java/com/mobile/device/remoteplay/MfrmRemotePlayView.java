/*
 * Builds and drives the playback screen for recorded video. It inflates one layout and wires up
 * its buttons, time axis, calendar, channel selector and landscape control frame, then forwards
 * user actions to a MfrmRemotePlayViewDelegate held in the inherited delegate field. The screen
 * views, time axis and calendar report back through the delegate interfaces this class implements,
 * and this class relays those events outward. The caller pushes the results back in through
 * setters such as setVideoPlayState, setRecordState and setStreamView. The init helpers in
 * initViews depend on each other's fields, and toLandView and toPortView move the same time axis
 * and calendar views between their portrait and landscape parents.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.AndroidPUtils;
import com.mobile.common.util.CustomCalendarByRemotePlay;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.device.video.MdlgShowCaptureView;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.LogonController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 远程回放
 */
public class MfrmRemotePlayView extends BaseView
        implements TimeShaftView.TimeShaftViewDelegate,
        PlaybackScreenView.PlaybackScreenViewDelegate,
        HostChannelSelectView.HostChannelSelectViewDelegate,
        HorRemotePlayView.HorRemotePlayViewDelegate,
        MdlgRemoteSettingStreamView.MfrmRemoteSettingStreamViewDelegate,
        MdlgShowCaptureView.MdlgShowPictureViewDelegate, CustomCalendarByRemotePlay.onCustomCalendarClickListener {
    /**
     * 内网
     */
    public static final int AREA_INTRANET = 0;
    /**
     * 国内
     */
    public static final int AREA_CHINA = 1;
    /**
     * The sound click handlers flip this before sending it to the delegate, and setSoundViewState
     * overwrites it. It therefore holds the last state requested or shown, starting muted.
     */
    private boolean isSoundState = false; //声音默认状态
    /**
     * Follows the same pattern for recording: the portrait and landscape record clicks flip it,
     * and setRecordState then writes the value the caller confirms.
     */
    private boolean isRecordState = false; //录像默认状态
    /**
     * Holds the opposite of the last value passed to setVideoPlayState. True goes with the pause
     * look, where fast forward and rewind are disabled. setRemotePlay(false) and
     * onClickStepSetVideoPlayState also force it to true.
     */
    private boolean isPlayState = false; //播放默认状态
    protected LinearLayout hostChannelListBtnLl;
    protected LinearLayout recordBtnLl;
    protected LinearLayout captureBtnLl;
    private RelativeLayout deleteChennalRL;
    protected LinearLayout hdBtnLl;
    protected LinearLayout soundBtnLl;
    private RelativeLayout remotePlayTitleMenuRL;
    private LinearLayout remotePlayBottomMenuLL;
    private RelativeLayout remoteplayMiddleView;
    protected LinearLayout remotePlayHorRightLL;
    public CircleProgressBarView circleProgressBarView;
    /**
     * 云存储回放
     */
    private boolean isCloudPlayback;
    /**
     * 远程回放-返回按钮
     */
    private ImageView backComeImg;
    protected RelativeLayout layoutTimeShaft;
    protected RelativeLayout layoutTimeShaftBox;
    protected ImageButton cloudImgBtn;
    protected LinearLayout replayDeviceListLL;

    /**
     * 远程回放-按钮
     */
    protected ImageButton hostChannelListImgBtn;
    protected ImageButton recordImgBtn;

    private TextView recordTxt;
    protected ImageButton catchPicureImgBtn;
    protected ImageButton definitionImgBtn;

    private TextView definitionTxt;
    /**
     * Only the time axis header click changes this flag. It goes true when that click opens the
     * calendar and false when it closes it, and callers read it through isShowCalendar().
     */
    private boolean isShowCalendar;
    /**
     * 声音控制按钮
     */
    protected ImageButton soundImgBtn;

    protected ImageView foldImg;
    private TextView dateText;
    private TextView timeText;
    private RelativeLayout dateViewPickWheelBoxRl;
    private ScrollView scrollView;
    private CustomCalendarByRemotePlay customCalendar;
    private TextView titleTxt;
    private ImageButton imgFourPartscreen;
    private ImageButton imgOnePartscreen;
    private MdlgShowCaptureView mdlgShowCaptureView;//截图预览页面
    /**
     * Screen index last tapped in portrait. onClickChangeLevitationView also updates it, and uses
     * it to tell whether a landscape tap hits the same window as the previous one.
     */
    private int indexTemp;
    /**
     * 屏幕展示-回放
     */
    protected PlaybackScreenView playbackScreenView;
    protected ImageView fastQuickImgBtn;
    protected ImageView playPauseImgBtn;
    protected ImageView fastForwardImgBtn;
    protected ImageView stepImgBtn;

    /**
     * 设备列表是否显示
     */
    protected boolean isDeviceLayoutState;

    /**
     * 时间轴
     */
    protected TimeShaftView timeShaft;
    /**
     * 频道选择
     */
    protected HostChannelSelectView hostChannelSelectView;
    /**
     * 横屏对象
     */
    protected HorRemotePlayCtrlFrame horCtrlFrame;
    protected HorRemotePlayView horRemotePlayView;
    protected ImageView imageView;
    protected boolean isStorageTypeLayoutState;

    protected RelativeLayout remotePlayHorButtoLayout;

    /**
     * The attribute set is kept so that initBottomRemotePlayView can pass it to the
     * HostChannelSelectView it creates.
     */
    public MfrmRemotePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    protected AttributeSet attrs;

    @Override
    protected void setInflate() {
        // A non-null root makes the inflater attach the layout to this view itself, so every later
        // findViewById call searches the inflated layout.
        view = LayoutInflater.from(context).inflate(R.layout.activity_remoteplay, this);
    }

    public void clearHostInfo() {
        hostChannelSelectView.clearHostText();

    }

    public void clearHostChannelInfo() {
        hostChannelSelectView.clearHostChannelTextInfo();
    }

    /**
     * A null list is dropped after the error call, and the selector keeps whatever hosts it had
     * before.
     */
    public void initHostData(List<Host> hosts) {
        if (hosts == null) {
            L.e("hosts == null");
            return;
        }
        hostChannelSelectView.initHostData(hosts);
    }

    /**
     * Unlike initHostData, this passes the list on without a null check.
     */
    public void updateHostData(List<Host> hosts) {
        hostChannelSelectView.updateList(hosts);
    }

    @Override
    protected void initViews() {
        // Reset first because initBottomRemotePlayView and initPlaybackType both read this flag.
        isCloudPlayback = false;
        imgOnePartscreen = (ImageButton) findViewById(R.id.img_relativelay_title_onepartscreen);
        imgFourPartscreen = (ImageButton) findViewById(R.id.img_relativelay_title_fourpartscreen);
        cloudImgBtn = (ImageButton) findViewById(R.id.imgbtn_relativelay_title_cloud);
        titleTxt = (TextView) findViewById(R.id.txt_relativelay_title_menu);
        deleteChennalRL = (RelativeLayout) findViewById(com.mylhyl.acp.R.id.title);
        backComeImg = (ImageView) findViewById(R.id.img_relativelay_title_menu);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        // The order of these calls matters. initTimeShaftViews must run before
        // initHorRemotePlayCtrlFrame, which hands scrollView to the landscape frame and removes it
        // from dateViewPickWheelBoxRl. initPlaybackType needs the horRemotePlayView that step
        // creates.
        initMiddleRemotePlayView();
        initBottomRemotePlayView();
        initPlaybackScreenView();
        initTimeShaftViews();
        initHorRemotePlayCtrlFrame();
        initPlaybackType();
        // These three containers are looked up only after the init helpers have run, so none of
        // those helpers may use them.
        remotePlayTitleMenuRL = (RelativeLayout) findViewById(R.id.relativelayout_title_menu);
        remotePlayBottomMenuLL = (LinearLayout) findViewById(R.id.linearlayout_include_remoteplay_bottommenu);
        remoteplayMiddleView = (RelativeLayout) findViewById(R.id.relativelayout_remoteplay_middle_view);
        // The capture preview is built once and reused. Its delegate is this view, so preview
        // events come back here.
        mdlgShowCaptureView = new MdlgShowCaptureView(context);
        mdlgShowCaptureView.setDelegate(this);
    }

    public void resetShowChannelName() {
        hostChannelSelectView.resetShowChannelName();
    }


    /**
     * 初始化播放类型：云存储和本地
     */
    private void initPlaybackType() {
        // Sets the title text and toggle icon for the current mode, then tells the landscape view
        // the same flag so both orientations match. onClickCloudStatus calls it again after every
        // toggle.
        if (isCloudPlayback) {
            titleTxt.setText(getResources().getString(R.string.device_remoteplay_cloud_storage_playback_title));
            cloudImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_cloud_playback));
        } else {
            titleTxt.setText(getResources().getString(R.string.device_remoteplay_title));
            cloudImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_local_playback));
        }
        horRemotePlayView.setCloudImageStatus(isCloudPlayback);
    }

    protected void initHorRemotePlayCtrlFrame() {
        horCtrlFrame = (HorRemotePlayCtrlFrame) findViewById(R.id.layout_hor_frame);
        replayDeviceListLL = (LinearLayout) findViewById(R.id.linearLayout_remoteplay_deviceview);
        horRemotePlayView = new HorRemotePlayView(context);
        // The calendar ScrollView is registered with the landscape frame. The removeView call
        // below then detaches it from its portrait box, so toLandView and toPortView decide where
        // it is attached.
        horCtrlFrame.setCustumDateView(scrollView);
        horCtrlFrame.setAdapter(horRemotePlayView);
        horRemotePlayView.setHorRemotePlayViewDelegate(this);
        horRemotePlayView.setButtonBackgroundStatusClose();
        // Draws the landscape frame above its sibling views in the shared layout.
        horCtrlFrame.bringToFront();
        dateViewPickWheelBoxRl.removeView(scrollView);
        remotePlayHorRightLL = (LinearLayout) findViewById(R.id.linear_remoteplay_hor_right);
        // The frame's right floating view is reused as the landscape capture button. The id set
        // here is the one onClickListener matches to start a capture.
        imageView = horCtrlFrame.getRightSuspendView();
        imageView.setId(R.id.remote_play_imgview_id);
        imageView.setBackgroundResource(R.drawable.videoplay_hor_catpicture_selector);
        remotePlayHorButtoLayout = (RelativeLayout) findViewById(R.id.relativelayout_remoteplay_hor_bottom_view);

    }

    /**
     * 显示动画
     *
     * @param screenIndex
     */
    public void showAnimation(int screenIndex) {
        // Only indexes 0 to 15 reach the screen view; anything else returns without effect.
        if (screenIndex < 0 || screenIndex >= 16) return;
        playbackScreenView.showAnimation(screenIndex);
    }

    /**
     * 显示截图界面
     *
     * @param capturePath
     */
    public void showCaptureThumbnaiView(String capturePath) {
        // Width below height counts as portrait, here and in the other orientation checks.
        // Portrait places the preview at x 0 and y = 50dp + width*3/16 + twice the status bar. For
        // example, 150px + 1080*3/16 (202) + 2*72 gives 496. Landscape uses x 70dp and y =
        // height/4 + status bar, so a 1080px height with a 72px bar gives 342.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {//竖屏
            mdlgShowCaptureView.showCaptureView(capturePath, playbackScreenView, 0,
                    DensityUtil.dip2px(context, 50) + ScreenUtils.getScreenWidth(context) * 3 / 16 + ScreenUtils.getStatusHeight(context) * 2);
        } else {//横屏
            mdlgShowCaptureView.showCaptureView(capturePath, playbackScreenView, DensityUtil.dip2px(context, 70),
                    ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context));
        }
        // Marks the preview as open, so setCaptureView repositions it after an orientation change.
        // hidePopupWindow clears the mark.
        isShowCapture = true;
    }

    public void setCaptureView() {
        // Recomputes the same offsets as showCaptureThumbnaiView. Nothing happens when no preview
        // is open.
        if (isShowCapture) {//切换屏幕刷新截图位置
            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {//竖屏
                mdlgShowCaptureView.setCaptureSize(playbackScreenView, 0,
                        DensityUtil.dip2px(context, 50) + ScreenUtils.getScreenWidth(context) * 3 / 16 + ScreenUtils.getStatusHeight(context) * 2);
            } else {//横屏
                mdlgShowCaptureView.setCaptureSize(playbackScreenView, DensityUtil.dip2px(context, 70),
                        ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context));
            }
        }
    }

    private boolean isShowCapture = false;

    public void hidePopupWindow() {
        mdlgShowCaptureView.hidePopupWindow();
        isShowCapture = false;
    }

    @Override
    protected void addListener() {
        // Each view registers this object, and onClickListener dispatches on the view id. A bottom
        // container and its inner button therefore share one case and trigger the same action.
        stepImgBtn.setOnClickListener(this);
        fastQuickImgBtn.setOnClickListener(this);
        fastForwardImgBtn.setOnClickListener(this);
        playPauseImgBtn.setOnClickListener(this);
        imgOnePartscreen.setOnClickListener(this);
        imgFourPartscreen.setOnClickListener(this);
        cloudImgBtn.setOnClickListener(this);
        layoutTimeShaft.setOnClickListener(this);
        imageView.setOnClickListener(this);
        hostChannelListBtnLl.setOnClickListener(this);
        recordBtnLl.setOnClickListener(this);
        soundBtnLl.setOnClickListener(this);
        hdBtnLl.setOnClickListener(this);
        captureBtnLl.setOnClickListener(this);
        hostChannelListImgBtn.setOnClickListener(this);
        recordImgBtn.setOnClickListener(this);
        soundImgBtn.setOnClickListener(this);
        definitionImgBtn.setOnClickListener(this);
        catchPicureImgBtn.setOnClickListener(this);
    }

    /**
     * Both branches update the portrait icon, the landscape view and the local flag with the same
     * value; only the drawable differs.
     */
    public void setSoundViewState(boolean sound) {
        if (sound) {
            soundImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_open);
            horRemotePlayView.setSoundState(sound);
            isSoundState = sound;
        } else {
            soundImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_colse);
            horRemotePlayView.setSoundState(sound);
            isSoundState = sound;
        }
    }

    public void setIsControlTimeShaft(boolean isOpen) {
        timeShaft.setIsOpen(isOpen);
    }

    public void setTimeShaftScaleUnit(int type) {
        timeShaft.setScaleUnit(type);
    }

    /**
     * 时间控件
     */
    private void initTimeShaftViews() {
        // scrollView holds the month calendar. It starts in the portrait date box and is moved
        // between parents on rotation.
        scrollView = (ScrollView) findViewById(R.id.timeshaft_scrollview);
        timeShaft = (TimeShaftView) findViewById(R.id.timeshaft);
        layoutTimeShaftBox = (RelativeLayout) findViewById(R.id.linear_remoteplay_timeshaft_frame_box);
        layoutTimeShaft = (RelativeLayout) findViewById(R.id.linear_remoteplay_timeshaft_root);
        foldImg = (ImageView) findViewById(R.id.img_remoteplay_timeshaft_fold);
        dateText = (TextView) findViewById(R.id.text_remoteplay_timeshaft_date);
        timeText = (TextView) findViewById(R.id.text_remoteplay_timeshaft_time);
        timeShaft.setDelegate(this);
        dateViewPickWheelBoxRl = (RelativeLayout) findViewById(R.id.layout_dateview_remoteplay_timeshaft_box);
        customCalendar = (CustomCalendarByRemotePlay) findViewById(R.id.calendar);
        // Calendar clicks arrive in onDayClick, onLeftRowClick, onRightRowClick and the other
        // callbacks below. The next line opens the calendar on the month of the current system
        // time.
        customCalendar.setCustomCalendarClickListener(this);
        //设置显示为系统时间
        customCalendar.setMonth(customCalendar.getMonthStr(new Date()));
    }

    /**
     * 初始化中部按钮
     */
    private void initMiddleRemotePlayView() {
        stepImgBtn = (ImageView) findViewById(R.id.img_remoteplay_singleframeremoteplay); //逐帧
        fastQuickImgBtn = (ImageView) findViewById(R.id.img_remoteplay_rew); //快退
        fastForwardImgBtn = (ImageView) findViewById(R.id.img_remoteplay_speed); //快进
        playPauseImgBtn = (ImageView) findViewById(R.id.img_remoteplay_videoplay); //播放暂停
    }

    /**
     * Values outside 0 to 2 fall through with no effect. Case 2 changes only the play/pause state
     * and leaves the remaining controls as they are.
     */
    public void setMiddleRemotePlayView(int flag) { //0：关闭，1打开，2暂停
        switch (flag) {
            case 0:
                setButtonBackgroundStatusClose();
                break;
            case 1:
                setButtonBackgroundStatusOpen();
                break;
            case 2:
                setVideoPlayState(false); //改变播放按钮状态
                break;
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Passes straight through to the parent listener.
        super.setOnClickListener(l);
    }

    /**
     * 初始化底部按钮
     */
    private void initBottomRemotePlayView() {
        // The selector is built in code, not found in the layout. It is attached to
        // replayDeviceListLL or remotePlayHorRightLL only when the device list is shown.
        hostChannelSelectView = new HostChannelSelectView(context, attrs);
        hostChannelSelectView.setDelegate(this);
        hostChannelSelectView.setCloudPlayback(isCloudPlayback);
        hostChannelListBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_devicelist);
        captureBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_capture);
        recordBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_record);
        soundBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_sound);
        hdBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_sd);
        // The five bottom items share the width left after 60dp. For example, on a 1080px screen
        // where 60dp is 180px, each item gets 900/5 = 180px. The screen width comes from the
        // application instance, not the view's context.
        int itemWidth = (ScreenUtils.getScreenWidth(InitApplication.getInstance()) - DensityUtil.dip2px(context, 60)) / 5;
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        hostChannelListBtnLl.setLayoutParams(linearLayoutParam);
        captureBtnLl.setLayoutParams(linearLayoutParam);
        recordBtnLl.setLayoutParams(linearLayoutParam);
        soundBtnLl.setLayoutParams(linearLayoutParam);
        hdBtnLl.setLayoutParams(linearLayoutParam);
        hostChannelListImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_devicelist);
        catchPicureImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_partscreen);
        recordImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_video);
        soundImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_sound);
        definitionImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_definition);
        TextView txt = (TextView) findViewById(R.id.txt_remoteplay_devicelist);
        TextView partScreenTxt = (TextView) findViewById(R.id.txt_remoteplay_partscreen);
        recordTxt = (TextView) findViewById(R.id.txt_remoteplay_video);
        TextView soundTxt = (TextView) findViewById(R.id.txt_remoteplay_sound);
        definitionTxt = (TextView) findViewById(R.id.txt_remoteplay_definition);

        // The capture, record, sound and definition containers start disabled.
        // setButtonBackgroundStatusOpen enables the first three, and setStreamViewStrate enables
        // the definition container.
        captureBtnLl.setEnabled(false);
        recordBtnLl.setEnabled(false);
        soundBtnLl.setEnabled(false);
        hdBtnLl.setEnabled(false);
        // The bottom labels appear only when AreaUtils.isCN() is true; otherwise only the icons
        // remain.
        if (AreaUtils.isCN()) {
            txt.setVisibility(View.VISIBLE);
            partScreenTxt.setVisibility(View.VISIBLE);
            recordTxt.setVisibility(View.VISIBLE);
            soundTxt.setVisibility(View.VISIBLE);
            definitionTxt.setVisibility(View.VISIBLE);
        } else {
            txt.setVisibility(View.GONE);
            partScreenTxt.setVisibility(View.GONE);
            recordTxt.setVisibility(View.GONE);
            soundTxt.setVisibility(View.GONE);
            definitionTxt.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化屏幕展示
     */
    public void initPlaybackScreenView() {
        playbackScreenView = (PlaybackScreenView) findViewById(R.id.devie_remote_playscreen);
        // The portrait screen area is 4:3, so a 1080px width gives an 810px height.
        playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context) * 3 / 4);
        playbackScreenView.setDelegate(this);

    }

    /**
     * 横屏布局
     */
    public void toLandView() {
        // The device list is closed and its flag reset, so landscape starts without the list.
        replayDeviceListLL.setVisibility(View.GONE);
        isDeviceLayoutState = false;
        remotePlayBottomMenuLL.setVisibility(View.GONE);
        horCtrlFrame.setVisibility(View.VISIBLE);
        horCtrlFrame.onUse();
        remotePlayTitleMenuRL.setVisibility(View.GONE);
        remotePlayBottomMenuLL.setVisibility(View.GONE);
        remoteplayMiddleView.setVisibility(View.GONE);
        foldImg.setBackgroundResource(R.drawable.img_remoteplay_hor_date);
        scrollView.setBackgroundColor(getResources().getColor(R.color.white));
        timeShaft.setVisibility(View.VISIBLE);
        timeShaft.setTextPaintColor(getResources().getColor(R.color.white));
        timeShaft.setBackgroundColor(getResources().getColor(R.color.remoteplay_hor_bottom_bg));
        dateText.setTextColor(getResources().getColor(R.color.white));
        timeText.setTextColor(getResources().getColor(R.color.white));
        // Each view is removed from its portrait parent before the frame re-adds it. An Android
        // view can have only one parent, and adding one that is still attached throws.
        layoutTimeShaftBox.removeView(layoutTimeShaft);
        remoteplayMiddleView.removeView(timeShaft);
        dateViewPickWheelBoxRl.removeView(scrollView);
        scrollView.setVisibility(View.GONE);
        hostChannelSelectView.setChannelListLayoutRe(false);
        horCtrlFrame.clearTimeShaftLeftView();
        horCtrlFrame.clearTimeShaftRightView();
        horCtrlFrame.clearDatePickLeftView();
        horCtrlFrame.resetTimeShaftLeftView(layoutTimeShaft);
        horCtrlFrame.resetTimeShaftRightView(timeShaft);
        horCtrlFrame.resetDatePickLeftView(scrollView);
        // When either AndroidPUtils notch check is true, 30dp is taken off the width; for example,
        // 2340px minus 90px leaves 2250px. Otherwise the video fills the whole screen.
        if (AndroidPUtils.hasNotchInScreenAtVoio(context) || AndroidPUtils.hasNotchInScreenAtOppo(context)) {//vivo或OPPO刘海屏
            playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30),
                    ScreenUtils.getScreenHeight(context));
        } else {
            playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        }
        // The same call gets true when showRomotePlayHorRightMenu narrows the video for the
        // right-hand list.
        playbackScreenView.changeFullScreenLevitation(false);
        // Moves an open capture preview to its landscape position.
        setCaptureView();
    }

    /**
     * 竖屏布局
     */
    public void toPortView() {
        // Hides the landscape frame and unlocks it, then restores the portrait title, bottom menu
        // and middle area.
        remotePlayHorRightLL.setVisibility(View.GONE);
        horCtrlFrame.setVisibility(View.GONE);
        horCtrlFrame.setFrameUnlock();
        remotePlayTitleMenuRL.setVisibility(View.VISIBLE);
        remotePlayBottomMenuLL.setVisibility(View.VISIBLE);
        remoteplayMiddleView.setVisibility(View.VISIBLE);
        foldImg.setBackgroundResource(R.drawable.img_remoteplay_date);
        timeShaft.setBackgroundColor(getResources().getColor(R.color.white));
        timeShaft.setTextPaintColor(getResources().getColor(R.color.empty));
        dateText.setTextColor(getResources().getColor(R.color.black));
        timeText.setTextColor(getResources().getColor(R.color.black));
        // If the device list is still open, the time axis stays hidden so the list keeps the
        // middle area.
        if (replayDeviceListLL.getVisibility() != View.GONE) {
            timeShaft.setVisibility(View.GONE);
        }
        playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context) * 3 / 4);
        horCtrlFrame.clearTimeShaftLeftView();
        horCtrlFrame.clearTimeShaftRightView();
        horCtrlFrame.clearDatePickLeftView();
        scrollView.setBackgroundColor(getResources().getColor(R.color.white));
        hostChannelSelectView.setChannelListLayoutRe(true);
        // Removing and then adding each view works whether it is still in its portrait parent or
        // has just been cleared from the frame. addView without an index puts it last among its
        // siblings.
        layoutTimeShaftBox.removeView(layoutTimeShaft);
        layoutTimeShaftBox.addView(layoutTimeShaft);
        layoutTimeShaftBox.setVisibility(View.VISIBLE);
        remoteplayMiddleView.removeView(timeShaft);
        remoteplayMiddleView.addView(timeShaft);
        dateViewPickWheelBoxRl.removeView(scrollView);
        dateViewPickWheelBoxRl.addView(scrollView);
        // The calendar is hidden after the move, so rotating to portrait always closes it.
        scrollView.setVisibility(View.GONE);
        setCaptureView();
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            // The one-screen title button asks the delegate to disconnect; switching the layout is
            // left to the four-screen button.
            case R.id.img_relativelay_title_onepartscreen:
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickDisconnection();
                }
                break;
            case R.id.img_relativelay_title_fourpartscreen:
                //如果再点击一次则设置屏幕为单分屏
                if (playbackScreenView.getScreenCount() == 4) {
                    playbackScreenView.setScreenNum(1);
                    onDoubleClickScreenView(1, playbackScreenView.getCurSelectScreenNum());
                    break;
                }
                playbackScreenView.setScreenNum(4);
                onDoubleClickScreenView(4, playbackScreenView.getCurSelectScreenNum());
                break;
            case R.id.img_bottom_remoteplay_partscreen: //截屏
            case R.id.ll_bottom_remoteplay_capture: //截图
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickCatchPicture(playbackScreenView.getCurSelectScreenNum());
                }
                break;
            // The landscape capture button sends the same request as the portrait one, for the
            // selected window.
            case R.id.remote_play_imgview_id: //横屏截图
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickCatchPicture(playbackScreenView.getCurSelectScreenNum());
                }
                break;
            case R.id.img_remoteplay_rew:

                onClickFastBack();
                break;
            case R.id.img_remoteplay_singleframeremoteplay:

                onClickStep();
                break;
            case R.id.img_remoteplay_videoplay:
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    // Goes through showRemotePlayVideoPlay, the same path the landscape play
                    // button uses.
                    showRemotePlayVideoPlay();
                }
                break;
            case R.id.img_bottom_remoteplay_sound:
            case R.id.ll_bottom_remoteplay_sound:
                // The local flag is flipped first and the new value is sent. The icon changes only
                // when the caller later invokes setSoundViewState.
                isSoundState = !isSoundState;
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickSound(isSoundState, playbackScreenView.getCurSelectScreenNum());
                }
                break;
            case R.id.img_bottom_remoteplay_video:
            case R.id.ll_bottom_remoteplay_record:
                // Recording follows the same order; setRecordState later shows the outcome.
                isRecordState = !isRecordState;
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickRecord(isRecordState, playbackScreenView.getCurSelectScreenNum());
                }
                break;
            case R.id.img_remoteplay_speed:

                onClickFastForward();
                break;
            case R.id.ll_bottom_remoteplay_devicelist:

            case R.id.img_bottom_remoteplay_devicelist:
                // isDeviceLayoutState decides between showing and hiding. showDeviceListView is
                // told whether the delegate already has a current host, which suppresses the
                // default list.
                if (isDeviceLayoutState) { //存在控制-点击一次隐藏
                    hideDeviceListView();
                } else { //不存在控制-点击一次显示
                    showDeviceListView(((MfrmRemotePlayViewDelegate) delegate).isHaveCurHost());
                }
                break;
            case R.id.ll_bottom_remoteplay_sd:
                // Both definition views go through OnClickSetStream, which switches streams only
                // while the selected window is online.
                OnClickSetStream();
                break;
            case R.id.img_bottom_remoteplay_definition:
                OnClickSetStream();
                break;
            case R.id.linear_remoteplay_timeshaft_root:
                // A tap on the header toggles the calendar. Closing it restores the time axis and,
                // in portrait, the bottom menu. Opening it hides the bottom menu, hides the time
                // axis only in portrait, and asks the delegate for the month's recorded days in
                // the selected window.
                if (scrollView.getVisibility() == View.VISIBLE) {
                    scrollView.setVisibility(View.GONE);
                    timeShaft.setVisibility(View.VISIBLE);
                    if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {//竖屏显示
                        remotePlayBottomMenuLL.setVisibility(View.VISIBLE);
                    }
                    isShowCalendar = false;
                } else {
                    isShowCalendar = true;
                    scrollView.setVisibility(View.VISIBLE);
                    remotePlayBottomMenuLL.setVisibility(View.GONE);
                    if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {//竖屏隐藏
                        timeShaft.setVisibility(View.GONE);
                    }
                    if (delegate instanceof MfrmRemotePlayViewDelegate) {
                        ((MfrmRemotePlayViewDelegate) delegate).getSelectMonthRecordStart(playbackScreenView.getCurSelectScreenNum());
                    }
                }
                break;
            case R.id.imgbtn_relativelay_title_cloud:
                onClickCloudStatus();
                break;
        }
    }

    /**
     * 设置有录像的日期
     */
    public void setSelectedDayByRecord(int[] state) {
        // Collects the indexes whose value is exactly 1; other values are skipped. For example,
        // state {0,1,0,1} gives the list [1,3], and the calendar receives these indexes as they
        // stand.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < state.length; i++) {
            if (state[i] == 1) {
                list.add(i);
            }
        }
        customCalendar.setSelectedDayByRecord(list, false);
    }

    public void clearSelectDayByRecord() {
        List<Integer> list = new ArrayList<>();
        // Passing an empty list removes every recorded-day marker from the calendar.
        customCalendar.setSelectedDayByRecord(list, false);
    }

    @Override
    public void onDoubleClickScreenView(int index, int pos) {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onDoubleClickScreenView(index, pos);
        }
    }

    @Override
    public void setOneFourScreen(int index) {
        // Only index 1 picks the single-window icon; every other value gets the four-window icon.
        // The value is passed unchanged to the landscape view.
        if (index == 1) //单分屏
        {
            imgFourPartscreen.setBackground(context.getResources().getDrawable(R.drawable.img_remoteplay_partscreen_one));
            horRemotePlayView.setHorOneFourScreenView(index);//1
        } else {
            imgFourPartscreen.setBackground(context.getResources().getDrawable(R.drawable.img_remoteplay_partscreen_four));
            horRemotePlayView.setHorOneFourScreenView(index);//4
        }
    }

    /**
     * 按键-前进一帧
     */
    private void onClickStep() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickStepping(playbackScreenView.getCurSelectScreenNum());
    }


    /**
     * 远程回放-快退
     */
    private void onClickFastBack() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickFastBack(playbackScreenView.getCurSelectScreenNum());
    }

    /**
     * 关闭放大倍率
     */
    public void closeZoom() {
        // Returns without effect before the screen view has been set up.
        if (playbackScreenView == null) {
            L.e("playbackScreenView == null");
            return;
        }
        playbackScreenView.closeZoomBig();
    }

    /**
     * 远程回放-点击设备
     */
    @Override
    public void onClickHostItem(Host host) {
        // A null host is reported and dropped, so the delegate only ever receives a real host.
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickHostItem(host);
        }
    }

    /**
     * 远程回放-快进
     */
    public void onClickFastForward() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickFastForward(playbackScreenView.getCurSelectScreenNum());
    }

    /**
     * 远程回放-显示设备列表
     */
    public void showDeviceListView(boolean isChild) {
        // Both containers are emptied first so the selector is attached only to the portrait list;
        // one view cannot sit in two parents.
        replayDeviceListLL.removeAllViews();
        remotePlayHorRightLL.removeAllViews();
        replayDeviceListLL.addView(hostChannelSelectView);
        timeShaft.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        layoutTimeShaftBox.setVisibility(View.GONE);
        remoteplayMiddleView.setBackgroundColor(getResources().getColor(R.color.white));
        //无设备可选显示
        if (LogonController.getInstance().getAllHostList() != null &&
                LogonController.getInstance().getAllHostList().size() <= 0) {
            // The no-device text shows only when the host list exists and is empty. A null list is
            // treated the same as a non-empty one.
            hostChannelSelectView.setNoDeviceTxt(true);
        } else {
            hostChannelSelectView.setNoDeviceTxt(false);
        }
        // The default list shows only on the first open, and only when the delegate reports no
        // current host. initChannelListView also clears isFirstSelectHost, which skips this step.
        if (isFirstSelectHost && !isChild) {
            isFirstSelectHost = false;
            hostChannelSelectView.showDefault();
        }
        // Both flags are flipped, not set. Reached from the closed state through onClickListener,
        // this turns isDeviceLayoutState true, so the next device tap hides the list.
        isDeviceLayoutState = !isDeviceLayoutState;
        isStorageTypeLayoutState = !isStorageTypeLayoutState;
        replayDeviceListLL.setVisibility(View.VISIBLE);
        hostChannelListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_remoteplay_bottom_device));
        hostChannelSelectView.setUpdate(true);
    }

    /**
     * 远程回放-点击回放
     */
    @Override
    public void onClickItemsChannelName(Host host, Channel channel) {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            // The cloud mode is sent as an int: 1 for cloud storage, 0 for local.
            int cloudFlag = isCloudPlayback ? 1 : 0;
            int streamType = ((MfrmRemotePlayViewDelegate) delegate).getCurrentIndexStreamType(playbackScreenView.getCurSelectScreenNum());
            //码流类型为-2时显示流畅，否则显示高清
            int streamTypes = streamType == 1 ? 0 : streamType == -2 ? 1 : 0;

            // streamTypes maps the delegate's type: 1 becomes 0, -2 becomes 1, and anything else,
            // such as 0, becomes 0. setStreamView then shows HD for 0 and SD for 1, and the same
            // value goes with the play request.
            setStreamView(streamTypes);
            // getTime() on the axis calendar gives a Date that seeds a new Calendar, so the
            // delegate receives its own Calendar rather than the time axis's.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getCurTimeShaftTime().getTime());
            ((MfrmRemotePlayViewDelegate) delegate).onClickStartPlay(playbackScreenView.getCurSelectScreenNum(),
                    host, channel, playbackScreenView.getCurSurfaceView(), cloudFlag, calendar, streamTypes);
        }
    }

    /**
     * 远程回放-隐藏设备列表
     */
    @Override
    public void hideDeviceListView() {
        //横屏情况下 隐藏
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            // The landscape branch closes the right-hand list and restores the full width, minus
            // 30dp when a notch check is true. It also unlocks the frame and leaves
            // isDeviceLayoutState unchanged.
            remotePlayHorRightLL.removeAllViews();
            remotePlayHorRightLL.setVisibility(View.GONE);
            remotePlayBottomMenuLL.setVisibility(View.GONE);
            playbackScreenView.changeFullScreenLevitation(false);
            horCtrlFrame.setFrameUnlock();
            if (AndroidPUtils.hasNotchInScreenAtVoio(context) || AndroidPUtils.hasNotchInScreenAtOppo(context)) {//vivo或OPPO刘海屏
                playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30),
                        ScreenUtils.getScreenHeight(context));
            } else {
                playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
            }
        } else { //竖屏
            // The portrait branch detaches the selector, restores the time axis box and flips
            // isDeviceLayoutState back.
            replayDeviceListLL.removeAllViews();
            layoutTimeShaftBox.setVisibility(View.VISIBLE);
            replayDeviceListLL.setVisibility(View.GONE);
            isDeviceLayoutState = !isDeviceLayoutState;

            timeShaft.setVisibility(View.VISIBLE);
            layoutTimeShaft.setVisibility(View.VISIBLE);
            hostChannelListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_remoteplay_bottom_device));
        }
    }

    /**
     * 更新播放通道状态是否在线
     */
    public void setChannelViewState(Host connectHost, Channel channel, boolean isOnline) {
        // Both guards return silently, so a missing selector, host or channel leaves the list
        // unchanged.
        if (hostChannelSelectView == null) {
            return;
        }
        if (channel == null || connectHost == null) {
            return;
        }
        hostChannelSelectView.setChannelViewState(connectHost, channel, isOnline);
    }

    /**
     * 远程回放-设置播放状态
     */
    public void setPlayStatus(int selectIndex, int state, String text) {
        if (playbackScreenView != null) {
            playbackScreenView.setPlayStatus(selectIndex, state, text);
        }
    }

    /**
     * 远程回放-设置播放通道信息
     */
    public void setPlayChannelText(int selectIndex, String text) {
        if (playbackScreenView != null) {
            playbackScreenView.setPlayChannelText(selectIndex, text);
        }
    }

    /**
     * Missing host or channel is reported and ignored; a missing selector is skipped silently.
     */
    public void updateImg(Host connectHost, Channel channel) {
        if (connectHost == null || channel == null) {
            L.e("connectHost == null || channel == null");
            return;
        }
        if (hostChannelSelectView != null) {
            hostChannelSelectView.updateImage(connectHost, channel);
        }
    }

    /**
     * 远程回放-获取当前屏幕索引通道播放数据
     */
    public int getPlayStatus(int selectIdnex) {
        // Unlike getScreenCount, there is no null guard here, so it needs initViews to have run.
        return playbackScreenView.getPlayStatus(selectIdnex);
    }

    /**
     * 通道数据更新
     */
    @Override
    public void updateChannelLayout() {
        hostChannelSelectView.updateChannelLayout();
    }

    /**
     * 断开连接
     */
    @Override
    public void onClickHorDisconnection() {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickDisconnection();
        }
    }

    /**
     * 变换窗口
     */
    @Override
    public void onClickChangeScreen() {
        // The same one/four toggle as the title button, reached from the landscape view.
        if (playbackScreenView.getScreenCount() == 4) {
            playbackScreenView.setScreenNum(1);
            onDoubleClickScreenView(1, playbackScreenView.getCurSelectScreenNum());
        } else {
            playbackScreenView.setScreenNum(4);
            onDoubleClickScreenView(4, playbackScreenView.getCurSelectScreenNum());
        }
    }

    /**
     * Stays true until a device list is first shown or initChannelListView runs, and gates the
     * one-time call to showDefault.
     */
    private boolean isFirstSelectHost = true;

    public void initChannelListView(Host host) {
        isFirstSelectHost = false;
        hostChannelSelectView.initChannelListView(host);
    }

    /**
     * 显示横屏远程播放右侧菜单
     */
    @Override
    public void showRomotePlayHorRightMenu() {
        //无设备可选显示
        if (LogonController.getInstance().getAllHostList() != null &&
                LogonController.getInstance().getAllHostList().size() <= 0) {
            // Uses the same no-device rule as showDeviceListView.
            hostChannelSelectView.setNoDeviceTxt(true);
        } else {
            hostChannelSelectView.setNoDeviceTxt(false);
        }
        // Locks the landscape frame while the right-hand list is open; hideDeviceListView unlocks
        // it.
        horCtrlFrame.setFrameLockOnHide();
        replayDeviceListLL.removeAllViews();
        remotePlayHorRightLL.removeAllViews();
        // Portrait and right containers are both emptied before the selector moves into the right
        // panel.
        remotePlayHorRightLL.addView(hostChannelSelectView);
        if (isFirstSelectHost) {
            isFirstSelectHost = false;
            hostChannelSelectView.showDefault();
        }
        isDeviceLayoutState = !isDeviceLayoutState;
        remotePlayHorRightLL.setVisibility(View.VISIBLE);
        // The video shrinks to two thirds of the width at full height to make room for the list,
        // so a 2340px screen gives 1560px.
        playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context));
        playbackScreenView.changeFullScreenLevitation(true);
        horRemotePlayView.setUpdate(true);
    }

    @Override
    public void OnClickSetStream() {
        // A value of 0 from getVideoplayOnline stops the switch before the delegate is asked.
        if (playbackScreenView.getVideoplayOnline() == 0) {
            return;
        }
        int streamType = ((MfrmRemotePlayViewDelegate) delegate).getCurrentIndexStreamType(playbackScreenView.getCurSelectScreenNum());
        // Type 1 requests 0 and type 0 requests 1 for the selected window. Type -2 only triggers
        // the device_remote_only_one message through T, and any other value does nothing.
        if (streamType == 1) {
            if (delegate instanceof MfrmRemotePlayViewDelegate) {
                ((MfrmRemotePlayViewDelegate) delegate).onClickSettingStream(playbackScreenView.getCurSelectScreenNum(),
                        playbackScreenView.getCurSurfaceView(), 0);
            }
        } else if (streamType == 0) {
            if (delegate instanceof MfrmRemotePlayViewDelegate) {
                ((MfrmRemotePlayViewDelegate) delegate).onClickSettingStream(playbackScreenView.getCurSelectScreenNum(),
                        playbackScreenView.getCurSurfaceView(), 1);
            }
        } else if (streamType == -2) {
            T.showShort(context, R.string.device_remote_only_one);
        }

    }

    public void updatePlayTime(Calendar calendar) {
        if (timeShaft == null) {
            L.e("timeShaft == null");
            return;
        }
        // Moves the axis and refreshes both texts through the shared date field, the same way
        // onMoveTimeShaftChange does.
        timeShaft.updatePlayTime(calendar);
        date.setTime(calendar.getTimeInMillis());
        dateText.setText(date2DateStr(date));
        timeText.setText(date2timeStr(date));
    }

    public void setStreamView(int streamType) {
        // Only 1 and 0 change anything. The -1 passed from onMoveUpDestroy leaves the icon and
        // label that setStreamViewStrate set.
        if (streamType == 1) { //流畅
            definitionImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sd);
            definitionTxt.setText(R.string.device_remoteplay_sd);
            horRemotePlayView.setStreamView(streamType);
        } else if (streamType == 0) { //高清
            definitionImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_hd);
            definitionTxt.setText(R.string.device_remoteplay_hd);
            horRemotePlayView.setStreamView(streamType);
        }

    }

    public void refreshTimeShaft(List<HardPlayFile> files, Calendar calendar) {
        if (timeShaft == null) {
            L.e("timeshaft == nul");
            return;
        }
        timeShaft.refreshTimeShaft(files, calendar);
    }

    /**
     * 录像状态
     */
    public void setRecordState(boolean b, int selectIndex) {
        // Each branch updates the portrait icon, label and colour, the landscape view and the
        // window marker, then stores the confirmed value. The next record click toggles from that
        // value.
        if (b) {
            recordImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_remoteplay_bottom_recording));
            horRemotePlayView.setRecordState(b);
            recordTxt.setText(R.string.device_remoteplay_recording);
            recordTxt.setTextColor(getResources().getColor(R.color.red));
            playbackScreenView.setRecordStatus(b, selectIndex);
            isRecordState = true;
        } else {
            recordImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_remoteplay_bottom_record));
            recordTxt.setText(R.string.device_remoteplay_record);
            recordTxt.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            horRemotePlayView.setRecordState(b);
            playbackScreenView.setRecordStatus(b, selectIndex);
            isRecordState = false;
        }
    }

    /**
     * Enables the middle controls and resets the record and sound icons to idle. It also clears
     * the record marker on the selected window and enables the capture, record and sound
     * containers. The definition container is left to setStreamViewStrate.
     */
    public void setButtonBackgroundStatusOpen() {
        stepImgBtn.setImageResource(R.drawable.remoteplay_btn_singleframe_press);
        stepImgBtn.setEnabled(true);
        fastQuickImgBtn.setImageResource(R.drawable.remoteplay_btn_fastreverse_press);
        fastQuickImgBtn.setEnabled(true);
        fastForwardImgBtn.setImageResource(R.drawable.remoteplay_btn_fastforward_press);
        fastForwardImgBtn.setEnabled(true);
        playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_press);
        hostChannelListImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_device);
        catchPicureImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture);
        recordImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_record);
        recordTxt.setText(R.string.device_remoteplay_record);
        recordTxt.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
        playbackScreenView.setRecordStatus(false, playbackScreenView.getCurSelectScreenNum()); //重置录像状态
        soundImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_colse);
        captureBtnLl.setEnabled(true);
        recordBtnLl.setEnabled(true);
        soundBtnLl.setEnabled(true);
        horRemotePlayView.setButtonBackgroundStatusOpen();
    }

    /**
     * Mirrors setButtonBackgroundStatusOpen: it disables the middle controls and those three
     * containers, and clears the record marker on the selected window.
     */
    public void setButtonBackgroundStatusClose() {
        stepImgBtn.setImageResource(R.drawable.remoteplay_btn_singleframe_unable);
        stepImgBtn.setEnabled(false);
        fastQuickImgBtn.setImageResource(R.drawable.remoteplay_btn_fastreverse_unable);
        fastQuickImgBtn.setEnabled(false);
        fastForwardImgBtn.setImageResource(R.drawable.remoteplay_btn_fastforward_unable);
        fastForwardImgBtn.setEnabled(false);
        playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_unable);
        catchPicureImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture_unenable);
        soundImgBtn.setBackgroundResource(R.drawable.img_rempteplay_bottom_sound_unenable);
        recordImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_record_unable);
        recordTxt.setText(R.string.device_remoteplay_record);
        playbackScreenView.setRecordStatus(false, playbackScreenView.getCurSelectScreenNum()); //重置录像状态
        recordTxt.setTextColor(getResources().getColor(R.color.videoplay_more_txt));

        captureBtnLl.setEnabled(false);
        recordBtnLl.setEnabled(false);
        soundBtnLl.setEnabled(false);
        horRemotePlayView.setButtonBackgroundStatusClose();
    }

    /**
     * 设置流畅和高清按钮状态
     *
     * @param status
     * @param type
     */
    public void setStreamViewStrate(boolean status, int type) {
        // True enables the definition container and shows the given type. False disables it and
        // resets the label to HD with the disabled icon, for both orientations.
        if (status) {
            hdBtnLl.setEnabled(true);
            definitionImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_hd);
            setStreamView(type);
        } else {
            hdBtnLl.setEnabled(false);
            definitionImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_hd_enable);
            definitionTxt.setText(R.string.device_remoteplay_hd);
            horRemotePlayView.horSetStreamView(status);
        }
    }

    /**
     * 设置播放按钮状态并禁用快进快退
     */
    public void onClickStepSetVideoPlayState() {
        // Forces the flag to true, so the next play/pause tap flips it to false. It then applies
        // the pause look with fast forward and rewind disabled.
        if (!isPlayState) {
            isPlayState = !isPlayState;
        }
        fastQuickImgBtn.setImageResource(R.drawable.remoteplay_btn_fastreverse_normal);
        fastQuickImgBtn.setEnabled(false);
        fastForwardImgBtn.setImageResource(R.drawable.remoteplay_btn_fastforward_normal);
        fastForwardImgBtn.setEnabled(false);
        playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_portpress);
    }

    public void setVideoPlayState(boolean b) {
        // The flag is stored inverted. After setVideoPlayState(true), the next play/pause tap
        // flips the flag to true and passes true to onClickPlayPause.
        isPlayState = !b;
        // The play look enables rewind, fast forward and step. The pause look disables the two
        // speed buttons but leaves step enabled.
        if (b) {
            playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_press);
            horRemotePlayView.setVideoPlayState(b);
            fastQuickImgBtn.setImageResource(R.drawable.remoteplay_btn_fastreverse);
            fastQuickImgBtn.setEnabled(true);
            fastForwardImgBtn.setImageResource(R.drawable.remoteplay_btn_fastforward);
            fastForwardImgBtn.setEnabled(true);
            stepImgBtn.setImageResource(R.drawable.remoteplay_btn_singleframe_press);
            stepImgBtn.setEnabled(true);
        } else {
            playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_portpress);
            horRemotePlayView.setVideoPlayState(b);
            fastQuickImgBtn.setImageResource(R.drawable.remoteplay_btn_fastreverse_normal);
            fastQuickImgBtn.setEnabled(false);
            fastForwardImgBtn.setImageResource(R.drawable.remoteplay_btn_fastforward_normal);
            fastForwardImgBtn.setEnabled(false);
            stepImgBtn.setImageResource(R.drawable.remoteplay_btn_singleframe);
            stepImgBtn.setEnabled(true);
        }
    }


    public SurfaceView getCurSurfaceView() {
        return playbackScreenView.getCurSurfaceView();
    }

    public SurfaceView getCurSurfaceView(int index) {
        return playbackScreenView.getCurSurfaceView(index);
    }


    /**
     * 远程回放-点击频道选择
     */
    @Override
    public void onClickHostChannelSelect() {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickHostChannelSelect();
        }
    }

    /**
     * 移动停止时更新日期时间
     *
     * @param calendar
     */
    @Override
    public void onMoveTimeShaftChangeUp(Calendar calendar) {

        // The delegate is told the new time first. The calendar then jumps to that month and marks
        // the day, so the calendar follows the dragged axis.
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onMoveTimeShaftChange(calendar, playbackScreenView.getCurSelectScreenNum());
        }//当拖动时间轴时日历覆盖到相应选中的日子
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String time = format.format(calendar.getTime());
        customCalendar.setMonth(time);
        customCalendar.setSelectedDay(calendar);

    }

    @Override
    public void onMoveUpDestroy(int moveY, int index) {
        // moveY 0 shows the strip with the title colour, 1 turns it red, and 2 hides it. Case 3
        // hides it and closes the window. Any other value is ignored.
        switch (moveY) {
            case 0:
                deleteChennalRL.setVisibility(View.VISIBLE);
                deleteChennalRL.bringToFront();
                deleteChennalRL.setBackgroundColor(getResources().getColor(R.color.device_videoplay_title_head));
                break;
            case 1:
                deleteChennalRL.setVisibility(View.VISIBLE);
                deleteChennalRL.bringToFront();
                deleteChennalRL.setBackgroundColor(Color.RED);
                break;
            case 2:
                deleteChennalRL.setVisibility(View.GONE);
                break;
            case 3: //删除通道
                deleteChennalRL.setVisibility(View.GONE);
                // The definition button is disabled before the delegate closes the window. The
                // time axis is reset only when the delegate has the expected type.
                setStreamViewStrate(false, -1);
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onMoveUpDestroy(index);
                    timeShaft.resetTimeShaft();
                }
                break;

        }
    }

    @Override
    public void initData(Object... args) {

    }

    /**
     * Shared by updatePlayTime and onMoveTimeShaftChange, which update it in place before
     * formatting.
     */
    private Date date = new Date();

    @Override
    public void onMoveTimeShaftChange(Calendar calendar) {
        // Updates only the date and time texts. The delegate hears about the move when dragging
        // stops, through onMoveTimeShaftChangeUp.
        date.setTime(calendar.getTimeInMillis());
        dateText.setText(date2DateStr(date));
        timeText.setText(date2timeStr(date));
    }

    private String date2DateStr(Date date) {
        // The fixed locale keeps the text independent of the device locale. onDayClick parses the
        // time text back with a matching pattern.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private String date2timeStr(Date date) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(date);
    }

    /**
     * 点击全屏按钮
     */
    @Override
    public void onClickFullScreen() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickFullScreen();
    }

    @Override
    public void onClickHardwareDecode() {

    }

    /**
     * 点击屏幕
     *
     * @param index
     */
    @Override
    public void onClickScreenView(int index) {
        // Only portrait taps record indexTemp; every tap is still forwarded to the delegate.
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {//竖屏
            indexTemp = index;
        }
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickScreenView(index);
        }
    }

    @Override
    public void onClickSettingStream(int streamType) {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickSettingStream(playbackScreenView.getCurSelectScreenNum(),
                    playbackScreenView.getCurSurfaceView(), streamType);
        }
    }

    @Override
    public void onMoveChangeScreenView(int currIndex, int selectIndex) {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onMoveChangeScreenView(currIndex, selectIndex);
        }
    }

    //-------------------------------HorRemotePlayViewDelegate----------------------------------

    /**
     * 远程回放-横屏-返回
     */
    @Override
    public void remotePlayHorBack() {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickRemotePlayHorBack();
        }
    }

    @Override
    public void remotePlayHorSetpartScreen(int index) {
        // The landscape count is applied directly, without reporting the change through
        // onDoubleClickScreenView.
        playbackScreenView.setScreenNum(index);
    }

    /**
     * 远程回放-横屏-录像按钮
     */
    @Override
    public void showRemotePlayHorRecord() {
        // Landscape recording follows the portrait order: flip the flag, then send it.
        isRecordState = !isRecordState;
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickRecord(isRecordState, playbackScreenView.getCurSelectScreenNum());
        }
    }

    /**
     * 远程回放-横屏-声音按钮
     */
    @Override
    public void showRemotePlayHorSound() {
        isSoundState = !isSoundState;
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickSound(isSoundState, playbackScreenView.getCurSelectScreenNum());
        }
    }

    /**
     * 远程回放-横屏-前进一帧
     */
    @Override
    public void showRemotePlayHorStep() {
        // Each landscape speed button first calls onUse on the frame, then reuses the portrait
        // handler for the selected window.
        horCtrlFrame.onUse();
        onClickStep();
    }

    /**
     * 远程回放-横屏-快退
     */
    @Override
    public void showRemotePlayHorFastQuick() {
        horCtrlFrame.onUse();
        onClickFastBack();
    }

    /**
     * 远程回放-横屏-快进
     */
    @Override
    public void showRemotePlayHorFastForward() {
        horCtrlFrame.onUse();
        onClickFastForward();
    }

    /**
     * 远程回放-横屏-播放暂停
     */
    @Override
    public void showRemotePlayVideoPlay() {
        // The flag is flipped and sent. If the delegate returns true,
        // setVideoPlayState(!isPlayState) applies the look, and because it stores the inverse, the
        // flipped value stays. If the delegate returns false, the flag is flipped back. For
        // example, false becomes true, a true result gives the pause look, and the flag stays
        // true.
        isPlayState = !isPlayState;
        boolean isPlaying = ((MfrmRemotePlayViewDelegate) delegate).onClickPlayPause(isPlayState, playbackScreenView.getCurSelectScreenNum());
        if (isPlaying) {
            setVideoPlayState(!isPlayState);
        } else {
            isPlayState = !isPlayState;
        }
    }


    public void setRemotePlay(boolean isPlaystate) {
        // True changes only the icon and leaves the flag as it was. False also forces the flag to
        // true.
        if (isPlaystate) {//播放
            playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_press);
        } else {
            isPlayState = true;
            playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_portpress);
        }
    }


    /**
     * Returns -1 before the screen view exists.
     */
    public int getScreenCount() {
        if (playbackScreenView == null) {
            return -1;
        }
        return playbackScreenView.getiScreenNum();
    }

    public int getScreenFocusIndex() {
        if (playbackScreenView == null) {
            return -1;
        }
        return playbackScreenView.getiIndexNum();
    }

    /**
     * 切换云存储回放和本地回放
     */
    @Override
    public void onClickCloudStatus() {
        // The flag is flipped and both orientations' title and icons are refreshed. With a
        // matching delegate, the selector also switches mode and marks channels using the cloud
        // flags for its current host. Otherwise the selector keeps its old mode.
        isCloudPlayback = !isCloudPlayback;
        initPlaybackType();
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            hostChannelSelectView.setCloudPlayback(isCloudPlayback);
            int[] cloudEnables = ((MfrmRemotePlayViewDelegate) delegate).getHostChannelsCloudEnable(hostChannelSelectView.getHost());
            hostChannelSelectView.setCloudChannelsViewState(cloudEnables, isCloudPlayback);
        }
    }

    /**
     * 横屏悬浮控制栏显示切换
     */
    @Override
    public void onClickChangeLevitationView() {
        // A tap on the same window toggles the floating bar. A tap on another window remembers
        // that index, shows the bar if it is hidden, and otherwise calls onTouchCancel.
        if (indexTemp == playbackScreenView.getiIndexNum()) {
            horCtrlFrame.onClickChangeLevitationView();
            return;
        }
        indexTemp = playbackScreenView.getiIndexNum();
        //切换到其他窗口时，控制栏已隐藏则显示，否则保持显示
        if (horCtrlFrame.getVisibilityInSide() == View.INVISIBLE || horCtrlFrame.getVisibilityInSide() == View.GONE) {
            horCtrlFrame.onClickChangeLevitationView();
        } else {
            horCtrlFrame.onTouchCancel();
        }
    }

    @Override
    public void onClickToShowImageView() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickToShowImageView();
    }

    public void closeMdlgHostListView() {
        if (hostChannelSelectView != null) {
            hostChannelSelectView.closeMdlgHostListView();
        }
    }

    /**
     * Callbacks this view sends out. The result of onClickPlayPause decides whether the play/pause
     * look changes. The getCurrentIndexStreamType values 1, 0 and -2 drive the definition
     * handling. The boolean results of the stepping and fast-speed calls are not used here.
     */
    public interface MfrmRemotePlayViewDelegate {
        void onClickSplitScreen(int iScreenNum);//进行分屏,参数 screenNum 代表是的：1的时候代表单屏；4代表4分屏

        void onClickScreenView(int screenIndex); //单击屏幕

        void onClickBack();

        void onClickToShowImageView();

        void onClickRemotePlayHorBack();

        void onClickDisconnection();

        void onClickFullScreen(); //全屏操作

        boolean onClickStepping(int selectIndex);//前进一帧，index为当前屏幕索引

        boolean onClickPlayPause(boolean play, int selectIndex);//播放暂停

        boolean onClickFastForward(int selectIndex);//快进

        boolean onClickFastBack(int selectIndex); //快退

        void onClickSound(boolean isPlaying, int selectIndex);//声音

        void onClickRecord(boolean isRecording, int selectIndex);//录相

        void onDoubleClickScreenView(int screenIndex, int pos); //双击屏幕

        void onClickCatchPicture(int selectIndex);//截图

        void onClickChangeToVideoPlay();

        void onClickHostChannelSelect(); //单击设备列表节点进行的操作

        void onMoveChangeScreenView(int currIndex, int selectIndex);  //滑动改变屏索引

        void onClickDatePickWheelView(Calendar calendar, int selectIndex);//选择日期

        //点击设备
        void onClickHostItem(Host connetHost);

        void onMoveUpDestroy(int selectIndex);

        /**
         * 时间轴移动
         *
         * @param calendar    时间
         * @param selectIndex 移动时的窗口索引
         */
        void onMoveTimeShaftChange(Calendar calendar, int selectIndex);

        //---------------------------------设置清晰度----------------------------------
        void onClickSettingStream(int seleceIndex, SurfaceView surfaceView, int type);

        int getCurrentIndexStreamType(int seleceIndex);

        void onClickStartPlay(int selectIndex, Host connetHost, Channel playChn, SurfaceView surfaceView, int cloud, Calendar calendar, int streamType);

        //---------------------------------横屏设备列表----------------------------------
        boolean isHaveCurHost();

        int[] getHostChannelsCloudEnable(Host curHost);

        void getSelectMonthRecordStart(int index);
    }

    /**
     * Alarm mode replaces the title in both orientations and makes the back button call
     * onClickBack. setRemotePlayView sets a listener on the same button, so whichever is called
     * last decides.
     */
    public void setAlarmRemotePlayView() {
        backComeImg.setImageResource(R.drawable.video_btn_hor_back_selector);
        titleTxt.setText(getResources().getString(R.string.device_alarm_remote_play));
        horRemotePlayView.setTitleTextView(R.string.device_alarm_remote_play);
        backComeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MfrmRemotePlayViewDelegate) delegate).onClickBack();
            }
        });
    }

    /**
     * Shows or hides the two title split buttons together.
     */
    public void setScreenView(boolean isVisible) {
        if (isVisible) {
            imgFourPartscreen.setVisibility(View.VISIBLE);
            imgOnePartscreen.setVisibility(View.VISIBLE);
        } else {
            imgFourPartscreen.setVisibility(View.GONE);
            imgOnePartscreen.setVisibility(View.GONE);
        }
    }

    public void setRemotePlayView() {
        // Makes the back button call onClickChangeToVideoPlay, replacing any listener set by
        // setAlarmRemotePlayView.
        backComeImg.setImageResource(R.drawable.video_btn_hor_back_selector);
        backComeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MfrmRemotePlayViewDelegate) delegate).onClickChangeToVideoPlay();
            }
        });
    }

    @Override
    public void onLeftRowClick() {
        // Each calendar callback first calls onTouchUp on the landscape frame. The month arrows
        // move the calendar by one month and ask the delegate again for that month's recorded
        // days.
        horCtrlFrame.onTouchUp();
        customCalendar.monthChange(-1);
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).getSelectMonthRecordStart(playbackScreenView.getCurSelectScreenNum());
        }

    }

    @Override
    public void onRightRowClick() {
        horCtrlFrame.onTouchUp();
        customCalendar.monthChange(1);
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).getSelectMonthRecordStart(playbackScreenView.getCurSelectScreenNum());
        }

    }

    public int getCurrentSelectMonth() {
        return customCalendar.getCurrentSelectMonth();
    }

    public int getCureentSelectYear() {
        return customCalendar.getCureentSelectYear();
    }

    public boolean isShowCalendar() {
        return isShowCalendar;
    }

    public void clearCanvas() {
        customCalendar.clearCanvas();
    }

    @Override
    public void onTitleClick(String format, Date date) {
        // Title clicks only call onTouchUp on the landscape frame.
        horCtrlFrame.onTouchUp();
    }

    @Override
    public void onWeekClick(int week, String msg) {
        // Week clicks likewise only call onTouchUp on the landscape frame.
        horCtrlFrame.onTouchUp();
    }

    @Override
    public void onDayClick(int day, String msg) {
        horCtrlFrame.onTouchUp();
        // msg is joined with "-" and the current time text, then parsed with this pattern, so the
        // picked day keeps the time already shown. If parsing fails, date keeps the current moment
        // from new Date().
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
        Date date = new Date();
        try {
            date = format.parse(msg + "-" + timeText.getText().toString().trim());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Refreshes the texts, sends the delegate the new date and time with the selected window,
        // then closes the calendar and brings back the time axis.
        onMoveTimeShaftChange(calendar);
        ((MfrmRemotePlayViewDelegate) delegate).onClickDatePickWheelView(calendar, playbackScreenView.getCurSelectScreenNum());
        scrollView.setVisibility(View.GONE);
        timeShaft.setVisibility(View.VISIBLE);
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            //竖屏
            remotePlayBottomMenuLL.setVisibility(View.VISIBLE);
        }
    }

    public SurfaceView getShowScreenSurfaceView(int scrrenIndex) {
        // Same lookup as getCurSurfaceView(int), under another name.
        return playbackScreenView.getCurSurfaceView(scrrenIndex);
    }

    public Calendar getCurTimeShaftTime() {
        // No null guard; onClickItemsChannelName depends on the time axis having been set up.
        return timeShaft.getCurTimeShaftTime();
    }

    public void hideSteam(boolean isHide) {
        // Each target is null-checked separately, so the call is harmless before the views exist.
        if (playbackScreenView != null) {
            playbackScreenView.setIsHideSteam(isHide);
        }
        if (horRemotePlayView != null) {
            horRemotePlayView.isHideSteam(isHide);
        }
    }
}
