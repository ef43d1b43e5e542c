/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CGISubCapBean implements Serializable {
    private ArrayList<String> lightType;
    public ArrayList<String> getLightType() { return lightType; }
    public void setLightType(ArrayList<String> lightType) { this.lightType = lightType; }
}
