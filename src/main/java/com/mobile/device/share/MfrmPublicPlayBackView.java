/*
 * Drives a video playback screen: it binds the inflated layout's views, switches the screen
 * between a portrait and a landscape arrangement, and turns clicks, time-shaft drags and calendar
 * taps into calls on a MfrmPublicPlayBackViewDelegate stored in the inherited delegate field. A
 * single TimeShaftView is moved between bottomTimeshaftviewRl in portrait and horTimeShaftLl in
 * landscape, so toPort and toLand each detach it before re-adding it. Shaft movement refreshes the
 * date and time labels and the calendar, while a day tap combines the chosen day with the time
 * label's current text. The sound flag isSoundState is set by the sound setters and flipped on
 * each sound click.
 */
package com.mobile.device.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.CustomCalendarByRemotePlay;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.device.remoteplay.TimeShaftView;
import com.mobile.device.video.SplashView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the time shaft's move and touch callbacks, the splash animation callback and the
 * calendar click callbacks, so each of those components reports back here, and this view either
 * updates its own widgets or relays the event to the delegate.
 */
public class MfrmPublicPlayBackView extends BaseView implements TimeShaftView.TimeShaftViewDelegate,SplashView.MdlgSplashViewDelegate, TimeShaftView.onTouchDownDelegate,CustomCalendarByRemotePlay.onCustomCalendarClickListener {

    private RelativeLayout playBackViewRl;
    private ImageView backImgPort;
    private RelativeLayout topTitleViewPortRl;

    private RelativeLayout videoScreenBottomViewPortRl;
    private RelativeLayout videoScreenBottomViewLandRl;

    private LinearLayout playbackBottomViewPortRl;
    private ImageView soundLandImg;
    private ImageView streamLandImg;
    private TextView streamSpeedLandTxt;
    private LinearLayout soundPortRl;
    private ImageView soundPortImg;
    private LinearLayout catpicturePortRl;
    private ImageView capPortImg;
    private LinearLayout streamPortRl;
    private TextView streamSpeedPortTxt;

    private LinearLayout timeShaftLl;
    private RelativeLayout playbackdateViewBoxRl;
    private TextView ratePortTxt;
    private TextView palyBackStatusText;
    private boolean isSoundState = false;    //音频状态标志位，true：开启   false:关闭

    public MfrmPublicPlayBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout to this view, so the findViewById
        // calls in initViews search that layout.
        view = LayoutInflater.from(context).inflate(R.layout.activity_public_playback_view, this);
    }

    @Override
    public void initData(Object... datas) {

    }

    @Override
    protected void initViews() {

        // The fields used by addListener, toLand and toPort are all assigned here, so those
        // methods depend on this method having run first.
        playBackViewRl = (RelativeLayout) findViewById(R.id.rl_playback_view);
        backImgPort = (ImageView) findViewById(R.id.img_back_port);
        topTitleViewPortRl = (RelativeLayout) findViewById(R.id.rl_top_title_view_port);

        videoScreenBottomViewPortRl = (RelativeLayout) findViewById(R.id.rl_playback_bottom_view_port);
        playbackBottomViewPortRl = (LinearLayout) findViewById(R.id.ll_playback_bottom_view);

        streamSpeedPortTxt = (TextView) findViewById(R.id.text_stream_speed_port);

        bottomTimeshaftviewRl = (RelativeLayout) findViewById(R.id.rl_playback_bottom_timeshaftview);
        bottomTimeTextRl = (RelativeLayout) findViewById(R.id.rl_playback_timeshaft_frame_box);
        playbackdateViewBoxRl = (RelativeLayout) findViewById(R.id.rl_playback_dateview_box);

        palyBackStatusText = (TextView) findViewById(R.id.text_palyback_status);
        soundPortImg = (ImageView) findViewById(R.id.img_sound_port);
        streamPortImg = (ImageView) findViewById(R.id.img_stream_port);
        capPortImg = (ImageView) findViewById(R.id.img_public_playback_bottom_picture_port);
        ratePortTxt = (TextView) findViewById(R.id.txt_public_playback_bottom_rate_port);
        // The splash view reports the end of its animation to onSetAnimationEnd, which hides it
        // again.
        flashView = (SplashView) findViewById(R.id.view_public_live_flash);
        flashView.setDelegate(this);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        // The shaft gets this view as both its move delegate (onMoveTimeShaftChange and
        // onMoveTimeShaftChangeUp) and its touch delegate (onTouchDown, onTouchUp and
        // onTouchCancel).
        timeShaftView = (TimeShaftView) findViewById(R.id.timeShaftView);
        timeShaftView.setDelegate(this);
        timeShaftView.setOnDownDelegate(this);
        // These two labels show the shaft position; onDayClick later reads timeText back as the
        // time of day to keep when a new day is chosen.
        dateText = (TextView) findViewById(R.id.text_playback_timeshaft_date);
        timeText = (TextView) findViewById(R.id.text_playback_timeshaft_time);

        timeShaftLl = (LinearLayout) findViewById(R.id.ll_playback_timeshaft_root);
        timeshiftFold = (ImageView) findViewById(R.id.img_playback_timeshaft_fold);
        horTimeShaftFrameBoxTextRl = (RelativeLayout) findViewById(R.id.ll_playback_timeshaft_frame_box_text);

        soundPortRl = (LinearLayout) findViewById(R.id.ll_public_playback_bottom_sound_port);
        catpicturePortRl = (LinearLayout) findViewById(R.id.ll_public_playback_bottom_picture_port);
        streamPortRl = (LinearLayout) findViewById(R.id.ll_public_playback_bottom_rate_port);



        fullscreenRl = (RelativeLayout) findViewById(R.id.rl_fullscreen);
        playbackScreenviewRl = (RelativeLayout) findViewById(R.id.rl_playback_screenview);
        videoScreenBottomViewLandRl = (RelativeLayout) findViewById(R.id.rl_playback_bottom_view_land);

        streamSpeedLandTxt = (TextView) findViewById(R.id.text_stream_speed_land);
        catpictureLandRl = (RelativeLayout) findViewById(R.id.rl_catpicture_land);
        soundLandImg = (ImageView) findViewById(R.id.img_sound_land);
        streamLandImg = (ImageView) findViewById(R.id.img_stream_land);
        imgExit_Land = (ImageView) findViewById(R.id.img_public_playback_bottom_back_port);
        // The calendar reports arrow and day taps to onLeftRowClick, onRightRowClick and
        // onDayClick, and it starts on the month of the current system date.
        customCalendar = (CustomCalendarByRemotePlay) findViewById(R.id.calendar);
        customCalendar.setCustomCalendarClickListener(this);
        customCalendar.setMonth(customCalendar.getMonthStr(new java.util.Date()));

        horTimeShaftLl = (LinearLayout) findViewById(R.id.ll_alarm_play_bottom_timeshaft);
        // The portrait sound and capture containers start disabled until setButtonsClickAble is
        // called; the landscape controls are not affected.
        setButtonsUnClickAble();
    }

    /**
     * Passes straight through to the calendar; getCureentSelectYear does the same for the year.
     */
    public int getCurrentSelectMonth(){
        return customCalendar.getCurrentSelectMonth();
    }
    public int getCureentSelectYear(){
        return customCalendar.getCureentSelectYear();
    }

    /**
     * 清除日历上的录像日期标记
     */
    public void clearSelectDayByRecord(){
        // Hands the calendar an empty list with the same false flag that setSelectedDayByRecord
        // uses, so no index is marked.
        ArrayList<Integer> noRecords=new ArrayList<>();
        customCalendar.setSelectedDayByRecord(noRecords,false);
    }

    /**
     * 设置选中到的天的颜色
     */
    public void setSelectedDayByRecord(int[] hasRecords){
        // Collects the array positions whose value is exactly 1; any other value counts as no
        // record. For {0, 1, 0, 1} the list becomes [1, 3]. Positions are passed unchanged, so the
        // calendar receives zero-based indexes, and an empty array yields an empty list.
        List<Integer> result=new ArrayList<>();
        for(int i=0;i<hasRecords.length;i++){
            if(hasRecords[i]==1){//有录像
                result.add(i);
            }
        }
        customCalendar.setSelectedDayByRecord(result,false);
    }



    public SurfaceView getSurfaceView(){
        return surfaceView;
    }



    /**
     * Makes the splash view visible and starts its animation with argument 1; it stays visible
     * until onSetAnimationEnd hides it.
     */
    public void showFlashViewAnimator() {
        flashView.setVisibility(View.VISIBLE);
        flashView.showAnimation(1);
    }

    /**
     * Writes to the status label, which both toLand and toPort leave visible.
     */
    public void setText(String text) {
        palyBackStatusText.setText(text);
    }

    private RelativeLayout bottomTimeshaftviewRl;
    private RelativeLayout bottomTimeTextRl;

    /**
     * The one shaft instance, reparented by toLand and toPort; only one of the two containers
     * holds it at a time.
     */
    private TimeShaftView timeShaftView;
    private TextView dateText;
    private TextView timeText;
    private RelativeLayout fullscreenRl;
    private RelativeLayout playbackScreenviewRl;
    private RelativeLayout catpictureLandRl;
    private SplashView flashView;
    private SurfaceView surfaceView;
    private ImageView imgExit_Land;
    private ImageView  timeshiftFold;
    private RelativeLayout horTimeShaftFrameBoxTextRl;
    private LinearLayout horTimeShaftLl;



    /**
     * 进入横屏界面
     */
    public void toLand() {
        // Hides the portrait title and stretches the video container to fill its parent with no
        // top margin, replacing the fixed 240 dp height and 50 dp margin that toPort sets.
        topTitleViewPortRl.setVisibility(View.GONE);
        RelativeLayout.LayoutParams screenViewRlParams = (RelativeLayout.LayoutParams) playbackScreenviewRl.getLayoutParams();
        screenViewRlParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        screenViewRlParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        screenViewRlParams.topMargin = DensityUtil.dip2px(context, 0);
        playbackScreenviewRl.setLayoutParams(screenViewRlParams);

        // Swaps the portrait bottom bars for the landscape bar.
        videoScreenBottomViewPortRl.setVisibility(View.GONE);
        videoScreenBottomViewLandRl.setVisibility(View.VISIBLE);
        playbackBottomViewPortRl.setVisibility(View.GONE);

        bottomTimeTextRl.setVisibility(View.VISIBLE);
        // The shaft has to leave its portrait parent before horTimeShaftLl adds it below, because
        // Android refuses to add a view that already has a parent.
        bottomTimeshaftviewRl.removeView(timeShaftView);
        bottomTimeshaftviewRl.setVisibility(View.GONE);
        // Landscape draws the shaft lines, shaft text and date and time labels in white; toPort
        // switches all four back to black.
        timeShaftView.setTextPaintColor(getResources().getColor(R.color.white));
        timeShaftView.setLinePaintColor(getResources().getColor(R.color.white));
        dateText.setTextColor(getResources().getColor(R.color.white));
        timeText.setTextColor(getResources().getColor(R.color.white));

        catpictureLandRl.setVisibility(View.VISIBLE);
        palyBackStatusText.setVisibility(View.VISIBLE);



        // Clearing the landscape container first leaves the shaft as its only child.
        horTimeShaftLl.removeAllViews();
        horTimeShaftLl.addView(timeShaftView);
        horTimeShaftLl.setVisibility(View.VISIBLE);

        //设置新的时移空间的大小


        RelativeLayout.LayoutParams bottomTimeTxtScreenViewRlLayoutParams = new RelativeLayout.LayoutParams
                (ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 152), DensityUtil.dip2px(context, 63));

        // The time-text box built above is the screen width less 152 dp and 63 dp tall, pinned to
        // the bottom left; on a 1080 px screen where 152 dp converts to 456 px, the box is 624 px
        // wide.
        bottomTimeTxtScreenViewRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bottomTimeTxtScreenViewRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        LinearLayout.LayoutParams horTimeFrameBoxLayoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 20));
        // The date and time strip becomes a 20 dp band with its own background colour; toPort
        // restores MATCH_PARENT and a white background.
        horTimeShaftFrameBoxTextRl.setLayoutParams(horTimeFrameBoxLayoutParams);
        horTimeShaftFrameBoxTextRl.setBackgroundColor(getResources().getColor(R.color.remoteplay_hor_bottom_date_bg));

       // The fold icon is shown only in landscape; toPort hides it again.
       timeshiftFold.setVisibility(VISIBLE);
        bottomTimeTextRl.setLayoutParams(bottomTimeTxtScreenViewRlLayoutParams);

        // The date picker box gets the same width as the time-text box, 90 dp from the top and 63
        // dp from the bottom, which keeps it clear of the 63 dp time box. It is then hidden, and
        // setDatePickWheelVisibility can show it again.
        RelativeLayout.LayoutParams dateViewBoxRlLayoutParams = new RelativeLayout.LayoutParams
                (ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 152), RelativeLayout.LayoutParams
                        .MATCH_PARENT);
        dateViewBoxRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dateViewBoxRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dateViewBoxRlLayoutParams.setMargins(0, DensityUtil.dip2px(context, 90), 0, DensityUtil.dip2px(context,63));
        playbackdateViewBoxRl.setLayoutParams(dateViewBoxRlLayoutParams);
        playbackdateViewBoxRl.setVisibility(View.GONE);

    }

    /**
     * 进入竖屏界面
     */
    public void toPort() {

        // Restores the title bar and the video area that the landscape layout hid or stretched.
        topTitleViewPortRl.setVisibility(View.VISIBLE);
        playbackScreenviewRl.setVisibility(View.VISIBLE);
        //设置画面大小
        RelativeLayout.LayoutParams screenViewRlParams = (RelativeLayout.LayoutParams) playbackScreenviewRl.getLayoutParams();
        // The video area becomes the full screen width by 240 dp, with a 50 dp top margin.
        screenViewRlParams.width = ScreenUtils.getScreenWidth(context);
        screenViewRlParams.height = DensityUtil.dip2px(context, 240);
        screenViewRlParams.topMargin = DensityUtil.dip2px(context, 50);
        playbackScreenviewRl.setLayoutParams(screenViewRlParams);

        // Swaps the landscape bar back for the portrait bars and shows the date picker, the
        // time-text box and the shaft holder.
        videoScreenBottomViewLandRl.setVisibility(View.GONE);
        videoScreenBottomViewPortRl.setVisibility(View.VISIBLE);
        playbackBottomViewPortRl.setVisibility(View.VISIBLE);
        playbackdateViewBoxRl.setVisibility(View.VISIBLE);
        bottomTimeTextRl.setVisibility(View.VISIBLE);
        bottomTimeshaftviewRl.setVisibility(View.VISIBLE);
        catpictureLandRl.setVisibility(View.GONE);
        palyBackStatusText.setVisibility(View.VISIBLE);
        timeShaftView.setTextPaintColor(getResources().getColor(R.color.black));
        timeShaftView.setLinePaintColor(getResources().getColor(R.color.black));
        dateText.setTextColor(getResources().getColor(R.color.black));
        timeText.setTextColor(getResources().getColor(R.color.black));
        // The shaft leaves the landscape container before the portrait container is cleared and
        // re-adds it, mirroring the order in toLand.
        horTimeShaftLl.removeView(timeShaftView);
        bottomTimeshaftviewRl.removeAllViews();
        bottomTimeshaftviewRl.addView(timeShaftView);
        horTimeShaftLl.setVisibility(View.GONE);
        //设置时移空间的大小
        RelativeLayout.LayoutParams bottomTimeShaftRlParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
        // The layout is stacked from the bottom up. The 50 dp shaft strip sits above the bottom
        // button bar, the 30 dp text box above the shaft strip, and the date picker between the
        // text box and the video area.
        bottomTimeShaftRlParams.addRule(RelativeLayout.ABOVE, R.id.ll_playback_bottom_view);
        bottomTimeshaftviewRl.setLayoutParams(bottomTimeShaftRlParams);


        //设置底部文字背景框大小
        RelativeLayout.LayoutParams bottomTimeTxtScreenViewRlLayoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 30));

        bottomTimeTxtScreenViewRlLayoutParams.addRule(RelativeLayout.ABOVE, R.id.rl_playback_bottom_timeshaftview);

        LinearLayout.LayoutParams horTimeFrameBoxLayoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        horTimeShaftFrameBoxTextRl.setLayoutParams(horTimeFrameBoxLayoutParams);
        horTimeShaftFrameBoxTextRl.setBackgroundColor(getResources().getColor(R.color.white));
        // Hides the landscape-only fold icon.
        timeshiftFold.setVisibility(GONE);
        bottomTimeTextRl.setLayoutParams(bottomTimeTxtScreenViewRlLayoutParams);

        //设置日期选择器大小
        RelativeLayout.LayoutParams playBackdateViewRl = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                        .MATCH_PARENT);
        playBackdateViewRl.addRule(RelativeLayout.ABOVE,R.id.rl_playback_timeshaft_frame_box);
        playBackdateViewRl.addRule(RelativeLayout.BELOW,R.id.rl_playback_screenview);
        playbackdateViewBoxRl.setLayoutParams(playBackdateViewRl);

    }

    /**
     * Switches both orientations' clarity icons and the portrait rate label together so they stay
     * consistent; true selects the HD set.
     */
    public void setStreamImg(boolean isHDPicture) {
        if (isHDPicture) {
            streamPortImg.setImageResource(R.drawable.img_remoteplay_bottom_hd);
            streamLandImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_hd);
            ratePortTxt.setText(R.string.device_remoteplay_hd);
        } else {
            streamPortImg.setImageResource(R.drawable.img_remoteplay_bottom_sd);
            streamLandImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_sd);
            ratePortTxt.setText(R.string.device_remoteplay_sd);
        }
    }

    /**
     * Only swaps the capture background image; whether the button can be clicked is controlled
     * separately by setButtonsClickAble and setButtonsUnClickAble.
     */
    public void setCapPicImage(boolean canCapPic){
        if(canCapPic){
            capPortImg.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture);
        }else{
            capPortImg.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture_unenable);
        }
    }

    /**
     * 设置默认音频状态的图片
     */
    public void setSoundImg(boolean closeSoundState) {
        // Despite the parameter name, true shows the open-sound images and stores true in
        // isSoundState, so the next sound click sends false to the delegate.
        if (closeSoundState) {
            soundPortImg.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_open);
            soundLandImg.setImageResource(R.drawable.video_img_sound_press_new);
            isSoundState = closeSoundState;
        } else {
            soundPortImg.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_colse);
            soundLandImg.setImageResource(R.drawable.video_img_hor_sound_normal);
            isSoundState = closeSoundState;
        }
    }

    /**
     * Shows the unavailable sound image and resets isSoundState to false, so the next sound click
     * reports true.
     */
    public void setSoundImgUnable(){
        soundPortImg.setBackgroundResource(R.drawable.img_rempteplay_bottom_sound_unenable);
        soundLandImg.setImageResource(R.drawable.video_img_hor_sound_normal);
        isSoundState=false;
    }

    /**
     * Scratch Date reused by onMoveTimeShaftChange on every update; no other method reads it.
     */
    private Date date = new Date();

    private CustomCalendarByRemotePlay customCalendar;

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * calls; date2timeStr works the same way.
     */
    private String date2DateStr(java.util.Date date) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private String date2timeStr(java.util.Date date) {
        DateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(date);
    }

    /**
     * Registers the portrait controls, then the landscape ones; both rely on the views bound in
     * initViews.
     */
    @Override
    protected void addListener() {
        this.addPortListener();
        this.addLandListener();

    }

    /**
     * Before initViews has bound the shaft, the call only logs an error and returns.
     */
    public void updatePlayTime(Calendar calendar) {
        if(null == timeShaftView) {
            L.e("timeShaft == null");
            return;
        }
        timeShaftView.updatePlayTime(calendar);
    }
    /**
     * Hands the recording list and calendar to the shaft; like updatePlayTime, it logs and returns
     * if the shaft is not bound yet.
     */
    public void refreshTimeShaft(List<HardPlayFile> timeList, Calendar calendar){
        if(null == timeShaftView){
            L.e("timeshaft == nul");
            return;
        }
        timeShaftView.refreshTimeShaft( timeList, calendar);
    }



    private void addPortListener() {
        // Each view registered here and in addLandListener has a matching id case in
        // onClickListener.
        surfaceView.setOnClickListener(this);
        backImgPort.setOnClickListener(this);
        soundPortRl.setOnClickListener(this);
        catpicturePortRl.setOnClickListener(this);
        streamPortRl.setOnClickListener(this);
        timeShaftLl.setOnClickListener(this);
        fullscreenRl.setOnClickListener(this);

    }



    private ImageView streamPortImg;

    private void addLandListener() {
        soundLandImg.setOnClickListener(this);
        catpictureLandRl.setOnClickListener(this);
        streamLandImg.setOnClickListener(this);
        imgExit_Land.setOnClickListener(this);

    }

    /**
     * 横屏底部栏是否显示
     */
    public boolean isLandTitleBottomOnShow() {
        // Any state other than VISIBLE, whether GONE or INVISIBLE, counts as hidden.
        if (videoScreenBottomViewLandRl.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void setLandTitleBottomOnShow(boolean isBottomViewShow) {
        // Showing the landscape bar also shows the time-text box and the capture button, while
        // keeping the portrait shaft holder and the date picker hidden. Hiding it hides all five.
        if (isBottomViewShow) {
            videoScreenBottomViewLandRl.setVisibility(VISIBLE);
            bottomTimeshaftviewRl.setVisibility(GONE);
            bottomTimeTextRl.setVisibility(VISIBLE);
            playbackdateViewBoxRl.setVisibility(GONE);
            catpictureLandRl.setVisibility(VISIBLE);
        } else {
            videoScreenBottomViewLandRl.setVisibility(GONE);
            bottomTimeshaftviewRl.setVisibility(GONE);
            bottomTimeTextRl.setVisibility(GONE);
            playbackdateViewBoxRl.setVisibility(GONE);
            videoScreenBottomViewLandRl.setVisibility(GONE);
            catpictureLandRl.setVisibility(GONE);
        }
    }

    public boolean isPortTitleBottomOnShow() {
        if (videoScreenBottomViewPortRl.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Affects only the portrait bottom view; the other portrait bars are left as toPort set them.
     */
    public void setPortTitleBottomOnShow(boolean isBottomViewShow) {
        if (isBottomViewShow) {
            videoScreenBottomViewPortRl.setVisibility(VISIBLE);
        } else {
            videoScreenBottomViewPortRl.setVisibility(GONE);
        }
    }

    /**
     * Reports true only when the date picker box is VISIBLE.
     */
    public boolean getDatePickWheelVisibility() {
        if (playbackdateViewBoxRl.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void setDatePickWheelVisibility(boolean isBottomViewShow) {
        if (isBottomViewShow) {
            playbackdateViewBoxRl.setVisibility(VISIBLE);
        } else {
            playbackdateViewBoxRl.setVisibility(GONE);
        }
    }


    @Override
    protected void onClickListener(View v) {
        // Each case checks the delegate's type before calling it, so with no delegate, or one of
        // another type, the click does nothing. The landscape exit image asks the delegate to
        // return to portrait. Sound, capture and stream each share one case across both
        // orientations and pass 0 as their flag.
        switch (v.getId()) {
            case R.id.img_public_playback_bottom_back_port:
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate).onClickToPort();
                }
                break;
            case R.id.img_back_port:// 返回按钮
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_sound_land://横屏发音
            case R.id.ll_public_playback_bottom_sound_port:// 音频

                // The flag flips before the delegate is called, so the delegate receives the new
                // state: false becomes true and is sent as true. The flag flips even when no
                // delegate is set.
                isSoundState = !isSoundState;
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate).onClickSound(isSoundState,0, true);
                }
                break;
            case R.id.rl_catpicture_land:
            case R.id.ll_public_playback_bottom_picture_port:// 抓拍按钮
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate).onClickCatchPicture(0);
                }
                break;
            case R.id.img_stream_land:
            case R.id.ll_public_playback_bottom_rate_port:
                //设置分辨率
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate).onClickSettingStream(0,getSurfaceView());
                }
                break;
            case R.id.surfaceView:
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate).onClickScreen();
                }
                break;
            case R.id.rl_fullscreen:
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate).onClickFullScreen();
                }
                break;

            case R.id.ll_playback_timeshaft_root:
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate).onClickTime();
                }
                break;
        }
    }

    /**
     * Runs when a shaft drag ends. The delegate first gets the new time with flag 0, then the
     * calendar switches to that date's month, formatted as yyyy-MM-dd, and selects the day.
     */
    @Override
    public void onMoveTimeShaftChangeUp(Calendar calendar) {
        if(delegate instanceof MfrmPublicPlayBackViewDelegate){
            ((MfrmPublicPlayBackViewDelegate) delegate).onMoveTimeShaftChange(calendar,0);
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String monthStr = formatter.format(calendar.getTime());
        customCalendar.setMonth(monthStr);
        customCalendar.setSelectedDay(calendar);
    }

    /**
     * Runs while the shaft moves, so the labels follow the drag; onDayClick also calls it to show
     * the chosen day.
     */
    @Override
    public void onMoveTimeShaftChange(Calendar calendar) {
        date.setTime(calendar.getTimeInMillis());
        dateText.setText(date2DateStr(date));
        timeText.setText(date2timeStr(date));
    }

    /**
     * The request code is ignored; any animation end hides the splash view.
     */
    @Override
    public void onSetAnimationEnd(int requestCode) {
        flashView.setVisibility(View.GONE);
    }


    /**
     * Only the two portrait containers are toggled; setButtonsClickAble reverses exactly these
     * two.
     */
    public void setButtonsUnClickAble(){
        soundPortRl.setEnabled(false);
        catpicturePortRl.setEnabled(false);
    }

    public void setButtonsClickAble(){
        soundPortRl.setEnabled(true);
        catpicturePortRl.setEnabled(true);
    }

    public Calendar getCurTimeShaftTime(){
        return timeShaftView.getCurTimeShaftTime();
    }
    /**
     * Passes the enable flag straight to the shaft's setIsOpen.
     */
    public void setIsControlTimeShaft(boolean isEnable){
        timeShaftView.setIsOpen(isEnable);
    }
    public void setTimeShaftScaleUnit(int scaleUnit){//缩放时移空间
        timeShaftView.setScaleUnit(scaleUnit);
    }

    /**
     * Relays the shaft's touch events unchanged; onTouchUp and onTouchCancel follow the same
     * pattern.
     */
    @Override
    public void onTouchDown() {
        if(delegate instanceof MfrmPublicPlayBackViewDelegate){
            ((MfrmPublicPlayBackViewDelegate)delegate).onTouchDown();
        }

    }

    @Override
    public void onTouchUp() {
        if(delegate instanceof MfrmPublicPlayBackViewDelegate){
            ((MfrmPublicPlayBackViewDelegate)delegate).onTouchUp();
        }
    }

    @Override
    public void onTouchCancel() {
        if(delegate instanceof MfrmPublicPlayBackViewDelegate){
            ((MfrmPublicPlayBackViewDelegate)delegate).onTouchCancel();
        }
    }

    /**
     * The calendar is shifted back one month before the delegate's onChangedDate runs, so the
     * delegate is told only after the change is applied; onRightRowClick does the same going
     * forward.
     */
    @Override
    public void onLeftRowClick() {
        customCalendar.monthChange(-1);
        if(delegate instanceof MfrmPublicPlayBackViewDelegate){
            ((MfrmPublicPlayBackViewDelegate)delegate).onChangedDate();
        }
    }

    @Override
    public void onRightRowClick() {
        customCalendar.monthChange(1);
        if(delegate instanceof MfrmPublicPlayBackViewDelegate){
            ((MfrmPublicPlayBackViewDelegate)delegate).onChangedDate();
        }
    }

    @Override
    public void onDayClick(int isHasRecordFile, String dateStr) {

        // Joins the tapped day with the time label's text using a dash to match this pattern,
        // which expects dateStr as year-month-day and the label as hours:minutes:seconds. If
        // parsing fails, the stack trace is printed and deviceSelectDate keeps the current system
        // time.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        java.util.Date deviceSelectDate = new java.util.Date();
        try {
            deviceSelectDate = format.parse(dateStr +"-"+ timeText.getText().toString().trim());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The labels are refreshed first; the delegate then gets the calendar with flag 0,
        // followed by onChangedDate.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(deviceSelectDate);
        onMoveTimeShaftChange(calendar);
        ((MfrmPublicPlayBackViewDelegate) delegate).onClickDatePickWheelView(calendar,0);
        if(delegate instanceof MfrmPublicPlayBackViewDelegate){
            ((MfrmPublicPlayBackViewDelegate)delegate).onChangedDate();
        }

    }

    /**
     * Calendar title taps are ignored, and so are week taps below.
     */
    @Override
    public void onTitleClick(String title, java.util.Date date) {

    }

    @Override
    public void onWeekClick(int week, String title) {

    }


    /**
     * Every flag argument this class passes is 0, and onClickSound always receives 0 and true as
     * its last two arguments.
     */
    public interface MfrmPublicPlayBackViewDelegate {
        public void onClickBack();
        public void onClickCatchPicture(int flag);
        public void onClickSound(boolean isSetState, int isLeftSouth, boolean isClickSound);
        public void onClickSettingStream(int flag,SurfaceView surfaceView);
        public void onClickScreen();
        public void onClickDatePickWheelView(Calendar calendar,int flag);
        public void onClickFullScreen();
        public void onClickToPort();
        public void onTouchDown();
        public void onTouchUp();
        public void onTouchCancel();
        public void onMoveTimeShaftChange(Calendar calendar,int flag);
        public void onClickTime();
        public void onChangedDate();
    }



}
