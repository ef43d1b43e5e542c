/*
 * Shows a popup with left and right arrows, a close button, two page labels and a circular
 * progress bar, and reports taps to a MdlgHorCutVideoDelegate. initViews inflates the layout and
 * wraps it in a PopupWindow once. showPop sizes and anchors that window, update rewrites the
 * labels, and the progress-bar helpers show or hide the spinner. Once showPop has run, any
 * dismissal, by the close button or hidePop alike, reaches onClickHorCutVideoClosePop through the
 * dismiss listener, so setDelegate must be called before showing.
 */
package com.mobile.device.video.mvp.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.LanguageUtil;

public class MdlgHorCutVideoView implements View.OnClickListener {
    private Context context;
    private ImageView cutRightImg;
    private ImageView cutLeftImg;
    private ImageView closeImg;
    private MdlgHorCutVideoDelegate delegate;
    private LinearLayout horCutVideoPlayLl;
    private PopupWindow horCutVideoPopWindow;
    private TextView videoplayCutNowPageImg;
    private TextView videoplayCutAllPageImg;
    private CircleProgressBarView circleProgressBarView;

    public MdlgHorCutVideoView(Context context) {
        this.context = context;
        initViews();

    }

    private void initViews() {
        // Inflated with no parent, so showPop finds no layout params on the first show and creates
        // them.
        horCutVideoPlayLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hor_cut_all_play, null);
        cutRightImg = (ImageView) horCutVideoPlayLl.findViewById(R.id.btn_hor_cut_video_rigth);
        cutLeftImg = (ImageView) horCutVideoPlayLl.findViewById(R.id.btn_hor_cut_video_left);
        closeImg = (ImageView) horCutVideoPlayLl.findViewById(R.id.btn_videoplay_cut_video_by_device_close);
        videoplayCutNowPageImg = (TextView) horCutVideoPlayLl.findViewById(R.id.img_videoplay_cut_now_page);
        videoplayCutAllPageImg = (TextView) horCutVideoPlayLl.findViewById(R.id.img_videoplay_cut_all_page);
        cutRightImg.setOnClickListener(this);
        cutLeftImg.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        horCutVideoPopWindow = new PopupWindow(horCutVideoPlayLl);
        circleProgressBarView = (CircleProgressBarView) horCutVideoPlayLl.findViewById(R.id.circleProgressBarView);
    }

    /**
     * The root view is given the height argument as its width, while the window itself is width
     * wide and height tall.
     */
    public void showPop(View parent, int height, int width) {
        int x = 3 * width;
        ViewGroup.LayoutParams layoutParams = horCutVideoPlayLl.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = height;
        horCutVideoPlayLl.setLayoutParams(layoutParams);
        horCutVideoPopWindow.setHeight(height);
        horCutVideoPopWindow.setWidth(width);
        horCutVideoPopWindow.setFocusable(true);
        // The horizontal offset passed to showAsDropDown is y: three times width (200 gives 600),
        // or minus width (-200) when LanguageUtil.isNeedTurn is true.
        int y = x;
        if (LanguageUtil.isNeedTurn(context)) {
            y = -width;
        }
        horCutVideoPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // A vertical offset of -height lifts the popup by its own height, so its bottom lines up
        // with the anchor's bottom instead of hanging below it.
        horCutVideoPopWindow.showAsDropDown(parent, y, -height);
        // The listener is set again on every show, replacing the previous one, and calls the
        // delegate on each dismiss.
        horCutVideoPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                delegate.onClickHorCutVideoClosePop();
            }
        });
    }

    public void hidePop() {
        horCutVideoPopWindow.dismiss();
    }

    /**
     * Each label is a localized prefix, the number, then a page suffix; for num 2 and remainder 5
     * the labels carry 2 and 5 between their texts.
     */
    public void update(int num, int remainder) {
        videoplayCutNowPageImg.setText(context.getString(R.string.videoplay_cut_device_now) + num + context.getString(R.string.videoplay_cut_device_page));
        videoplayCutAllPageImg.setText(context.getString(R.string.videoplay_cut_device_all) + remainder + context.getString(R.string.videoplay_cut_device_page));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_hor_cut_video_left:
                delegate.onClickHorCutLeft();
                break;
            case R.id.btn_hor_cut_video_rigth:
                delegate.onClickHorCutRight();
                break;
            case R.id.btn_videoplay_cut_video_by_device_close:
                // Dismissing here also fires the dismiss listener, so the delegate learns of the
                // close without a separate call.
                horCutVideoPopWindow.dismiss();
                break;
            default:
                break;

        }
    }

    public void hideCircleProgressBarView() {
        if (circleProgressBarView != null) {
            circleProgressBarView.hideProgressBar();
        }
    }

    /**
     * False when the window was never created, and otherwise the window's live showing state.
     */
    public boolean isShowCutVideoView() {
        if (horCutVideoPopWindow != null) {
            return horCutVideoPopWindow.isShowing();
        }
        return false;
    }

    public void showCircleProgressBarView() {
        if (circleProgressBarView != null) {
            circleProgressBarView.showProgressBar();
        }
    }

    public void setDelegate(MdlgHorCutVideoDelegate del) {
        delegate = del;
    }

    public interface MdlgHorCutVideoDelegate {
        void onClickHorCutLeft();

        void onClickHorCutRight();

        void onClickHorCutVideoClosePop();
    }

    /**
     * View.isShown is true only while the bar and all its ancestors are visible and attached, so
     * it reads false once the popup is gone.
     */
    public boolean isShowCircleProgressBarView() {
        if (circleProgressBarView != null) {
            return circleProgressBarView.isShown();
        }
        return false;
    }


}
