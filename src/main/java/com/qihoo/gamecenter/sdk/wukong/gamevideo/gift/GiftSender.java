/*
 * Queues gift sends onto one worker thread, which posts each gift as JSON through
 * GiftListLoader.request and only logs the answer or the error, so callers get no result back.
 * init must run first to supply the context.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import android.content.Context;

import com.qihoo.gamecenter.sdk.wukong.utils.LogUtil;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts sent gifts to the gift server's /send, one after another on a worker thread, and logs the
 * server's answer. The body: {"giftId", "name", "anchorId", "roomId", "paid"}.
 */
public class GiftSender {
	/**
	 * A single thread runs the sends one at a time, in the order they were queued.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();
	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/** A gift paid in peaches. */
	public static void sendFreeGift(SendGiftView view, GiftInfo gift, String anchorId, String roomId) {
		send(gift, anchorId, roomId, false);
	}

	/** A gift paid in coins. */
	public static void sendPaidGift(SendGiftView view, GiftInfo gift, String anchorId, String roomId) {
		send(gift, anchorId, roomId, true);
	}

	private static void send(final GiftInfo gift, final String anchorId, final String roomId, final boolean paid) {
		// Read when the send is queued, so a send before init carries a null context; its request
		// then throws inside the try and is only logged.
		final Context context = appContext;
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject body = new JSONObject();
					body.put("giftId", gift.getId());
					body.put("name", gift.getName());
					body.put("anchorId", anchorId);
					body.put("roomId", roomId);
					// True for coin gifts, false for peach gifts.
					body.put("paid", paid);
					LogUtil.i("GiftSender", "send answered: " + GiftListLoader.request(context, "/send", body.toString()));
				} catch (Exception e) {
					LogUtil.i("GiftSender", "send failed: " + e);
				}
			}
		});
	}
}
