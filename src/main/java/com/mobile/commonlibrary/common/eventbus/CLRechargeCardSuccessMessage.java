package com.mobile.commonlibrary.common.eventbus;

/**
 * A recharge card was activated: the cloud pages refresh.
 */
public class CLRechargeCardSuccessMessage {

    public CLRechargeCardSuccessMessage() {
    }
}
