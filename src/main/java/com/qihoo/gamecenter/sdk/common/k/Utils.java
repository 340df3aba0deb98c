/*
 * Reads application meta-data from the manifest and converts dp and sp sizes to pixels for the
 * current display.
 */
package com.qihoo.gamecenter.sdk.common.k;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {
    /** A value of the application's meta-data in the manifest, or null. */
    public static String getMetaData(Context context, String name) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Values that are not strings are turned into text, so an integer meta-data of 123
            // comes back as "123".
            Object value = meta == null ? null : meta.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The channel. */
    public static String getChannel(Context context) {
        return getMetaData(context, "CHANNEL");
    }

    /** The app key. */
    public static String getAppKey(Context context) {
        return getMetaData(context, "APP_KEY");
    }

    /** The app id, 0 when it is missing or not a number. */
    public static int getAppId(Context context) {
        try {
            // A missing value reaches parseInt as null, which throws NumberFormatException, so it
            // also gives 0.
            return Integer.parseInt(getMetaData(context, "APP_ID"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** dp to px. */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** sp to px. */
    public static float spToPx(Context context, float sp) {
        // Left as a float with no rounding; ToastUtil passes it to setTextSize in pixels.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
