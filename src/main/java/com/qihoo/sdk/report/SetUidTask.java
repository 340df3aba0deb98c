/*
 * Saves the given uid string into PrefsStore under the key "uid" when run. There is no exception
 * handling, so failures reach the thread running it.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.common.PrefsStore;

/**
 *  设置UID任务
 */
final class SetUidTask implements Runnable {

    final Context context;
    final String uidValue;

    SetUidTask(final Context context, final String uidValue) {
        this.context = context;
        this.uidValue = uidValue;
    }

    @Override
    public void run() {
        PrefsStore.putString(this.context, "uid", this.uidValue);
    }

}
