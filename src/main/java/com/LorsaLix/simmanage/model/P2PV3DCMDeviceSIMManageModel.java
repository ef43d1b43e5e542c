package com.LorsaLix.simmanage.model;

import com.LorsaLix.simmanage.contract.P2PV3DCMSIMManageContract;

/**
 * The SIM management screen's model; its contract declares no members, the presenter asks the
 * device itself.
 */
public class P2PV3DCMDeviceSIMManageModel implements P2PV3DCMSIMManageContract.P2PV3DCMSIMManageModel {
}
