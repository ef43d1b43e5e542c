/*
 * Presenter base that holds its activity view only through a weak reference, so the presenter does
 * not keep the activity alive; isViewAttach is false before bindView, after detachView, or once
 * the activity is collected.
 */
package com.mobile.common.base.mvp;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public class BaseFragmentActivityPrenster<V extends BaseFragmentActivity> {
	private WeakReference<V> viewWeRef;

	public void bindView(@NonNull V view) {  
        viewWeRef = new WeakReference<V>(view);  
    }  
	
	  
    public boolean isViewAttach() {  
        return viewWeRef != null && viewWeRef.get() != null;  
    }  
  
    public WeakReference<V> getView() {  
        return viewWeRef;  
    }  
  
    public void detachView() {  
        if (viewWeRef != null) {  
            viewWeRef.clear();  
            viewWeRef = null;  
        }  
    }  
	
}
