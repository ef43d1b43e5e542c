package com.mobile.commonlibrary.business.homeModule.event;

/**
 * The home page's network state changed.
 */
public class HomeFragmentNetWorkMessage {

    public HomeFragmentNetWorkMessage() {
    }
}
