package com.mobile.commonlibrary.business.authModule.bean;

public class AuMSetShareAuthParam {
}
