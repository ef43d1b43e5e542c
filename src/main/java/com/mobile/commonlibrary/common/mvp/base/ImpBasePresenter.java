package com.mobile.commonlibrary.common.mvp.base;

/**
 * What every presenter of the feature modules offers its view.
 */
public interface ImpBasePresenter {
    /** Drops the presenter's hold on its view. */
    void onDetach();

    boolean isViewAttach();
}
