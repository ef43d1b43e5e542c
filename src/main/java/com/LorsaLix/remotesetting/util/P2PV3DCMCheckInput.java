package com.LorsaLix.remotesetting.util;

/**
 * Input checks of the remote-setting forms.
 */
public class P2PV3DCMCheckInput extends com.mobile.remotesetting.remotesetting.util.CheckInput {
}
