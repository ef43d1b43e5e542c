package com.mobile.common.base;

public class MyPreferences {
}
