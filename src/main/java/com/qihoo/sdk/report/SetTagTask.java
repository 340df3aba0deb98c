/*
 * Saves the given tag string into PrefsStore under the key "tag" when run. There is no exception
 * handling, so failures reach the thread running it.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.common.PrefsStore;

/**
 *  标识任务
 */
final class SetTagTask implements Runnable {

    final Context context;
    final String tagValue;

    SetTagTask(final Context context, final String tagValue) {
        this.context = context;
        this.tagValue = tagValue;
    }

    @Override
    public void run() {
        PrefsStore.putString(this.context, "tag", this.tagValue);
    }

}
