package com.pellarel.handler;

import android.os.Handler;

public class WeakNetworkStatisticalHandler extends Handler {
}
