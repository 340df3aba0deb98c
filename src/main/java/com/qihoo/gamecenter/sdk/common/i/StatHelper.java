/*
 * Reports analytics events to QHStatAgent, attaching to each one a common set of app and login
 * parameters read from manifest meta-data and the login classes. The agent also starts lazily from
 * onEvent, because every agent call made here goes through a posting method that runs the agent's
 * init first. Each event first sends the user id again, then the merged parameters.
 */
package com.qihoo.gamecenter.sdk.common.i;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.a.LoginInfo;
import com.qihoo.gamecenter.sdk.common.a.UserInfo;
import com.qihoo.gamecenter.sdk.common.k.SdkLogger;
import com.qihoo.gamecenter.sdk.common.k.Utils;
import com.qihoo.sdk.report.QHStatAgent;

import java.util.HashMap;

public class StatHelper {
    public static HashMap buildReasonMap(String reason) {
        HashMap reasonMap = new HashMap();
        reasonMap.put("reason", reason);
        return reasonMap;
    }

    public static void init(Context context) {
        if (context != null) {
            QHStatAgent.init(context);
            String channel = Utils.getChannel(context);
            SdkLogger.log("", "QHStat", new Object[]{"channel=" + channel});
            QHStatAgent.setChannel(context, channel);
            // Both debug settings copy SdkLogger.debug as it stands at init, so a later change to
            // that switch does not reach the agent.
            QHStatAgent.setDebugMode(context, SdkLogger.debug);
            QHStatAgent.setLoggingEnabled(SdkLogger.debug);
        }
    }

    public static void onEvent(Context context, String eventId) {
        setUserId(context);
        QHStatAgent.onEvent(context, eventId, getCommonParams(context));
    }

    public static void onEvent(Context context, String eventId, HashMap statParams) {
        setUserId(context);
        HashMap params = getCommonParams(context);
        if (params != null && statParams != null) {
            // The caller's entries are copied over the common ones, so a caller key such as appkey
            // replaces the common value.
            params.putAll(statParams);
        }
        QHStatAgent.onEvent(context, eventId, params);
    }

    protected static boolean isLoggedIn() {
        String userToken = LoginInfo.getUserToken();
        String uid = UserInfo.getUid();
        String qid = LoginInfo.getQid();
        // LoginInfo and UserInfo never set their fields, so this is always false and loginStatus
        // is always notlogin.
        return !TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(qid);
    }

    protected static void setUserId(Context context) {
        String qid = LoginInfo.getQid();
        SdkLogger.log("", "QHStat", new Object[]{"" + qid});
        // The qid passed on here is always null, because LoginInfo has no way to set it.
        QHStatAgent.setUserId(context, qid);
    }

    protected static HashMap getCommonParams(Context context) {
        HashMap params = new HashMap();
        String appKey = Utils.getAppKey(context);
        if (!TextUtils.isEmpty(appKey)) {
            params.put("appkey", appKey);
        }
        // getAppId returns an int, so this string is never empty, and appid is always sent, as "0"
        // when the meta-data is missing or not a number.
        String appId = String.valueOf(Utils.getAppId(context));
        if (!TextUtils.isEmpty(appId)) {
            params.put("appid", appId);
        }
        if (context != null) {
            String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                params.put("packagename", packageName);
            }
        }
        params.put("sdkVersionName", "1.3.0");
        params.put("sdkVersionCode", String.valueOf(466));
        params.put("", LoginInfo.getQid());
        params.put("loginStatus", isLoggedIn() ? "login" : "notlogin");
        return params;
    }
}
