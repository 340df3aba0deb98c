/*
 * Stores and reads booleans in the private 360sdk_common preferences file; writes use commit, so
 * the value is on disk before putBoolean returns.
 */
package com.qihoo.gamecenter.sdk.common.k;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("360sdk_common", 0);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getPrefs(context).getBoolean(key, def);
    }
}
