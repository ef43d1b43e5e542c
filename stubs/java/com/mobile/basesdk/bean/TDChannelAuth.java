/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class TDChannelAuth implements Serializable {
    private int iNum;
    public int getiNum() { return iNum; }
    private boolean enableIntelAlarm;
    public boolean isEnableIntelAlarm() { return enableIntelAlarm; }
    private int rmtRealplayAuth;
    public int getRmtRealplayAuth() { return rmtRealplayAuth; }
    private int rmtPtzcontrolAuth;
    public int getRmtPtzcontrolAuth() { return rmtPtzcontrolAuth; }
    public void setRmtRealplayAuth(int rmtRealplayAuth) { this.rmtRealplayAuth = rmtRealplayAuth; }
    public void setRmtPtzcontrolAuth(int rmtPtzcontrolAuth) { this.rmtPtzcontrolAuth = rmtPtzcontrolAuth; }
    public int getChannelNo() { return iNum; }
    public void setChannelNo(int channelNo) { this.iNum = channelNo; }
}
