/*
 * Lazily creates one shared instance that loads drawables from the application's own resources.
 */
package com.qihoo.gamecenter.sdk.wukong.e;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The app's own resources, the built-in fallback of EmojiSpan.
 */
public class AppResources {
    private static AppResources instance;
    private final Context context;

    private AppResources(Context context) {
        // Keeps the application context, so the singleton never holds an activity; only the first
        // caller's context is used.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppResources getInstance(Context context) {
        if (instance == null) {
            instance = new AppResources(context);
        }
        return instance;
    }

    /** The app's drawable for resId; throws when there is none. */
    public Drawable getDrawable(int resId) {
        // This two-argument getDrawable needs API 21 or later, and an unknown id throws
        // Resources.NotFoundException.
        return this.context.getResources().getDrawable(resId, null);
    }
}
