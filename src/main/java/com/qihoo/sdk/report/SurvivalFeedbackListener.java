/*
 * Sends a survival feedback report in response to network and screen-on events. Both
 * onConnectivityChanged and onScreenOn delegate to handleNetworkChange. That method only logs the
 * availability flag and decides from debug mode and the network class whether to call
 * QHStatAgent.sendSurvivalFeedback. Network loss triggers nothing.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.common.DebugLogger;
import com.qihoo.sdk.report.common.NetworkStateMonitor;

/**
 * <p/>
 * 网络状态实时反馈
 */
final class SurvivalFeedbackListener implements NetworkStateMonitor.NetworkStateListener {

    final Context context;

    SurvivalFeedbackListener(final Context context) {
        this.context = context;
    }

    /*
     * 对当前网络状态进行反馈
     */
    private void handleNetworkChange(boolean networkIsAvailable, int networkClass) {
        DebugLogger.log("survivalFeedback", "当前网络名称：" + networkClass + ",networkIsAvailable:" + networkIsAvailable);
        try {
            // In debug mode, feedback is sent on every event and the already-sent check is
            // skipped.
            if (QHStatAgent.isDebugMode(this.context)) {
                DebugLogger.log("survivalFeedback", "当前开启了调试模式");
                QHStatAgent.sendSurvivalFeedback(this.context);
                return;
            }
            // Network class -101 skips the canSendSurvivalFeedback check. In both branches,
            // feedback is sent only while isSurvivalFeedbackSent reports false.
            if (networkClass == -101) {
                if (!QHStatAgent.isSurvivalFeedbackSent(this.context)) {
                    QHStatAgent.sendSurvivalFeedback(this.context);
                }
            } else if (QHStatAgent.canSendSurvivalFeedback(this.context)) {
                if (!QHStatAgent.isSurvivalFeedbackSent(this.context)) {
                    QHStatAgent.sendSurvivalFeedback(this.context);
                }
            }

        } catch (Exception e) {
            // Failures are only printed, never reported through onError.
            e.printStackTrace();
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
        DebugLogger.log("survivalFeedback", "onConnectivityChanged:networkIsAvailable=" + networkIsAvailable + ",networkClass=" + networkClass);
        handleNetworkChange(networkIsAvailable, networkClass);
    }

    /**
     * Network loss triggers no feedback.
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
        DebugLogger.log("survivalFeedback", "onScreenOn:networkIsAvailable=" + networkIsAvailable + ",networkClass=" + networkClass);
        handleNetworkChange(networkIsAvailable, networkClass);
    }

}
