package com.qihoo.gamecenter.sdk.common.k;

import android.content.Context;
import android.content.SharedPreferences;

public class p {
    private static SharedPreferences a(Context context) {
        return context.getSharedPreferences("360sdk_common", 0);
    }

    public static void a(Context context, String key, boolean value) {
        a(context).edit().putBoolean(key, value).commit();
    }

    public static boolean b(Context context, String key, boolean def) {
        return a(context).getBoolean(key, def);
    }
}
