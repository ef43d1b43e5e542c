/*
 * Shows a hold-to-talk button with a close button and a hint text. Pressing the talk button swaps
 * its image, hides the close button and hint, and tells the delegate. Releasing, or a cancelled
 * gesture, restores them and tells the delegate again. Clicking close only notifies the delegate,
 * and hideText and showText let the owner toggle the hint from outside.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.device.video.mvp.VideoPlayContract;

/**
 * 功    能：天对讲按键
 */
public class HorVideoTianTalkView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    private Context context;
    private View view;

    public CircleProgressBarView circleProgressBarView;
    /**
     * 天对讲按键
     */
    private ImageView tianTalkImg;
    /**
     * 关闭按键
     */
    private ImageView closeImg;
    /**
     * 提示文本
     */
    private TextView textView;

    protected VideoPlayContract.Views.HorVideoTianTalkViewDelegate delegate;
    public HorVideoTianTalkView(Context context){
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_tian_talk_view, this);
        initViews(view);
    }

    protected void initViews(View view) {
        tianTalkImg = (ImageView) view.findViewById(R.id.btn_videoplay_tian_talk);
        closeImg = (ImageView) view.findViewById(R.id.btn_videoplay_tian_talk_close);
        textView = (TextView) view.findViewById(R.id.text_videoplay_tian_talk);

        // A touch listener rather than a click listener, because both the press and the release
        // must be reported.
        tianTalkImg.setOnTouchListener(this);
        closeImg.setOnClickListener(this);
    }

    public void setDelegate(VideoPlayContract.Views.HorVideoTianTalkViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns true for every event, so after a DOWN the view keeps receiving the matching UP or
     * CANCEL.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.btn_videoplay_tian_talk) {
            switch (event.getAction()) {// 判断按下动作
                case MotionEvent.ACTION_DOWN:
                    // 设置按下TouchImage的时候更换背景图
                    tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_press);
                    closeImg.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                    if (null != delegate) {
                        delegate.onHorTianTouchDown();
                    }
                    break;

                // CANCEL is handled like UP, so the image, close button and hint are restored and
                // the delegate is told even when the gesture ends without a release.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // 设置抬起TouchImage的时候更换背景图
                    tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_nomal);
                    closeImg.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    if (null != delegate) {
                        delegate.onTianHorTouchCannel();
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_videoplay_tian_talk_close:
                if (null != delegate) {
                    delegate.onClickHorTianTouchClosePop();
                }
                break;

            default:
                break;
        }

    }

    public void hideText() {
        if (textView == null) return;
        // GONE also frees the text's layout space, unlike the INVISIBLE used during a press. A
        // later release sets it back to VISIBLE regardless of this call.
        textView.setVisibility(View.GONE);
    }

    public void showText() {
        if (textView == null) return;
        textView.setVisibility(View.VISIBLE);

    }

}
