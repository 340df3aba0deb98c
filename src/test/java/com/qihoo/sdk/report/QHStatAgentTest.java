/*
 * Robolectric tests drive QHStatAgent's public calls and check the JSON bodies that reach a
 * LocalServer, which records every POST. Each test clears the agent's static flags and opens a
 * fresh server in setUp. tearDown stops the server, quits the agent's handler looper and puts back
 * the default uncaught-exception handler, which init replaces with a CrashCatcher. Queued agent
 * work runs only when drain idles the main looper and then the handler's looper. Counting checks
 * therefore drain first, while await blocks up to five seconds for a matching post. Tests steer
 * the agent through PrefsStore keys and through connectivity and screen-on broadcasts.
 */
package com.qihoo.sdk.report;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qihoo.sdk.report.common.CrashCatcher;
import com.qihoo.sdk.report.common.PrefsStore;
import com.qihoo.sdk.report.common.SessionTracker;
import com.qihoo.sdk.report.common.StartupState;
import com.qihoo.sdk.report.social.PlatformData;
import com.weltador.slg01.ptvc.LocalServer;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowJsPromptResult;

@RunWith(RobolectricTestRunner.class)
public class QHStatAgentTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any init in that test, so tearDown restores
     * the handler that was there before the CrashCatcher went in.
     */
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // These flags are static and outlive one test, so they are cleared to keep state from an
        // earlier test out of this one.
        QHStatAgent.initialized = false;
        QHStatAgent.uploadScheduled = false;
        // LocalServer binds a fixed port, so the previous test's server must already be closed,
        // which tearDown does.
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
        QHStatAgent.handler.getLooper().quit();
        QHStatAgent.initialized = false;
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    /**
     * The main looper is idled first so that broadcasts delivered there can post work to the
     * handler, which then runs too; anything the handler posts back to the main looper waits for
     * the next drain.
     */
    private void drain() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(QHStatAgent.handler.getLooper()).idle();
    }

    /**
     * sendBroadcast only queues delivery on the main looper; drain makes the receivers and
     * whatever they post actually run.
     */
    private void broadcast(String action) {
        ctx.sendBroadcast(new Intent(action));
        drain();
    }

    private int count(String text) {
        drain();
        synchronized (server.posts) {
            // Splitting with limit -1 keeps the trailing empty piece, so pieces minus one is the
            // number of hits: "aXbX" split on "X" gives ["a","b",""], that is 2, where the default
            // limit would drop the last piece and give 1. Pattern.quote is needed because texts
            // such as "\"event\":[" hold regex characters.
            return server.posts.stream().mapToInt(p -> p.split(Pattern.quote(text), -1).length - 1).sum();
        }
    }

    private HashMap<String, String> map(String k, String v) {
        HashMap<String, String> m = new HashMap<>();
        m.put(k, v);
        return m;
    }

    @Test
    public void initSendsStartupInstallsCatcherAndListens() throws Exception {
        QHStatAgent.init(ctx);
        assertNotNull(server.await("/stat", "\"type\":\"startup\""));
        // drain runs any queued part of init before the default handler is checked.
        drain();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashCatcher);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertNotNull(server.await("/stat", "\"type\":\"survival\""));
    }

    @Test
    public void allThreeEventFormsReachTheServer() throws Exception {
        QHStatAgent.onEvent(ctx, "e1", map("k1", "v1"));
        QHStatAgent.onEvent(ctx, "e2", "lab", 3, 40L);
        QHStatAgent.onEvent(ctx, "e3", map("k3", "v3"), 2, null);
        // The map form reports a count of 1, and the label form carries its count and duration,
        // here 3 and 40.
        assertNotNull(server.await("/stat", "\"id\":\"e1\",\"params\":{\"k1\":\"v1\"},\"count\":1"));
        assertNotNull(server.await("/stat", "\"id\":\"e2\",\"label\":\"lab\",\"count\":3,\"duration\":40"));
        assertNotNull(server.await("/stat", "\"id\":\"e3\",\"params\":{\"k3\":\"v3\"},\"count\":2"));
    }

    @Test
    public void pagesCarryRefererDepthAndDurationAndEndASession() throws Exception {
        // Two anonymous subclasses give two distinct class names, which the agent reports as page
        // and referer.
        Context a = new ContextWrapper(ctx) { };
        Context b = new ContextWrapper(ctx) { };
        QHStatAgent.onResume(a);
        QHStatAgent.onPause(a);
        QHStatAgent.onResume(b);
        // A short real delay gives b's page a measurable time, and the assertion below checks that
        // its duration is not negative.
        Thread.sleep(5);
        QHStatAgent.onPause(b);
        // a is the first page of the session (depth 1), and b comes second with a as its referer.
        assertNotNull(server.await("/stat", "\"depth\":1"));
        String page = server.await("/stat", "\"depth\":2");
        assertTrue(page.contains("\"page\":\"" + b.getClass().getName() + "\",\"referer\":\"" + a.getClass().getName()));
        assertFalse(page.contains("\"duration\":-"));
        assertNotNull(server.await("/stat", "\"session\":[{\"session\""));
    }

    @Test
    public void pushEventIsSentAtOnceWithModeOne() throws Exception {
        QHStatAgent.onPushEvent(ctx, map("msg", "m1"), 3L);
        String body = server.await("/stat", "__DC_PUSH__");
        assertTrue(body.contains("\"type\":\"event\",\"mode\":1") && body.contains("\"msg\":\"m1\""));
    }

    @Test
    public void socialEventReachesTheServer() throws Exception {
        QHStatAgent.onSocialEvent(ctx, new PlatformData("weixin", "share"));
        assertNotNull(server.await("/stat", "\"social\":[{\"platform\":\"weixin\",\"action\":\"share\""));
    }

    @Test
    public void reportsCarryChannelUidTagAndKeyValues() throws Exception {
        QHStatAgent.setChannel(ctx, "ch1");
        QHStatAgent.setUserId(ctx, "u1");
        QHStatAgent.setTag(ctx, "t1");
        QHStatAgent.setKeyValue(ctx, "k", "v");
        QHStatAgent.onEvent(ctx, "e", "l", 1, null);
        assertNotNull(server.await("/stat", "\"channel\":\"ch1\",\"uid\":\"u1\",\"tag\":\"t1\",\"kv\":{\"k\":\"v\"}"));
    }

    @Test
    public void crashIsRecordedAndPassedOn() throws Exception {
        Throwable[] got = new Throwable[1];
        // Installed before init, so the CrashCatcher that init puts in place has this lambda
        // behind it; assertSame below proves the exception was passed on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> got[0] = e);
        QHStatAgent.init(ctx);
        drain();
        RuntimeException boom = new RuntimeException("boom42");
        // Calls the installed handler directly on the test thread instead of letting a real thread
        // die.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        assertSame(boom, got[0]);
        drain();
        assertNotNull(server.await("/stat", "\"type\":\"crash\",\"message\":\"java.lang.RuntimeException: boom42"));
    }

    @Test
    public void cachedReportsGoOutWhenNetworkComesBackOrScreenTurnsOn() throws Exception {
        // With the server closed the event cannot be sent, so it stays cached. A new server on the
        // same port then receives it, together with a startup record, after the connectivity
        // broadcast, and the same happens again after screen-on.
        server.close();
        QHStatAgent.onEvent(ctx, "late", "x", 1, null);
        drain();
        server = new LocalServer();
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertNotNull(server.await("/stat", "\"startup\":[{"));
        assertNotNull(server.await("/stat", "\"id\":\"late\""));
        server.close();
        QHStatAgent.onEvent(ctx, "dark", "x", 1, null);
        drain();
        server = new LocalServer();
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNotNull(server.await("/stat", "\"id\":\"dark\""));
    }

    @Test
    public void survivalFeedbackGoesOutOnceOrEveryTimeInDebugMode() {
        QHStatAgent.init(ctx);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        broadcast(Intent.ACTION_SCREEN_ON);
        // After init, a connectivity broadcast and a screen-on broadcast still give only one
        // survival report.
        assertEquals(1, count("\"type\":\"survival\""));
        QHStatAgent.setDebugMode(ctx, true);
        broadcast(Intent.ACTION_SCREEN_ON);
        broadcast(Intent.ACTION_SCREEN_ON);
        // Debug mode adds one survival report per broadcast: 1 + 2 = 3.
        assertEquals(3, count("\"type\":\"survival\""));
    }

    @Test
    public void jsPromptsRecordEventsAndOthersReachTheWrappedClient() throws Exception {
        String[] seen = new String[1];
        WebView view = new WebView(ctx);
        QHStatAgent.setWebChromeClient(view, new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView v, String url, String message, String value, JsPromptResult r) {
                seen[0] = message;
                return true;
            }
        });
        WebChromeClient client = view.getWebChromeClient();
        // Each prompt is "message:value". The split limit of 2 keeps colons inside the JSON, so
        // "event:{\"tag\":..." gives message "event" and the rest as value. The malformed
        // "event:{bad" is also consumed and cancelled, yet records nothing, so only two ids are
        // counted.
        for (String prompt : new String[]{"event:{\"tag\":\"js1\",\"label\":\"L\"}", "ekv:{\"tag\":\"js2\",\"map\":{\"a\":1}}", "event:{bad"}) {
            JsPromptResult result = ShadowJsPromptResult.newInstance();
            String[] parts = prompt.split(":", 2);
            assertTrue(client.onJsPrompt(view, "u", parts[0], parts[1], result));
            assertTrue(shadowOf(result).wasCancelled());
        }
        assertNull(seen[0]);
        assertNotNull(server.await("/stat", "\"id\":\"js1\",\"label\":\"L\""));
        // The number 1 in the map arrives as the string "1".
        assertNotNull(server.await("/stat", "\"id\":\"js2\",\"params\":{\"a\":\"1\"}"));
        assertEquals(2, count("\"id\":"));
        // A message that is neither "event" nor "ekv" goes to the wrapped client.
        assertTrue(client.onJsPrompt(view, "u", "other", "x", ShadowJsPromptResult.newInstance()));
        assertEquals("other", seen[0]);
    }

    @Test
    public void taskFailureIsReportedOnlyWhenLevelTwoIsOn() throws Exception {
        // A page upload level of "bad" makes the pause report fail, and that failure is sent as a
        // dcsdk record.
        PrefsStore.putString(ctx, "DataUploadLevelPage", "bad");
        QHStatAgent.onResume(ctx);
        QHStatAgent.onPause(ctx);
        assertNotNull(server.await("/stat", "\"type\":\"dcsdk\""));
        // ~4L sets every bit except the one with value 4 (…11111011), so the second failure is not
        // reported and the count stays at 1.
        PrefsStore.putLong(ctx, "ReportLevel", ~4L);
        QHStatAgent.onResume(ctx);
        QHStatAgent.onPause(ctx);
        assertEquals(1, count("dcsdk"));
    }

    @Test
    public void flagsOffOrSamplingOffRecordNothing() {
        // Flags 0 stops all recording. Then Flags -1 (all bits set) with both sampling rates at 0
        // must still record no event or page.
        PrefsStore.putLong(ctx, "Flags", 0L);
        QHStatAgent.onEvent(ctx, "e", "l", 1, null);
        QHStatAgent.onPushEvent(ctx, map("p", "1"), 1L);
        QHStatAgent.onSocialEvent(ctx, new PlatformData("qq", "share"));
        QHStatAgent.onResume(ctx);
        QHStatAgent.onPause(ctx);
        drain();
        PrefsStore.putLong(ctx, "Flags", -1L);
        PrefsStore.putLong(ctx, "SampleRateEvent", 0L);
        PrefsStore.putLong(ctx, "SampleRateactivity", 0L);
        QHStatAgent.onEvent(ctx, "e", "l", 1, null);
        QHStatAgent.onResume(ctx);
        QHStatAgent.onPause(ctx);
        assertEquals(0, count("\"event\":[") + count("\"page\":[") + count("\"social\":[") + count("__DC_PUSH__"));
    }

    @Test
    public void levelNineSendsAtOnceAndFallsBackToTheCache() throws Exception {
        // Level "L9" sends the event at once with mode 0. When the server is down the event is
        // cached instead, and it goes out later marked with type cache.
        PrefsStore.putString(ctx, "DataUploadLevelEvent", "L9");
        QHStatAgent.onEvent(ctx, "now", "x", 1, null);
        assertNotNull(server.await("/stat", "\"type\":\"event\",\"mode\":0"));
        server.close();
        QHStatAgent.onEvent(ctx, "kept", "x", 1, null);
        drain();
        server = new LocalServer();
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(server.await("/stat", "\"id\":\"kept\"").contains("\"type\":\"cache\""));
    }

    @Test
    public void uploadsOnNetworkFollowTheDateChecks() throws Exception {
        server.close();
        QHStatAgent.onEvent(ctx, "dated", "x", 1, null);
        drain();
        server = new LocalServer();
        PrefsStore.putString(ctx, "StartDate", "20000101");
        // With StartDate in the past, and then StartDate today with immediate upload off, neither
        // broadcast sends the cached event. Only after LastSendDate is also set to today does it
        // go out.
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        StartupState.setToday(ctx, "StartDate");
        QHStatAgent.immediateUploadEnabled = false;
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(0, count("dated"));
        StartupState.setToday(ctx, "LastSendDate");
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertNotNull(server.await("/stat", "\"id\":\"dated\""));
    }

    @Test
    public void aNewSessionStartsOnlyAfterTheTimeout() {
        QHStatAgent.init(ctx);
        // SessionEndTask.run is called directly on the test thread with rising times in
        // milliseconds. The id survives the call at 32000 and changes at 62001.
        new SessionEndTask(ctx, 1000L, "p", 1000L).run();
        String first = SessionTracker.getSessionId(ctx);
        new SessionEndTask(ctx, 32000L, "p", 0L).run();
        assertEquals(first, SessionTracker.getSessionId(ctx));
        new SessionEndTask(ctx, 62001L, "p", 0L).run();
        assertNotEquals(first, SessionTracker.getSessionId(ctx));
    }
}
