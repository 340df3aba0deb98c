/*
 * Lays gifts out as a two-row grid that fills its parent, four cells to the first row; a null or
 * empty list adds nothing.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.wukong.utils.CommonUtil;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.GiftInfo;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.SendGiftView;

import java.util.List;

public class GiftPanelFragment extends LinearLayout {

	public GiftPanelFragment(Context context) {
		super(context);
		init(context);
	}

	public GiftPanelFragment(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
	}
	
	public void bindGifts(Context context, List<GiftInfo> gifts, int mode , SendGiftView parent) {
		if (!CommonUtil.isListEmpty(gifts)) {
			LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout firstRow = new LinearLayout(getContext());
			firstRow.setLayoutParams(params);
			// A weight sum of 4, with a weight of 1 and zero width per cell, gives each cell a
			// quarter of the row width.
			firstRow.setWeightSum(4.0F);
			firstRow.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout secondRow = new LinearLayout(getContext());
			secondRow.setLayoutParams(params);
			secondRow.setWeightSum(4.0F);
			secondRow.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < gifts.size(); i++) {
				GiftInfo gift = gifts.get(i);
				if (gift != null) {
					GiftItemView giftItemView = new GiftItemView(getContext());
					LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
					cellParams.weight = 1.0f;
					giftItemView.setLayoutParams(cellParams);
					giftItemView.bind(getContext(), gift, mode , parent);
					// The index counts null gifts too, so indexes 0 to 3 go to the first row and
					// every later index to the second; a null at index 2 leaves three cells up
					// top.
					if (i < 4) {
						firstRow.addView(giftItemView);
					} else {
						secondRow.addView(giftItemView);
					}
				}
			}	
			// Both rows are added even when the second has no cells.
			this.addView(firstRow);
			this.addView(secondRow);
		}
	}

}
