/*
 * Gates debug logging behind a process-wide switch and adds helpers for level bitmasks,
 * stack-trace text and an immediate cache upload tied to a ConfigReader flag.
 */
package com.qihoo.sdk.report.common;

import android.content.Context;
import android.util.Log;

import com.qihoo.sdk.report.controller.UploadController;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 *  日志与调试上报
 */
public final class DebugLogger {

    // ConfigReader 的开关位：调试模式下是否立即上传缓存
    private static final int FLAG_DEBUG_POST = 3;
    /**
     * volatile, so a change made by setEnabled on one thread is seen by logging on others; it
     * starts false.
     */
    private static volatile boolean enabled;

    private DebugLogger() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static boolean isLevelEnabled(int level, int bit) {
        // Example: level 5 (binary 101) enables bits 0 and 2 but not bit 1.
        return ((level >> bit) & 1) == 1;
    }

    public static String getStackTrace(Throwable e) {
        StringWriter writer = new StringWriter();
        // The text is what printStackTrace prints, causes included.
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static boolean isDebugPostEnabled(Context context) {
        return ConfigReader.getFlags(context).isEnabled(FLAG_DEBUG_POST);
    }

    /**
     * 调试时立即上传缓存（调用方都传 true）。
     */
    public static void postDebugData(Context context, boolean now) {
        // Runs the upload on the calling thread and waits behind any upload in progress; a failure
        // is only logged.
        if (!UploadController.upload(context)) {
            log("QHStatAgent", "debug post failed");
        }
    }
}
