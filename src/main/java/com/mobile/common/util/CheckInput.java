package com.mobile.common.util;

/**
 * The app module's name for {@link com.mobile.commonlibrary.common.utils.CheckInput}: the same rules,
 * reached from the app module's screens.
 */
public class CheckInput extends com.mobile.commonlibrary.common.utils.CheckInput {
}
