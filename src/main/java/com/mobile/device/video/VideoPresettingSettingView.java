/*
 * Shows a popup panel for choosing a preset or cruise entry from a list and sending set/start or
 * call/stop commands for it through a delegate. The view inflates its layout into itself and
 * serves as the content of its own PopupWindow, so showing and hiding the panel means showing and
 * dismissing that window. The caller supplies rows through setDataList and the delegate through
 * setDelegate, then calls showStreamView, which fixes the mode (preset or cruise) and disables
 * both buttons until a row is tapped. onItemClick stores a 1-based row number, and onClick passes
 * it with the fixed speed to the delegate method picked by button and mode.
 */
package com.mobile.device.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;

import java.util.List;

public class VideoPresettingSettingView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView presettingList;
    /**
     * Created on the first setDataList call; it stays null until then, which is why
     * hiddenStreamView checks it.
     */
    private MfrmPresettingAdapter presettingAdapter;

    private TextView titleTextView;

    private Button startBtn;
    private Button stopBtn;

    private ImageView backImg;

    private VideoPresettingSettingViewDelegate delegate;
    protected PopupWindow videoParamPopupWindow;

    /**
     * Set only by showStreamView and null until then; onClick and onItemClick unbox it, so
     * showStreamView has to run before the list or buttons are used.
     */
    private Boolean isPresetting;

    private RelativeLayout presettingRl;
    protected View view;
    public CircleProgressBarView circleProgressBarView;
    /**
     * Never changed in this class, so every delegate call carries a speed of 3.
     */
    private int normalSpeed = 3;
    /**
     * 1-based index of the last tapped row, 0 until a row is tapped; hiding the panel does not
     * reset it.
     */
    private int position;

    public VideoPresettingSettingView(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's children to this view and returns
        // this, so view and this are the same object.
        view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_presetting_settingscreen_view, this);
        initView(view);
        addListener();
    }

    private void initView(View view) {
        presettingRl = (RelativeLayout) findViewById(R.id.rtv_center_presetting);

        presettingList = (ListView) findViewById(R.id.presetting_listview);

        titleTextView = (TextView) findViewById(R.id.dlg_title);

        startBtn = (Button) findViewById(R.id.btnstart);
        stopBtn = (Button) findViewById(R.id.btnstop);

        backImg = (ImageView) findViewById(R.id.back_img);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        // The window neither takes focus nor closes on outside touches, so in this class it closes
        // through the back image, closeVideoPresettingView or hiddenStreamView.
        videoParamPopupWindow = new PopupWindow(this);
        videoParamPopupWindow.setContentView(view);
        videoParamPopupWindow.setOutsideTouchable(false);
        videoParamPopupWindow.setFocusable(false);
        videoParamPopupWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        videoParamPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
    }

    private void addListener() {
        presettingList.setOnItemClickListener(this);

        startBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    /**
     * Later calls reuse the attached adapter through updateList instead of creating and attaching
     * a new one.
     */
    public void setDataList(List dataList) {
        if (presettingAdapter == null) {
            presettingAdapter = new MfrmPresettingAdapter(getContext(), dataList);
            presettingList.setAdapter(presettingAdapter);
            presettingAdapter.notifyDataSetChanged();
        } else {
            presettingAdapter.updateList(dataList);
            presettingAdapter.notifyDataSetChanged();
        }
    }

    public void showCircleProgressBarView() {
        circleProgressBarView.showProgressBar();
    }

    public void hiddenCircleProgressBarView() {
        circleProgressBarView.hideProgressBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tags are fixed per button and mode: start sends 115 in preset mode and 124 in cruise
            // mode, stop sends 116 in preset mode and 0 in cruise mode. The delegate is called
            // without a null check, so setDelegate must come first.
            case R.id.btnstart:
                if (isPresetting) {
                    delegate.preSetting(115, normalSpeed, position);
                } else {
                    delegate.startCruise(124, normalSpeed, position);
                }

                break;
            case R.id.btnstop:
                if (isPresetting) {
                    delegate.requestPresetting(116, normalSpeed, position);
                } else {
                    delegate.stopCruise(0, normalSpeed, position);
                }
                break;

            case R.id.back_img:
                // Unlike hiddenStreamView, this leaves the adapter's highlighted row in place.
                videoParamPopupWindow.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
        // The adapter gets the 0-based index for highlighting, while the delegate later gets index
        // plus one; tapping the first row gives position 1.
        presettingAdapter.recordPosition(position1);
        presettingAdapter.notifyDataSetChanged();
        position = (position1 + 1);
        // This branch is taken only when position1 is -1; for any tapped row the else branch runs,
        // restoring the mode's labels and enabling both buttons.
        if (position == 0) {

            if (isPresetting) {
                startBtn.setText(getResources().getString(R.string.ptz_preset_set));
                stopBtn.setText(getResources().getString(R.string.ptz_preset_call));
            } else {
                startBtn.setText(getResources().getString(R.string.ptz_preset_set));
                stopBtn.setText(getResources().getString(R.string.ptz_preset_call));
            }

            startBtn.setEnabled(false);
            stopBtn.setEnabled(false);
        } else {
            if (isPresetting) {
                titleTextView.setText(getResources().getString(R.string.ptz_preset_title));
                startBtn.setText(getResources().getString(R.string.ptz_preset_set));
                stopBtn.setText(getResources().getString(R.string.ptz_preset_call));
            } else {
                titleTextView.setText(getResources().getString(R.string.ptz_cruise_title));
                startBtn.setText(getResources().getString(R.string.ptz_cruise_start));
                stopBtn.setText(getResources().getString(R.string.ptz_cruise_stop));
            }
            startBtn.setEnabled(true);
            stopBtn.setEnabled(true);

        }

    }


    public void showStreamView(View parent, int height, int width, int x, int y, boolean isPresetting, boolean isPortrait) {
        // Both buttons start disabled so nothing can be sent until a row is tapped in this
        // showing.
        this.isPresetting = isPresetting;
        if (isPresetting) {
            titleTextView.setText(getResources().getString(R.string.ptz_preset_title));
            startBtn.setText(getResources().getString(R.string.ptz_preset_set));
            stopBtn.setText(getResources().getString(R.string.ptz_preset_call));
        } else {
            titleTextView.setText(getResources().getString(R.string.ptz_cruise_title));
            startBtn.setText(getResources().getString(R.string.ptz_cruise_start));
            stopBtn.setText(getResources().getString(R.string.ptz_cruise_stop));
        }
        startBtn.setEnabled(false);
        stopBtn.setEnabled(false);

        // Used only as the x offset of the landscape placement; it stays 0 unless
        // LanguageUtil.isNeedTurn returns true, in which case it is the full screen width.
        int screenWidth = 0;
        if (LanguageUtil.isNeedTurn(getContext())) {
            screenWidth = ScreenUtils.getScreenWidth(getContext());
        }

        if (isPortrait) {
            // In both orientations the view's own params get the given height and full width, with
            // new params made when none are attached yet.
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layoutParams.height = height;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.setLayoutParams(layoutParams);

            // Portrait uses the given height and width and anchors the window at the bottom
            // centre.
            videoParamPopupWindow.setHeight(height);
            videoParamPopupWindow.setWidth(width);
            videoParamPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layoutParams.height = height;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.setLayoutParams(layoutParams);


            // Landscape ignores the width argument: the height follows the parent and the width is
            // a third of the screen, e.g. 1080 * 1 / 3 = 360, anchored to the end edge and centred
            // vertically.
            videoParamPopupWindow.setHeight(parent.getHeight());
            int mWidth = ScreenUtils.getScreenWidth(getContext()) * 1 / 3;
            videoParamPopupWindow.setWidth(mWidth);
            videoParamPopupWindow.showAtLocation(parent, Gravity.END | Gravity.CENTER_VERTICAL, screenWidth, 0);
        }
    }

    public void closeVideoPresettingView() {
        videoParamPopupWindow.dismiss();
    }

    public void setDelegate(VideoPresettingSettingViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Each method receives a fixed tag, the speed and the 1-based row position chosen in the list.
     */
    public interface VideoPresettingSettingViewDelegate {

        void requestPresetting(int tag, int normalSpeed, int positionCode);


        void stopCruise(int tag, int normalSpeed, int positionCode);


        void preSetting(int tag, int normalSpeed, int positionCode);

        void startCruise(int tag, int normalSpeed, int positionCode);
    }

    public void hiddenStreamView() {
        // recordPosition(-1) clears the highlighted row; the null checks let this run before
        // setDataList was ever called.
        if (presettingAdapter != null) {
            presettingAdapter.recordPosition(-1);
            presettingAdapter.notifyDataSetChanged();
        }
        if (videoParamPopupWindow != null) {
            videoParamPopupWindow.dismiss();
        }
    }

    public void setTitle(int resId) {
        titleTextView.setText(getResources().getString(resId));
    }
}
