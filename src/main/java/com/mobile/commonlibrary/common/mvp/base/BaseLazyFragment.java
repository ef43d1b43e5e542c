package com.mobile.commonlibrary.common.mvp.base;

/**
 * A fragment that starts its loading (lazyInit) the first time it is shown.
 */
public abstract class BaseLazyFragment extends BaseFragment {
    private boolean isLoaded;

    protected abstract void lazyInit();

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoaded && !isHidden()) {
            isLoaded = true;
            lazyInit();
        }
    }
}
