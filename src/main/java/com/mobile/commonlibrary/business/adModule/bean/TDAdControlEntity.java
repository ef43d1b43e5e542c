package com.mobile.commonlibrary.business.adModule.bean;

public class TDAdControlEntity {
}
