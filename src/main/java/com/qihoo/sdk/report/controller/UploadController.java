/*
 * Sends cached reports. dispatchEvent runs event caching and uploading together on a handler.
 * upload reads every cached row from LocalCache, posts them in one NetworkClient request and
 * deletes them only after success. Rows left behind go out with the next upload.
 */
package com.qihoo.sdk.report.controller;

import android.content.Context;
import android.os.Handler;

import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo.sdk.report.common.DebugLogger;
import com.qihoo.sdk.report.common.JsonBuilder;
import com.qihoo.sdk.report.common.StartupState;
import com.qihoo.sdk.report.network.NetworkClient;
import com.qihoo.sdk.report.objects.EventRecord;
import com.qihoo.sdk.report.store.LocalCache;

import org.json.JSONException;

/**
 *  缓存的上传：事件先入缓存，再随整份缓存一次发出
 */
public final class UploadController {

    private static final String TAG = "QHStatAgent";

    private UploadController() {
    }

    /**
     * 在 handler 上缓存事件，然后上传缓存；发送失败时事件留在缓存里，等网络恢复或下次启动。
     */
    public static void dispatchEvent(Handler handler, final Context context, final EventRecord event, final QHStatAgent.DataUploadLevel level) {
        // Caching and upload run together on the handler's thread, so calls through one handler
        // run in order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LocalCache.saveEvent(context, JsonBuilder.buildEvent(event), false, level);
                } catch (JSONException e) {
                    DebugLogger.log(TAG, "bad event: " + e);
                    // An event that cannot be serialised is dropped, and no upload is tried.
                    return;
                }
                upload(context);
            }
        });
    }

    /**
     * 把全部缓存作为一份 "cache" 报告发出，成功后删掉并记下 LastSendDate。
     * 没有缓存或服务器收下时返回 true。
     */
    public static synchronized boolean upload(Context context) {
        // synchronized, so two uploads cannot read and send the same rows before either deletes
        // them.
        try {
            LocalCache.Batch batch = LocalCache.read();
            if (batch == null) {
                return true;
            }
            // A null url sends to the configured server, with mode 0.
            if (!NetworkClient.send(context, null, "cache", batch.data, 0L)) {
                return false;
            }
            // Deleting up to lastId keeps rows inserted after the read, since they have higher
            // ids.
            LocalCache.delete(batch.lastId);
            StartupState.setToday(context, StartupState.StateKey.LastSendDate.name());
            return true;
        } catch (Exception e) {
            // Any exception, including one from reading the cache, returns false and leaves the
            // rows in place.
            DebugLogger.log(TAG, "upload failed: " + e);
            return false;
        }
    }
}
