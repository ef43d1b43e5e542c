package com.zalrevio.add.bean;

/**
 * The SIM card of a 4G device that the add screen offers to recharge.
 */
public class ADMDeviceSIMCardInfo {
}
