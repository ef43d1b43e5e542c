package com.mobile.remotesetting.remotesetting.util;

/**
 * The remote-setting module's name for {@link com.mobile.common.util.CheckInput}: the same helpers.
 */
public class CheckInput extends com.mobile.common.util.CheckInput {
}
