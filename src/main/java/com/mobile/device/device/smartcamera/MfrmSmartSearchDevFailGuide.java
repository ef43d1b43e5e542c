/*
 * A guide page shown when no camera was found. It has three controls whose taps go straight to the
 * delegate: the back image as onClickCancel, the reset text as onClickCheckRest and the retry text
 * as onClickRetry. It keeps no view fields; addListener looks the ids up in the inflated layout.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;

/**
 * The smart-camera guide's page for a search that found no camera: cancel, the reset guide, or try
 * again; its tip (R.id.tipString) tells why.
 */
public class MfrmSmartSearchDevFailGuide extends BaseView {

    public MfrmSmartSearchDevFailGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface SearchDevFailGuideDelegate {
        void onClickCancel();

        void onClickCheckRest();

        void onClickRetry();
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.dev_smart_search_dev_fail_guide_view, this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void addListener() {
        // The views are looked up here rather than in initViews, which relies on setInflate having
        // already inflated the layout.
        findViewById(R.id.cancelImgBtn).setOnClickListener(this);
        findViewById(R.id.txt_smart_check_reset).setOnClickListener(this);
        findViewById(R.id.txt_smart_retry).setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // With no delegate of this interface, every tap is ignored.
        if (!(delegate instanceof SearchDevFailGuideDelegate)) {
            return;
        }
        SearchDevFailGuideDelegate d = (SearchDevFailGuideDelegate) delegate;
        // Each id maps to exactly one callback; any other view does nothing.
        switch (v.getId()) {
            case R.id.cancelImgBtn:
                d.onClickCancel();
                break;
            case R.id.txt_smart_check_reset:
                d.onClickCheckRest();
                break;
            case R.id.txt_smart_retry:
                d.onClickRetry();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData(Object... objects) {

    }
}
