/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class RealPlayProgressInfo implements Serializable {
    public interface OnUpdateProgressListener {
        void updateLoadingProgress(String strId, int iCn, int progress);
    }
}
