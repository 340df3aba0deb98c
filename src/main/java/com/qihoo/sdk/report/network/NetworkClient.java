/*
 * Posts a report as UTF-8 JSON over HttpURLConnection. init reads the server address once from the
 * app's manifest meta-data. send wraps the caller's data in an envelope with type, mode, the
 * stored channel, uid, tag and kv, and the send time. Only HTTP 200 counts as success; every
 * failure, from building the JSON to the network, becomes false plus a debug log line.
 */
package com.qihoo.sdk.report.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.qihoo.sdk.report.common.DebugLogger;
import com.qihoo.sdk.report.common.PrefsStore;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 *  把报告以 JSON POST 到统计服务器（manifest 的 meta-data "STAT_SERVER"）
 */
public final class NetworkClient {

    private static final String TAG = "QHStatAgent";
    /**
     * volatile, so the value set by init is seen by sending threads; it stays null until init
     * finds the key.
     */
    private static volatile String server;

    private NetworkClient() {
    }

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or a missing key leaves server null.
            server = info.metaData == null ? null : info.metaData.getString("STAT_SERVER");
        } catch (PackageManager.NameNotFoundException e) {
            DebugLogger.log(TAG, "no STAT_SERVER: " + e);
        }
    }

    public static boolean isInitialized() {
        return server != null;
    }

    /**
     * 报告带上渠道、uid、tag 与键值；url 为 null 时发往统计服务器。HTTP 200 时返回 true。
     */
    public static boolean send(Context context, String url, String type, JSONObject data, long mode) {
        HttpURLConnection connection = null;
        try {
            // Pref values that are null are removed by put, so an unset channel, uid or tag is
            // absent; kv is stored as a JSON string and defaults to an empty object.
            JSONObject report = new JSONObject().put("type", type).put("mode", mode)
                    .put("channel", PrefsStore.getString(context, "channel", null))
                    .put("uid", PrefsStore.getString(context, "uid", null))
                    .put("tag", PrefsStore.getString(context, "tag", null))
                    .put("kv", new JSONObject(PrefsStore.getString(context, "kv", "{}")))
                    .put("time", System.currentTimeMillis())
                    .put("data", data);
            // Serialised before connecting, so a JSON error fails without opening a connection.
            byte[] body = report.toString().getBytes(StandardCharsets.UTF_8);
            // With both url and server null, the URL constructor throws and send returns false.
            connection = (HttpURLConnection) new URL(url != null ? url : server).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connect and read each time out after ten seconds; the calling thread blocks until
            // then.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // Only the status is read and the body is ignored; for example, 204 counts as failure.
            int code = connection.getResponseCode();
            DebugLogger.log(TAG, "send " + type + ": HTTP " + code);
            return code == 200;
        } catch (Exception e) {
            DebugLogger.log(TAG, "send " + type + " failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                // Releases the connection whether the send succeeded or threw.
                connection.disconnect();
            }
        }
    }
}
