package com.mobile.common.util;

public class TimeSelectorByFileManager {
}
