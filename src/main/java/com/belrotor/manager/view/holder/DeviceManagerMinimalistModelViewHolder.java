package com.belrotor.manager.view.holder;

import android.content.Context;
import android.view.View;

/**
 * Row of the device list in the Minimalist model: the same row as the normal model, chosen when the app's flavour supports the minimalist list.
 */
public class DeviceManagerMinimalistModelViewHolder extends DeviceManagerViewHolder {

    public DeviceManagerMinimalistModelViewHolder(View view, Context cx) {
        super(view, cx);
    }
}
