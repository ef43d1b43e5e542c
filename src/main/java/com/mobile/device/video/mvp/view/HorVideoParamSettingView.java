/*
 * Builds a side panel with four sliders, for brightness, chroma, saturation and contrast, each
 * mirrored into a text view as it moves. The text views are what gets saved: the save button
 * parses all four back into integers, packs them into a VideoParam and hands it to the delegate.
 * The default button resets every slider and text to 50 and saves that at once. The close button
 * only notifies the delegate. setVideoParam loads outside values into both the sliders and the
 * texts.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.VideoParam;
import com.mobile.device.video.mvp.VideoPlayContract;

/**
 * 功    能： 视频调节参数
 */
public class HorVideoParamSettingView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Container looked up first in initViews. The sliders, texts and both buttons are all found
     * inside it.
     */
    private RelativeLayout videoplayFullSettingParamRL;
    private Context context;
    private View view;
    private ImageView btnHorVidoparamsettingClose;
    /**
     * 亮度调节
     */
    protected SeekBar videoplaySettingLuminanceVSB;
    protected TextView videoplaySettingLuminanceTV;
    /**
     * 色度调节
     */
    protected SeekBar videoplaySettingTonalVSB;
    protected TextView videoplaySettingTonalTV;
    /**
     * 饱和度调节
     */
    protected SeekBar videoplaySettingSaturationVSB;
    protected TextView videoplaySettingSaturationTV;
    /**
     * 对比度调节
     */
    protected SeekBar videoplaySettingContrastVSB;
    protected TextView videoplaySettingContrastTV;
    /**
     * 按钮保存
     */
    private Button videoplaySettingParamSaveBtn;

    /**
     * 恢复默认
     */
    private Button videoplaySettingParamDefaultBtn;

    /**
     * Public so the owner can reach the progress indicator directly; nothing in this class shows
     * or hides it.
     */
    public CircleProgressBarView circleProgressBarView;

    /**
     * Must be set before any button is clicked, because onClick calls it without a null check.
     */
    protected VideoPlayContract.Views.HorVideoParamSettingViewDelegate delegate;

    public HorVideoParamSettingView(Context context) {
        super(context);
        this.context = context;
        // Inflates with this view as the root, so the layout's views become children of this panel
        // and findViewById can be called on it.
        view = LayoutInflater.from(context).inflate(R.layout.include_videoplay_hor_right_setting_view, this);
        initViews(view);

    }

    protected void initViews(View view) {

        videoplayFullSettingParamRL = (RelativeLayout) findViewById(R.id.rtv_right_vidoparamsetting);

        // 亮度调节
        videoplaySettingLuminanceTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_brightnesstext);
        videoplaySettingLuminanceVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_brightnesstext);
        // Progress is set before the listener is attached, so onProgressChanged does not fire here
        // and the text has to be set by hand.
        videoplaySettingLuminanceVSB.setProgress(50);

        videoplaySettingLuminanceTV.setText("50"); // 默认50
        videoplaySettingLuminanceVSB.setOnSeekBarChangeListener(this);

        // 色度调节
        videoplaySettingTonalTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_chroma);
        videoplaySettingTonalVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_chroma);
        videoplaySettingTonalVSB.setProgress(50);
        videoplaySettingTonalTV.setText("50"); // 默认50
        videoplaySettingTonalVSB.setOnSeekBarChangeListener(this);

        // 饱和度调节
        videoplaySettingSaturationVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_saturation);
        videoplaySettingSaturationTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_saturation);
        videoplaySettingSaturationVSB.setProgress(50);
        videoplaySettingSaturationTV.setText("50"); // 默认50
        videoplaySettingSaturationVSB.setOnSeekBarChangeListener(this);

        // 对比度调节
        videoplaySettingContrastVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_contrast);
        videoplaySettingContrastTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_contrast);
        videoplaySettingContrastVSB.setProgress(50);
        videoplaySettingContrastTV.setText("50"); // 默认50
        videoplaySettingContrastVSB.setOnSeekBarChangeListener(this);

        // 保存按钮
        videoplaySettingParamSaveBtn = (Button) videoplayFullSettingParamRL.findViewById(R.id.btn_videopaly_right_setting_save);
        videoplaySettingParamSaveBtn.setOnClickListener(this);

        // 恢复默认
        videoplaySettingParamDefaultBtn = (Button) videoplayFullSettingParamRL.findViewById(R.id.btn_videopaly_right_setting_default);
        videoplaySettingParamDefaultBtn.setOnClickListener(this);

        // Looked up on the whole inflated view rather than the container, like the close button
        // below.
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);


        btnHorVidoparamsettingClose = (ImageView) view.findViewById(R.id.btn_hor_vidoparamsetting_close);
        btnHorVidoparamsettingClose.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.btn_videopaly_right_setting_save:// 保存

                VideoParam vp = new VideoParam();
                // Integer.parseInt throws on text that is not a plain integer. This class writes
                // these texts only with integers.
                String brightnessVal = videoplaySettingLuminanceTV.getText().toString().trim();
                String chromaVal = videoplaySettingTonalTV.getText().toString().trim();
                String contrastVal = videoplaySettingContrastTV.getText().toString().trim();
                String saturationVal = videoplaySettingSaturationTV.getText().toString().trim();
                int brightness = Integer.parseInt(brightnessVal);
                int chroma = Integer.parseInt(chromaVal);
                int contrast = Integer.parseInt(contrastVal);
                int saturation = Integer.parseInt(saturationVal);
                vp.setiVideoBrightness(brightness);
                vp.setiVideoConrtas(contrast);
                vp.setiVideoSaturability(saturation);
                vp.setiVideoChroma(chroma);
                // 保存
                delegate.onClickHorSettingParamSave(vp);
                break;

            case R.id.btn_videopaly_right_setting_default:// 恢复到默认参数
                // setProgress calls onProgressChanged only when the value actually changes. The
                // explicit text update keeps the label right when a slider is already at 50.
                videoplaySettingLuminanceVSB.setProgress(50);
                videoplaySettingLuminanceTV.setText("50"); // 默认50
                videoplaySettingTonalVSB.setProgress(50);
                videoplaySettingTonalTV.setText("50"); // 默认50
                videoplaySettingContrastVSB.setProgress(50);
                videoplaySettingContrastTV.setText("50"); // 默认50
                videoplaySettingSaturationVSB.setProgress(50);
                videoplaySettingSaturationTV.setText("50"); // 默认50
                // 参数保存
                VideoParam vp1 = new VideoParam();
                vp1.setiVideoBrightness(50);
                vp1.setiVideoChroma(50);
                vp1.setiVideoSaturability(50);
                vp1.setiVideoConrtas(50);
                // 保存
                delegate.onClickHorSettingParamSave(vp1);
                break;
            case R.id.btn_hor_vidoparamsetting_close:
                // Close sends no parameters. Slider changes that were not saved stay only in this
                // view.
                delegate.onClickHorSettingParamClose();
                break;
        }
    }

    public void setDelegate(VideoPlayContract.Views.HorVideoParamSettingViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Drag start and end need no handling, since each step of a drag is already mirrored in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Runs for user drags and for programmatic setProgress calls alike, since fromUser is not
     * checked. setVideoParam and the default button also pass through here.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.vsb_videoplay_hor_brightnesstext:
                videoplaySettingLuminanceTV.setText("" + progress);
                break;
            case R.id.vsb_videoplay_hor_chroma:
                videoplaySettingTonalTV.setText("" + progress);
                break;
            case R.id.vsb_videoplay_hor_saturation:
                videoplaySettingSaturationTV.setText("" + progress);
                break;
            case R.id.vsb_videoplay_hor_contrast:
                videoplaySettingContrastTV.setText("" + progress);
                break;
        }
    }

    /**
     * Each text is written after its setProgress, so it shows the raw value passed in, overwriting
     * what the listener wrote. Example: brightness 70 moves the slider to 70, the listener writes
     * "70", and the next line writes "70" again.
     */
    public void setVideoParam(VideoParam videoParam) {
        videoplaySettingLuminanceVSB.setProgress(videoParam.getiVideoBrightness());
        videoplaySettingLuminanceTV.setText("" + videoParam.getiVideoBrightness());
        videoplaySettingTonalVSB.setProgress(videoParam.getiVideoChroma());
        videoplaySettingTonalTV.setText("" + videoParam.getiVideoChroma());
        videoplaySettingSaturationVSB.setProgress(videoParam.getiVideoSaturability());
        videoplaySettingSaturationTV.setText("" + videoParam.getiVideoSaturability());
        videoplaySettingContrastVSB.setProgress(videoParam.getiVideoConrtas());
        videoplaySettingContrastTV.setText("" + videoParam.getiVideoConrtas());
    }
}
