/*
 * Holds the user's token and qid as static fields that have getters but no setters, so both
 * getters always return null.
 */
package com.qihoo.gamecenter.sdk.common.a;

/**
 * The signed-in user's token and qid. Sign-in belongs to the 360 service, not to this app:
 * nothing here signs in, so both stay null.
 */
public class LoginInfo {
    private static String userToken = null;
    private static String qid = null;

    public static String getUserToken() {
        return userToken;
    }

    public static String getQid() {
        return qid;
    }
}
