/*
 * Holds the app's custom JPUSH_MESSAGE permission name as a constant.
 */
package com.vellafen.wupin;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.vellafen.wupin.permission.JPUSH_MESSAGE";
    }
}
