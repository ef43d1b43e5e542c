/*
 * Shows a popup with four buttons that choose a one-, four-, nine- or sixteen-pane split layout
 * and passes the choice to a VideoPlayContract split-screen delegate. initViews inflates the
 * layout and wraps it in a PopupWindow once, and showHorPartScreen sizes and anchors that window.
 * Each tap calls the matching delegate method and then dismisses the popup, so setDelegate must
 * run before the popup is shown.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mobile.EasyLive.R;
import com.mobile.common.util.ScreenUtils;
import com.mobile.device.video.mvp.VideoPlayContract;

public class MdlgHorSplitScreenView implements View.OnClickListener {
    private Context context;
    private ImageView oneSplitScreenImg;
    private ImageView fourSplitScreenImg;
    private ImageView nineSplitScreenImg;
    private ImageView sixteenSplitScreenImg;
    private LinearLayout partScreenLl;
    private LinearLayout partScreenParentLl;
    private PopupWindow partScreenPopupWindow;
    private VideoPlayContract.Views.MdlgSplitScreenViewDelegate delegate;

    public MdlgHorSplitScreenView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so showHorPartScreen creates layout params on the first show.
        partScreenLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hor_splittscreen_view, null);
        oneSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_onesplitscreen);
        fourSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_foursplitscreen);
        nineSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_ninesplitscreen);
        sixteenSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_sixteensplitscreen);
        oneSplitScreenImg.setOnClickListener(this);
        fourSplitScreenImg.setOnClickListener(this);
        nineSplitScreenImg.setOnClickListener(this);
        sixteenSplitScreenImg.setOnClickListener(this);
        partScreenPopupWindow = new PopupWindow(partScreenLl);
    }

    /**
     * height and width size the window itself. spaceHeight is subtracted from the screen width to
     * get the horizontal offset, and top is the vertical offset.
     */
    public void showHorPartScreen(View view, int height, int width, int spaceHeight, int top) {
        ViewGroup.LayoutParams layoutParams = partScreenLl.getLayoutParams();

        // WRAP_CONTENT fallback used only when the root has no params yet; later shows reuse
        // whatever params it holds.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        partScreenLl.setLayoutParams(layoutParams);

        partScreenPopupWindow.setHeight(height);
        partScreenPopupWindow.setWidth(width);
        partScreenPopupWindow.setFocusable(true);
        // ColorDrawable(0) is fully transparent (ARGB 0), so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0);
        partScreenPopupWindow.setBackgroundDrawable(dw);
        // Offset from the anchor: for a 1920 px screen and spaceHeight 300 the popup starts 1620
        // px to the right, top pixels below the anchor.
        partScreenPopupWindow.showAsDropDown(view, ScreenUtils.getScreenWidth(context) - spaceHeight, top);
    }

    public void hideHorPartScreen() {
        partScreenPopupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // In each case the delegate is told the chosen pane count before the popup closes.
            case R.id.btn_hor_videoplay_onesplitscreen:
                //1分屏
                delegate.onClick1SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_hor_videoplay_foursplitscreen:
                //4分屏
                delegate.onClick4SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_hor_videoplay_ninesplitscreen:
                //9分屏
                delegate.onClick9SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_hor_videoplay_sixteensplitscreen:
                //16分屏
                delegate.onClick16SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Required before any button tap, since onClick calls the delegate without a null check.
     */
    public void setDelegate(VideoPlayContract.Views.MdlgSplitScreenViewDelegate Del) {
        delegate = Del;
    }
}
