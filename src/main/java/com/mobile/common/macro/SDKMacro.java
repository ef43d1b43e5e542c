package com.mobile.common.macro;

public class SDKMacro {
}
