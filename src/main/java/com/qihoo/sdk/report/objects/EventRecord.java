/*
 * Immutable event that captures the current session id and time when it is constructed.
 */
package com.qihoo.sdk.report.objects;

import android.content.Context;

import com.qihoo.sdk.report.common.SessionTracker;

import java.util.HashMap;

/**
 *  一条事件：记下时的会话与时间
 */
public final class EventRecord {

    public final String id;
    public final String label;
    /**
     * A raw map; JsonBuilder turns it into a nested JSON object, or leaves it out when null.
     */
    public final HashMap params;
    public final int count;
    /**
     * Nullable; a null duration is left out of the JSON.
     */
    public final Long duration;
    public final String sessionId;
    public final long time;

    public EventRecord(String id, String label, HashMap params, int count, Long duration, Context context) {
        this.id = id;
        this.label = label;
        this.params = params;
        this.count = count;
        this.duration = duration;
        // Creates and stores a session when none exists.
        this.sessionId = SessionTracker.getSessionId(context);
        this.time = System.currentTimeMillis();
    }
}
