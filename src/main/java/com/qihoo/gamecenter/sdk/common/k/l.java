package com.qihoo.gamecenter.sdk.common.k;

import android.text.TextUtils;
import android.util.Log;

public class l {
    /** The SDK's debug switch. */
    public static boolean a = false;

    public static void a(String prefix, String tag, Object[] args) {
        if (a) {
            Log.d(tag, prefix + TextUtils.join(" ", args));
        }
    }
}
