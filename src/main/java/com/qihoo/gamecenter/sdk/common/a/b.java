package com.qihoo.gamecenter.sdk.common.a;

/**
 * The signed-in user's token and qid. Sign-in belongs to the 360 service, not to this app:
 * nothing here signs in, so both stay null.
 */
public class b {
    private static String a = null;
    private static String b = null;

    public static String b() {
        return a;
    }

    public static String c() {
        return b;
    }
}
