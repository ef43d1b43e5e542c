package com.mobile.remotesetting.remotesetting.util;

/**
 * The remote-setting module's name for {@link com.mobile.common.util.FileUtils}, whose
 * getFileSize(path) gives a file's size in bytes (0 when there is no such file).
 */
public class FileSizeUtil extends com.mobile.common.util.FileUtils {
}
