/*
 * Sends a push event when run. It initializes LocalCache and NetworkClient if needed. Then, only
 * if config flag 16 is on, it wraps the property map in an event named "__DC_PUSH__" with count 1
 * and tries to send it at once. If the send reports failure, the event is saved in the local cache
 * instead.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.common.ConfigReader;
import com.qihoo.sdk.report.common.DebugLogger;
import com.qihoo.sdk.report.common.JsonBuilder;
import com.qihoo.sdk.report.network.NetworkClient;
import com.qihoo.sdk.report.objects.EventRecord;
import com.qihoo.sdk.report.store.LocalCache;

import java.util.HashMap;

import org.json.JSONObject;

/**
 *  推送事件任务
 */
final class PushEventTask implements Runnable {


    final Context context;
    final HashMap properties;
    final long sendMode;

    PushEventTask(final Context context,final HashMap properties, final long sendMode) {
        this.context = context;
        this.properties = properties;
        this.sendMode = sendMode;
    }

    @Override
    public void run() {
        try {
            // Initialization is checked on every run, so the cache and network client are ready
            // before sendRealtime or saveEvent uses them.
            if (!LocalCache.isInitialized()) {
                LocalCache.init(this.context);
            }
            if (!NetworkClient.isInitialized()) {
                NetworkClient.init(this.context);
            }
            if(ConfigReader.getFlags(context).isEnabled(16)){
                EventRecord pushEvent = new EventRecord("__DC_PUSH__", null, this.properties , 1, null, this.context);
                JSONObject pushEventContent = JsonBuilder.buildEvent(pushEvent);
                // sendMode 1 or 3 passes 1 to sendRealtime, and any other value passes 0; sendMode
                // 2, for example, gives 0.
                if (!QHStatAgent.sendRealtime(this.context, "event", pushEventContent, null, this.sendMode == 1L ||this.sendMode == 3L ? 1L : 0L)) {
                    DebugLogger.log("QHStatAgent", "发送失败，加入本地缓存");
                    // A failed send is cached with level L5, not as a realtime event, so it is
                    // uploaded later.
                    LocalCache.saveEvent(this.context, pushEventContent, false, QHStatAgent.DataUploadLevel.L5);
                }
            }

        } catch (Exception e) {
            // Exceptions are reported as SDK errors only when the report level enables level 2;
            // otherwise they are dropped.
            if (DebugLogger.isLevelEnabled(ConfigReader.getReportLevel(this.context), 2)) {
                QHStatAgent.onError(this.context, DebugLogger.getStackTrace(e), "dcsdk");
            }

        }
    }


}
