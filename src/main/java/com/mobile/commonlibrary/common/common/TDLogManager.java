package com.mobile.commonlibrary.common.common;

public class TDLogManager {
}
