/*
 * Uploads the report cache with the listener's context.
 */
package com.qihoo.sdk.report;

import com.qihoo.sdk.report.controller.UploadController;

/**
 *  立即上报任务：在 handler 上上传缓存，结束时允许下一次调度
 */
final class ImmediateUploadTask implements Runnable {

    final ImmediateReportListener listener;

    ImmediateUploadTask(final ImmediateReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            UploadController.upload(this.listener.context);
        } finally {
            // Placed in finally so a failing upload still clears the flag; otherwise
            // uploadScheduled would stay true.
            QHStatAgent.uploadScheduled = false;
        }
    }

}
