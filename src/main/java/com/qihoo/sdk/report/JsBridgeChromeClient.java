/*
 * Wraps another WebChromeClient so that a web page can record statistics events through JavaScript
 * prompt() calls. Every callback except onJsPrompt is forwarded unchanged to the wrapped client.
 * onJsPrompt intercepts prompts whose message is exactly "event" or "ekv". It parses the
 * default-value argument as a JSON payload and forwards the result to QHStatAgent.onEvent with the
 * stored context. All other prompts go to the wrapped client.
 */
package com.qihoo.sdk.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

class JsBridgeChromeClient extends WebChromeClient {
    /**
     * Receives every callback this class does not handle itself. It is called without a null
     * check, so the constructor needs a non-null client.
     */
    private final WebChromeClient delegate;
    private final Context context;

    public JsBridgeChromeClient(WebChromeClient chromeClient,Context context) {
        this.delegate = chromeClient;
        this.context = context;
    }


    @Override
    public void onCloseWindow(WebView window) {
        delegate.onCloseWindow(window);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        delegate.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return delegate.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, android.os.Message resultMsg) {
        return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                        long currentQuota, long estimatedSize, long totalUsedQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
        delegate.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        delegate.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        delegate.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        delegate.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        return delegate.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message,
                                    JsResult result) {
        return delegate.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               JsResult result) {
        return delegate.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, final JsPromptResult result) {
        // Stays false only on the fallback path, where the wrapped client's answer is returned;
        // both intercepted message types report the prompt as handled.
        boolean handled = false;
        // Example "event" payload: {"tag":"play","label":"home","count":"3","duration":"1500"}
        // gives tag "play", label "home", count 3, duration 1500L. Only tag is required. A missing
        // count defaults to 1, and a missing label or duration stays null.
        if (message.equals("event")) {
            handled = true;
            try {
                // Invalid JSON, a missing tag, or a count or duration that is not a whole number
                // throws. The catch below swallows it, so no event is recorded, but the prompt is
                // still cancelled.
                JSONObject object = new JSONObject(defaultValue);
                String tag = object.get("tag").toString();
                String label = null;
                Integer count = 1;
                Long duration = null;
                if(object.has("label")){
                    label = object.get("label").toString();
                }
                if(object.has("count")){
                    // Values are converted to text and then parsed, so both the JSON number 3 and
                    // the string "3" give 3. A value of 2.5 makes parseInt throw.
                    count =  Integer.parseInt(object.get("count").toString());
                }
                if(object.has("duration")){
                    duration = Long.parseLong(object.get("duration").toString());
                }
                Log.i("Test","tag:"+tag+",label:"+label+",count:"+count+",duration:"+duration);
                QHStatAgent.onEvent(context,tag,label,count,duration);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Completes the pending prompt without a value so the page script can continue. This
            // runs whether or not recording succeeded.
            result.cancel();
        } else if (message.equals("ekv")) {
            handled = true;
            try {
                JSONObject object = new JSONObject(defaultValue);
                HashMap<String, String> ekv = new HashMap<String, String>();
                String tag = object.get("tag").toString();
                // getJSONObject throws when "map" is absent or is not an object, so such a payload
                // is dropped by the catch below.
                JSONObject map = object.getJSONObject("map");
                Iterator it = map.keys();
                while (it.hasNext()){
                    // Each key of the JSON map is copied into the HashMap with its value read as a
                    // string.
                    String key = it.next().toString();
                    ekv.put(key, map.getString(key));
                }
                // count and duration use the same defaults and parsing as in the "event" branch.
                Integer count = 1;
                Long duration = null;
                if(object.has("count")){
                    count =  Integer.parseInt(object.get("count").toString());
                }
                if(object.has("duration")){
                    duration = Long.parseLong(object.get("duration").toString());
                }
                Log.i("Test","tag:"+tag+",map:"+map.toString()+",count:"+count+",duration:"+duration);
                // Uses the attribute-map overload of onEvent, while the "event" branch passes a
                // single label.
                QHStatAgent.onEvent(context,tag,ekv,count,duration);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cancelled here for the same reason as above: the page gets no value back and waits
            // no longer.
            result.cancel();
        } else {
            // Any other message goes to the wrapped client. Its return value tells WebView whether
            // the prompt was handled or whether the default dialog should appear.
            handled = delegate.onJsPrompt(view, url, message, defaultValue, result);
        }
        return handled;
    }

    @Override
    public boolean onJsTimeout() {
        return delegate.onJsTimeout();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        delegate.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                         WebStorage.QuotaUpdater quotaUpdater) {
        delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        delegate.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        delegate.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url,
                                       boolean precomposed) {
        delegate.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        delegate.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        delegate.onShowCustomView(view, callback);
    }



}
