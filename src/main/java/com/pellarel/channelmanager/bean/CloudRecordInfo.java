package com.pellarel.channelmanager.bean;

public class CloudRecordInfo {
}
