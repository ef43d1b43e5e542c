package com.mobile.commonlibrary.business.adModule.bean;

/**
 * The event that says whether the user turned ads on.
 */
public class TDAdControlEntity {
    private final boolean adChecked;

    public TDAdControlEntity(boolean adChecked) {
        this.adChecked = adChecked;
    }

    public boolean isAdChecked() {
        return adChecked;
    }
}
