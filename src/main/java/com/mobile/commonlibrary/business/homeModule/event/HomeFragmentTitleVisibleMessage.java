package com.mobile.commonlibrary.business.homeModule.event;

public class HomeFragmentTitleVisibleMessage {
}
