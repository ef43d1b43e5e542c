package com.mobile.commonlibrary.common.wechat;

public class WechatShareSDK {
}
