/*
 * Records one page visit when run. It first makes sure QHStatAgent is initialized, then updates
 * the stored previous page and the page-depth counter in PrefsStore. If config flag 11 and the
 * "activity" sampling check both allow it, the page JSON is built and stored in LocalCache under
 * the current session id. Any exception is passed to QHStatAgent.onError when the configured
 * report level enables level 2.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.common.ConfigReader;
import com.qihoo.sdk.report.common.DebugLogger;
import com.qihoo.sdk.report.common.PrefsStore;
import com.qihoo.sdk.report.common.SessionTracker;
import com.qihoo.sdk.report.store.LocalCache;

import org.json.JSONObject;

/**
 *  页面上报任务
 */
final class PageReportTask implements Runnable {

    final Context context;
    final String referer;
    final long startTime;
    final long endTime;
    final String pageName;

    PageReportTask(final Context context, final String referer, final long startTime, final long endTime, final String pageName) {
        this.context = context;
        this.referer = referer;
        this.startTime = startTime;
        this.endTime = endTime;
        this.pageName = pageName;
    }

    @Override
    public void run() {
        try {
            if (!QHStatAgent.initialized) {
                QHStatAgent.init(this.context);
            }
            //设置来源页面
            String prePage = PrefsStore.getString(this.context,"prePage",null);
            DebugLogger.log("QHStatAgent","referer="+prePage);
            PrefsStore.putString(context,"prePage",referer);
            DebugLogger.log("QHStatAgent","setReferer="+referer);
            //页面深度
            long pageDepths = PrefsStore.getLong(this.context,"PageDepths",1L);
            DebugLogger.log("QHStatAgent","pageDepths="+pageDepths);
            PrefsStore.putLong(context,"PageDepths",pageDepths +1);

            // For example, start 9500 and end 12000 give a duration of 2500.
            long duration = this.endTime - this.startTime;
            if(ConfigReader.getFlags(context).isEnabled(11) && ConfigReader.shouldReport(this.context,"activity")){
                // The upload level is stored per data type and falls back to L5. valueOf below
                // throws on an unknown stored name, and that ends in the catch.
                String level = PrefsStore.getString(this.context,"DataUploadLevel" +QHStatAgent.DataType.Page.name(),QHStatAgent.DataUploadLevel.L5.name());
                JSONObject activity = QHStatAgent.buildPageJson(this.referer,this.endTime,this.startTime,duration,this.pageName,prePage,pageDepths);
                DebugLogger.log("QHStatAgent",activity.toString());
                LocalCache.savePageData(this.context,SessionTracker.getSessionId(this.context),activity, QHStatAgent.DataUploadLevel.valueOf(level));
                // In debug mode with debug posting enabled, the page data is also pushed as debug
                // data right away.
                if (QHStatAgent.isDebugMode(this.context) && DebugLogger.isDebugPostEnabled(this.context)) {
                    DebugLogger.log("activityInfo",activity.toString());
                    DebugLogger.postDebugData(this.context, true);
                }
            }else{
                DebugLogger.log("QHStatAgent","ActivityFlag:"+ConfigReader.getFlags(context).isEnabled(11)+",shouldReport:"+ConfigReader.shouldReport(this.context,"activity"));

            }


        } catch (Exception e) {
            if (DebugLogger.isLevelEnabled(ConfigReader.getReportLevel(this.context), 2)) {
                QHStatAgent.onError(this.context, DebugLogger.getStackTrace(e), "dcsdk");
            }

        }
    }
}
