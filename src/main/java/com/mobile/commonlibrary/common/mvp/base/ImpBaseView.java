package com.mobile.commonlibrary.common.mvp.base;

/**
 * What every view of the feature modules offers its presenter.
 */
public interface ImpBaseView {
    void showMyProgressDialog();

    void hiddenProgressDialog();
}
