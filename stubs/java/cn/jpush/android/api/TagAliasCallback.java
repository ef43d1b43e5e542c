/*
 * Stands in for the JPush Android client (cn.jpush.android), a push service that can't be had here:
 * told the result of setAliasAndTags (0 for success).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
