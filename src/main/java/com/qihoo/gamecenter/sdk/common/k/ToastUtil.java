/*
 * Shows styled toasts at the bottom, at the top or at any gravity, with every overload ending in
 * the four-argument showToast. A single toast is reused through a weak reference, so quick calls
 * retext one toast instead of stacking new ones, and it is rebuilt after it has been collected or
 * has lost its view.
 */
package com.qihoo.gamecenter.sdk.common.k;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.b.ResourceLoader;

import java.lang.ref.WeakReference;

public class ToastUtil {
    /**
     * Weak so the toast, and the context it holds, can be collected between calls.
     */
    private static WeakReference<Toast> lastToast;

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        showToast(context, text, duration, Gravity.BOTTOM);
    }

    public static void showTopToast(Context context, String text) {
        showTopToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTopToast(Context context, String text, int duration) {
        showToast(context, text, duration, Gravity.TOP);
    }

    public static void showToastWithGravity(Context context, String text, int gravity) {
        showToast(context, text, Toast.LENGTH_SHORT, gravity);
    }

    public static void showToast(Context context, String text, int duration, int gravity) {
        // Logged before the check below, so calls that show nothing are logged too.
        DebugLog.log("ToastUtil", "Going to toast: ", text);
        // A null context or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // reuse the last toast while it is still alive
        Toast toast = null;
        if (lastToast != null) {
            toast = lastToast.get();
            // A toast without a view cannot show the text, so a new one is built.
            if (toast != null && toast.getView() == null) {
                toast = null;
            }
        }
        if (toast == null) {
            int padding = Utils.dpToPx(context, 10.0f);
            TextView root = new TextView(context);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setTextColor(-300544);
            // When the pack or entry is missing this is null, and the text view is left without a
            // background.
            Drawable background = ResourceLoader.loadDrawable(context, "", -1073741811);
            root.setBackgroundDrawable(background);
            root.setPadding(padding, padding, padding, padding);
            root.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.spToPx(context, 13.3f));
            toast = new Toast(context);
            toast.setView(root);
            lastToast = new WeakReference<Toast>(toast);
        }
        // Bottom toasts sit a fifth of the screen height up (1920 px gives 384), top toasts 80 dp
        // down, and any other gravity gets no offset.
        int yOffset = 0;
        if (gravity == Gravity.TOP) {
            yOffset = Utils.dpToPx(context, 80.0f);
        } else if (gravity == Gravity.BOTTOM) {
            yOffset = context.getResources().getDisplayMetrics().heightPixels / 5;
        }
        toast.setGravity(gravity, 0, yOffset);
        if (toast.getView() != null) {
            ((TextView) toast.getView()).setText(text);
        }
        toast.setDuration(duration);
        toast.show();
    }
}
