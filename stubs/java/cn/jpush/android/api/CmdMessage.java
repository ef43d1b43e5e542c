/*
 * Stands in for the JPush Android client (cn.jpush.android), a push service that can't be had here:
 * a command result that the push service hands to the app, with its extras.
 */
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {
    public int cmd;
    public Bundle extra;
}
