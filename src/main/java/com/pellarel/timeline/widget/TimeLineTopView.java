/*
 * Renders the header bar above a timeline or file list: a date with previous and next arrows, a
 * record-type picker, cloud and device storage tabs, and a mode toggle. The layout is inflated
 * once and its child views are cached in fields, then each tap is routed to a single
 * TimelineTopDelegate after a repeated-click check. Callers push state back in through setters,
 * several of them chainable, for date text, mode, storage type, cloud support and orientation.
 * Mode lives only in the selected flag of the mode icon, so setMode, the toggle click and
 * getTopMode all read or write that one flag.
 */
package com.pellarel.timeline.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pellarel.R;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;

/**
 * Description:时间轴、文件列表界面头部布局
 */

public class TimeLineTopView extends FrameLayout {

    /**
     * Receiver of all click callbacks; while null, taps still pass the repeated-click check but
     * nothing is notified, though the mode toggle still flips its own icon and label.
     */
    private TimelineTopDelegate delegate;
    private ImageView dateAddView;
    private ImageView dateSubView;
    private ImageView recordTypeRightIV;
    private LinearLayout llModeChange;
    private ImageView moduleImageView;
    private TextView tvModeChange;
    private StringTextView dateTV;
    private StringTextView recordTypeTV;
    private View rlChangePlayType;
    private RelativeLayout rlCloudPlay;
    private RelativeLayout rlDevicePlay;
    private ImageView imgCloudPlay;
    private ImageView imgDevicePlay;
    /**
     * Landscape styling flag set by setHor; setRightBtnEnable reads it to choose the enabled
     * right-arrow icon.
     */
    private boolean isHor;

    public TimeLineTopView(Context context) {
        super(context);
        initView(context);
    }


    public TimeLineTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeLineTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // Inflates with this view as root, so the layout's views become children of this
        // FrameLayout and findViewById on this view also finds them.
        View view = LayoutInflater.from(context).inflate(R.layout.cm_timeline_top, this);
        dateTV = view.findViewById(R.id.v_date);
        recordTypeTV = view.findViewById(R.id.v_record_type);
        llModeChange = view.findViewById(R.id.ll_mode_change);
        moduleImageView = view.findViewById(R.id.pi_mode_change);
        tvModeChange = view.findViewById(R.id.tv_mode_change);
        rlChangePlayType = view.findViewById(R.id.rl_change_play_type);
        rlCloudPlay = view.findViewById(R.id.rl_cloud_play);
        rlDevicePlay = view.findViewById(R.id.rl_device_play);
        imgCloudPlay = view.findViewById(R.id.img_cloud_play);
        imgDevicePlay = view.findViewById(R.id.img_device_play);
        dateAddView = view.findViewById(R.id.iv_right_arrow);
        dateSubView = view.findViewById(R.id.iv_left_arrow);
        recordTypeRightIV=view.findViewById(R.id.iv_record_type);

        // Must run after the lookups above, since each listener is attached to a cached field.
        addListener();
    }

    private void addListener() {
        dateAddView.setOnClickListener(v -> {
            // A tap that AppUtils.isContinuousClick() flags is dropped before the delegate is
            // reached; the same guard opens every listener here.
            if (AppUtils.isContinuousClick()) return;
            if (delegate != null) {
                delegate.onClickDateAdd();
            }
        });

        dateSubView.setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) return;
            if (delegate != null) {
                delegate.onClickDateSub();
            }
        });

        dateTV.setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) return;

            if (delegate != null) {
                delegate.onClickShowDatePopView();
            }
        });
        // The click target is the whole record-type container, not the text or arrow inside it.
        findViewById(R.id.cl_record_type).setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) return;

            if (delegate != null) {
                delegate.onClickShowRecordType();
            }
        });
        rlCloudPlay.setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) return;
            if (delegate != null) {
                delegate.onClickShowCloudRecord();
            }
        });
        rlDevicePlay.setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) return;
            if (delegate != null) {
                delegate.onClickShowDeviceRecord();
            }
        });

        llModeChange.setOnClickListener(view -> {
            if (AppUtils.isContinuousClick()) return;
            // The new mode is the opposite of the current selected flag: a selected icon (mode 1)
            // becomes 0 with the cw_mode_time_axis label, and an unselected one (mode 0) becomes 1
            // with the cw_mode_file label.
            int selectedMode = moduleImageView.isSelected() ? 0 : 1;
            moduleImageView.setSelected(selectedMode==1);
            tvModeChange.setText(BCLStringUtils.getString(selectedMode==1 ? R.string.cw_mode_file : R.string.cw_mode_time_axis));
            // The view updates itself first, so the delegate is told the mode that is already
            // shown.
            if (delegate != null) delegate.onClickModeChange(selectedMode);
        });
    }


    /**
     * Returns this so the setters can be chained.
     */
    public TimeLineTopView setDelegate(TimelineTopDelegate delegate) {
        this.delegate = delegate;
        return this;
    }


    public TimeLineTopView upDate(String upDate) {
        // Null or empty text is ignored and the previous date stays on screen.
        if (TextUtils.isEmpty(upDate)) return this;
        dateTV.setText(upDate);
        return this;
    }


    /**
     * Swaps text colours and drawables between the landscape variants (white text, hor_ drawables)
     * and the default ones; call again whenever orientation changes.
     */
    public void setHor(boolean isHor) {
        this.isHor = isHor;
        dateTV.setTextColor(getResources().getColor(isHor ?R.color.white:R.color.timeline_default_color));
        recordTypeTV.setTextColor(getResources().getColor(isHor ?R.color.white:R.color.timeline_default_color));
        findViewById(R.id.cl_date).setBackgroundResource(isHor?R.drawable.cw_bg_hor_cloud_play_change:R.drawable.cw_bg_cloud_play_change);
        findViewById(R.id.cl_record_type).setBackgroundResource(isHor?R.drawable.cw_bg_hor_cloud_play_change:R.drawable.cw_bg_cloud_play_change);
        moduleImageView.setImageResource(isHor?R.drawable.cw_hor_time_line_mode_change_selector:R.drawable.cw_time_line_mode_change_selector);
        dateSubView.setImageResource(isHor?R.drawable.cw_hor_left_arrow:R.drawable.cw_left_arrow);
        // Re-applies the right arrow with its current enabled state so its icon follows the new
        // isHor value; this relies on isHor being assigned above.
        setRightBtnEnable(dateAddView.isEnabled());
        recordTypeRightIV.setImageResource(isHor?R.drawable.cw_hor_right_arrow:R.drawable.cw_right_arrow);
        tvModeChange.setTextColor(getResources().getColor(isHor?R.color.white:R.color.colorTextContent));
        rlChangePlayType.setBackgroundResource(isHor?R.drawable.cw_bg_hor_cloud_play_change:R.drawable.cw_bg_cloud_play_change);
    }
    /**
     * Enables or disables the next-date arrow; when enabled the icon depends on isHor, so setHor
     * should already reflect the current orientation.
     */
    public void setRightBtnEnable(boolean enabled){
        dateAddView.setEnabled(enabled);
        if (enabled){
            dateAddView.setImageResource(isHor?R.drawable.cw_hor_right_arrow:R.drawable.cw_right_arrow);
        }else {
            // The disabled icon is the same in both orientations.
            dateAddView.setImageResource(R.drawable.cw_right_arrow_disable);
        }
    }

    public TimeLineTopView setSupportCloud(boolean supportCloudPlayBack) {
        // GONE removes the storage tab block from layout entirely, unlike the INVISIBLE used for
        // the record-type block.
        rlChangePlayType.setVisibility(supportCloudPlayBack ? View.VISIBLE : View.GONE);
        return this;
    }


    public void setRecordTypeName(String typeName) {
        recordTypeTV.setText(typeName);
    }


    /**
     * Sets the mode without notifying the delegate; 1 selects the icon and shows the file label,
     * and any other value behaves as 0.
     */
    public TimeLineTopView setMode(int mode) {
        moduleImageView.setSelected(mode == 1);
        tvModeChange.setText(BCLStringUtils.getString(mode == 1 ? R.string.cw_mode_file : R.string.cw_mode_time_axis));
        return this;
    }

    /**
     * 顶部的类型是否支持
     */
    public TimeLineTopView topViewSetSupportRecordType(boolean isSupport) {
        // INVISIBLE keeps the block's space so the surrounding header layout does not shift.
        findViewById(R.id.cl_record_type).setVisibility(isSupport ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Reads the mode back from the icon's selected flag, so it reflects both setMode and user
     * toggles.
     */
    public int getTopMode() {
        return moduleImageView.isSelected() ? 1 : 0;
    }

    /**
     * Callbacks for header taps; each is invoked only after the repeated-click guard and only when
     * a delegate is set.
     */
    public interface TimelineTopDelegate {

        //修改时间
        public void onClickDateAdd();

        //减1D
        public void onClickDateSub();

        public void onClickShowDatePopView();

        public void onClickShowRecordType();

        //设备录像
        void onClickShowDeviceRecord();

        //云录像
        void onClickShowCloudRecord();

        /**
         * selectPos is the newly chosen mode, 0 or 1, matching what getTopMode returns afterwards.
         */
        void onClickModeChange(int selectPos);
    }

    // 1：云录像，0：设备录像
    public void changeStorageType(int storageType){
        // 1 highlights the cloud tab and 0 the device tab; any other value leaves both tabs as
        // they were.
        if (storageType == 1) {
            rlCloudPlay.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.cw_bg_cloud_play_change_select));
            rlDevicePlay.setBackground(null);
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_select);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_nomal);
        } else if (storageType == 0) {
            rlDevicePlay.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.cw_bg_cloud_play_change_select));
            rlCloudPlay.setBackground(null);
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_nomal);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_select);
        }
    }

    /**
     * Same effect as changeStorageType.
     */
    public void setStorageType(int storageType){
        changeStorageType(storageType);
    }
}
