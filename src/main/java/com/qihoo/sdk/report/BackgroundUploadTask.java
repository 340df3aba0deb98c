/*
 * Uploads the report cache with the listener's context on whatever thread runs it; unlike
 * ImmediateUploadTask, it leaves uploadScheduled untouched.
 */
package com.qihoo.sdk.report;

import com.qihoo.sdk.report.controller.UploadController;

/**
 *  后台上报任务：在自己的线程上上传缓存
 */
final class BackgroundUploadTask implements Runnable {

    final ImmediateReportListener listener;

    BackgroundUploadTask(final ImmediateReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        UploadController.upload(this.listener.context);
    }

}
