package com.torreZa.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.TFCardInfo;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.tddatasdk.bean.Host;
import com.torreZa.R;

/**
 * The record configuration screen: the rows that open the record mode and record parameter
 * screens, and the storage card (its state, its record time, formatting). Taps go to the
 * delegate; the controller writes the device's answers back through the setters.
 */
public class RsMfrmRemoteSettingRecordConfigurationView extends BaseView {
    private TextView txtBack;
    private TextView txtTitle;
    private TextView txtModeConfig;
    private TextView txtParamConfig;
    protected TextView txtNotSupport;
    private View llSd;
    private TextView txtDiskState;
    private TextView txtRecordTime;
    private TextView txtFormat;

    public RsMfrmRemoteSettingRecordConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater.from(context).inflate(R.layout.dcm_record_config_view, this);
    }

    @Override
    protected void initViews() {
        txtBack = (TextView) findViewById(R.id.txt_record_config_back);
        txtTitle = (TextView) findViewById(R.id.txt_record_config_title);
        txtModeConfig = (TextView) findViewById(R.id.txt_record_config_mode);
        txtParamConfig = (TextView) findViewById(R.id.txt_record_config_param);
        txtNotSupport = (TextView) findViewById(R.id.txt_record_config_not_support);
        llSd = findViewById(R.id.ll_record_config_sd);
        txtDiskState = (TextView) findViewById(R.id.txt_record_config_disk_state);
        txtRecordTime = (TextView) findViewById(R.id.txt_record_config_record_time);
        txtFormat = (TextView) findViewById(R.id.txt_record_config_format);
    }

    @Override
    protected void addListener() {
        txtBack.setOnClickListener(this);
        txtModeConfig.setOnClickListener(this);
        txtParamConfig.setOnClickListener(this);
        txtDiskState.setOnClickListener(this);
        txtFormat.setOnClickListener(this);
    }

    /** @param objects the host whose caption is the title */
    @Override
    public void initData(Object... objects) {
        if (objects != null && objects.length > 0 && objects[0] instanceof Host) {
            txtTitle.setText(((Host) objects[0]).getStrCaption());
        }
    }

    @Override
    protected void onClickListener(View view) {
        if (!(delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate)) {
            return;
        }
        MfrmRemoteSettingRecordConfigurationViewDelegate d = (MfrmRemoteSettingRecordConfigurationViewDelegate) delegate;
        int id = view.getId();
        if (id == R.id.txt_record_config_back) {
            d.onClickBack();
        } else if (id == R.id.txt_record_config_mode) {
            d.onClickModeConfig();
        } else if (id == R.id.txt_record_config_param) {
            d.onClickParameConfig();
        } else if (id == R.id.txt_record_config_disk_state) {
            d.onClickSDView();
        } else if (id == R.id.txt_record_config_format) {
            d.setSDDiskFormat();
        }
    }

    /** whether the device may format its card */
    public void setFormatCardView(boolean show) {
        txtFormat.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * @param show  whether the device has a card that the app may configure
     * @param error the device did not answer: the section shows that the card could not be read
     */
    public void isShowSD(boolean show, boolean error) {
        llSd.setVisibility(show || error ? VISIBLE : GONE);
        if (error) {
            txtDiskState.setText(R.string.dcm_disk_read_failed);
        }
    }

    /** the device configures no recording: the mode and parameter rows are greyed (their taps tell so) */
    public void setConfigClickToastEnable() {
        txtModeConfig.setAlpha(0.5f);
        txtParamConfig.setAlpha(0.5f);
    }

    /** the card's record time is known */
    public void showTFCardInfo(TFCardInfo tfCardInfo) {
        txtRecordTime.setVisibility(tfCardInfo == null ? GONE : VISIBLE);
    }

    public void isSupportRecordTime(boolean support) {
        txtRecordTime.setVisibility(support ? VISIBLE : GONE);
    }

    /** while the card formats, recording can't be configured */
    public void isRecordConfigEnable(boolean enable) {
        txtModeConfig.setEnabled(enable);
        txtParamConfig.setEnabled(enable);
        txtFormat.setEnabled(enable);
    }

    public void showDiskInfo(DiskInfo diskInfo) {
        if (diskInfo == null) {
            return;
        }
        llSd.setVisibility(VISIBLE);
        txtDiskState.setText(diskStateText(diskInfo.getFormatstate()));
    }

    /** the text of a card's state: -2 none, 100 and 2 formatting, 3 in use, else not formatted */
    public static int diskStateText(int formatState) {
        switch (formatState) {
            case -2:
                return R.string.dcm_disk_no_card;
            case 2:
            case 100:
                return R.string.dcm_disk_formatting;
            case 3:
                return R.string.dcm_disk_normal;
            default:
                return R.string.dcm_disk_unformatted;
        }
    }

    /** whether the record mode and parameter rows show */
    protected void setConfigRowsShow(boolean show) {
        txtModeConfig.setVisibility(show ? VISIBLE : GONE);
        txtParamConfig.setVisibility(show ? VISIBLE : GONE);
    }

    public interface MfrmRemoteSettingRecordConfigurationViewDelegate {
        void onClickBack();

        void onClickModeConfig();

        void onClickParameConfig();

        void onClickSDView();

        void setSDDiskFormat();

        /** @param isRefresh true: the next card read is a plain one, not a poll while formatting */
        void setSDDiskState(boolean isRefresh);
    }
}
