/*
 * Builds one gift cell, an icon with normal and pressed images plus the gift's name and price, and
 * handles the tap that sends the gift. A tap checks the relevant balance on the parent
 * SendGiftView, then the network, then passes the gift to GiftSender as a paid gift when it has a
 * coin price and as a free one otherwise. Each construction calls GiftSender.init with its context
 * before bind is used.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.i.StatHelper;
import com.qihoo.gamecenter.sdk.common.b.ResourceLoader;
import com.qihoo.gamecenter.sdk.common.k.Utils;
import com.qihoo.gamecenter.sdk.common.k.ToastUtil;
import com.qihoo.gamecenter.sdk.wukong.dialogview.ConfirmDialogView;
import com.qihoo.gamecenter.sdk.wukong.utils.CommonUtil;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.GiftInfo;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.GiftResourceMap;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.GiftSender;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.RechargeHelper;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.SendGiftView;

public class GiftItemView extends LinearLayout {

	public GiftItemView(Context context) {
		super(context);
		GiftSender.init(context);
	}
	
	public GiftItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		GiftSender.init(context);
	}

	/**
	 * Does nothing for a null gift, and adds no children when the name has no entry in
	 * GiftResourceMap. parent must not be null. For stats, mode 1 counts as default mode and any
	 * other value as full screen.
	 */
	public void bind(final Context context, GiftInfo gift, final int mode , final SendGiftView parent) {
		if (gift == null) {
			return;
		}
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		GiftItemImg giftImg = new GiftItemImg(context);
		int picWidth = 0;
		// An item size of zero or less from the parent falls back to a 48dp square icon.
		if (parent.getItemSize() <= 0) {
			picWidth = Utils.dpToPx(context, 48);
		} else {
			picWidth = parent.getItemSize();
		}
        LinearLayout.LayoutParams iconParams = new LayoutParams(picWidth, picWidth);
        iconParams.setMargins(0, Utils.dpToPx(context, 9), 0, Utils.dpToPx(context, 5));
		giftImg.setLayoutParams(iconParams);
		giftImg.setPicWidth(picWidth);
		// StateListDrawable picks the first entry whose states all match, so the combined states
		// come first and the empty set comes last as the catch-all normal image.
		StateListDrawable stateButtonDrawable = new StateListDrawable();
		Integer[] resIds = GiftResourceMap.getResIds(gift.getName());
		if (resIds != null ) {
			Drawable normalDrawable = ResourceLoader.loadDrawable(context, "360sdk_res/res_466_8.dat", resIds[0]);
			Drawable pressedDrawable = ResourceLoader.loadDrawable(context, "360sdk_res/res_466_8.dat", resIds[1]);
			Drawable focusedDrawable = ResourceLoader.loadDrawable(context, "360sdk_res/res_466_8.dat", resIds[1]);
			stateButtonDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focusedDrawable);
			stateButtonDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
			stateButtonDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
			stateButtonDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
			stateButtonDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
			stateButtonDrawable.addState(new int[] {}, normalDrawable);
			giftImg.setImageDrawable(stateButtonDrawable);
			giftImg.setClickable(true);
			// The listener reads the gift back from the tag rather than from the bind argument.
			giftImg.setTag(gift);
			giftImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mode == 1) {
						StatHelper.onEvent(GiftItemView.this.getContext(), "360sdk_wukong_default_mode_gift_item_click");
					} else {
						StatHelper.onEvent(GiftItemView.this.getContext(), "360sdk_wukong_full_screen_gift_item_click");
					}
					GiftInfo gift = (GiftInfo) v.getTag();
					if (gift != null) {
						//	 如果是香蕉的
						if (!TextUtils.isEmpty(gift.getCoinPrice())) {
							// The coin price must parse as an integer. Example: a balance of 5
							// against a price of "10" shows the recharge dialog and sends nothing.
							if(parent.getCoinBalance() < Integer.valueOf(gift.getCoinPrice())){
								StatHelper.onEvent(GiftItemView.this.getContext(), "360sdk_wukong_not_enough_money_show");
								// Both dialog buttons dismiss it; recharge also opens the recharge
								// flow through RechargeHelper.
								final InsufficientBalanceDialog dialog = new InsufficientBalanceDialog(context);
								dialog.setCallback(new ConfirmDialogView.Callback() {
									@Override
									public void onCancel() {
										StatHelper.onEvent(GiftItemView.this.getContext(), "360sdk_wukong_not_enough_money_cancel_click");
										dialog.dismiss();
									}
									@Override
									public void onRecharge() {
										StatHelper.onEvent(GiftItemView.this.getContext(), "360sdk_wukong_not_enough_money_rechange_click");
										RechargeHelper.openRecharge();
										dialog.dismiss();
									}
								});
								dialog.show();
								return;
							}
						} else {
							// Example: a peach balance of 2 against a price of 3 shows a toast at
							// the bottom and returns.
							if (parent.getPeachBalance() < gift.getPrice()) {
								ToastUtil.showToastWithGravity(getContext(), "桃子不足", Gravity.BOTTOM);
								return;
							}
						}
						// Without a network the tap ends here, after the balance check has passed.
						if (!CommonUtil.checkNetwork(getContext())) {
							return;
						}
						if (TextUtils.isEmpty(gift.getCoinPrice())) { 
							//	peach
							GiftSender.sendFreeGift(parent, gift, parent.getAnchorId(), parent.getRoomId());
						} else {
							//	coin
							GiftSender.sendPaidGift(parent, gift, parent.getAnchorId(), parent.getRoomId());
						}
					}
				}
			});
			this.addView(giftImg);
			TextView giftName = new TextView(context);
			// Name and price labels are fixed at 54 by 15 dp, single line, and cut with an
			// ellipsis when longer.
			LinearLayout.LayoutParams params = new LayoutParams(Utils.dpToPx(context, 54), Utils.dpToPx(context, 15));
			giftName.setLayoutParams(params);
			giftName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.spToPx(context, 11));
			giftName.setIncludeFontPadding(false);
			giftName.setSingleLine();
			giftName.setEllipsize(TextUtils.TruncateAt.END);
			giftName.setText(gift.getName());
			giftName.setGravity(Gravity.CENTER);
			this.addView(giftName);
			TextView giftPrice = new TextView(context);
			LinearLayout.LayoutParams giftPriceParams = new LayoutParams(Utils.dpToPx(context, 54), Utils.dpToPx(context, 15));
			giftPrice.setLayoutParams(giftPriceParams);
			giftPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.spToPx(context, 10));
			giftPrice.setIncludeFontPadding(false);
			giftPrice.setSingleLine();
			giftPrice.setEllipsize(TextUtils.TruncateAt.END);
			giftPrice.setText(gift.getName());
			giftPrice.setGravity(Gravity.CENTER);
			// Coin gifts show the coin amount in orange; peach gifts show x and the price, e.g.
			// x3, in a blue that depends on mode.
			if (!TextUtils.isEmpty(gift.getCoinPrice())) {
				giftPrice.setText(gift.getCoinPrice() + "个香蕉");
				giftPrice.setTextColor(0xFFF5A623);
			} else {
				giftPrice.setText("x" + gift.getPrice());
				if (mode == 0) {
					giftPrice.setTextColor(0xFF55A3FF);
				} else {
					giftPrice.setTextColor(0xFF4A90E2);
				}
			}
			this.addView(giftPrice);
			// Mode 0 uses white names and any other mode dark grey, while stats count mode 0 as
			// full screen.
			if (mode == 0) {
				giftName.setTextColor(Color.WHITE);
			} else {
				giftName.setTextColor(0xFF4A4A4A);
			}
		}
	}

}
