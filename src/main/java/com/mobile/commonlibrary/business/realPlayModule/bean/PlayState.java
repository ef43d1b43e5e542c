package com.mobile.commonlibrary.business.realPlayModule.bean;

public class PlayState {
}
