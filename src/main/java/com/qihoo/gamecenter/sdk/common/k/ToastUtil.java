package com.qihoo.gamecenter.sdk.common.k;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.b.ResourceLoader;

import java.lang.ref.WeakReference;

public class ToastUtil {
    private static WeakReference a_4;

    public static void showToast(Context context, String text) {
        showToast(context, text, 0);
    }

    public static void showToast(Context context, String text, int duration) {
        showToast(context, text, duration, 80);
    }

    public static void showTopToast(Context context, String text) {
        showTopToast(context, text, 0);
    }

    public static void showTopToast(Context context, String text, int duration) {
        showToast(context, text, duration, 48);
    }

    public static void showToastWithGravity(Context context, String text, int gravity) {
        showToast(context, text, 0, gravity);
    }

    public static void showToast(Context context, String text, int duration, int gravity) {
        int p;
        DebugLog.log("ToastUtil", "Going to toast: ", text);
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
            int p2 = Utils.dpToPx(context, 10.0f);
            TextView root = new TextView(context);
            root.setGravity(1);
            root.setTextColor(-300544);
            Drawable d = ResourceLoader.loadDrawable(context, "", -1073741811);
            root.setBackgroundDrawable(d);
            root.setPadding(p2, p2, p2, p2);
            float sp13 = Utils.spToPx(context, 13.3f);
            root.setTextSize(0, sp13);
            Toast toast2 = new Toast(context);
            toast2.setView(root);
            a_4 = new WeakReference(toast2);
            toast = toast2;
        }
        if (toast != null) {
            int yOffset2 = 0;
            if (gravity == 48) {
                yOffset2 = 0 + Utils.dpToPx(context, 80.0f);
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
