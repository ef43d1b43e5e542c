package com.mobile.commonlibrary.business.valueAddedModule.provider.bean;

public class ResponseActive {
}
