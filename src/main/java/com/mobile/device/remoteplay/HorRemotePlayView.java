/*
 * Builds the landscape remote playback controls by inflating a title bar, a time-shaft strip and a
 * bottom toolbar, and forwards the clicks it receives to a HorRemotePlayViewDelegate through one
 * switch on view ids. The caller inflates the views through the three get*View methods and wires a
 * delegate with setHorRemotePlayViewDelegate. It then drives icons, tints and enabled states from
 * playback events through the set* methods. getTitleView must run before getBottomView, because
 * addListener attaches listeners to the one-screen and four-screen containers found in the title
 * layout. The isUpdate flag is shared with a layout listener that asks the delegate to relayout
 * channels once after the next layout pass.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;

public class HorRemotePlayView extends HorRemotePlayCtrlFrameAdapter implements View.OnClickListener {

    /**
     * Back image in the title bar; tapping it calls remotePlayHorBack on the delegate.
     */
    private ImageView horBackImg;

    protected ImageButton horOnePartScreenImgBtn;//重播一分屏

    protected LinearLayout horOnePartScreenImgLL;

    protected ImageButton horFourPartScreenImgBtn;//重播四分屏

    protected LinearLayout horHostChannelListBtnLl; //重播通道列表

    protected LinearLayout horRemoteplaySetStreamLl; //重播选择码流

    protected LinearLayout horRemoteplaySound, horRemoteplayRecord, horRemoteplayFast, horRemoteplayQuick, horRemoteplayStep, horRemoteplayPlay, horRemoteplayExit;

    protected ImageButton horCloudImgBtn;//云按钮

    protected LinearLayout horFourPartScreenImgLL;//重播四分屏

    protected ImageView horHostChannelListImgBtn; //重播通道列表

    protected ImageView horDefintionImgBtn, horSoundImgBtn, horRecordVideoImgBtn, horFastQuickImgBtn, horStepImgBtn, horFastForwardImgBtn,
            hotPlayImgBtn, horFullSceen;

    /**
     * Receives the forwarded clicks; it stays null until setHorRemotePlayViewDelegate runs, and
     * onClick skips every call while it is null.
     */
    protected HorRemotePlayViewDelegate horRemotePlayViewDelegate;

    /**
     * One-shot flag: while true, the next global layout of the title view calls
     * updateChannelLayout and resets it to false, so one setUpdate(true) leads to at most one
     * relayout.
     */
    protected boolean isUpdate = false;


    /**
     * Title label whose text is swapped by setCloudImageStatus and setTitleTextView; it is null
     * until getTitleView runs.
     */
    private TextView titleTextView;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Only stores the context and an inflater. Every view field stays null until the matching
     * get*View runs, so calling a setter earlier throws NullPointerException.
     */
    public HorRemotePlayView(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getTitleView() {
        // Inflated without a parent, so the caller attaches the returned view to its own
        // container.
        View view = inflater.inflate(R.layout.dlg_remoteplay_hor_titleview, null);

        // The listener fires on every layout pass of this view tree for as long as the view lives;
        // the isUpdate check limits it to one delegate call per setUpdate(true).
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (isUpdate) {
                    // There is no null check on the delegate here, so a delegate must be set
                    // before isUpdate is raised.
                    horRemotePlayViewDelegate.updateChannelLayout();
                    isUpdate = false;
                }
            }
        });
        horBackImg = (ImageView) view.findViewById(R.id.img_hor_remoteplay_title_menu);
        horOnePartScreenImgBtn = (ImageButton) view.findViewById(R.id.img_hor_remoteplay_title_onepartscreen);
        horOnePartScreenImgLL = (LinearLayout) view.findViewById(R.id.ll_hor_remoteplay_title_onepartscreen);
        horFourPartScreenImgBtn = (ImageButton) view.findViewById(R.id.img_hor_remoteplay_title_fourpartscreen);

        horFourPartScreenImgLL = (LinearLayout) view.findViewById(R.id.ll_hor_remoteplay_title_fourpartscreen);
        horCloudImgBtn = (ImageButton) view.findViewById(R.id.img_hor_remoteplay_title_cloud);
        titleTextView = (TextView) view.findViewById(R.id.txt_hor_remoteplay_title_menu);
        // Only the image buttons get listeners here; their containers get theirs later in
        // addListener, which relies on these fields already being assigned.
        horBackImg.setOnClickListener(this);
        horOnePartScreenImgBtn.setOnClickListener(this);
        horFourPartScreenImgBtn.setOnClickListener(this);
        horCloudImgBtn.setOnClickListener(this);
        return view;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    @Override
    public View getTimeShaftView() {
        // The time-shaft layout is returned as is; no fields or listeners are kept for it.
        return inflater.inflate(R.layout.dlg_remoteplay_hor_timeshaft_view, null);
    }

    @Override
    public View getBottomView() {
        View view = inflater.inflate(R.layout.dlg_remoteplay_hor_bottom_view, null);
        // initBottomViews has to run before addListener, because addListener uses the fields it
        // assigns.
        initBottomViews(view);
        addListener();
        return view;
    }

    private void initBottomViews(View view) {
        horHostChannelListBtnLl = (LinearLayout) view.findViewById(R.id.ll_hor_bottom_devicelist_rew);//通道列表
        horHostChannelListImgBtn = (ImageView) view.findViewById(R.id.img_hor_bottom_devicelist_rew);//通道列表
        horRecordVideoImgBtn = (ImageView) view.findViewById(R.id.img_hor_bottom_remoteplay_video);//录像
        horSoundImgBtn = (ImageView) view.findViewById(R.id.img_hor_bottom_remoteplay_sound);//声音
        horStepImgBtn = (ImageView) view.findViewById(R.id.img_hor_remoteplay_singleframeremoteplay);//单帧
        horFastQuickImgBtn = (ImageView) view.findViewById(R.id.img_hor_remoteplay_rew);//快退
        horFastForwardImgBtn = (ImageView) view.findViewById(R.id.img_hor_remoteplay_speed);//快进
        hotPlayImgBtn = (ImageView) view.findViewById(R.id.img_hor_remoteplay_videoplay);//播放
        horDefintionImgBtn = (ImageView) view.findViewById(R.id.img_remoteplay_setstream);//码流按钮
        // The stream button starts with the grey default tint until setStreamView or
        // horSetStreamView repaints it.
        horDefintionImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horFullSceen = (ImageView) view.findViewById(R.id.img_hor_remoteplay_fullscreen);
        horRemoteplaySetStreamLl = (LinearLayout) view.findViewById(R.id.ll_remoteplay_setstream);
        horRemoteplayRecord = (LinearLayout) view.findViewById(R.id.ll_remoteplay_record);
        horRemoteplaySound = (LinearLayout) view.findViewById(R.id.ll_remoteplay_sound);
        horRemoteplayPlay = (LinearLayout) view.findViewById(R.id.ll_remoteplay_play);
        horRemoteplayStep = (LinearLayout) view.findViewById(R.id.ll_remoteplay_step);
        horRemoteplayFast = (LinearLayout) view.findViewById(R.id.ll_remoteplay_fast);
        horRemoteplayQuick = (LinearLayout) view.findViewById(R.id.ll_remoteplay_fastquick);
        horRemoteplayExit = (LinearLayout) view.findViewById(R.id.ll_remoteplay_fullscreen);

    }


    //配置监听器
    protected void addListener() {
        horHostChannelListBtnLl.setOnClickListener(this);
        horRemoteplaySetStreamLl.setOnClickListener(this);
        horRemoteplaySound.setOnClickListener(this);
        horRemoteplayRecord.setOnClickListener(this);
        horRemoteplayFast.setOnClickListener(this);
        horRemoteplayQuick.setOnClickListener(this);
        horRemoteplayStep.setOnClickListener(this);
        horRemoteplayPlay.setOnClickListener(this);
        // These two containers come from the title layout, so if getTitleView has not run first,
        // these calls throw NullPointerException.
        horOnePartScreenImgLL.setOnClickListener(this);
        horFourPartScreenImgLL.setOnClickListener(this);
        horRemoteplayExit.setOnClickListener(this);
    }

    /**
     * streamType 1 shows the SD icon and any other value shows the HD icon, for example 0 gives
     * the HD icon. In every case the tint switches to the pressed color.
     */
    public void setStreamView(int streamType) {
        horDefintionImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        if (streamType == 1) {
            horDefintionImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_hor_sd);

        } else {
            horDefintionImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_hor_hd);

        }
    }

    @Override
    public void onClick(View view) {

        // Each case group pairs an image id with its container id, so a tap on either one reaches
        // the same delegate call. Each branch checks for a null delegate, so taps made before a
        // delegate is set do nothing.
        switch (view.getId()) {
            case R.id.img_remoteplay_setstream: //切换码流
            case R.id.ll_remoteplay_setstream:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.OnClickSetStream();
                }
                break;
            case R.id.img_hor_remoteplay_title_fourpartscreen: //重播模式切换
            case R.id.ll_hor_remoteplay_title_fourpartscreen:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.onClickChangeScreen();
                }
                break;
            case R.id.img_hor_remoteplay_title_onepartscreen: //重播断开连接
            case R.id.ll_hor_remoteplay_title_onepartscreen:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.onClickHorDisconnection();
                }
                break;
            case R.id.img_hor_remoteplay_title_menu: //重播标题栏返回键
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.remotePlayHorBack();
                }
                break;
            // Leaving full screen goes through the same remotePlayHorBack call as the title back
            // key.
            case R.id.ll_remoteplay_fullscreen:
            case R.id.img_hor_remoteplay_fullscreen:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.remotePlayHorBack();
                }
                break;
            // Only the container carries a listener for the channel list; a tap opens the
            // delegate's right-hand menu.
            case R.id.ll_hor_bottom_devicelist_rew: //重播底部设备列表
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRomotePlayHorRightMenu();
                }
                break;
            case R.id.ll_remoteplay_record: //重播底部录像
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorRecord();
                }
                break;
            case R.id.ll_remoteplay_sound: //重播底部声音
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorSound();
                }
                break;
            case R.id.ll_remoteplay_fast:
            case R.id.img_hor_remoteplay_speed://重播底部快进
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorFastForward();
                }
                break;
            case R.id.ll_remoteplay_fastquick:
            case R.id.img_hor_remoteplay_rew://重播底部快退
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorFastQuick();
                }
                break;
            case R.id.ll_remoteplay_step: //重播底部单帧
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorStep();
                }
                break;
            case R.id.ll_remoteplay_play:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayVideoPlay();
                }
                break;
            // The cloud button's listener is attached in getTitleView, not in addListener.
            case R.id.img_hor_remoteplay_title_cloud:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.onClickCloudStatus();
                }
                break;
            default:
                break;
        }
    }

    //切换录像图标
    public void setRecordState(boolean isRecording) {
        // While recording, a transparent filter clears the tint so the recording icon shows its
        // own colors. When not recording, only the image is swapped and the current tint stays,
        // for example the pressed tint set by setButtonBackgroundStatusOpen.
        if (isRecording) {
            horRecordVideoImgBtn.setColorFilter(Color.TRANSPARENT);
            horRecordVideoImgBtn.setImageResource(R.drawable.img_remoteplay_hor_bottom_recording);

        } else {
            horRecordVideoImgBtn.setImageResource(R.drawable.img_remoteplay_hor_bottom_record);

        }
    }

    //切换横向布局的屏幕图片
    public void setHorOneFourScreenView(int remoteplayType) {
        // Only the values 1 and 4 change the background; any other value leaves the previous one.
        if (remoteplayType == 1) {
            horFourPartScreenImgBtn.setBackground(context.getResources().getDrawable(R.drawable.img_remoteplay_partscreen_one));
        } else if (remoteplayType == 4) {
            horFourPartScreenImgBtn.setBackground(context.getResources().getDrawable(R.drawable.img_remoteplay_partscreen_four));
        }
    }

    // 设置横向布局的底部图标显示
    public void setButtonBackgroundStatusOpen() {
        // Puts the toolbar in its active look: pressed tints, enabled step, rewind and
        // fast-forward containers, and a pause icon. The sound image is not changed here.
        horRecordVideoImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horStepImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horFastQuickImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horSoundImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        hotPlayImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horStepImgBtn.setImageResource(R.drawable.img_remoteplay_hor_step);
        horRemoteplayStep.setEnabled(true);
        horFastQuickImgBtn.setImageResource(R.drawable.img_remoteplay_hor_quick);
        horRemoteplayQuick.setEnabled(true);
        horFastForwardImgBtn.setImageResource(R.drawable.img_remoteplay_hor_pass);
        horRemoteplayFast.setEnabled(true);
        hotPlayImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_pause);
        horRecordVideoImgBtn.setImageResource(R.drawable.img_remoteplay_hor_bottom_record);

    }

    //初始化底部图标
    public void setButtonBackgroundStatusClose() {
        // Puts the toolbar in its idle look: grey tints, disabled step, rewind and fast-forward
        // containers, a play icon and a closed-sound icon. The record, sound and play containers
        // keep their enabled state.
        horRecordVideoImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horStepImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horFastQuickImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horSoundImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        hotPlayImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horStepImgBtn.setImageResource(R.drawable.img_remoteplay_hor_step);
        horRemoteplayStep.setEnabled(false);
        horFastQuickImgBtn.setImageResource(R.drawable.img_remoteplay_hor_quick);
        horRemoteplayQuick.setEnabled(false);
        horFastForwardImgBtn.setImageResource(R.drawable.img_remoteplay_hor_pass);
        horRemoteplayFast.setEnabled(false);
        hotPlayImgBtn.setImageResource(R.drawable.img_remoteplay_hor_play);
        horSoundImgBtn.setImageResource(R.drawable.img_remoteplay_hor_sound_close);
        horRecordVideoImgBtn.setImageResource(R.drawable.img_remoteplay_hor_bottom_record);

    }

    //切换播放和暂停图标
    public void setVideoPlayState(boolean isPlaying) {
        // Playing shows the pause icon and enables and highlights rewind and fast-forward.
        if (isPlaying) {
            hotPlayImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_pause);
            horStepImgBtn.setImageResource(R.drawable.img_remoteplay_hor_step);
            horFastQuickImgBtn.setImageResource(R.drawable.img_remoteplay_hor_quick);
            horRemoteplayQuick.setEnabled(true);
            horFastForwardImgBtn.setImageResource(R.drawable.img_remoteplay_hor_pass);
            horRemoteplayFast.setEnabled(true);
            horFastQuickImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            horRemoteplayStep.setEnabled(true);

        } else {
            // Paused shows the play icon and disables and greys rewind and fast-forward. Step
            // stays enabled in both branches, so single-frame stepping works while paused.
            hotPlayImgBtn.setImageResource(R.drawable.img_remoteplay_hor_play);
            horFastQuickImgBtn.setImageResource(R.drawable.img_remoteplay_hor_quick);
            horRemoteplayQuick.setEnabled(false);
            horFastForwardImgBtn.setImageResource(R.drawable.img_remoteplay_hor_pass);
            horRemoteplayFast.setEnabled(false);
            horFastQuickImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            horStepImgBtn.setImageResource(R.drawable.img_remoteplay_hor_step);
            horRemoteplayStep.setEnabled(true);

        }
    }

    //切换声音图标
    public void setSoundState(boolean isSoundOpen) {
        // Changes only the image; the tint set elsewhere is kept.
        if (isSoundOpen) {
            horSoundImgBtn.setImageResource(R.drawable.img_remoteplay_hor_bottom_sound_open);
        } else {
            horSoundImgBtn.setImageResource(R.drawable.img_remoteplay_hor_sound_close);
        }
    }

    /**
     * Implemented by the screen that owns this view. onClick maps each tap to one of these
     * methods, and the title layout listener calls updateChannelLayout.
     */
    public interface HorRemotePlayViewDelegate {

        //云按钮
        void onClickCloudStatus();

        void updateChannelLayout();

        // 切换码流
        void OnClickSetStream();

        // 切换断开和重新连接按钮
        void onClickHorDisconnection();

        // 底部列表按钮
        void showRomotePlayHorRightMenu();

        //重播模式切换
        void onClickChangeScreen();

        //返回键
        void remotePlayHorBack();

        //重播录像按钮
        void showRemotePlayHorRecord();

        //重播底部声音按钮
        void showRemotePlayHorSound();

        //重播底部快进按钮
        void showRemotePlayHorFastForward();

        //重播底部快退按钮
        void showRemotePlayHorFastQuick();

        //重播底部单帧按钮
        void showRemotePlayHorStep();

        //重播底部视频播放按钮
        void showRemotePlayVideoPlay();

        //重播分屏个数
        void remotePlayHorSetpartScreen(int partScreenNum);

    }

    /**
     * Replaces any earlier delegate; passing null makes onClick ignore taps.
     */
    public void setHorRemotePlayViewDelegate(HorRemotePlayViewDelegate delegate) {
        this.horRemotePlayViewDelegate = delegate;
    }

    /**
     * The title text and the cloud button background switch together so the label matches the
     * icon; getTitleView must have run first.
     */
    public void setCloudImageStatus(boolean isCloud) {
        if (isCloud) {
            titleTextView.setText(context.getResources().getString(R.string.device_remoteplay_cloud_storage_playback_title));
            horCloudImgBtn.setBackgroundResource(R.drawable.video_cloud_playback);
        } else {
            titleTextView.setText(context.getResources().getString(R.string.device_remoteplay_title));
            horCloudImgBtn.setBackgroundResource(R.drawable.video_local_playback);
        }

    }

    /**
     * id is a string resource id, passed to TextView.setText(int).
     */
    public void setTitleTextView(int id) {
        titleTextView.setText(id);
    }

    /**
     * GONE takes the stream container out of the layout so its neighbours shift over; VISIBLE puts
     * it back.
     */
    public void isHideSteam(boolean isHide) {
        if (isHide) horRemoteplaySetStreamLl.setVisibility(View.GONE);
        else horRemoteplaySetStreamLl.setVisibility(View.VISIBLE);
    }

    /**
     * Changes only the tint, not the icon: the pressed color while a stream is being chosen, grey
     * otherwise.
     */
    public void horSetStreamView(boolean isSettingStream) {
        if (isSettingStream) {
            horDefintionImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        } else {
            horDefintionImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        }
    }
}
