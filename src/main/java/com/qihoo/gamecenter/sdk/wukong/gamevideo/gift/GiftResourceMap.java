/*
 * Maps a gift name to a pair of drawable resource ids that GiftItemView loads from a packed
 * resource file, index 0 for the normal state and index 1 for pressed and focused.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import android.text.TextUtils;

import java.util.HashMap;

public class GiftResourceMap {
	
	static HashMap<String, Integer[]> giftResIds;
	
	static {
		giftResIds = new HashMap<String, Integer[]>();
		giftResIds.put("桃子", new Integer[]{4195255, 4195256});
		giftResIds.put("棒棒糖", new Integer[]{4195229, 4195230});
		giftResIds.put("蠢哈", new Integer[]{4195233, 4195234});
		giftResIds.put("肥皂", new Integer[]{4195237, 4195238});
		giftResIds.put("阿了个喵", new Integer[]{4195247, 4195248});
		giftResIds.put("蓝翔", new Integer[]{4195243, 4195244});
		giftResIds.put("神烦狗", new Integer[]{4195249, 4195250});
		giftResIds.put("敬业福", new Integer[]{4195241, 4195242});
		giftResIds.put("虎皮裙", new Integer[]{4195239, 4195240});
		giftResIds.put("唐僧肉", new Integer[]{4195253, 4195254});
		giftResIds.put("蓝色小药丸", new Integer[]{4195257, 4195258});
		giftResIds.put("茶叶蛋蛋", new Integer[]{4195231, 4195232});
		giftResIds.put("大棒棒", new Integer[]{4195235, 4195236});
		giftResIds.put("辣条", new Integer[]{4195245, 4195246});
		giftResIds.put("生猴子", new Integer[]{4195251, 4195252});
	}
	
	/**
	 * Returns null for a null or empty name and for any name with no entry, in which case
	 * GiftItemView shows nothing for that gift.
	 */
	public static Integer[] getResIds(String giftName) {
		return TextUtils.isEmpty(giftName) ? null : giftResIds.get(giftName);
	}
}
