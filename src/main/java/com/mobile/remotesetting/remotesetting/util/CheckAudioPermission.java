package com.mobile.remotesetting.remotesetting.util;

/**
 * The remote-setting module's name for {@link com.mobile.common.util.CheckAudioPermission}: the same helpers.
 */
public class CheckAudioPermission extends com.mobile.common.util.CheckAudioPermission {
}
