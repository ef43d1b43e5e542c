package com.belrotor.manager.view.holder;

import android.content.Context;
import android.view.View;

/**
 * Row of the device list in the Lite model: the same row as the normal model; the row plays its live view in the lite layout (startPlay with isLiteView).
 */
public class DeviceManagerLiteModelViewHolder extends DeviceManagerViewHolder {

    public DeviceManagerLiteModelViewHolder(View view, Context cx) {
        super(view, cx);
    }
}
