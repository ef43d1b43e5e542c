package com.mobile.commonlibrary.business.ixmeDex.bean;

public class FaceAlarmInfo {
}
