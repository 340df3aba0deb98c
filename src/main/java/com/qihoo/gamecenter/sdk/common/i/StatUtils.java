/*
 * Keeps payment timing in SharedPreferences, a user-experience switch, and a build-flavour tag.
 * savePayStart stores the start time in seconds together with the amount; getPayStats later turns
 * them into elapsed seconds and the amount divided by 100, so it returns something only after a
 * start has been saved.
 */
package com.qihoo.gamecenter.sdk.common.i;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.gamecenter.sdk.common.k.PrefUtil;

import java.util.HashMap;
import java.util.Map;

public class StatUtils {
    public static String tag = "";
    private static String b = null;

    static {
        // Runs when the class loads, so tag is set before any access.
        initTag();
    }

    public static String a() {
        if (b == null) {
            b = "";
        }
        return b;
    }

    public static Map getPayStats(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pay_start_time", Context.MODE_PRIVATE);
        long prePayTime = pref.getLong("pay_time", 0L);
        long preAmount = pref.getLong("pay_amount", 0L);
        Map map = new HashMap();
        // Zero is the default when nothing was saved and is taken to mean no payment started, so
        // the map comes back empty.
        if (prePayTime != 0) {
            // Both values are in seconds: a start saved at 1000 and read at 1045 gives "45".
            map.put("duration_time", String.valueOf((System.currentTimeMillis() / 1000) - prePayTime));
            // Integer division truncates: an amount of 1999 gives "19".
            map.put("pay_amount", String.valueOf(preAmount / 100));
        }
        return map;
    }

    public static Map buildReasonMap(String reason) {
        Map reasonMap = new HashMap();
        reasonMap.put("reason", reason);
        return reasonMap;
    }

    public static void savePayStart(Context context, Long payAmount) {
        SharedPreferences pref = context.getSharedPreferences("pay_start_time", Context.MODE_PRIVATE);
        // Two separate synchronous commits; the time is stored in seconds to match what
        // getPayStats subtracts.
        pref.edit().putLong("pay_time", System.currentTimeMillis() / 1000).commit();
        pref.edit().putLong("pay_amount", payAmount).commit();
    }

    public static void setUserExperience(Context context, boolean useExperience) {
        PrefUtil.putBoolean(context, "com.qihoo.gamecenter.plugin.common.user_experience", useExperience);
    }

    // Picks the tag for the SDK build flavour.
    public static void initTag() {
        // All three tests compare constants, and only the second is true, so it is the branch
        // taken.
        if ("SOCIAL".equalsIgnoreCase("SOCIAL_PAY")) {
            tag = "";
        } else if ("SOCIAL_PAY".equalsIgnoreCase("SOCIAL_PAY")) {
            tag = "";
        } else if ("PAY".equalsIgnoreCase("SOCIAL_PAY")) {
            tag = "";
        }
    }

    public static void savePayAmount(Context context, Long payAmount) {
        SharedPreferences pref = context.getSharedPreferences("pay_start_time", Context.MODE_PRIVATE);
        pref.edit().putLong("pay_amount", payAmount).commit();
    }

    public static boolean isUserExperienceOn(Context context) {
        // Defaults to on until setUserExperience stores a value.
        return PrefUtil.getBoolean(context, "com.qihoo.gamecenter.plugin.common.user_experience", true);
    }
}
