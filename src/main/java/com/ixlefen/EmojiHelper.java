/*
 * Turns delimited tokens in a Spannable into inline images loaded from the app's assets.
 * setFaceSpans scans the text with a regex, maps each match to a PNG under the face folder and
 * attaches an EmojiSpan only when assetExists can open that file. It then hands the same text to
 * setGiftSpans, which repeats the scan against the gift folder. The text is changed in place, and
 * nothing happens if the text or context is null.
 */
package com.ixlefen;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiHelper {
    public static void setFaceSpans(Context context, Spannable text, int size) {
        if (text != null && context != null) {
            Matcher matcher = Pattern.compile("").matcher(text);
            while (matcher.find()) {
                String group = matcher.group();
                // The first two and last two characters of the match are cut off, so a match like
                // "#$abc$#" yields a path ending in "face/abc.png".
                String assetPath = "360sdk_res_icons/face/" + group.substring("#$".length(), group.length() - "$#".length()) + ".png";
                if (assetExists(context, assetPath)) {
                    text.setSpan(new EmojiSpan(context, assetPath, size, 0), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            setGiftSpans(context, text, size);
        }
    }

    /**
     * Reports whether the asset can be opened and closed again; an empty path, a null context or
     * any exception, such as a missing file, gives false.
     */
    public static boolean assetExists(Context context, String assetPath) {
        boolean exists = false;
        if (!TextUtils.isEmpty(assetPath) && context != null) {
            try {
                AssetManager assetManager = context.getAssets();
                InputStream in = assetManager == null ? null : assetManager.open(assetPath);
                if (in == null) {
                    exists = false;
                } else {
                    in.close();
                    exists = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return exists;
    }

    public static void setGiftSpans(Context context, Spannable text, int size) {
        if (text != null && context != null) {
            Matcher matcher = Pattern.compile("").matcher(text);
            while (matcher.find()) {
                String group = matcher.group();
                String assetPath = "360sdk_res_icons/gift/" + group.substring("#$".length(), group.length() - "$#".length()) + ".png";
                if (assetExists(context, assetPath)) {
                    text.setSpan(new EmojiSpan(context, assetPath, size, 0), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
}
