/*
 * Singleton uncaught-exception handler that reports the throwable through QHStatAgent.onError as a
 * "crash" and then passes it on to the default handler that was present when init ran. init must
 * run first, since it supplies both the context and the handler to chain to.
 */
package com.qihoo.sdk.report.common;

import android.content.Context;

import com.qihoo.sdk.report.QHStatAgent;

/**
 *  未捕获异常：记下后交给之前的处理器
 */
public final class CrashCatcher implements Thread.UncaughtExceptionHandler {

    private static final CrashCatcher INSTANCE = new CrashCatcher();

    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    private CrashCatcher() {
    }

    public static CrashCatcher getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton holds no component that may be
        // destroyed.
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping itself keeps a repeated init from chaining the handler to itself, which would
        // recurse on every crash.
        if (current != this) {
            this.previous = current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Any failure while reporting is swallowed, so the previous handler still gets the crash.
        try {
            QHStatAgent.onError(this.context, DebugLogger.getStackTrace(e), "crash");
        } catch (Exception ignored) {
        }
        if (this.previous != null) {
            this.previous.uncaughtException(thread, e);
        }
    }
}
