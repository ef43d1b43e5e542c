/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class CGIDefinitionRequest implements Serializable {
    private String definitionLevel;
    public void setDefinitionLevel(String definitionLevel) { this.definitionLevel = definitionLevel; }
    private boolean definitionauto;
    public void setDefinitionauto(boolean definitionauto) { this.definitionauto = definitionauto; }
}
