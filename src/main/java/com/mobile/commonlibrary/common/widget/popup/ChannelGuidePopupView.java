package com.mobile.commonlibrary.common.widget.popup;

public class ChannelGuidePopupView {
}
