/*
 * Small helpers: a test for a null or empty list, and a connectivity check handed to the report
 * SDK's network monitor.
 */
package com.qihoo.gamecenter.sdk.wukong.utils;

import android.content.Context;

import com.qihoo.sdk.report.common.NetworkStateMonitor;

import java.util.List;

public class CommonUtil {

	public static boolean isListEmpty(List list) {
		return list == null || list.isEmpty();
	}

	/** True when a network is connected. */
	public static boolean checkNetwork(Context context) {
		return NetworkStateMonitor.isConnected(context);
	}
}
