package com.mobile.commonlibrary.common.bean;

public class TDCloudProductTypeBean {
}
