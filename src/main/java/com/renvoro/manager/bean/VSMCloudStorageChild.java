package com.renvoro.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A channel of a recorder (or of a camera with several lenses) in the cloud storage list, with the
 * packages bought for it.
 */
public class VSMCloudStorageChild implements Serializable {
    private String deviceId;
    private String deviceName;
    private ArrayList<VSMActive> vsmActives = new ArrayList<>();

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public ArrayList<VSMActive> getVsmActives() {
        return vsmActives;
    }

    public void setVsmActives(ArrayList<VSMActive> vsmActives) {
        this.vsmActives = vsmActives;
    }
}
