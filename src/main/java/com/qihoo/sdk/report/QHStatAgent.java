/*
 * Keeps analytics work off the caller's thread: public calls either write preferences directly or
 * wrap their work in task objects posted to one HandlerThread. init builds that thread once, and
 * every posting call runs init first, so the agent starts lazily on first use. Because one Looper
 * runs the tasks in posting order, onPause can count on the session task, the page task and the
 * upload running in that order. The package-private helpers at the end build and cache the
 * records, send realtime reports and keep preference flags.
 */
package com.qihoo.sdk.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qihoo.sdk.report.common.ConfigReader;
import com.qihoo.sdk.report.common.DebugLogger;
import com.qihoo.sdk.report.common.NetworkStateMonitor;
import com.qihoo.sdk.report.common.PrefsStore;
import com.qihoo.sdk.report.common.SessionTracker;
import com.qihoo.sdk.report.common.StartupState;
import com.qihoo.sdk.report.controller.UploadController;
import com.qihoo.sdk.report.network.NetworkClient;
import com.qihoo.sdk.report.social.PlatformData;
import com.qihoo.sdk.report.store.LocalCache;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计SDK入口：公开调用把任务交给自己的工作线程（handler）执行
 */
public final class QHStatAgent {

    private static final String TAG = "QHStatAgent";
    // ConfigReader 的开关位：网络恢复时是否立即上报缓存
    private static final int FLAG_IMMEDIATE_UPLOAD = 1;

    /**
     * These names are stored as strings in preferences and read back with valueOf, so renaming a
     * constant breaks values already stored.
     */
    public enum DataUploadLevel { L5, L9 }

    enum DataType { Event, Page }

    enum SamplingPlan { Event }

    /**
     * Set last in init, after handler is assigned, so a true value means handler is ready.
     */
    static volatile boolean initialized;
    static volatile Handler handler;
    static volatile boolean immediateUploadEnabled;
    /**
     * Cleared by ImmediateUploadTask when its upload ends, even when the upload fails.
     */
    static volatile boolean uploadScheduled;

    // 当前页面：onResume 记下，onPause 上报；lastPage 是上一个页面（下一个页面的来源）
    private static String pageName;
    private static String lastPage;
    /**
     * Wall-clock milliseconds of the last onResume; it is zero before any resume, so a pause
     * without a prior resume gets a duration equal to the current time.
     */
    private static long pageStart;

    private QHStatAgent() {
    }

    public static synchronized void init(Context context) {
        // Repeat calls return at once; synchronized keeps two first callers from starting two
        // threads.
        if (initialized) {
            return;
        }
        // Everything set up here gets the application context, so the long-lived thread holds no
        // activity.
        Context app = context.getApplicationContext();
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        // Cache and network client are set up on this thread before any task is posted, so work on
        // the handler finds them ready.
        LocalCache.init(app);
        NetworkClient.init(app);
        // Read once per process, so a later config change has no effect until init runs in a new
        // process.
        immediateUploadEnabled = ConfigReader.getFlags(app).isEnabled(FLAG_IMMEDIATE_UPLOAD);
        // The looper runs these in posting order: the startup task first, then the crash handler
        // task.
        handler.post(new StartupTask(app));
        handler.post(new CrashHandlerTask(app));
        NetworkStateMonitor.register(app, handler, new ImmediateReportListener(app), new SurvivalFeedbackListener(app));
        initialized = true;
    }

    public static void setChannel(Context context, String channel) {
        // Written at once on the calling thread; unlike the posting calls, this does not run init.
        PrefsStore.putString(context, "channel", channel);
    }

    public static void setDebugMode(Context context, boolean debugMode) {
        PrefsStore.putBoolean(context, "debug", debugMode);
    }

    public static void setLoggingEnabled(boolean enabled) {
        DebugLogger.setEnabled(enabled);
    }

    public static void setUserId(Context context, String uid) {
        // Posted, so the id reaches the worker after the tasks already queued and before any event
        // posted later.
        post(context, new SetUidTask(context, uid));
    }

    public static void setTag(Context context, String tag) {
        post(context, new SetTagTask(context, tag));
    }

    public static void setKeyValue(Context context, String key, String value) {
        post(context, new SetKeyValueTask(context, key, value));
    }

    public static void onEvent(Context context, String eventId, HashMap params) {
        // A count of 1 and no duration.
        onEvent(context, eventId, params, 1, null);
    }

    public static void onEvent(Context context, String tag, String label, int count, Long duration) {
        postEvent(context, tag, label, null, count, duration);
    }

    public static void onEvent(Context context, String tag, HashMap ekv, int count, Long duration) {
        postEvent(context, tag, null, ekv, count, duration);
    }

    public static void onResume(Context context) {
        // The page is named after the context's class, so each activity class counts as one page.
        pageName = context.getClass().getName();
        pageStart = System.currentTimeMillis();
    }

    /**
     * 会话检查先于页面保存，页面因此带上本次会话的 id；两者之后上传缓存。
     */
    public static void onPause(Context context) {
        // A resume at 10,000 and a pause at 13,500 give a duration of 3,500 ms.
        long end = System.currentTimeMillis();
        post(context, new SessionEndTask(context, pageStart, pageName, end - pageStart));
        post(context, new PageReportTask(context, lastPage, pageStart, end, pageName));
        // Queued after both tasks, so the upload runs only once they are done.
        flush(context);
        // Updated only after the page task is built, so that task gets the previous page and the
        // next pause sees this one.
        lastPage = pageName;
    }

    public static void onPushEvent(Context context, HashMap properties, long sendMode) {
        // Unlike onSocialEvent, no upload is queued here.
        post(context, new PushEventTask(context, properties, sendMode));
    }

    public static void onSocialEvent(Context context, PlatformData platformData) {
        post(context, new SocialEventTask(context, platformData));
        flush(context);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        // The passed client is wrapped rather than set directly on the WebView.
        webView.setWebChromeClient(new JsBridgeChromeClient(client, webView.getContext()));
    }

    /**
     * 记下错误（type 如 "dcsdk"、"crash"），随下一次缓存上传发出。
     */
    public static void onError(Context context, String message, String type) {
        // Runs on the calling thread, not the worker; a failure to build or save the record is
        // only logged, never thrown.
        try {
            JSONObject error = new JSONObject().put("type", type).put("message", message)
                    .put("time", System.currentTimeMillis());
            LocalCache.save(context, "error", error);
        } catch (Exception e) {
            DebugLogger.log(TAG, "onError failed: " + e);
        }
        // flush does not run init, so before init the error stays cached until a later upload.
        flush(context);
    }

    private static void post(Context context, Runnable task) {
        // init comes first, so handler is never null when posting.
        init(context);
        handler.post(task);
    }

    private static void postEvent(Context context, String id, String label, HashMap params, int count, Long duration) {
        // The level name is read from preferences under DataUploadLevelEvent, with L5 as the
        // default; valueOf throws IllegalArgumentException on the caller's thread if a stored name
        // is neither L5 nor L9.
        String level = PrefsStore.getString(context, "DataUploadLevel" + DataType.Event.name(), DataUploadLevel.L5.name());
        post(context, new SampledEventTask(context, SamplingPlan.Event, id, label, params, count, duration, DataUploadLevel.valueOf(level)));
    }

    // 在工作线程上上传缓存
    private static void flush(final Context context) {
        // The volatile field is read once, so the null check and the post use the same handler.
        Handler h = handler;
        if (h != null) {
            h.post(new Runnable() {
                @Override
                public void run() {
                    UploadController.upload(context);
                }
            });
        }
    }

    /**
     * 启动上报：立即发送，失败则缓存；随后上传上次留下的缓存。
     */
    static void onStartup(Context context) throws JSONException {
        StartupState.setToday(context, StartupState.StateKey.StartDate.name());
        JSONObject startup = new JSONObject().put("time", System.currentTimeMillis())
                .put("package", context.getPackageName());
        // When the realtime send fails, the record is cached, and the upload below can then carry
        // it as well.
        if (!sendRealtime(context, "startup", startup, null, 0L)) {
            DebugLogger.log(TAG, "发送失败，加入本地缓存");
            LocalCache.save(context, "startup", startup);
        }
        UploadController.upload(context);
    }

    static void handleSessionEnd(Context context, String name, long duration, long time) throws JSONException {
        // The session id is taken from SessionTracker when the record is saved.
        JSONObject session = new JSONObject().put("session", SessionTracker.getSessionId(context))
                .put("page", name).put("start", time).put("duration", duration);
        LocalCache.save(context, "session", session);
        // The stored end is start plus duration: a start of 10,000 and a duration of 3,500 store
        // 13,500.
        SessionTracker.setLastEnd(context, time + duration);
    }

    /**
     * Takes endTime before startTime and a separate duration, and does not check the duration
     * against them, so callers must pass all three in this order.
     */
    static JSONObject buildPageJson(String referer, long endTime, long startTime, long duration, String pageName, String prePage, long depth) throws JSONException {
        return new JSONObject().put("page", pageName).put("referer", referer).put("prePage", prePage)
                .put("depth", depth).put("start", startTime).put("end", endTime).put("duration", duration);
    }

    /**
     * 立即发送一条报告；url 为 null 时发往统计服务器。服务器收下时返回 true。
     */
    static boolean sendRealtime(Context context, String type, JSONObject data, String url, long mode) {
        return NetworkClient.send(context, url, type, data, mode);
    }

    static void saveKeyValue(Context context, String key, String value) throws JSONException {
        // Starts from an empty object when nothing is stored; an existing key is overwritten and
        // the others are kept, while a stored value that is not a JSON object makes this throw
        // JSONException.
        JSONObject kv = new JSONObject(PrefsStore.getString(context, "kv", "{}"));
        PrefsStore.putString(context, "kv", kv.put(key, value).toString());
    }

    static boolean isDebugMode(Context context) {
        // Reads the flag setDebugMode writes; false until it has been written.
        return PrefsStore.getBoolean(context, "debug", false);
    }

    static void sendSurvivalFeedback(Context context) throws JSONException {
        JSONObject feedback = new JSONObject().put("time", System.currentTimeMillis());
        // The sent flag is stored only when the server accepts, so a failed attempt leaves it
        // false and feedback can be sent later.
        if (sendRealtime(context, "survival", feedback, null, 0L)) {
            PrefsStore.putBoolean(context, "SurvivalFeedbackSent", true);
        }
    }

    static boolean isSurvivalFeedbackSent(Context context) {
        return PrefsStore.getBoolean(context, "SurvivalFeedbackSent", false);
    }

    static boolean canSendSurvivalFeedback(Context context) {
        // Checks only connectivity, not whether feedback was already sent; isSurvivalFeedbackSent
        // answers that.
        return NetworkStateMonitor.isConnected(context);
    }
}
