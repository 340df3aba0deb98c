package com.qihoo.gamecenter.sdk.common.k;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class v {
    /** A value of the application's meta-data in the manifest, or null. */
    public static String a(Context context, String name) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The channel. */
    public static String v(Context context) {
        return a(context, "CHANNEL");
    }

    /** The app key. */
    public static String t(Context context) {
        return a(context, "APP_KEY");
    }

    /** The app id, 0 when it is missing or not a number. */
    public static int s(Context context) {
        try {
            return Integer.parseInt(a(context, "APP_ID"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** dp to px. */
    public static int b(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** sp to px. */
    public static float a(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
