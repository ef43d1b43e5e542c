/*
 * Stand-in for the device SDK (com.mobile.tddatasdk.event_bus): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tddatasdk.event_bus;

public class RefreshFavouriteGroupList {
    private boolean fromWeb;
    public void setFromWeb(boolean fromWeb) { this.fromWeb = fromWeb; }
}
