/*
 * Reads switches, per-name sampling rates and the error report level from PrefsStore; every
 * default leaves reporting on, so a fresh install reports everything.
 */
package com.qihoo.sdk.report.common;

import android.content.Context;

import java.util.Random;

/**
 *  配置：开关位、采样率、错误上报级别，存于 PrefsStore，默认全部打开
 */
public final class ConfigReader {

    private static final Random RANDOM = new Random();

    private ConfigReader() {
    }

    public static Flags getFlags(Context context) {
        // With no stored "Flags" the default -1 has all 64 bits set, so every bit tests as
        // enabled.
        return new Flags(PrefsStore.getLong(context, "Flags", -1L));
    }

    /**
     * 采样：name 的采样率（百分比，"SampleRate" + name，默认 100）命中时返回 true
     */
    public static boolean shouldReport(Context context, String name) {
        long rate = PrefsStore.getLong(context, "SampleRate" + name, 100L);
        // nextInt(100) gives 0 to 99, so a rate of 100 or more always passes, 0 never does, and 30
        // passes about three times in ten.
        return RANDOM.nextInt(100) < rate;
    }

    /**
     * 错误上报级别的位掩码，见 DebugLogger.isLevelEnabled
     */
    public static int getReportLevel(Context context) {
        // The cast keeps the low 32 bits; the default -1 stays -1 with every bit set.
        return (int) PrefsStore.getLong(context, "ReportLevel", -1L);
    }

    public static final class Flags {
        private final long bits;

        Flags(long bits) {
            this.bits = bits;
        }

        public boolean isEnabled(int bit) {
            // Example: bits 0b1000 gives true for bit 3 and false for bit 2.
            return ((this.bits >> bit) & 1L) == 1L;
        }
    }
}
