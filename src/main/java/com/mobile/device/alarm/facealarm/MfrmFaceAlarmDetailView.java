/*
 * Shows the details of one face alarm as a custom view and turns the user's taps into calls on a
 * delegate. initData takes an Alarm and fills the text fields from its face alarm info and from
 * the matching host and channel. Type 2 shows the side-by-side compare layout, and every other
 * type shows the single-picture layout. The hosting controller then pushes state back in through
 * the public show and set methods: bitmaps, progress spinners, the full-image icon, the enable
 * switch and the zoomable overlay. Two flags written by those setters, isDownSuccess and
 * faceAlarmState, decide what later taps send to the delegate.
 */
package com.mobile.device.alarm.facealarm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.FaceAlarmInfo;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.alarm.AlarmTypeUtils;
import com.mobile.remotesetting.remotesetting.util.TouchImageView;
import com.mobile.wiget.business.BusinessController;

/**
 * Implements TouchImageViewDelegate so that a single tap on the zoomable overlay comes back
 * through onClickSingle and closes it.
 */
public class MfrmFaceAlarmDetailView extends BaseView implements TouchImageView.TouchImageViewDelegate {
    /**
     * onClickPreviewBigPic and onClickReDownLoad take the same picture codes: 1 for the captured
     * or single alarm picture, 2 for the full or panorama picture, and 3 for the control picture
     * on the compare layout.
     */
    public interface MfrmFaceAlarmDetailViewDelegate {
        void onClickPreviewBigPic(int type);

        void onClickReDownLoad(int fileType);

        void onClickBack();

        void onCLickRealPlay();

        void onCLickPalyBack();

        /**
         * Receives the state currently shown by the switch, not a toggled value, so the receiver
         * decides what the new state should be.
         */
        void changeNormalAlarmEnable(boolean isOn);
    }

    private ImageView backImg;

    private TextView alarmTypeTxt;
    private ImageView alarmEnableImg; // 特殊报警布控免打扰
    private TextView deviceNameTxt;
    private TextView alarmTimeTxt;
    private TextView alarmChannelNameTxt;
    private TextView alarmDescTxt;
    /**
     * One flag serves both the other-alarm and the compare-layout panorama controls;
     * setFullImageView writes it and the panorama click branches read it.
     */
    private boolean isDownSuccess;

    /**
     * Holds the value from the most recent setAlarmEnableStateImg call and stays false until that
     * method runs; a tap on the enable image forwards it.
     */
    private boolean faceAlarmState;

    private TextView compareSimilarityTxt;
    private LinearLayout compareAlarmLl;
    private LinearLayout compareFullImgRl;
    private ImageView catchPicImg;
    private ProgressBar otherFullProgress;
    private ProgressBar catchFullProgress;
    private ImageView catchDefaultPicImg;
    private ImageView catchPanoramaImg;
    private LinearLayout catchDefaultPicLl;
    private ProgressBar catchProgress;

    private ImageView controlPicImg;
    private ImageView controlDefaultPicImg;
    private LinearLayout controlDefaultPicLl;
    private ProgressBar controlProgress;

    private LinearLayout otherFullImageRl;
    private ImageView otherAlarmPicImg;
    private LinearLayout otherAlarmDefaultPicLl;
    private ImageView otherAlarmDefaultPicImg;
    private ImageView otherAlarmPanoramaImg;
    private ProgressBar otherAlarmProgress;

    // 人脸报警详情
    private TextView targetLibraryTxt;
    private TextView genderTxt;
    private TextView nameTxt;
    private TextView similarityTxt;
    private RelativeLayout genderRl;
    private RelativeLayout nameRl;
    private RelativeLayout similarityRl;
    private RelativeLayout targetLibraryRl;
    /**
     * Set by initData; it may be null, and showAlarmInfo and the enable-image click both check for
     * that before using it.
     */
    protected Alarm alarm;
    private RelativeLayout palyBackRl;
    private RelativeLayout realplayRl;
    private RelativeLayout otherAlarmRl;

    private TouchImageView touchImageView;
    private RelativeLayout showBigPicRl;
    /**
     * Cached by showAlarmInfo before it calls setViewVisibility; the type-2 branch of
     * setViewVisibility reads name, sex and similarity from it, so it must be set before that
     * branch runs.
     */
    private FaceAlarmInfo faceAlarmInfo;
    public CircleProgressBarView faceAlarmCircleView;

    public MfrmFaceAlarmDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this view as the root attaches the layout's children to it, which is what
        // lets the findViewById calls in initViews find them.
        view = LayoutInflater.from(context).inflate(R.layout.activity_face_alarmdetail_view, this);
    }

    @Override
    public void initData(Object... params) {
        // params[0] must be an Alarm, otherwise the cast throws; a null Alarm is accepted and
        // leaves the view unfilled, because showAlarmInfo returns at once.
        alarm = (Alarm) params[0];
        showAlarmInfo();
    }

    /**
     * When isShowPictrue is false the bitmap goes into the placeholder image, and otherwise into
     * the real picture; only one of the two is visible at a time, so a tap asks for a re-download
     * (placeholder) or a preview (picture).
     */
    public void showOtherAlarmPic(Bitmap bitmap, boolean isShowPictrue) {
        if (!isShowPictrue) {
            otherAlarmDefaultPicImg.setVisibility(VISIBLE);
            otherAlarmPicImg.setVisibility(GONE);
            otherAlarmDefaultPicImg.setImageBitmap(bitmap);
        } else {
            otherAlarmDefaultPicImg.setVisibility(GONE);
            otherAlarmPicImg.setVisibility(VISIBLE);
            otherAlarmPicImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Left side of the compare layout, captured picture: same swap as showOtherAlarmPic, and its
     * placeholder container and picture map to re-download and preview with code 1.
     */
    public void showCompareAlarmPicLeft(Bitmap bitmap, boolean isShowPictrue) {
        if (!isShowPictrue) {
            catchDefaultPicImg.setVisibility(VISIBLE);
            catchPicImg.setVisibility(GONE);
            catchDefaultPicImg.setImageBitmap(bitmap);
        } else {
            catchDefaultPicImg.setVisibility(GONE);
            catchPicImg.setVisibility(VISIBLE);
            catchPicImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Right side of the compare layout, control picture: same swap, with picture code 3 used for
     * both preview and re-download.
     */
    public void showCompareAlarmPicRight(Bitmap bitmap, boolean isShowPictrue) {
        if (!isShowPictrue) {
            controlDefaultPicImg.setVisibility(VISIBLE);
            controlPicImg.setVisibility(GONE);
            controlDefaultPicImg.setImageBitmap(bitmap);
        } else {
            controlDefaultPicImg.setVisibility(GONE);
            controlPicImg.setImageBitmap(bitmap);
            controlPicImg.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns without touching any view when the alarm or its face info is null, so the fields
     * keep whatever the layout or an earlier call left in them.
     */
    protected void showAlarmInfo() {
        if (alarm == null) {
            return;
        }
        faceAlarmInfo = alarm.getFaceAlarmInfo();
        if (faceAlarmInfo == null) {
            return;
        }
        setViewVisibility(faceAlarmInfo.getFaceAlarmType());
        targetLibraryTxt.setText(faceAlarmInfo.getBaseLibName());
        // The similarity value gets a percent sign appended, so 87 is shown as "87%".
        String similar = faceAlarmInfo.getSimilar() + "%";
        compareSimilarityTxt.setText(similar);
        // Concatenating an empty string turns whatever the type lookup returns into a String for
        // setText.
        alarmTypeTxt.setText(AlarmTypeUtils.getAlarmTypeNVR(context, faceAlarmInfo.getFaceAlarmType()) + "");
        alarmTimeTxt.setText(faceAlarmInfo.getFaceAlarmTime());
        // When no host matches the alarm's host id, the device name, channel name and description
        // are left unchanged and only the else branch runs.
        Host selectedOrLoginHost = BusinessController.getInstance().getHostById(alarm.getStrHostId());
        if (selectedOrLoginHost != null) {
            deviceNameTxt.setText(selectedOrLoginHost.getStrCaption());
            Channel channel = null;
            // Linear search of the host's channels for the alarm's channel number, where the first
            // match wins; for example, an alarm on channel 3 picks the host channel whose iNum is
            // 3.
            for (Channel c : selectedOrLoginHost.getChannels()) {
                if (c.getiNum() == alarm.getiChannelNum()) {
                    channel = c;
                    break;
                }
            }
            // With no matching channel, the caption stored on the alarm itself is shown instead,
            // and the description is still built from the host.
            if (channel == null) {// 该布控信息不对应NVR下的摄像头时
                alarmChannelNameTxt.setText(alarm.getChannelCaption());
                alarmDescTxt.setText(AlarmTypeUtils.montageAlarmDescription(context, alarm, selectedOrLoginHost));
                return;
            } else {
                alarmChannelNameTxt.setText(channel.getStrCaption());
                alarmDescTxt.setText(AlarmTypeUtils.montageAlarmDescription(context, alarm, selectedOrLoginHost));
            }
        } else {
            T.showShort(context, R.string.setting_login_device_not_exist_tip);
        }
    }

    @Override
    protected void initViews() {
        // Binds every view field by id; all other methods dereference these fields, so this has to
        // run before any of them.
        alarmEnableImg = (ImageView) findViewById(R.id.img_alarm_enable);
        otherAlarmRl = (RelativeLayout) findViewById(R.id.rl_other_alarm);
        otherAlarmPicImg = (ImageView) findViewById(R.id.other_alarmpicture);
        otherAlarmDefaultPicLl = (LinearLayout) findViewById(R.id.ll_other_default_alarmpicture);
        otherAlarmDefaultPicImg = (ImageView) findViewById(R.id.other_alarm_default_picture);
        otherAlarmProgress = (ProgressBar) findViewById(R.id.other_alarm_progress);
        otherFullImageRl = (LinearLayout) findViewById(R.id.rl_other_alarm_show_fullimg);
        otherAlarmPanoramaImg = (ImageView) findViewById(R.id.img_othe_alarm_panorama);

        nameRl = (RelativeLayout) findViewById(R.id.rl_name);
        nameTxt = (TextView) findViewById(R.id.txt_name);
        genderRl = (RelativeLayout) findViewById(R.id.rl_gender);
        genderTxt = (TextView) findViewById(R.id.txt_gender);
        similarityRl = (RelativeLayout) findViewById(R.id.rl_similarity);
        similarityTxt = (TextView) findViewById(R.id.txt_similarity);
        compareAlarmLl = (LinearLayout) findViewById(R.id.ll_compare_alarm);
        catchPicImg = (ImageView) findViewById(R.id.catch_picture);
        catchPanoramaImg = (ImageView) findViewById(R.id.img_catch_panorama_pic);
        catchDefaultPicLl = (LinearLayout) findViewById(R.id.ll_default_catch_picture);
        catchDefaultPicImg = (ImageView) findViewById(R.id.catch_default_picture);
        catchProgress = (ProgressBar) findViewById(R.id.catch_progress);
        otherFullProgress = (ProgressBar) findViewById(R.id.progress_other_alarm_fullimg);
        catchFullProgress = (ProgressBar) findViewById(R.id.catch_full_progress);
        compareSimilarityTxt = (TextView) findViewById(R.id.txt_compare_similarity);

        controlPicImg = (ImageView) findViewById(R.id.control_picture);
        controlDefaultPicLl = (LinearLayout) findViewById(R.id.ll_default_control_picture);
        controlDefaultPicImg = (ImageView) findViewById(R.id.control_default_picture);
        controlProgress = (ProgressBar) findViewById(R.id.control_progress);

        showBigPicRl = (RelativeLayout) findViewById(R.id.show_big_pic_bg);
        touchImageView = (TouchImageView) findViewById(R.id.show_pic_img);
        compareFullImgRl = (LinearLayout) findViewById(R.id.rl_compare_alarm_show_fullimg);

        backImg = (ImageView) findViewById(R.id.img_back);
        palyBackRl = (RelativeLayout) findViewById(R.id.rl_palyback);
        realplayRl = (RelativeLayout) findViewById(R.id.rl_realplay);

        targetLibraryRl = (RelativeLayout) findViewById(R.id.rl_target_library);
        targetLibraryTxt = (TextView) findViewById(R.id.txt_target_library);

        alarmTypeTxt = (TextView) findViewById(R.id.txt_alarm_type);
        deviceNameTxt = (TextView) findViewById(R.id.txt_alarm_device_name);
        alarmTimeTxt = (TextView) findViewById(R.id.txt_alarm_time);
        alarmChannelNameTxt = (TextView) findViewById(R.id.txt_alarm_channel_name);
        alarmDescTxt = (TextView) findViewById(R.id.txt_alarm_desc);
        faceAlarmCircleView = (CircleProgressBarView) findViewById(R.id.face_alarm_circle_view);
    }

    public void setViewVisibility(int faceAlarmType) {
        // Type 2 shows the compare layout with library, name and similarity rows. Sex is mapped as
        // 0 to unknown and 1 to man, and every other value, for example 2, falls through to woman.
        if (faceAlarmType == 2) {
            otherAlarmRl.setVisibility(GONE);
            compareAlarmLl.setVisibility(VISIBLE);
            targetLibraryRl.setVisibility(VISIBLE);
            nameRl.setVisibility(VISIBLE);
            similarityRl.setVisibility(VISIBLE);
            nameTxt.setText(faceAlarmInfo.getStrName());
            if (faceAlarmInfo.getSex() == 0) {
                genderTxt.setText(context.getString(R.string.bind_share_unknow));
            } else if (faceAlarmInfo.getSex() == 1) {
                genderTxt.setText(context.getString(R.string.man));
            } else {
                genderTxt.setText(context.getString(R.string.woman));
            }
            // The similarity text repeats the "%"-suffixed value that showAlarmInfo also puts
            // under the compare pictures.
            similarityTxt.setText(faceAlarmInfo.getSimilar() + "%");
        } else {

            // Any type other than 2 hides the compare-only rows and shows the single-picture
            // block; the gender row is not changed in either branch.
            targetLibraryRl.setVisibility(GONE);
            otherAlarmRl.setVisibility(VISIBLE);
            compareAlarmLl.setVisibility(GONE);
            nameRl.setVisibility(GONE);
            similarityRl.setVisibility(GONE);
        }
    }

    @Override
    protected void addListener() {
        // Every clickable control registers this view as its listener, and the switch in
        // onClickListener tells the controls apart by view id.
        backImg.setOnClickListener(this);
        palyBackRl.setOnClickListener(this);
        realplayRl.setOnClickListener(this);

        alarmEnableImg.setOnClickListener(this);
        otherAlarmPicImg.setOnClickListener(this);
        otherAlarmDefaultPicLl.setOnClickListener(this);
        otherAlarmPanoramaImg.setOnClickListener(this);
        otherFullImageRl.setOnClickListener(this);

        catchPicImg.setOnClickListener(this);
        catchDefaultPicLl.setOnClickListener(this);
        controlPicImg.setOnClickListener(this);
        controlDefaultPicLl.setOnClickListener(this);
        touchImageView.setOnClickListener(this);
        // The delegate lets single taps inside the zoomable image reach onClickSingle; the plain
        // click listener above is registered on the same view.
        touchImageView.setDelegate(this);

        catchPanoramaImg.setOnClickListener(this);
        compareFullImgRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Each branch checks the delegate type first, so with no delegate, or one of another type,
        // taps are silently ignored.
        switch (v.getId()) {
            case R.id.img_back:
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.rl_realplay:
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onCLickRealPlay();
                }
                break;
            case R.id.rl_palyback:
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onCLickPalyBack();
                }
                break;
            case R.id.other_alarmpicture:
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickPreviewBigPic(1);
                }
                break;
            case R.id.img_alarm_enable:
                // Without an alarm the tap does nothing; otherwise the currently stored state is
                // forwarded, not its inverse.
                if (alarm == null) {
                    return;
                }
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).changeNormalAlarmEnable(faceAlarmState);
                }
                break;
            case R.id.ll_other_default_alarmpicture:
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickReDownLoad(1);
                }
                break;
            // The panorama icon and its container behave the same way: a preview with code 2 once
            // the full image has downloaded, and otherwise a re-download request with code 2.
            case R.id.img_othe_alarm_panorama:
            case R.id.rl_other_alarm_show_fullimg:
                if (isDownSuccess) {
                    if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                        ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickPreviewBigPic(2);
                    }
                } else {
                    if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                        ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickReDownLoad(2);
                    }
                }
                break;
            // Shares code 1 with the other-alarm picture; setViewVisibility shows only one of the
            // two layouts, so the delegate can tell them apart from the alarm type.
            case R.id.catch_picture:
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickPreviewBigPic(1);
                }
                break;
            case R.id.ll_default_catch_picture:
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickReDownLoad(1);
                }
                break;
            case R.id.control_picture:
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickPreviewBigPic(3);
                }
                break;
            case R.id.ll_default_control_picture:
                if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                    ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickReDownLoad(3);
                }
                break;
            case R.id.img_catch_panorama_pic:
            case R.id.rl_compare_alarm_show_fullimg:
                if (isDownSuccess) {
                    if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                        ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickPreviewBigPic(2);
                    }
                } else {
                    if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
                        ((MfrmFaceAlarmDetailViewDelegate) delegate).onClickReDownLoad(2);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Besides swapping the icon, this stores the state that the next tap on the enable image will
     * forward to the delegate.
     */
    public void setAlarmEnableStateImg(boolean isOn) {
        faceAlarmState = isOn;
        if (isOn) {
            alarmEnableImg.setImageResource(R.drawable.alarm_enable_on);
        } else {
            alarmEnableImg.setImageResource(R.drawable.alarm_enable_off);
        }
    }

    public void setAlarmEnableImgVisibility(boolean isVisibility) {
        if (isVisibility) {
            alarmEnableImg.setVisibility(VISIBLE);
        } else {
            alarmEnableImg.setVisibility(GONE);
        }
    }

    /**
     * Zoom is reset before the new drawable is set, so each opened picture starts unscaled. When
     * hiding, the drawable argument is ignored and the image is disabled so it stops taking
     * touches.
     */
    public void showBigPic(Drawable drawable, boolean showPic) {
        if (showPic) {
            touchImageView.setEnabled(true);
            showBigPicRl.setVisibility(VISIBLE);
            touchImageView.resetZoom();
            touchImageView.setImageDrawable(drawable);
        } else {
            showBigPicRl.setVisibility(GONE);
            touchImageView.setEnabled(false);
        }

    }

    /**
     * The null check returns early if the progress bar has not been bound yet; true shows the
     * spinner over the captured picture and false hides it.
     */
    public void showCatchProgressAlarmProgress(boolean b) {
        if (catchProgress == null) {
            L.e("progressBar == null");
            return;
        }
        if (b) {
            catchProgress.setVisibility(VISIBLE);
        } else {
            catchProgress.setVisibility(GONE);
        }
    }

    /**
     * faceTag 0 drives the other-alarm panorama and any other value drives the compare layout. The
     * spinner and the panorama icon swap visibility, so the icon cannot be tapped while the
     * spinner is showing.
     */
    public void showPanoramaAlarmProgress(int faceTag, boolean b) {
        if (faceTag == 0) {
            if (otherFullProgress == null) {
                L.e("progressBar == null");
                return;
            }
            if (b) {
                otherFullProgress.setVisibility(VISIBLE);
                otherAlarmPanoramaImg.setVisibility(GONE);
            } else {
                otherFullProgress.setVisibility(GONE);
                otherAlarmPanoramaImg.setVisibility(VISIBLE);
            }
        } else {
            if (catchFullProgress == null) {
                L.e("progressBar == null");
                return;
            }
            if (b) {
                catchFullProgress.setVisibility(VISIBLE);
                catchPanoramaImg.setVisibility(GONE);
            } else {
                catchFullProgress.setVisibility(GONE);
                catchPanoramaImg.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Same null guard and show or hide behaviour as the captured-picture spinner, applied to the
     * control picture's spinner.
     */
    public void showControlProgressAlarmProgress(boolean b) {

        if (controlProgress == null) {
            L.e("progressBar == null");
            return;
        }
        if (b) {
            controlProgress.setVisibility(VISIBLE);
        } else {
            controlProgress.setVisibility(GONE);
        }
    }

    /**
     * Spinner over the single picture of non-compare alarms; it is toggled independently of the
     * picture swap done by showOtherAlarmPic.
     */
    public void showotherAlarmProgress(boolean b) {
        if (otherAlarmProgress == null) {
            L.e("progressBar == null");
            return;
        }
        if (b) {
            otherAlarmProgress.setVisibility(VISIBLE);
        } else {
            otherAlarmProgress.setVisibility(GONE);
        }
    }

    /**
     * A single tap on the overlay closes it through showBigPic, which also disables the zoomable
     * image until it is next shown.
     */
    @Override
    public void onClickSingle() {
        showBigPic(null, false);
    }

    /**
     * flag 0 updates the other-alarm panorama icon and any other value updates the compare one,
     * and both write the one shared isDownSuccess. For example, after setFullImageView(1, true) a
     * tap on either panorama control opens a preview, because the most recent call decides.
     */
    public void setFullImageView(int flag, boolean downLoadState) {
        if (flag == 0) {
            if (downLoadState) {
                isDownSuccess = true;
                otherAlarmPanoramaImg.setImageResource(R.drawable.img_show_full_img);
            } else {
                otherAlarmPanoramaImg.setImageResource(R.drawable.img_show_full_download);
                isDownSuccess = false;
            }
        } else {
            if (downLoadState) {
                isDownSuccess = true;
                catchPanoramaImg.setImageResource(R.drawable.img_show_full_img);
            } else {
                catchPanoramaImg.setImageResource(R.drawable.img_show_full_download);
                isDownSuccess = false;
            }
        }
    }

}
