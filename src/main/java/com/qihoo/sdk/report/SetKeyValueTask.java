/*
 * Stores one key-value pair through QHStatAgent.saveKeyValue when run. Any exception is swallowed,
 * so a failed save leaves no trace and the caller is never told.
 */
package com.qihoo.sdk.report;

import android.content.Context;

final class SetKeyValueTask implements Runnable {

    final Context context;
    final String key;
    final String value;

    SetKeyValueTask(final Context context, final String key, final String value) {
        this.context = context;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            QHStatAgent.saveKeyValue(this.context, this.key, this.value);
        } catch (Exception ignored) {
        }
    }

}
