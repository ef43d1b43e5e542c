/*
 * Base fragment for screens that receive business-layer messages. onCreateView creates the message
 * callback, reads arguments through getBundleData, then builds the view in onCreateViewFunc and
 * keeps both the view and its context. The orientation, sliding and notify methods are empty
 * defaults for subclasses to override.
 */
package com.mobile.common.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobile.common.util.L;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

public abstract class BaseFragmentController extends Fragment implements MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener {
	protected MessageCallBackController messageCallBack;
	protected Context context;
	private View currentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		L.i("onCreateView");
		messageCallBack = new MessageCallBackController(this);
		getBundleData();

		currentView = onCreateViewFunc(inflater, container, savedInstanceState);
		// The context comes from the returned view, so onCreateViewFunc must return a non-null
		// view.
		context = currentView.getContext();
		return currentView;
	}

	public void setCurrentViewPararms(FrameLayout.LayoutParams param) {
		// Requires onCreateView to have run, since currentView is only set there.
		currentView.setLayoutParams(param);
	}
	
	public FrameLayout.LayoutParams getCurrentViewParams(){
		if(null == currentView){
			return null;
		}
		// The cast assumes the view's params are FrameLayout.LayoutParams, for example because the
		// view sits in a FrameLayout.
		return (FrameLayout.LayoutParams) currentView.getLayoutParams();
	}

	protected abstract View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	protected abstract void getBundleData();

	// 横屏后，需额外做一些处理
	public void toLand(){
		
	}
	
	// 竖屏后，需额外做一些处理
	public void toPort(){
		
	}
	
	public void changeOrientationSet(){
		
	}
	
	// 进行滑动模式设置
	public void onSliding(){
		
	}
	
	// 滑动处理之后，若有需要，调用该函数做页面处理
	public void continueGuide(boolean changeOrientationSet){
		
	}
	
	@Override
	public void MainNotifyFun(int eventType, int param0, String param1, int param2, Object obj) {

	}
}
