package com.mobile.commonlibrary.common.eventbus;

public class CLRechargeCardSuccessMessage {
}
