package com.mobile.wiget.business;

/**
 * Stand-in for the device SDK (com.mobile.wiget.business): a plain replacement that lets the app's code run; no device is reached.
 */
public class BusinessControllerEx {
    private static final BusinessControllerEx INSTANCE = new BusinessControllerEx();

    public static BusinessControllerEx getInstance() { return INSTANCE; }
    public long logoutEx() { return 0; }
    public Object resetPjsipTlsConfig(int arg0) { return null; }
}
