package com.mobile.commonlibrary.business.adModule.bean;

/**
 * The event that says whether the user turned ads on.
 */
public class AdControlEntity {
    private final boolean adChecked;

    public AdControlEntity(boolean adChecked) {
        this.adChecked = adChecked;
    }

    public boolean isAdChecked() {
        return adChecked;
    }
}
