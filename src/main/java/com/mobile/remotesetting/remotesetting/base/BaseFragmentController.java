/*
 * Base for fragments that build their view through a subclass hook and receive business
 * notifications. onCreateView first creates the message callback controller, then lets the
 * subclass read its arguments, then builds the view and takes the context from it. Subclasses can
 * therefore use messageCallBack while creating the view, but context only afterwards. The
 * orientation, guide and sliding methods are empty hooks for subclasses to override.
 */
package com.mobile.remotesetting.remotesetting.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

public abstract class BaseFragmentController extends Fragment implements MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener {

    private View currentView;
    protected MessageCallBackController messageCallBack;

    protected Context context;

    private FrameLayout frameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageCallBack = new MessageCallBackController(this);
        getBundleData();
        currentView = onCreateViewFunc(inflater, container, savedInstanceState);
        // onCreateViewFunc must return a non-null view, since the context is read from it here.
        context = currentView.getContext();
        return currentView;
    }

    protected abstract void getBundleData();

    protected abstract View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void setCurrentViewPararms(FrameLayout.LayoutParams params) {
        currentView.setLayoutParams(params);
    }

    public FrameLayout.LayoutParams getCurrentViewParams() {
        // Returns null before onCreateView has run; the cast assumes the view was given
        // FrameLayout parameters.
        if (currentView == null)
            return null;
        return (FrameLayout.LayoutParams) currentView.getLayoutParams();
    }

    public void changeOrientationSet() {
    }

    public void toLand() {

    }

    public void toPort() {

    }

    public void continueGuide(boolean blnResult) {

    }

    public void onSliding() {

    }

    @Override
    public void MainNotifyFun(int MainType, int SubType, String pStrParam, int nInitiator, Object pSomeThing) {

    }

}
