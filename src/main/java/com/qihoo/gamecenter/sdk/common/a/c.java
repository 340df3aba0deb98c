package com.qihoo.gamecenter.sdk.common.a;

/**
 * The signed-in user's uid. Nothing in this app signs in, so it stays null.
 */
public class c {
    private static String a = null;

    public static String q() {
        return a;
    }
}
