package com.mobile.commonlibrary.common.eventbus;

public class LogOutMessage {
}
