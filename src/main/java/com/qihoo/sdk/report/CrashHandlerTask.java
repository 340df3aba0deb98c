/*
 * Installs the shared CrashCatcher as the default handler for uncaught exceptions on all threads,
 * and initializes it with the given context before registering it.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.common.CrashCatcher;

/**
 *  崩溃处理任务
 */
final class CrashHandlerTask implements Runnable {

    final Context context;

    CrashHandlerTask(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        final CrashCatcher crashCatcher = CrashCatcher.getInstance();
        crashCatcher.init(this.context);
        Thread.setDefaultUncaughtExceptionHandler(crashCatcher);
    }

}
