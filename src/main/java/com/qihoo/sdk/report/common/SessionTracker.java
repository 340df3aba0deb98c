/*
 * Keeps one session id in PrefsStore and starts a new random one when none exists or the gap since
 * the recorded end exceeds TIMEOUT; setLastEnd records that end.
 */
package com.qihoo.sdk.report.common;

import android.content.Context;

import java.util.UUID;

/**
 *  会话：上次结束后超过 TIMEOUT 才开始的页面属于新会话
 */
public final class SessionTracker {

    /**
     * Milliseconds.
     */
    static final long TIMEOUT = 30000L;

    private SessionTracker() {
    }

    public static String getSessionId(Context context) {
        String id = PrefsStore.getString(context, "SessionId", null);
        return id != null ? id : newSession(context);
    }

    public static void checkSession(Context context, long time) {
        // Example: end 100000 and time 125000 gives 25000, same session; time 131000 gives 31000,
        // new session; exactly 30000 stays. With no end stored, the default 0 makes any current
        // time start one.
        if (PrefsStore.getString(context, "SessionId", null) == null
                || time - PrefsStore.getLong(context, "SessionEnd", 0L) > TIMEOUT) {
            newSession(context);
        }
    }

    public static void setLastEnd(Context context, long time) {
        PrefsStore.putLong(context, "SessionEnd", time);
    }

    private static String newSession(Context context) {
        String id = UUID.randomUUID().toString();
        PrefsStore.putString(context, "SessionId", id);
        DebugLogger.log("QHStatAgent", "new session " + id);
        return id;
    }
}
