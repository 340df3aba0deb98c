package com.qihoo.gamecenter.sdk.common.k;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class t {
    private static WeakReference a_4;

    public static void a(Context context, String text) {
        a(context, text, 0);
    }

    public static void a(Context context, String text, int duration) {
        a(context, text, duration, 80);
    }

    public static void b(Context context, String text) {
        b(context, text, 0);
    }

    public static void b(Context context, String text, int duration) {
        a(context, text, duration, 48);
    }

    public static void c(Context context, String text, int gravity) {
        a(context, text, 0, gravity);
    }

    public static void a(Context context, String text, int duration, int gravity) {
        int p;
        d.a("ToastUtil", "Going to toast: ", text);
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // reuse the last toast while it is still alive
        Toast toast = null;
        if (a_4 != null) {
            toast = (Toast) a_4.get();
            if (toast != null && (toast == null || toast.getView() == null)) {
                toast = null;
            }
        }
        if (toast == null) {
            int p2 = v.b(context, 10.0f);
            TextView root = new TextView(context);
            root.setGravity(1);
            root.setTextColor(-300544);
            Drawable d = com.qihoo.gamecenter.sdk.common.b.a.a(context, "", -1073741811);
            root.setBackgroundDrawable(d);
            root.setPadding(p2, p2, p2, p2);
            float sp13 = v.a(context, 13.3f);
            root.setTextSize(0, sp13);
            Toast toast2 = new Toast(context);
            toast2.setView(root);
            a_4 = new WeakReference(toast2);
            toast = toast2;
        }
        if (toast != null) {
            int yOffset2 = 0;
            if (gravity == 48) {
                yOffset2 = 0 + v.b(context, 80.0f);
                p = 0;
            } else {
                if (gravity == 80) {
                    yOffset2 = 0 + (context.getResources().getDisplayMetrics().heightPixels / 5);
                    p = 0;
                } else {
                    p = 0;
                }
            }
            toast.setGravity(gravity, p, yOffset2);
            if (toast.getView() != null) {
                TextView root2 = (TextView) toast.getView();
                root2.setText(text);
            }
            toast.setDuration(duration);
            toast.show();
        }
    }
}
