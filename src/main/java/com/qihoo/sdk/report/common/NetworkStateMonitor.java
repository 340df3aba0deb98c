/*
 * Receives connectivity changes and screen-on broadcasts, reads the current active network and
 * fans one callback out to every listener given at registration. register makes onReceive run on
 * the supplied handler's thread, so every listener is called there. Each callback gets whether a
 * network is connected and its class: WIFI for Wi-Fi, the ConnectivityManager type otherwise, or
 * -1 with no network.
 */
package com.qihoo.sdk.report.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 *  网络变化与亮屏广播，转给各个 NetworkStateListener（在注册时给的 handler 上）
 */
public final class NetworkStateMonitor extends BroadcastReceiver {

    /** networkClass of a Wi-Fi connection; otherwise the ConnectivityManager type, -1 with none. */
    public static final int WIFI = -101;

    public interface NetworkStateListener {
        void onConnectivityChanged(boolean networkIsAvailable, int networkClass);

        void onNetworkLost(boolean networkIsAvailable, int networkClass);

        void onScreenOn(boolean networkIsAvailable, int networkClass);
    }

    /**
     * The varargs array from register; listeners are called in this order.
     */
    private final NetworkStateListener[] listeners;

    private NetworkStateMonitor(NetworkStateListener[] listeners) {
        this.listeners = listeners;
    }

    public static void register(Context context, Handler handler, NetworkStateListener... listeners) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Each call registers a new receiver, so registering twice doubles every callback.
        context.registerReceiver(new NetworkStateMonitor(listeners), filter, null, handler);
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network; callers treat that as disconnected.
        return cm.getActiveNetworkInfo();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = activeNetwork(context);
        boolean available = info != null && info.isConnected();
        // Example: mobile data gives TYPE_MOBILE, which is 0, while Wi-Fi gives -101.
        int networkClass = info == null ? -1 : info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : info.getType();
        boolean screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
        for (NetworkStateListener listener : this.listeners) {
            // Screen-on takes precedence; any other broadcast is a connectivity change, split by
            // whether a network is connected right now.
            if (screenOn) {
                listener.onScreenOn(available, networkClass);
            } else if (available) {
                listener.onConnectivityChanged(true, networkClass);
            } else {
                listener.onNetworkLost(false, networkClass);
            }
        }
    }
}
