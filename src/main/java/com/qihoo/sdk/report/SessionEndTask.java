/*
 * Ends a session when run. It first lets SessionTracker check the session against the given time,
 * then passes the name, duration and time to QHStatAgent.handleSessionEnd. Any exception goes to
 * onError when the report level allows it.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.common.ConfigReader;
import com.qihoo.sdk.report.common.DebugLogger;
import com.qihoo.sdk.report.common.SessionTracker;

/**
 *  会话结束任务
 */
final class SessionEndTask  implements Runnable {

    final Context context;
    final long time;
    final String name;
    final long duration;

    SessionEndTask(final Context context, final long time, final String name, final long duration) {
        this.context = context;
        this.time = time;
        this.name = name;
        this.duration = duration;
    }

    @Override
    public void run() {
        try {
            // Runs before handleSessionEnd, so any session change it makes for this time is
            // already in place when the end is handled.
            SessionTracker.checkSession(this.context, this.time);
            QHStatAgent.handleSessionEnd(this.context, this.name, this.duration, this.time);
        } catch (Exception e) {
            if (DebugLogger.isLevelEnabled(ConfigReader.getReportLevel(this.context), 2)) {
                QHStatAgent.onError(this.context, DebugLogger.getStackTrace(e), "dcsdk");
            }

        }

    }

}
