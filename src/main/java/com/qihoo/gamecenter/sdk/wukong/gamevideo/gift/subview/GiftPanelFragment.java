package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.wukong.utils.CommonUtil;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.GiftInfo;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.SendGiftView;

import java.util.List;

/**
 * Vertical container holding two horizontal rows of gift cells.
 */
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
	
	/**
	 * A null or empty list adds nothing. Each call appends two more rows and never removes earlier
	 * ones. Indexes 0 to 3 go to the first row, the rest to the second. A null entry still uses up
	 * an index. Each cell has weight 1 of a sum of 4, so a row with three cells leaves a quarter
	 * of the width blank.
	 */
	public void bindGifts(Context context, List gifts, int mode , SendGiftView view) {
		if (!CommonUtil.isListEmpty(gifts)) {
			final SendGiftView parent = view;
			LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout linearLayout = new LinearLayout(getContext());
			linearLayout.setLayoutParams(params);
			linearLayout.setWeightSum(4.0F);
			linearLayout.setOrientation(0);
			LinearLayout upLayout = new LinearLayout(getContext());
			upLayout.setLayoutParams(params);
			upLayout.setWeightSum(4.0F);
			upLayout.setOrientation(0);
			for (int i = 0; i < gifts.size(); i++) {
				GiftInfo gift = (GiftInfo) gifts.get(i);
				if (gift != null) {
					GiftItemView giftItemView = new GiftItemView(getContext());
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
					params2.weight = 1.0f;
					giftItemView.setLayoutParams(params2);
					giftItemView.bind(getContext(), gift, mode , parent);
					if (i < 4) {
						linearLayout.addView(giftItemView);
					} else {
						upLayout.addView(giftItemView);
					}
				}
			}	
			this.addView(linearLayout);
			this.addView(upLayout);
		}
	}

}
