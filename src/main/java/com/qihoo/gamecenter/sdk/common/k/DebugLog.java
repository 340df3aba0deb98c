/*
 * Always writes a debug log line whose parts are joined with no separator, unlike SdkLogger, which
 * checks a switch.
 */
package com.qihoo.gamecenter.sdk.common.k;

import android.text.TextUtils;
import android.util.Log;

public class DebugLog {
    /** A debug log line made of the parts. */
    public static void log(String tag, String... parts) {
        Log.d(tag, TextUtils.join("", parts));
    }
}
