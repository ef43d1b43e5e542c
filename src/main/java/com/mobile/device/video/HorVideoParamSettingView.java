/*
 * Landscape side panel with four seek bars for brightness, chroma, saturation and contrast, each
 * mirrored into a text label. Moving a bar writes its progress into its label, and Save parses the
 * four labels into a VideoParam for the delegate, so the labels hold the values that get sent.
 * Default resets everything to 50 and sends those values at once without waiting for Save.
 * setVideoParam loads the current values when the panel opens, and Close only notifies the
 * delegate. Button handlers call the delegate directly, so setDelegate must run before the panel
 * is used.
 */
package com.mobile.device.video;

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

public class HorVideoParamSettingView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private Context context;
    private View view;
    /**
     * Each label pairs with the seek bar of the same name and holds its value as text.
     */
    protected TextView videoplaySettingLuminanceTV, videoplaySettingTonalTV, videoplaySettingSaturationTV, videoplaySettingContrastTV;
    protected SeekBar videoplaySettingLuminanceVSB, videoplaySettingTonalVSB, videoplaySettingSaturationVSB, videoplaySettingContrastVSB;
    private RelativeLayout videoplayFullSettingParamRL;
    public CircleProgressBarView circleProgressBarView;
    private ImageView btnHorVidoparamsettingClose;
    private Button videoplaySettingParamDefaultBtn, videoplaySettingParamSaveBtn;
    protected HorVideoParamSettingViewDelegate delegate;

    public HorVideoParamSettingView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this view as root adds the layout as children, so findViewById on this
        // view finds them.
        view = LayoutInflater.from(context).inflate(R.layout.include_videoplay_hor_right_setting_view, this);
        initViews(view);
    }

    protected void initViews(View view) {
        // The sliders and buttons are looked up inside this container rather than the whole view.
        videoplayFullSettingParamRL = (RelativeLayout) this.findViewById(R.id.rtv_right_vidoparamsetting);

        // 亮度
        videoplaySettingLuminanceTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_brightnesstext);
        videoplaySettingLuminanceVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_brightnesstext);
        // Progress is set before the listener is attached, so no callback fires and the label is
        // set by hand; Save without touching a bar therefore sends 50.
        videoplaySettingLuminanceVSB.setProgress(50);
        videoplaySettingLuminanceTV.setText("50");
        videoplaySettingLuminanceVSB.setOnSeekBarChangeListener(this);

        // 色度
        videoplaySettingTonalTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_chroma);
        videoplaySettingTonalVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_chroma);
        videoplaySettingTonalVSB.setProgress(50);
        videoplaySettingTonalTV.setText("50");
        videoplaySettingTonalVSB.setOnSeekBarChangeListener(this);

        // 饱和度
        videoplaySettingSaturationVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_saturation);
        videoplaySettingSaturationTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_saturation);
        videoplaySettingSaturationVSB.setProgress(50);
        videoplaySettingSaturationTV.setText("50");
        videoplaySettingSaturationVSB.setOnSeekBarChangeListener(this);

        // 对比度
        videoplaySettingContrastVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_contrast);
        videoplaySettingContrastTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_contrast);
        videoplaySettingContrastVSB.setProgress(50);
        videoplaySettingContrastTV.setText("50");
        videoplaySettingContrastVSB.setOnSeekBarChangeListener(this);

        // 保存
        videoplaySettingParamSaveBtn = (Button) videoplayFullSettingParamRL.findViewById(R.id.btn_videopaly_right_setting_save);
        videoplaySettingParamSaveBtn.setOnClickListener(this);

        // 恢复默认值
        videoplaySettingParamDefaultBtn = (Button) videoplayFullSettingParamRL.findViewById(R.id.btn_videopaly_right_setting_default);
        videoplaySettingParamDefaultBtn.setOnClickListener(this);

        // The progress view and close button are found from the inflated root, not from the
        // settings container.
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        btnHorVidoparamsettingClose = (ImageView) view.findViewById(R.id.btn_hor_vidoparamsetting_close);
        btnHorVidoparamsettingClose.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_videopaly_right_setting_save) {
            VideoParam videoParam = new VideoParam();
            // The labels only ever receive integers from this class, so parsing them gives back
            // the bar values.
            int Luminance = Integer.parseInt(videoplaySettingLuminanceTV.getText().toString().trim());
            int Tonal = Integer.parseInt(videoplaySettingTonalTV.getText().toString().trim());
            int Contrast = Integer.parseInt(videoplaySettingContrastTV.getText().toString().trim());
            int Saturation = Integer.parseInt(videoplaySettingSaturationTV.getText().toString().trim());
            videoParam.setiVideoBrightness(Luminance);
            videoParam.setiVideoConrtas(Contrast);
            videoParam.setiVideoSaturability(Saturation);
            // The chroma value comes from the label named Tonal.
            videoParam.setiVideoChroma(Tonal);
            delegate.onClickHorSettingParamSave(videoParam);

        } else if (id == R.id.btn_videopaly_right_setting_default) {
            //恢复默认值
            videoplaySettingLuminanceVSB.setProgress(50);
            videoplaySettingLuminanceTV.setText("50");
            videoplaySettingTonalVSB.setProgress(50);
            videoplaySettingTonalTV.setText("50");
            videoplaySettingContrastVSB.setProgress(50);
            videoplaySettingContrastTV.setText("50");
            videoplaySettingSaturationVSB.setProgress(50);
            videoplaySettingSaturationTV.setText("50");

            // Defaults are sent straight away, so the device resets without a separate Save.
            VideoParam videoParam = new VideoParam();
            videoParam.setiVideoBrightness(50);
            videoParam.setiVideoChroma(50);
            videoParam.setiVideoSaturability(50);
            videoParam.setiVideoConrtas(50);
            delegate.onClickHorSettingParamSave(videoParam);

        } else if (id == R.id.btn_hor_vidoparamsetting_close) {
            delegate.onClickHorSettingParamClose();
        }
    }

    public void setDelegate(HorVideoParamSettingViewDelegate delegate) {
        this.delegate = delegate;
    }

    public interface HorVideoParamSettingViewDelegate {
        void onClickHorSettingParamSave(VideoParam videoParam);

        void onClickHorSettingParamClose();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Dispatches on the seek bar id and ignores unknown ids; fromUser is not checked, so
        // programmatic setProgress calls also refresh the labels.
        switch (seekBar.getId()) {
            case R.id.vsb_videoplay_hor_brightnesstext://亮度值
                videoplaySettingLuminanceTV.setText(progress + "");
                break;
            case R.id.vsb_videoplay_hor_chroma://色度
                videoplaySettingTonalTV.setText(progress + "");
                break;
            case R.id.vsb_videoplay_hor_contrast://对比度
                videoplaySettingContrastTV.setText(progress + "");
                break;
            case R.id.vsb_videoplay_hor_saturation://饱和度
                videoplaySettingSaturationTV.setText(progress + "");
                break;
        }
    }

    /**
     * Nothing happens when dragging starts; labels update through onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Nothing happens when dragging stops; values are only sent on Save or Default.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 设置当前参数（一般用于打开设置界面时显示当前参数）
     *
     * @param videoParam
     */
    public void setVideoParam(VideoParam videoParam) {
        // The label is set explicitly because setProgress fires no callback when the value is
        // already the same.
        videoplaySettingLuminanceVSB.setProgress(videoParam.getiVideoBrightness());
        videoplaySettingLuminanceTV.setText(videoParam.getiVideoBrightness() + "");

        videoplaySettingTonalVSB.setProgress(videoParam.getiVideoChroma());
        videoplaySettingTonalTV.setText(videoParam.getiVideoChroma() + "");

        videoplaySettingSaturationVSB.setProgress(videoParam.getiVideoSaturability());
        videoplaySettingSaturationTV.setText(videoParam.getiVideoSaturability() + "");

        videoplaySettingContrastVSB.setProgress(videoParam.getiVideoConrtas());
        videoplaySettingContrastTV.setText(videoParam.getiVideoConrtas() + "");
    }
}
