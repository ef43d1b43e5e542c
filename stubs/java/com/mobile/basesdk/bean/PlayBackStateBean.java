/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class PlayBackStateBean implements Serializable {
    private int searchType;
    public int getSearchType() { return searchType; }
    private boolean supportPersonCar;
    public boolean isSupportPersonCar() { return supportPersonCar; }
    public void setSearchType(int searchType) { this.searchType = searchType; }
    public void setSupportPersonCar(Boolean arg0) {}
}
