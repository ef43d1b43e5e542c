package com.pellarel.common.util;

public class CWLocalConfigUtil {
}
