/*
 * Exposes the app's two custom permission names as string constants, grouped under a nested
 * permission class.
 */
package com.mobile.EasyLive;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.dranonix.EasyMobile.permission.JPUSH_MESSAGE";

        public static final String MIPUSH_RECEIVE = "com.dranonix.EasyMobile.permission.MIPUSH_RECEIVE";
    }
}
