package com.mobile.remotesetting.remotesetting.util;

/**
 * The remote-setting module's name for {@link com.mobile.common.util.FileUtils}: the same helpers.
 */
public class FileUtils extends com.mobile.common.util.FileUtils {
}
