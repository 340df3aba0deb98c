/*
 * Exposes a static uid with no setter, so getUid always returns null.
 */
package com.qihoo.gamecenter.sdk.common.a;

/**
 * The signed-in user's uid. Nothing in this app signs in, so it stays null.
 */
public class UserInfo {
    private static String uid = null;

    public static String getUid() {
        return uid;
    }
}
