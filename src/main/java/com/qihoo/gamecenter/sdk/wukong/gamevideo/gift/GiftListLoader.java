/*
 * Loads gifts by requesting /list from the gift server and turning each JSON object into a
 * GiftInfo; request is also the HTTP helper GiftSender uses to post. Both run synchronously and
 * throw on any failure, so Android requires them to be called off the main thread.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.k.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the gift list from the gift server, whose base URL is the manifest's GIFT_SERVER
 * meta-data. The list is a JSON array of {"id", "name", "price", "coinPrice"}.
 */
public class GiftListLoader {

	public static List<GiftInfo> load(Context context) throws Exception {
		JSONArray array = new JSONArray(request(context, "/list", null));
		List<GiftInfo> gifts = new ArrayList<GiftInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// id and name are required and throw JSONException when absent; price falls back to 0
			// and coinPrice to an empty string.
			gifts.add(new GiftInfo(item.getInt("id"), item.getString("name"), item.optInt("price"), item.optString("coinPrice", "")));
		}
		return gifts;
	}

	/**
	 * GETs base + path, or POSTs body as JSON when body is not null, and returns the answer. Any
	 * answer but 200 throws.
	 */
	static String request(Context context, String path, String body) throws Exception {
		// With no GIFT_SERVER entry, base is null, the URL text begins with "null", and the URL
		// constructor throws.
		String base = Utils.getMetaData(context, "GIFT_SERVER");
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		// Connecting and reading each give up after five seconds.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// Only 200 counts as success; any other code, including other 2xx codes and redirects
			// not followed, throws.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("gift server answered " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4 KB chunks until the end of the stream, then decodes the whole answer as
			// UTF-8 at once, so a multibyte character split across chunks stays intact.
			for (int n; (n = in.read(buffer)) != -1; ) {
				answer.write(buffer, 0, n);
			}
			in.close();
			return answer.toString("UTF-8");
		} finally {
			// Runs on every exit, including when an exception is thrown.
			conn.disconnect();
		}
	}
}
