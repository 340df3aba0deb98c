/*
 * Records a custom event subject to a sampling plan. When config flag 16 is on and
 * ConfigReader.shouldReport accepts the plan's name, the stored fields become an EventRecord.
 * Level L9 sends the event at once and falls back to the local cache on failure. Every other level
 * hands it to UploadController with the shared QHStatAgent handler.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.common.ConfigReader;
import com.qihoo.sdk.report.common.DebugLogger;
import com.qihoo.sdk.report.common.JsonBuilder;
import com.qihoo.sdk.report.controller.UploadController;
import com.qihoo.sdk.report.objects.EventRecord;
import com.qihoo.sdk.report.store.LocalCache;

import java.util.HashMap;

import org.json.JSONObject;

/**
 *  采样事件任务
 */
final class SampledEventTask implements Runnable {

    final Context context;
    /**
     * The plan's enum constant name is the key for the sampling check, so renaming a constant
     * changes the key that is looked up.
     */
    final QHStatAgent.SamplingPlan plan;
    final String eventId;
    final String label;
    final HashMap params;
    final int count;
    final Long duration;
    final QHStatAgent.DataUploadLevel level;

    SampledEventTask(final Context context, final QHStatAgent.SamplingPlan plan, final String eventId, final String label, final HashMap params, final int count, final Long duration, QHStatAgent.DataUploadLevel qhDataUploadLevel) {
        this.context = context;
        this.plan = plan;
        this.eventId = eventId;
        this.label = label;
        this.params = params;
        this.count = count;
        this.duration = duration;
        this.level = qhDataUploadLevel;
    }

    @Override
    public void run() {
        try {
            if (ConfigReader.getFlags(context).isEnabled(16)) {
                //判断是否需要打点
                boolean shouldReport = ConfigReader.shouldReport(context, plan.name());
                DebugLogger.log("QHStatAgent", "SamplingPlan:" + plan.name() + ",shouldReport:" + shouldReport);
                if (shouldReport) {
                    final EventRecord eventRecord = new EventRecord(this.eventId, this.label, this.params, this.count, this.duration, this.context);
                    // L9 is the only level sent in real time from here, and it always passes 0 as
                    // the last sendRealtime argument.
                    if (level == QHStatAgent.DataUploadLevel.L9) {
                        JSONObject eventRecordContent = JsonBuilder.buildEvent(eventRecord);
                        if (!QHStatAgent.sendRealtime(this.context, "event", eventRecordContent, null, 0L)) {
                            DebugLogger.log("QHStatAgent", "发送失败，加入本地缓存");
                            // A failed realtime send is cached with level L5, not L9, matching how
                            // failed sends are cached in PushEventTask.
                            LocalCache.saveEvent(this.context, eventRecordContent, false, QHStatAgent.DataUploadLevel.L5);
                        }
                    } else {
                        // The event is handed to UploadController together with its level, and it
                        // runs on the shared agent handler.
                        UploadController.dispatchEvent(QHStatAgent.handler, this.context, eventRecord, this.level);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are reported as SDK errors only when the configured report level enables
            // level 2; otherwise they are dropped silently.
            if (DebugLogger.isLevelEnabled(ConfigReader.getReportLevel(this.context), 2)) {
                QHStatAgent.onError(this.context, DebugLogger.getStackTrace(e), "dcsdk");
            }

        }
    }

}
