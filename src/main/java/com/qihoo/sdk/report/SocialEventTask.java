/*
 * Stores a social-platform event when run. If config flag 17 is on, it converts the PlatformData
 * to JSON and saves it in LocalCache. In debug mode with debug posting enabled, it then pushes
 * debug data right away.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.common.ConfigReader;
import com.qihoo.sdk.report.common.DebugLogger;
import com.qihoo.sdk.report.common.JsonBuilder;
import com.qihoo.sdk.report.social.PlatformData;
import com.qihoo.sdk.report.store.LocalCache;

import org.json.JSONObject;

/**
 *  Social事件任务
 */
final class SocialEventTask implements Runnable {

    final Context context;
    final PlatformData platformData;

    SocialEventTask(final Context context, final PlatformData platformData) {
        this.context = context;
        this.platformData = platformData;
    }

    @Override
    public void run() {
        try {
            if (ConfigReader.getFlags(this.context).isEnabled(17)) {
                JSONObject socialEventContent = JsonBuilder.buildSocialEvent(this.platformData);
                LocalCache.saveSocialData(this.context, socialEventContent);
                if (QHStatAgent.isDebugMode(this.context) && DebugLogger.isDebugPostEnabled(this.context)) {
                    // The inner catch stops a failed debug post from reaching the outer handler.
                    // Such a failure is only logged, never reported through onError, and the
                    // social data is already saved.
                    try {
                        DebugLogger.postDebugData(this.context, true);
                    } catch (Exception e) {
                        DebugLogger.log("QHStatAgent", "fail to post socialEventContent");
                    }
                }
            }
        } catch (Exception e) {
            // Outer failures are always logged and printed. They are also reported through onError
            // when the report level enables level 2.
            if (DebugLogger.isLevelEnabled(ConfigReader.getReportLevel(this.context), 2)) {
                QHStatAgent.onError(this.context, DebugLogger.getStackTrace(e), "dcsdk");
            }
            DebugLogger.log("QHStatAgent", "Exception occurred in onSocialEvent()");
            e.printStackTrace();
        }
    }

}
