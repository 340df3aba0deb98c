/*
 * Horizontally scrolling strip of gift cells, held in a single LinearLayout that showGifts
 * refills.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.k.Utils;
import com.qihoo.gamecenter.sdk.wukong.utils.CommonUtil;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.GiftInfo;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.SendGiftView;

import java.util.List;

public class GiftScrollView extends HorizontalScrollView {

	private LinearLayout container;
	public GiftScrollView(Context context) {
		super(context);
		init(context);
	}
	
	public GiftScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	@SuppressLint("NewApi")
	private void init(Context context) {
		setClickable(true);
		// fillViewport stretches the container to the visible width when the items are narrower
		// than the view.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		container = new LinearLayout(context);
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.setLayoutParams(containerParams);
		addView(container);
	}
	
	private void fillGifts(List<GiftInfo> gifts, int mode , SendGiftView view) {
		if (container != null) {
			// Clearing first means each fill shows only the new list; the list must not be null,
			// which showGifts ensures.
			container.removeAllViews();
		}
		for (int i = 0; i < gifts.size(); i++) {
			GiftInfo gift = gifts.get(i);
			GiftItemView giftItemView = new GiftItemView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Each cell gets 6dp on the left and 8dp on top; only the last also gets 8dp on the
			// right, so the strip ends with space after it.
			if (i == gifts.size() -1) {
				params.rightMargin = Utils.dpToPx(getContext(), 8);
			}
			params.leftMargin = Utils.dpToPx(getContext(), 6);
			params.topMargin = Utils.dpToPx(getContext(), 8);
			giftItemView.setLayoutParams(params);
			// A null gift leaves an empty cell, since bind returns early for it, but its margins
			// still take space.
			giftItemView.bind(getContext(), gift, mode , view);
			container.addView(giftItemView);
		}
	}
	
	public void showGifts(List<GiftInfo> gifts, int mode , SendGiftView view) {
		// The view is made visible either way; with a null or empty list the earlier cells are
		// kept as they were.
		if (CommonUtil.isListEmpty(gifts)) {
			setVisibility(View.VISIBLE);
		}else {
			setVisibility(View.VISIBLE);
			fillGifts(gifts, mode , view);
		}
	}

}
