/*
 * Holds four public int edge values: top, bottom, lift and right.
 */
package com.mobile.common.util;

public class RcPermeter {
    public int top;
    public int bottom;

    public int lift;
    public int right;
}
