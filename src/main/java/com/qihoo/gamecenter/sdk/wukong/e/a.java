package com.qihoo.gamecenter.sdk.wukong.e;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The app's own resources, the built-in fallback of EmojiSpan.
 */
public class a {
    private static a b;
    private final Context c;

    private a(Context context) {
        this.c = context.getApplicationContext();
    }

    public static synchronized a a(Context context) {
        if (b == null) {
            b = new a(context);
        }
        return b;
    }

    /** The app's drawable for resId; throws when there is none. */
    public Drawable a(int resId) {
        return this.c.getResources().getDrawable(resId, null);
    }
}
