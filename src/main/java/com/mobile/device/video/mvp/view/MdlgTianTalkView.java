/*
 * Shows a bottom-anchored popup with a press-and-hold talk button, a close button, a hint text and
 * a circular progress indicator, and forwards the user's actions to a delegate. The constructor
 * inflates the layout and builds the window once; showPop then sizes and shows it for a given
 * height. Pressing the talk button calls the delegate's down callback, and releasing or cancelling
 * calls its cancel callback. Any dismissal, whether from the close button or hidePop, reaches the
 * delegate through the dismiss listener that showPop installs. The progress and text helpers only
 * change the visibility of views inside the popup.
 */
package com.mobile.device.video.mvp.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.device.video.mvp.VideoPlayContract;

/**
 * 视频回放底部对讲Popupwindow
 */
public class MdlgTianTalkView implements View.OnTouchListener, View.OnClickListener {

    private Context context;

    // 对讲窗口
    private PopupWindow tianTalkPopWindow;

    // 对讲窗口view
    private LinearLayout tianTalkLl;

    // 对讲按钮
    private ImageView tianTalkImg;

    // 关闭按钮
    private ImageView closeImg;

    // 对讲说明
    private TextView textView;

    /**
     * Stays null until setDelegate is called; the touch handler skips its callbacks while it is
     * null.
     */
    private VideoPlayContract.Views.MdlgTianTalkDelegate delegate;

    /**
     * 圆形ProgressBar控件
     */
    private CircleProgressBarView circleProgressBarView;

    public MdlgTianTalkView(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        tianTalkLl = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dlg_videoplay_tian_talk_view, null);
        tianTalkImg = (ImageView) tianTalkLl.findViewById(R.id.btn_videoplay_tian_talk);
        closeImg = (ImageView) tianTalkLl.findViewById(R.id.btn_videoplay_tian_talk_close);
        textView = (TextView) tianTalkLl.findViewById(R.id.text_videoplay_tian_talk);
        tianTalkImg.setOnTouchListener(this);
        closeImg.setOnClickListener(this);
        tianTalkPopWindow = new PopupWindow(tianTalkLl);
        // The popup takes no focus and gets no outside touches, so the screen beneath stays usable
        // while it is open; it is closed with the close button or hidePop.
        tianTalkPopWindow.setFocusable(false);
        tianTalkPopWindow.setOutsideTouchable(false);
        tianTalkPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        tianTalkPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

        circleProgressBarView = (CircleProgressBarView) tianTalkLl.findViewById(R.id.circleProgressBarView);
    }

    /****
     * 显示Pop弹出框
     *
     * @param view
     */
    public void showPop(View view, int modeHeight) {

        // The layout was inflated with no parent, so on the first show it has no layout params and
        // a new set is made here; later shows reuse it.
        ViewGroup.LayoutParams params = tianTalkLl.getLayoutParams();
        if (params == null) {
            params = new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The view and the window get the same height. For example, modeHeight 400 gives a
        // full-width, 400-pixel-tall window placed at the bottom centre of the anchor's window.
        params.height = modeHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        tianTalkLl.setLayoutParams(params);
        tianTalkPopWindow.setHeight(modeHeight);
        tianTalkPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        tianTalkPopWindow.showAtLocation(view,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The listener is set again on each show. Every dismissal path calls back to the delegate
        // here.
        tianTalkPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                delegate.onClickTianTouchClosePop();
            }
        });
    }

    /***
     * 隐藏Pop弹出框
     */
    public void hidePop() {
        tianTalkPopWindow.dismiss();
    }

    /***
     * 隐藏圆形ProgressBar
     */
    public void hideCircleProgressBarView() {
        if(circleProgressBarView!=null){
                circleProgressBarView.hideProgressBar();
            }
    }

    /***
     * 控制圆形ProgressBar显示
     */
    public void showCircleProgressBarView() {
        if(circleProgressBarView!=null){
            circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_videoplay_tian_talk_close) {
            tianTalkPopWindow.dismiss();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The button works as press-to-talk: talking starts on press and stops on release.
        if (view.getId() == R.id.btn_videoplay_tian_talk) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_press);
                    textView.setVisibility(View.INVISIBLE);
                    closeImg.setVisibility(View.INVISIBLE);
                    if (delegate != null) {
                        delegate.onTianTouchDown();
                    }
                    break;
                // A cancel, such as when a parent takes over the gesture, is handled like a
                // release, so talking still stops.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_nomal);
                    textView.setVisibility(View.VISIBLE);
                    closeImg.setVisibility(View.VISIBLE);
                    if (delegate != null) {
                        delegate.onTianTouchCannel();
                    }
                    break;
            }
        }

        // Returning true on ACTION_DOWN is what lets this listener get the later UP or CANCEL
        // events; without it the release would never reach the delegate.
        return true;
    }

    /**
     * 设置对讲代理
     *
     * @param delegate
     */
    public void setDelegate(VideoPlayContract.Views.MdlgTianTalkDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 判断popwindow是否显示
     *
     * @return true:显示 false:未显示
     */
    public boolean isShowCutVideoView() {
        if (tianTalkPopWindow != null) {
            return tianTalkPopWindow.isShowing();
        }
        return false;
    }

    /***
     * 判断圆形ProgressBar是否显示
     * @return true:显示 false:未显示
     */
    public boolean isShowCircleProgressBarView() {
        if (circleProgressBarView != null) {
            // isShown is false whenever the popup is not attached and showing, even if the bar
            // itself is marked visible.
            return circleProgressBarView.isShown();
        }
        return false;
    }

    /***
     * 隐藏文字
     */
    public void hideText(){
        if (textView == null) return;
        // GONE also frees the text's space, but the next release of the talk button sets it back
        // to VISIBLE.
        textView.setVisibility(View.GONE);
    }

    /***
     *显示文字
     */
    public void showText(){
        if (textView == null) return;
        textView.setVisibility(View.VISIBLE);
    }
}
