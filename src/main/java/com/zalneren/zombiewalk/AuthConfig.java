/*
 * Integer codes naming the login platforms, plus one mutable static that records which platform
 * the current login targets.
 */
package com.zalneren.zombiewalk;

public class AuthConfig {
    public static final int AUTH_PLATFORM_360 = 6;
    public static final int AUTH_PLATFORM_91 = 5;
    public static final int AUTH_PLATFORM_BAIDU = 1 ;
    public static final int AUTH_PLATFORM_DANGLE = 4;
    public static final int AUTH_PLATFORM_DUOKU = 7;
    public static final int AUTH_PLATFORM_MY = 3;
    public static final int AUTH_PLATFORM_NONE = 0;
    public static final int AUTH_PLATFORM_UC = 2;
    public static final int AUTH_PLATFORM_XIAOMI = 8;
    /**
     * Starts as AUTH_PLATFORM_NONE; ZombieWalkActivity.ShowLoginDialog overwrites it with whatever
     * code the caller passes, without checking it against these constants.
     */
    public static int AUTH_PLATFORM_TARGET = AUTH_PLATFORM_NONE;
}
