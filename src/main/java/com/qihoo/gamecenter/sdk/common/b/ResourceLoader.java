/*
 * Loads one PNG image out of a zip file bundled in the app's assets by scanning the zip's entries
 * for the one named after the requested id.
 */
package com.qihoo.gamecenter.sdk.common.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.qihoo.gamecenter.sdk.common.k.DebugLog;

import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourceLoader {
    /**
     * The image stored under id in the asset pack assetPath, a zip whose entries are named by the
     * decimal id ("4195255.png"); null when the pack or the entry is missing.
     */
    public static Drawable loadDrawable(Context context, String assetPath, int id) {
        String name = id + ".png";
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(assetPath))) {
            // Entries are read in order and the first matching name wins, so a later entry with
            // the same name is never reached.
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (name.equals(entry.getName())) {
                    // The zip stream now sits at the matched entry's data, so the decoder reads
                    // only that entry; an entry it cannot decode gives null.
                    Bitmap bitmap = BitmapFactory.decodeStream(zip);
                    return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
                }
            }
        } catch (Exception e) {
            // Any failure, whether a missing asset or a broken zip, is only logged, and the method
            // then returns null.
            DebugLog.log("ResLoader", "no pack ", assetPath);
        }
        return null;
    }
}
