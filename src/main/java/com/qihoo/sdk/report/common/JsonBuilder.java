/*
 * Turns an EventRecord or a PlatformData into a JSONObject; the event form is what
 * UploadController caches.
 */
package com.qihoo.sdk.report.common;

import com.qihoo.sdk.report.objects.EventRecord;
import com.qihoo.sdk.report.social.PlatformData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  事件与社交事件的 JSON
 */
public final class JsonBuilder {

    private JsonBuilder() {
    }

    public static JSONObject buildEvent(EventRecord event) throws JSONException {
        // A null label, params or duration is passed to put as null, which removes the key, so it
        // is absent; params becomes a nested object built from its map.
        return new JSONObject().put("id", event.id).put("label", event.label)
                .put("params", event.params == null ? null : new JSONObject(event.params))
                .put("count", event.count).put("duration", event.duration)
                .put("session", event.sessionId).put("time", event.time);
    }

    public static JSONObject buildSocialEvent(PlatformData data) throws JSONException {
        // The time is taken when the JSON is built, not when the action happened.
        return new JSONObject().put("platform", data.platform).put("action", data.action)
                .put("time", System.currentTimeMillis());
    }
}
