/*
 * Starts uploads of pending reports when a network is present. Both connectivity changes and
 * screen-on events lead to sendPendingReports, which checks two stored dates through StartupState.
 * Depending on those checks, it either starts a background upload thread or posts one immediate
 * upload to the shared QHStatAgent handler. QHStatAgent.uploadScheduled is shared state that stops
 * a second immediate upload from being posted.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.common.DebugLogger;
import com.qihoo.sdk.report.common.NetworkStateMonitor;
import com.qihoo.sdk.report.common.StartupState;

/**
 * <p/>
 * 有网络了则立即上报
 */
final class ImmediateReportListener implements NetworkStateMonitor.NetworkStateListener {

    final Context context;

    ImmediateReportListener(final Context context) {
        this.context = context;
    }

    private void sendPendingReports() {
        // Nothing is sent unless the StartDate check passes. The LastSendDate check then chooses
        // between a new background upload thread and the immediate-upload path.
        if (StartupState.checkDate(this.context, StartupState.StateKey.StartDate.name())) {
            if (StartupState.checkDate(this.context, StartupState.StateKey.LastSendDate.name())) {
                new Thread(new BackgroundUploadTask(ImmediateReportListener.this)).start();
            } else {
                if (QHStatAgent.immediateUploadEnabled) {
                    DebugLogger.log("QHStatAgent", "立即上报");
                    // The flag is set before posting, so events that arrive later skip posting
                    // another task. This class only sets the flag and never clears it.
                    if (!QHStatAgent.uploadScheduled) {
                        QHStatAgent.uploadScheduled = true;
                        ImmediateUploadTask task = new ImmediateUploadTask(ImmediateReportListener.this);
                        QHStatAgent.handler.post(task);
                    }
                }
            }
        }
    }

    /**
     * 网络连接状态变化时触发
     *
     * @param networkIsAvailable 网络是否可用
     * @param networkClass       网络类型
     */
    @Override
    public void onConnectivityChanged(boolean networkIsAvailable, int networkClass) {
        DebugLogger.log("QHStatAgent", "onConnectivityChanged:networkIsAvailable=" + networkIsAvailable + ",networkClass=" + networkClass);
        // Events that arrive without a network are dropped here rather than queued.
        if (networkIsAvailable) {
            sendPendingReports();
        }
    }

    /**
     * Losing the network triggers nothing; only regained connectivity or the screen turning on can
     * start an upload.
     */
    @Override
    public void onNetworkLost(boolean networkIsAvailable, int networkClass) {
    }


    /**
     * 手机亮屏触发
     *
     * @param networkIsAvailable 网络是否可用
     * @param networkClass       网络类型
     */
    @Override
    public void onScreenOn(boolean networkIsAvailable, int networkClass) {
        DebugLogger.log("QHStatAgent", "onScreenOn:networkIsAvailable=" + networkIsAvailable + ",networkClass=" + networkClass);
        if (networkIsAvailable) {
            sendPendingReports();
        }
    }


}
