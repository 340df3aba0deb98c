/*
 * Contract between the gift screen and the gift code: load results, the two balances, icon size,
 * and the anchor and room a gift goes to.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import java.util.List;

/**
 * The screen that shows gifts and sends them: it gets the loaded list and tells the gift cells its
 * balances and where a gift goes.
 */
public interface SendGiftView {
	void onGiftsLoaded(List<GiftInfo> gifts);

	void onGiftsLoadFailed();

	/** Side of a gift icon in px; zero or less means the default. */
	int getItemSize();

	int getCoinBalance();

	int getPeachBalance();

	String getAnchorId();

	String getRoomId();
}
