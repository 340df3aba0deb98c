// Stand-in for opening recharge (not the real one): recharge is billing, which this app does not
// have. It logs the request and answers unpaid; no balance changes.
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import android.util.Log;

public class RechargeHelper {

	/** Always false: nothing was paid. */
	public static boolean openRecharge() {
		Log.i("RechargeHelper", "recharge requested: no billing here, nothing paid");
		return false;
	}
}
