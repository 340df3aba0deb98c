package com.qihoo.gamecenter.sdk.common.i;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.gamecenter.sdk.common.k.p;

import java.util.HashMap;
import java.util.Map;

public class b {
    public static String a = "";
    private static String b = null;

    static {
        b();
    }

    public static String a() {
        if (b == null) {
            b = "";
        }
        return b;
    }

    public static Map a(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pay_start_time", 0);
        Long prePayTime = Long.valueOf(pref.getLong("pay_time", 0L));
        Long preAmount = Long.valueOf(pref.getLong("pay_amount", 0L));
        Map map = new HashMap();
        if (prePayTime.longValue() != 0) {
            map.put("duration_time", String.valueOf((System.currentTimeMillis() / 1000) - prePayTime.longValue()));
            map.put("pay_amount", String.valueOf(preAmount.longValue() / 100));
        }
        return map;
    }

    public static Map a(String reason) {
        Map reasonMap = new HashMap();
        reasonMap.put("reason", reason);
        return reasonMap;
    }

    public static void a(Context context, Long pay_amount) {
        SharedPreferences pref = context.getSharedPreferences("pay_start_time", 0);
        pref.edit().putLong("pay_time", System.currentTimeMillis() / 1000).commit();
        pref.edit().putLong("pay_amount", pay_amount.longValue()).commit();
    }

    public static void a(Context context, boolean useExperience) {
        p.a(context, "com.qihoo.gamecenter.plugin.common.user_experience", useExperience);
    }

    // Picks the tag for the SDK build flavour.
    public static void b() {
        if ("SOCIAL".equalsIgnoreCase("SOCIAL_PAY")) {
            a = "";
        } else if ("SOCIAL_PAY".equalsIgnoreCase("SOCIAL_PAY")) {
            a = "";
        } else if ("PAY".equalsIgnoreCase("SOCIAL_PAY")) {
            a = "";
        }
    }

    public static void b(Context context, Long pay_amount) {
        SharedPreferences pref = context.getSharedPreferences("pay_start_time", 0);
        pref.edit().putLong("pay_amount", pay_amount.longValue()).commit();
    }

    public static boolean b(Context context) {
        return p.b(context, "com.qihoo.gamecenter.plugin.common.user_experience", true);
    }
}
