/*
 * Stores today's date as yyyyMMdd under a key and checks whether the stored date is today; the
 * StateKey names serve as keys.
 */
package com.qihoo.sdk.report.common;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *  启动状态：按键记下的日期（yyyyMMdd）
 */
public final class StartupState {

    public enum StateKey { StartDate, LastSendDate }

    private StartupState() {
    }

    /**
     * key 下记的日期是今天时返回 true
     */
    public static boolean checkDate(Context context, String key) {
        return today().equals(PrefsStore.getString(context, key, null));
    }

    public static void setToday(Context context, String key) {
        PrefsStore.putString(context, key, today());
    }

    private static String today() {
        // Uses the device time zone; Locale.US keeps the digits ASCII, and a new formatter per
        // call is never shared between threads.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
