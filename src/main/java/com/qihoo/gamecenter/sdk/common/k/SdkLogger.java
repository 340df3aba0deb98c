/*
 * Logs debug lines only while debug is true, putting the prefix before the arguments joined with
 * spaces.
 */
package com.qihoo.gamecenter.sdk.common.k;

import android.text.TextUtils;
import android.util.Log;

public class SdkLogger {
    /** The SDK's debug switch. */
    public static boolean debug = false;

    public static void log(String prefix, String tag, Object[] args) {
        if (debug) {
            Log.d(tag, prefix + TextUtils.join(" ", args));
        }
    }
}
