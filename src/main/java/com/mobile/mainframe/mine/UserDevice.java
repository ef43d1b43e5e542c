package com.mobile.mainframe.mine;

/**
 * The phone that logs in, as the older login screens name it: the same as the user module's
 * UserDevice.
 */
public class UserDevice extends com.brirevio.login.bean.UserDevice {
    private static final long serialVersionUID = 1L;
}
