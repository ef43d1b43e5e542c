/*
 * Fragment counterpart of the activity presenter: it holds the view weakly, reports whether that
 * view is still reachable, and offers empty lifecycle hooks, of which BaseFragment calls init at
 * the end of onCreateView.
 */
package com.mobile.common.base.mvp;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public class BaseFragmentPrenster<V extends BaseFragment> implements BasePrensterContract {

	private WeakReference<V> viewWeRef;

	public void bindView(@NonNull V view) {  
        viewWeRef = new WeakReference<V>(view);  
    }  
	  
	
	@Override
	public void init() {						
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}
  
    public boolean isViewAttach() {  
        return viewWeRef != null && viewWeRef.get() != null;  
    }  
  
    public WeakReference<V> getView() {  
        // Null after detachView, and its get() may return null too, so callers check both.
        return viewWeRef;  
    }  
  
    public void detachView() {  
        if (viewWeRef != null) {  
            viewWeRef.clear();  
            viewWeRef = null;  
        }  
    }  
	
}
