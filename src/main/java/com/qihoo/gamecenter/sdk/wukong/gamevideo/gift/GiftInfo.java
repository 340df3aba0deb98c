/*
 * Immutable value holding one gift's id, name and two prices, as built by GiftListLoader.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

/**
 * One gift of the gift server's list. A gift with an empty coin price is paid in peaches (price),
 * any other in coins (coinPrice).
 */
public class GiftInfo {
	private final int id;
	private final String name;
	private final int price;
	/**
	 * Empty when the server sent no coinPrice, since GiftListLoader defaults it to an empty
	 * string.
	 */
	private final String coinPrice;

	public GiftInfo(int id, String name, int price, String coinPrice) {
		this.id = id;
		this.name = name;
		this.price = price;
		this.coinPrice = coinPrice;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public String getCoinPrice() {
		return coinPrice;
	}
}
