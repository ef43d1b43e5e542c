package com.mobile.common.util;

public class BGANormalRefreshViewHolder {
}
