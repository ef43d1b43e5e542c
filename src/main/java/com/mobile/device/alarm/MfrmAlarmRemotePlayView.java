/*
 * Builds the single-window playback screen for an alarm recording: one inflated layout holds a
 * video surface, a portrait control row, a landscape control bar, a pair of seek bars and a splash
 * animation, and user actions are reported to a delegate that implements the nested interface.
 * Control leaves through onClickListener and the seek-bar callbacks, which call the delegate, and
 * comes back through public setters such as setVideoPlayState, setRecordState, setStreamView and
 * updatePlayTime, which repaint icons. The play, sound and record flags are shared by those two
 * paths: a click flips or reads a flag before asking the delegate, and the setters overwrite it
 * afterwards. Each state change repaints the portrait and landscape controls together, so
 * switching with toLandView or toPortView shows a consistent state.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.BitmapZipUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.remoteplay.HostChannelSelectView;
import com.mobile.device.video.SplashView;
import com.mobile.mainframe.main.AreaUtils;

/**
 * @see BaseView
 */
public class MfrmAlarmRemotePlayView extends BaseView
    implements SplashView.MdlgSplashViewDelegate, SeekBar.OnSeekBarChangeListener
{
    /**
     * Optional host and channel selector; setChannelViewState forwards to it only when it is
     * non-null.
     */
    protected HostChannelSelectView hostChannelSelectView;

    /**
     * Portrait bottom-row containers. Clicks are registered on these rather than on the icons
     * inside them, and the step, capture, record and sound containers stay disabled until
     * setButtonBackgroundStatusOpen enables them.
     */
    private LinearLayout stepLl, catchPicureLl, recordLl, soundLl, closeLl, streamTypeLL;
    protected ImageView stepImgBtn, catchPicureImgBtn, recordImgBtn, soundImgBtn, streamTypeImg;
    private TextView stepTxt, catchPicureTxt, recordTxt, soundTxt, streamTypeTxt;
    /**
     * Elapsed and total time labels, kept as portrait and landscape pairs that updateTime and
     * initSeekBar write together.
     */
    private TextView startTime,  endTime,startTimeLand, endTimeLand, alarmPlayStateTxt;
    protected AttributeSet attrs;
    /**
     * Portrait and landscape seek bars share this view as listener; updateProgress sets both to
     * the same value.
     */
    private SeekBar seekBar,seekBarLand;
    private SurfaceView surfaceView;
    private ImageView playPauseImg, backImg, horPlaypauseImg, horSoundImg, horStepImg, horPortImg,
        horCaptureImg, toLandImg, horRecordImg, horStreamImg, recordPointImg;
    private RelativeLayout horBottomLl, alarmPlayContentRl, bottomContentRl;
    private LinearLayout bottomContentLl, horStepLl, horPlaypauseLl;
    private SplashView splashView;

    /**
     * Mirrors the audio on/off icon. A click flips it before the delegate is told, and
     * setSoundViewState overwrites it.
     */
    private boolean isSoundState = false;
    /**
     * Last recording state confirmed through setRecordState. A record click asks the delegate for
     * its opposite but does not change it.
     */
    private boolean isRecordState = false;
    /**
     * Holds the inverse of playing: setVideoPlayState(true) stores false, so true means the start
     * icon is shown and playback is paused or stopped.
     */
    private boolean isPlayState = false;

    //分别是正在播放,暂停,未播放 的状态
    private final int playVideo = 1;
    /**
     * Status codes understood by setMiddleRemotePlayView.
     */
    private final int stopVideo = 2;
    private final int noVideo = 0;

    /**
     * Playback position as an integer percentage. It comes from updatePlayTime, where 99.7 is
     * truncated to 99, or from any seek-bar change. It is passed to onClickPlayPause as the
     * position and returned by getCurTimeSeekBar.
     */
    private int percentage;

    public MfrmAlarmRemotePlayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.attrs = attrs;
    }

    @Override
    public void initData(Object... params)
    {
    }

    @Override
    protected void setInflate()
    {
        // Inflating with this as root makes the layout's views children of this view, so the init
        // methods can call findViewById directly.
        view = LayoutInflater.from(context).inflate(R.layout.activity_alarm_remoteplay, this);
    }

    @Override
    protected void initViews()
    {
        closeLl = (LinearLayout)findViewById(R.id.ll_alarm_play_close);
        backImg = (ImageView)findViewById(R.id.alarm_remote_back);
        surfaceView = (SurfaceView)findViewById(R.id.alarm_play_surfaceview);
        alarmPlayStateTxt = (TextView)findViewById(R.id.text_alarm_play_status);

        alarmPlayContentRl = (RelativeLayout)findViewById(R.id.layout_alarm_play_content);
        recordPointImg = (ImageView)findViewById(R.id.img_alarm_play_red_point);

        toLandImg = (ImageView)findViewById(R.id.img_alarm_play_toLand);
        splashView = (SplashView)findViewById(R.id.view_alarm_play_flash);
        // Registering as delegate lets onSetAnimationEnd hide the splash when its animation
        // finishes.
        splashView.setDelegate(this);

        // These helpers look up the text views used by the visibility block below, and addListener
        // dereferences the fields they set, so they must run first.
        initBottomRemotePlayView();
        initMiddleSeekBarView();
        initPlayView();
        initHorAlarmRemotePlayCtrlFrame();

        // Captions under the portrait buttons are shown only when AreaUtils.isCN() returns true;
        // otherwise only the icons remain.
        if (AreaUtils.isCN())
        {
            catchPicureTxt.setVisibility(View.VISIBLE);
            recordTxt.setVisibility(View.VISIBLE);
            soundTxt.setVisibility(View.VISIBLE);
            stepTxt.setVisibility(View.VISIBLE);
            streamTypeTxt.setVisibility(View.VISIBLE);
        }
        else
        {
            catchPicureTxt.setVisibility(View.GONE);
            recordTxt.setVisibility(View.GONE);
            soundTxt.setVisibility(View.GONE);
            stepTxt.setVisibility(View.GONE);
            streamTypeTxt.setVisibility(View.GONE);

        }
    }

    /**
     * 底部视频进度条
     */
    private void initMiddleSeekBarView()
    {
        startTime = (TextView)findViewById(R.id.text_alarm_video_start_time);
        startTimeLand = (TextView)findViewById(R.id.text_alarm_video_start_time_land);
        endTime = (TextView)findViewById(R.id.text_alarm_video_end_time);
        endTimeLand = (TextView)findViewById(R.id.text_alarm_video_end_time_land);
        seekBar = (SeekBar)findViewById(R.id.seekBar_alarm_remote);
        seekBarLand = (SeekBar)findViewById(R.id.seekBar_alarm_remote_land);
        seekBar.setOnSeekBarChangeListener(this);
        seekBarLand.setOnSeekBarChangeListener(this);

        // Each bar gets a thumb scaled from the play image to 12 by 20 dp, converted with
        // DensityUtil.
        BitmapDrawable bdseekbar = BitmapZipUtils.getNewDrawable(context, R.drawable.play,
            DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 20));
        seekBar.setThumb(bdseekbar);

        //横屏
        BitmapDrawable bdseekbarland = BitmapZipUtils.getNewDrawable(context, R.drawable.play,
            DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 20));
        seekBarLand.setThumb(bdseekbarland);
    }

    /**
     * 播放窗口
     */
    private void initPlayView()
    {
        // Sizes the video area as a 4:3 box spanning the screen width, below a 130 dp top margin.
        // On a 1080 px wide screen the height is 1080 * 3 / 4 = 810 px. toPortView repeats these
        // numbers to restore the layout.
        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams)alarmPlayContentRl.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = ScreenUtils.getScreenWidth(context) * 3 / 4;
        params.topMargin = DensityUtil.dip2px(context, 130);
        alarmPlayContentRl.setLayoutParams(params);
    }

    protected void initHorAlarmRemotePlayCtrlFrame()
    {
        horBottomLl = (RelativeLayout)findViewById(R.id.rl_alarm_play_content_bottom_land);
        bottomContentRl = (RelativeLayout)findViewById(R.id.alarm_remote_bottom_hor);
        horPlaypauseImg = (ImageView)findViewById(R.id.img_alarm_play_play_andpause_land);
        horPlaypauseLl = (LinearLayout)findViewById(R.id.ll_alarm_play_play_andpause_land);
        horSoundImg = (ImageView)findViewById(R.id.img_alarm_play_bottom_sound_land);
        horRecordImg = (ImageView)findViewById(R.id.img_alarm_play_bottom_record_land);
        horStepImg = (ImageView)findViewById(R.id.img_alarm_play_bottom_step_land);
        horStepLl = (LinearLayout)findViewById(R.id.ll_alarm_play_bottom_step_land);
        horPortImg = (ImageView)findViewById(R.id.img_alarm_play_bottom_toport_land);
        horCaptureImg = (ImageView)findViewById(R.id.img_alarm_play_capture_land);
        horStreamImg = (ImageView)findViewById(R.id.img_alarm_play_bottom_stream_land);

        // Landscape icons start grey with the same filter that setButtonBackgroundStatusClose
        // applies, matching the disabled portrait controls. The stream icon is not included.
        horStepImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horCaptureImg.setColorFilter(context.getResources()
            .getColor(R.color.device_add_default_txt2));
        horRecordImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horSoundImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
    }

    /**
     * 选择开始播放之前的动画
     */
    public void showAnimation(int type)
    {
        // The splash stays visible until the onSetAnimationEnd callback hides it.
        if (splashView != null)
        {
            splashView.setVisibility(View.VISIBLE);
            splashView.showAnimation(type);
        }
    }

    public void updateState(String state)
    {
        alarmPlayStateTxt.setText(state);
    }


    @Override
    protected void addListener()
    {
        // Each landscape control shares a case in onClickListener with its portrait twin, so both
        // must be registered here for the action to work in either orientation.
        stepLl.setOnClickListener(this);
        catchPicureLl.setOnClickListener(this);
        recordLl.setOnClickListener(this);
        soundLl.setOnClickListener(this);
        closeLl.setOnClickListener(this);
        backImg.setOnClickListener(this);
        streamTypeLL.setOnClickListener(this);
        playPauseImg.setOnClickListener(this);
        horCaptureImg.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        toLandImg.setOnClickListener(this);
        horPlaypauseImg.setOnClickListener(this);
        horPlaypauseLl.setOnClickListener(this);
        horStepImg.setOnClickListener(this);
        horStepLl.setOnClickListener(this);
        horSoundImg.setOnClickListener(this);
        horRecordImg.setOnClickListener(this);
        horPortImg.setOnClickListener(this);
        horStreamImg.setOnClickListener(this);
    }

    public void setSoundViewState(boolean isChecked)
    {
        // Syncs both sound icons with the real audio state and overwrites isSoundState, which a
        // click had already flipped.
        if (isChecked)
        {
            soundImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_open);
            horSoundImg.setImageResource(R.drawable.img_remoteplay_hor_bottom_sound_open);
            isSoundState = isChecked;
        }
        else
        {
            soundImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_colse);
            horSoundImg.setImageResource(R.drawable.img_remoteplay_hor_sound_close);
            isSoundState = isChecked;
        }
    }


    public void setMiddleRemotePlayView(int status)
    {
        // Status 1 enables every control and paints it as playing. Status 2 only swaps the play
        // icons to the start image through setVideoPlayState(false) and leaves the controls
        // enabled. Status 0 greys and disables them, then falls into the empty default. Other
        // values change nothing.
        switch (status)
        {
            case playVideo:
                setButtonBackgroundStatusOpen();
                break;
            case stopVideo:
                setVideoPlayState(false);
                break;
            case noVideo:
                setButtonBackgroundStatusClose();
            default:
                break;
        }

    }

    private void initBottomRemotePlayView()
    {
        bottomContentLl = (LinearLayout)findViewById(R.id.ll_alarm_content_bottom);
        stepLl = (LinearLayout)findViewById(R.id.ll_bottom_alarm_play_singleframe);
        catchPicureLl = (LinearLayout)findViewById(R.id.ll_bottom_alarm_play_capture);
        recordLl = (LinearLayout)findViewById(R.id.ll_bottom_alarm_play_video);
        soundLl = (LinearLayout)findViewById(R.id.ll_bottom_alarm_play_sound);
        streamTypeLL = (LinearLayout)findViewById(R.id.ll_bottom_alarm_play_stream);

        // Step, capture, record and sound stay disabled until playback starts; the stream selector
        // is left enabled.
        stepLl.setEnabled(false);
        catchPicureLl.setEnabled(false);
        recordLl.setEnabled(false);
        soundLl.setEnabled(false);

        stepImgBtn = (ImageView)findViewById(R.id.imgbtn_bottom_alarm_play_singleframe);
        playPauseImg = (ImageView)findViewById(R.id.img_alarm_remote_play);
        catchPicureImgBtn = (ImageView)findViewById(R.id.img_bottom_alarm_play_capture);
        recordImgBtn = (ImageView)findViewById(R.id.img_bottom_alarm_play_video);
        soundImgBtn = (ImageView)findViewById(R.id.img_bottom_alarm_play_sound);
        streamTypeImg = (ImageView)findViewById(R.id.img_bottom_alarm_play_stream);

        stepTxt = (TextView)findViewById(R.id.txt_alarm_play_singleframe);
        catchPicureTxt = (TextView)findViewById(R.id.txt_alram_play_capture);
        recordTxt = (TextView)findViewById(R.id.txt_alarm_play_video);
        soundTxt = (TextView)findViewById(R.id.txt_alarm_play_sound);
        streamTypeTxt = (TextView)findViewById(R.id.txt_alarm_play_stream);
    }


    public void toLandView()
    {
        //点击横屏功能
        horBottomLl.setVisibility(View.VISIBLE);
        // Hides the portrait chrome and stretches the video area to fill its parent with no top
        // margin.
        horCaptureImg.setVisibility(VISIBLE);
        closeLl.setVisibility(View.GONE);
        toLandImg.setVisibility(View.GONE);

        bottomContentLl.setVisibility(View.GONE);

        bottomContentRl.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams)alarmPlayContentRl.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.topMargin = DensityUtil.dip2px(context, 0);
        alarmPlayContentRl.setLayoutParams(params);
    }

    public void toPortView()
    {
        //点击竖屏功能
        horBottomLl.setVisibility(View.GONE);
        // Restores the portrait layout with the same 4:3 sizing and 130 dp margin as initPlayView.
        // The landscape-switch icon hidden by toLandView is not shown again here;
        // setPortTitleBottomOnShow controls it.
        closeLl.setVisibility(View.VISIBLE);
        bottomContentLl.setVisibility(View.VISIBLE);

        bottomContentRl.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams)alarmPlayContentRl.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = ScreenUtils.getScreenWidth(context) * 3 / 4;
        params.topMargin = DensityUtil.dip2px(context, 130);
        alarmPlayContentRl.setLayoutParams(params);


    }

    @Override
    protected void onClickListener(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.img_alarm_remote_play:
            case R.id.img_alarm_play_play_andpause_land:
            case R.id.ll_alarm_play_play_andpause_land:
                // The flag is flipped first and sent to the delegate with the current percentage.
                // If the delegate returns false, the flip is undone. If it returns true,
                // setVideoPlayState(!isPlayState) repaints the icons, and because that method
                // stores the negation of its argument, the flag keeps its flipped value. Example:
                // paused (true) becomes false on a click; the delegate accepts;
                // setVideoPlayState(true) shows the pause icon and stores false.
                if (delegate instanceof MfrmAlarmRemotePlayViewDelegate)
                {
                    isPlayState = !isPlayState;
                    if (!((MfrmAlarmRemotePlayViewDelegate)delegate).onClickPlayPause(
                        isPlayState, getScreenFocusIndex(), percentage))
                    {
                        isPlayState = !isPlayState;
                    }
                    else
                    {
                        setVideoPlayState(!isPlayState);
                    }
                }
                break;
            case R.id.img_alarm_play_toLand:
                if (delegate instanceof MfrmAlarmRemotePlayViewDelegate)
                {
                    ((MfrmAlarmRemotePlayViewDelegate)delegate).onClickToLand();
                }
                break;
            case R.id.img_alarm_play_bottom_toport_land:
                if (delegate instanceof MfrmAlarmRemotePlayViewDelegate)
                {
                    ((MfrmAlarmRemotePlayViewDelegate)delegate).onClickToPort();
                }
                break;
            case R.id.img_alarm_play_bottom_sound_land:
            case R.id.ll_bottom_alarm_play_sound:
                // The new sound state goes to the delegate, but the icons change only when
                // setSoundViewState is called.
                isSoundState = !isSoundState;
                if (delegate instanceof MfrmAlarmRemotePlayViewDelegate)
                {
                    ((MfrmAlarmRemotePlayViewDelegate)delegate).onClickSound(isSoundState,
                        getScreenFocusIndex());
                }
                break;
            case R.id.img_alarm_play_capture_land:
            case R.id.ll_bottom_alarm_play_capture:
                if (delegate instanceof MfrmAlarmRemotePlayViewDelegate)
                {
                    ((MfrmAlarmRemotePlayViewDelegate)delegate).onClickCatchPicture(getScreenFocusIndex());
                }
                break;
            case R.id.alarm_remote_back:
                if (delegate instanceof MfrmAlarmRemotePlayViewDelegate)
                {
                    ((MfrmAlarmRemotePlayViewDelegate)delegate).onClickBack();
                }
                break;
            case R.id.img_alarm_play_bottom_record_land:
            case R.id.ll_bottom_alarm_play_video:
                // Requests the opposite of the confirmed recording state. isRecordState and the
                // record icons change only when setRecordState reports back.
                if (delegate instanceof MfrmAlarmRemotePlayViewDelegate)
                {
                    ((MfrmAlarmRemotePlayViewDelegate)delegate).onClickRecord(!isRecordState,
                        getScreenFocusIndex());
                }
                break;
            case R.id.img_alarm_play_bottom_stream_land:
            case R.id.ll_bottom_alarm_play_stream:
                // setStreamType reads the current stream type from the delegate before choosing
                // the new one.
                setStreamType();
                break;
            // A tap on the video surface is forwarded to the delegate; no state changes here.
            case R.id.alarm_play_surfaceview:
                if (delegate instanceof MfrmAlarmRemotePlayViewDelegate)
                {
                    ((MfrmAlarmRemotePlayViewDelegate)delegate).onClickScreen();
                }
                break;
            // Step clicks are forwarded with window index 0; this view changes no state for them.
            case R.id.ll_bottom_alarm_play_singleframe:
            case R.id.img_alarm_play_bottom_step_land:
            case R.id.ll_alarm_play_bottom_step_land:
                ((MfrmAlarmRemotePlayViewDelegate)delegate).onClickStepping(getScreenFocusIndex());
                break;
            default:
                break;
        }
    }

    public void setChannelViewState(Host curDevice, Channel curChannel, boolean b)
    {
        // Does nothing when the selector view or either argument is null.
        if (hostChannelSelectView == null || curChannel == null || curDevice == null)
        {
            return;
        }
        hostChannelSelectView.setChannelViewState(curDevice, curChannel, b);
    }

    public void setLandTitleBottomOnShow(boolean isLandTitleBottomOnShow)
    {
        if (isLandTitleBottomOnShow)
        {
            horBottomLl.setVisibility(View.VISIBLE);
            // bringToFront keeps the landscape bar above the video surface when it is shown again.
            horBottomLl.bringToFront();
        }
        else
        {
            horBottomLl.setVisibility(View.GONE);
        }
    }

    public void setPortTitleBottomOnShow(boolean isPortTitleBottomOnShow)
    {
        if (isPortTitleBottomOnShow)
        {
            toLandImg.setVisibility(View.VISIBLE);
        }
        else
        {
            toLandImg.setVisibility(View.GONE);
        }
    }
    /**
     * Reports the current visibility, so a caller can toggle an overlay by passing the negation to
     * the matching setter above.
     */
    public boolean isLandTitleBottomOnShow()
    {
        return horBottomLl.getVisibility() == View.VISIBLE;
    }
    public boolean isPortTitleBottomOnShow()
    {
        return toLandImg.getVisibility() == View.VISIBLE;
    }

    public void updatePlayTime(long currentPlayTime, float percentage, long totalTime)
    {
        // The stored percentage is truncated to an int, but the end test below uses the float. So
        // 99.9 stores 99 and does not end playback, while 100.0 does.
        this.percentage = (int)percentage;
        updateTime(currentPlayTime, percentage, totalTime);
        updateProgress((int)percentage);

        // At the end the view shows the start icon and disables the controls. It then calls
        // onClickPlayPause with true and the final percentage, the same flag a pause click sends
        // while playing.
        if (percentage >= 100)
        {
            setVideoPlayState(false);
            setButtonBackgroundStatusClose();
            if (delegate instanceof MfrmAlarmRemotePlayViewDelegate)
            {
                ((MfrmAlarmRemotePlayViewDelegate)delegate).onClickPlayPause(true,
                        getScreenFocusIndex(), this.percentage);
            }
        }
    }

    public void updateProgress(int progress)
    {
        // Setting progress from code also fires onProgressChanged with fromUser false when the
        // value changes. That updates percentage but does not notify the delegate.
        seekBar.setProgress(progress);
        seekBarLand.setProgress(progress);
    }

    public void updateTime(long currentPlayTime, float percentage, long totalTime)
    {
        // At 100 percent or more, the elapsed labels show the total time, so they read the same as
        // the end labels.
        if (percentage >= 100)
        {
            startTime.setText("" + CommonUtil.timeToDataEx(totalTime));
            startTimeLand.setText("" + CommonUtil.timeToDataEx(totalTime));
        }
        else
        {
            startTime.setText("" + CommonUtil.timeToDataEx(currentPlayTime));
            startTimeLand.setText("" + CommonUtil.timeToDataEx(currentPlayTime));
        }
    }

    public void initSeekBar(long totalTime)
    {
        // Resets both elapsed labels to 00:00, writes the total length into both end labels and
        // moves both bars to 0.
        startTime.setText("00:00");
        startTimeLand.setText("00:00");
        endTime.setText("" + CommonUtil.timeToDataEx(totalTime));
        endTimeLand.setText("" + CommonUtil.timeToDataEx(totalTime));

        updateProgress(0);
    }

    public void setRecordState(boolean b, int windowIndex)
    {
        // The recording branch sets the portrait caption to the recording string in red and shows
        // the red point over the video; the other branch restores both. When not recording, the
        // landscape icon ends with the pressed colour filter, because the second setColorFilter
        // call replaces the translucent one.
        if (b)
        {
            recordImgBtn.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.img_remoteplay_bottom_recording));
            recordTxt.setTextColor(getResources().getColor(R.color.red));
            recordTxt
                .setText(getResources().getString(R.string.device_remoteplay_recording));

            //横屏
            horRecordImg.setImageResource(R.drawable.img_remoteplay_hor_bottom_recording);
            horRecordImg
                .setColorFilter(context.getResources().getColor(R.color.translucent));
            recordPointImg.setVisibility(View.VISIBLE);
        }
        else
        {
            recordImgBtn.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.img_remoteplay_bottom_record));
            horRecordImg.setImageResource(R.drawable.img_remoteplay_hor_bottom_record);
            horRecordImg
                .setColorFilter(context.getResources().getColor(R.color.translucent));
            horRecordImg.setColorFilter(context.getResources().getColor(
                R.color.btn_background_press));
            recordTxt.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            recordTxt.setText(getResources().getString(R.string.device_remoteplay_record));
            recordPointImg.setVisibility(View.GONE);
        }

        // Stored last, so the next record click requests the opposite of this value.
        isRecordState = b;
    }

    /**
     * 设置播放按钮的状态为开启状态 竖屏下按钮状态变化 横屏下按钮状态变化
     */
    public void setButtonBackgroundStatusOpen()
    {
        // Switches the portrait icons to their active images and enables the four containers. The
        // landscape capture, record and sound icons get the pressed colour filter instead of new
        // images.
        stepImgBtn.setBackgroundResource(R.drawable.img_alarm_play_bottom_step_able);
        playPauseImg.setImageResource(R.drawable.localstartpause);
        catchPicureImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture);
        recordImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_record);

        stepLl.setEnabled(true);
        catchPicureLl.setEnabled(true);
        recordLl.setEnabled(true);
        soundLl.setEnabled(true);

        horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
        horStepImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horPlaypauseImg.setImageResource(R.drawable.localstartpause);
        horCaptureImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horRecordImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horSoundImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
    }

    public void setButtonBackgroundStatusClose()
    {
        // Reverse of setButtonBackgroundStatusOpen: inactive images, the four containers disabled
        // and the grey filter on the landscape icons. The stream controls are untouched.
        horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
        horPlaypauseImg.setImageResource(R.drawable.img_local_startplay);

        //竖屏设置
        stepImgBtn.setBackgroundResource(R.drawable.img_alarm_play_bottom_step_enable);
        catchPicureImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture_unenable);
        recordImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_record_unable);
        soundImgBtn.setBackgroundResource(R.drawable.img_rempteplay_bottom_sound_unenable);

        stepLl.setEnabled(false);
        catchPicureLl.setEnabled(false);
        recordLl.setEnabled(false);
        soundLl.setEnabled(false);

        //横屏设置
        horStepImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horCaptureImg.setColorFilter(context.getResources()
            .getColor(R.color.device_add_default_txt2));
        horRecordImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horSoundImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));

    }


    /**
     * A step holds the playing: both play icons show it paused. isPlayState ends true either way.
     */
    public void onClickStepSetVideoPlayState()
    {
        if (!isPlayState)
        {
            isPlayState = !isPlayState;
        }
        playPauseImg.setImageResource(R.drawable.img_local_startplay);
        horPlaypauseImg.setImageResource(R.drawable.img_local_startplay);
    }

    public void setVideoPlayState(boolean isPlaying)
    {
        // Stores the negation of isPlaying, so isPlayState is true whenever the start icon is
        // shown. Both branches reset and enable the landscape step icon; only the play icons
        // differ.
        isPlayState = !isPlaying;
        if (isPlaying)
        {
            playPauseImg.setImageResource(R.drawable.localstartpause);

            horPlaypauseImg.setImageResource(R.drawable.localstartpause);
            horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
            horStepImg.setEnabled(true);
        }
        else
        {
            playPauseImg.setImageResource(R.drawable.img_local_startplay);

            horPlaypauseImg.setImageResource(R.drawable.img_local_startplay);
            horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
            horStepImg.setEnabled(true);
        }
    }

    public SurfaceView getCurSurfaceView()
    {
        return surfaceView;
    }

    // 在高清(0)与标清(1)码流之间切换
    private void setStreamType()
    {
        // Requests type 0 when the delegate reports 1, and type 1 when it reports 0, for window 0.
        // Any other reported type sends nothing. A null surface logs an error and returns before
        // any request.
        int currentStreamType = ((MfrmAlarmRemotePlayViewDelegate)delegate).getCurrentIndexStreamType(getScreenFocusIndex());

        if (surfaceView == null)
        {
            L.e("surfaceView == null");
            return;
        }

        if (currentStreamType == 1)
        {
            if (delegate instanceof MfrmAlarmRemotePlayViewDelegate)
            {
                ((MfrmAlarmRemotePlayViewDelegate)delegate).onClickSettingStream(getScreenFocusIndex(),
                    surfaceView, 0);
            }
        }
        else if (currentStreamType == 0)
        {
            if (delegate instanceof MfrmAlarmRemotePlayViewDelegate)
            {
                ((MfrmAlarmRemotePlayViewDelegate)delegate).onClickSettingStream(getScreenFocusIndex(),
                    surfaceView, 1);
            }
        }
    }

    public void setStreamView(final int streamType, final boolean isEnable)
    {
        // When disabled, the portrait stream control gets its "unable" images and the landscape
        // icon turns grey. When enabled, it gets the "enable" images and the pressed filter. Types
        // other than 0 and 1 keep the current images but still get the filter for the given enable
        // state.
        if (!isEnable)
        {
            if (streamType == 1)
            {
                streamTypeImg.setImageResource(R.drawable.img_video_bottom_definition_sd_unable);
                streamTypeTxt.setText(R.string.device_remoteplay_sd);
                horStreamImg.setImageResource(R.drawable.img_remoteplay_bottom_hor_sd);
            }
            else if (streamType == 0)
            {
                streamTypeImg.setImageResource(R.drawable.img_video_bottom_definition_hd_unable);
                streamTypeTxt.setText(R.string.device_remoteplay_hd);
                horStreamImg.setImageResource(R.drawable.img_remoteplay_bottom_hor_hd);
            }
            horStreamImg.setColorFilter(context.getResources()
                .getColor(R.color.device_add_default_txt2));
            return;
        }
        if (streamType == 1)
        {
            streamTypeImg.setImageResource(R.drawable.img_video_bottom_definition_sd_enable);
            streamTypeTxt.setText(R.string.device_remoteplay_sd);
            horStreamImg.setImageResource(R.drawable.img_remoteplay_bottom_hor_sd);
        }
        else if (streamType == 0)
        {
            streamTypeImg.setImageResource(R.drawable.img_video_bottom_definition_hd_enable);
            streamTypeTxt.setText(R.string.device_remoteplay_hd);
            horStreamImg.setImageResource(R.drawable.img_remoteplay_bottom_hor_hd);
        }
        horStreamImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
    }


    @Override
    public void onSetAnimationEnd(int type)
    {
        // Hides the splash whichever animation type ended.
        splashView.setVisibility(View.GONE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // percentage follows every change, including those from updateProgress, but only user
        // drags notify the delegate while dragging.
        percentage = progress;
        if(fromUser)
        {
            if (delegate instanceof MfrmAlarmRemotePlayViewDelegate)
            {
                ((MfrmAlarmRemotePlayViewDelegate)delegate).onProgressChanged(progress);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        if(seekBar == null){
            L.e("seekBar == null");
            return;
        }

        // On release, both bars take the dragged bar's value so the other orientation shows the
        // same position. The final value is then sent with window index 0.
        updateProgress(seekBar.getProgress());

        if (delegate instanceof MfrmAlarmRemotePlayViewDelegate)
        {
            ((MfrmAlarmRemotePlayViewDelegate)delegate).onMoveSeekBarChange(
                seekBar.getProgress(), getScreenFocusIndex());

        }
    }

    public long getCurTimeSeekBar()
    {
        // Returns the integer percentage widened to long, not a time value.
        return percentage;

    }

    public int getScreenFocusIndex()
    {
        // Only one playback window exists here, so every window index passed to the delegate is 0.
        return 0;
    }

    /**
     * Receives this view's user actions; the resulting icon states are set back through the view's
     * public setters.
     */
    public interface MfrmAlarmRemotePlayViewDelegate
    {

        void onMoveUpDestroy(int windowIndex);

        boolean onClickStepping(int windowIndex);

        /**
         * Returning false makes the view undo its play-state flip and leave the icons unchanged.
         */
        boolean onClickPlayPause(boolean isRemotePlayEnable, int windowIndex, long curPosition);

        /**
         * Receives the requested state, which is the opposite of the last value given to
         * setRecordState.
         */
        void onClickRecord(boolean isRecording, int windowIndex);

        void onClickSound(boolean isSoundOpen, int windowIndex);

        /**
         * streamType is the type being switched to, 0 or 1.
         */
        void onClickSettingStream(int windowIndex, SurfaceView element,
                                  int streamType);

        /**
         * Called once when a drag ends, with the final progress.
         */
        void onMoveSeekBarChange(int progress, int windowIndex);

        /**
         * Called for each user-driven progress change during a drag.
         */
        void onProgressChanged(int progress);

        void onClickScreen();

        void onClickToLand();

        void onClickToPort();

        void onClickCatchPicture(int windowIndex);

        void onClickBack();

        /**
         * setStreamType reads this to decide which type to request next.
         */
        int getCurrentIndexStreamType(int windowIndex);
    }
}
