package com.qihoo.gamecenter.sdk.common.i;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.a.c;
import com.qihoo.gamecenter.sdk.common.k.l;
import com.qihoo.gamecenter.sdk.common.k.v;
import com.qihoo.sdk.report.QHStatAgent;

import java.util.HashMap;

public class a {
    public static HashMap a(String reason) {
        HashMap reasonMap = new HashMap();
        reasonMap.put("reason", reason);
        return reasonMap;
    }

    public static void a(Context context) {
        if (context != null) {
            QHStatAgent.init(context);
            String channel = v.v(context);
            l.a("", "QHStat", new Object[]{"channel=" + channel});
            QHStatAgent.setChannel(context, channel);
            QHStatAgent.setDebugMode(context, l.a);
            QHStatAgent.setLoggingEnabled(l.a);
        }
    }

    public static void a(Context context, String eventId) {
        b(context);
        QHStatAgent.onEvent(context, eventId, c(context));
    }

    public static void a(Context context, String eventId, HashMap statParams) {
        b(context);
        HashMap params = c(context);
        if (params != null && statParams != null) {
            params.putAll(statParams);
        }
        QHStatAgent.onEvent(context, eventId, params);
    }

    protected static boolean a() {
        String userToken = com.qihoo.gamecenter.sdk.common.a.b.b();
        String uid = c.q();
        String qid = com.qihoo.gamecenter.sdk.common.a.b.c();
        return (TextUtils.isEmpty(userToken) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(qid)) ? false : true;
    }

    protected static void b(Context context) {
        String qid = com.qihoo.gamecenter.sdk.common.a.b.c();
        l.a("", "QHStat", new Object[]{"" + qid});
        QHStatAgent.setUserId(context, qid);
    }

    protected static HashMap c(Context context) {
        HashMap params = new HashMap();
        String appKey = v.t(context);
        if (!TextUtils.isEmpty(appKey)) {
            params.put("appkey", appKey);
        }
        String appId = String.valueOf(v.s(context));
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
        params.put("", com.qihoo.gamecenter.sdk.common.a.b.c());
        params.put("loginStatus", a() ? "login" : "notlogin");
        return params;
    }
}
