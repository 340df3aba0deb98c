/*
 * Gift icon that paints a translucent dark rounded square over itself while pressed, sized by the
 * width set through setPicWidth.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.common.k.Utils;

public class GiftItemImg extends ImageView {
	
	private int picWidth;
	
	public GiftItemImg(Context context) {
		super(context);
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		// Redraws on every press change so the overlay appears and disappears with the touch.
		super.dispatchSetPressed(pressed);
		this.invalidate();
	}
	
	public GiftItemImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.isPressed()){    		
        	Paint paint = new Paint();
        	// An alpha of 0xB3 makes this black about 70 percent opaque. With picWidth left at 0
        	// the rectangle is empty and no overlay is visible.
        	paint.setColor(0xB3000000);
        	paint.setStyle(Paint.Style.FILL);
        	RectF rect = new RectF(0, 0, picWidth, picWidth);
		    PaintFlagsDrawFilter pfd=new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);    
		    canvas.setDrawFilter(pfd);
		    canvas.drawRoundRect(rect, Utils.dpToPx(getContext(), 6), Utils.dpToPx(getContext(), 6), paint);
        }
    }

	public void setPicWidth(int picWidth) {
		this.picWidth = picWidth;
	}
}
