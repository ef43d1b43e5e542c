package com.brirevio.login.util;

import android.content.Context;

/**
 * The user module's name for the message about a field with a bad value: the app's ShowMessage.
 */
public class ShowMessage extends com.mobile.common.util.ShowMessage {

    public ShowMessage(Context context) {
        super(context);
    }
}
