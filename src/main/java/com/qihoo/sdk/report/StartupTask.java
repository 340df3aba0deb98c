/*
 * Runs QHStatAgent.onStartup with the stored context, on whichever thread runs this task.
 * Exceptions are reported through onError only when the configured report level enables level 2;
 * otherwise they are dropped.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.common.ConfigReader;
import com.qihoo.sdk.report.common.DebugLogger;

/**
 *  启动任务
 */
final class StartupTask implements Runnable {

    final Context context;

    StartupTask(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            QHStatAgent.onStartup(this.context);
        } catch (Exception e) {
            if (DebugLogger.isLevelEnabled(ConfigReader.getReportLevel(this.context), 2)) {
                QHStatAgent.onError(this.context, DebugLogger.getStackTrace(e), "dcsdk");
            }

        }
    }

}
