/*
 * Draws a square image inline in text, with each edge set to a fixed pixel size. getDrawable first
 * decodes the asset path into a bitmap and falls back to a resource id through AppResources.
 * getSize and draw both call it, so the image is decoded again on every measure and draw pass.
 * getSize reshapes the line's font metrics around the image, and draw centres the image between
 * the line's top and bottom.
 */
package com.ixlefen;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;

import com.qihoo.gamecenter.sdk.wukong.e.AppResources;

import java.io.InputStream;

class EmojiSpan extends DynamicDrawableSpan {
    private String assetPath;
    private final Context context;
    private Drawable drawable;
    private final int resId;
    private final int size;
    private int verticalOffset;

    /**
     * The verticalAlignment argument is stored as a pixel shift added to the drawing position; it
     * is not passed to the superclass.
     */
    public EmojiSpan(Context context, int resId, int size, int verticalAlignment) {
        this.context = context;
        this.resId = resId;
        this.size = size;
        this.verticalOffset = verticalAlignment;
    }

    /**
     * Path-based spans keep resource id 0 for the fallback.
     */
    public EmojiSpan(Context context, String path, int size, int verticalAlignment) {
        this(context, 0, size, verticalAlignment);
        this.assetPath = path;
    }

    protected Drawable loadAssetDrawable() {
        Drawable d = null;
        if (!TextUtils.isEmpty(this.assetPath) && this.context != null) {
            try {
                AssetManager assetManager = this.context.getAssets();
                if (assetManager != null) {
                    InputStream i = assetManager.open(this.assetPath);
                    if (i != null) {
                        d = new BitmapDrawable(i);
                        // Bounds are forced to size by size, so non-square images are stretched.
                        d.setBounds(0, 0, this.size, this.size);
                        i.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // With top 0, bottom 40 and size 24, (40 - 24) / 2 = 8, so the image is drawn 8 pixels
        // below top, plus any nonzero verticalOffset.
        int transY = ((bottom - top) - b.getBounds().bottom) / 2;
        int transY2 = transY + top;
        if (this.verticalOffset != 0) {
            transY2 += this.verticalOffset;
        }
        canvas.translate(x, transY2);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        this.drawable = loadAssetDrawable();
        if (this.drawable == null) {
            // fall back to the built-in resource when the asset is missing
            try {
                this.drawable = AppResources.getInstance(this.context).getDrawable(this.resId);
                this.drawable.setBounds(0, 0, this.size, this.size);
            } catch (Throwable th) {
            }
        }
        return this.drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.bottom - pfm.top;
            int drHeight = rect.bottom - rect.top;
            // With image height 24 and font height 40, ascent becomes -(12 + 10) = -22 and descent
            // becomes 12 - 10 = 2. The line then spans the image height, shifted up by a quarter
            // of the font height.
            int centerY = (drHeight / 2) - (fontHeight / 4);
            int halfHeight = drHeight / 2;
            int ascent = -(halfHeight + (fontHeight / 4));
            int descent = (drHeight / 2) - (fontHeight / 4);
            fm.ascent = ascent;
            fm.top = ascent;
            fm.bottom = centerY;
            fm.descent = descent;
        }
        // The width is the right edge of the bounds, which equals size.
        return rect.right;
    }
}
