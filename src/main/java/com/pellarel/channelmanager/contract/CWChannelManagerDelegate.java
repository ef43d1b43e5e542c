package com.pellarel.channelmanager.contract;

public interface CWChannelManagerDelegate {
}
