/*
 * SQLite queue of unsent reports in one table, each row holding a type tag and a JSON body. The
 * save methods append rows and open the database lazily. read returns everything in id order,
 * grouped by type, with the highest id, and delete removes rows up to that id after a successful
 * upload. AUTOINCREMENT ids never repeat, so rows added during an upload always come after the
 * batch.
 */
package com.qihoo.sdk.report.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.sdk.report.QHStatAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  本地缓存（SQLite）：未发出的报告，按类型存放，上传成功后删除
 */
public final class LocalCache {

    /**
     * volatile, so a helper created by init is seen by other threads; read and delete assume it is
     * already set.
     */
    private static volatile SQLiteOpenHelper helper;

    /** Rows read for one upload: {"event":[...],"page":[...],...} and the highest id among them. */
    public static final class Batch {
        public final JSONObject data;
        /**
         * Highest row id read; it is passed to delete.
         */
        public final long lastId;

        Batch(JSONObject data, long lastId) {
            this.data = data;
            this.lastId = lastId;
        }
    }

    private LocalCache() {
    }

    /**
     * synchronized, so concurrent callers build the helper one at a time; a later call replaces
     * it.
     */
    public static synchronized void init(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "qhstat.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, which the id <=
                // lastId delete relies on.
                db.execSQL("CREATE TABLE cache (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, body TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static boolean isInitialized() {
        return helper != null;
    }

    public static void save(Context context, String type, JSONObject body) {
        if (!isInitialized()) {
            init(context);
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        // Stored as text and parsed again by read.
        values.put("body", body.toString());
        helper.getWritableDatabase().insert("cache", null, values);
    }

    /**
     * 缓存的事件都等下一次上传，realtime 与 level 不改变存法。
     */
    public static void saveEvent(Context context, JSONObject event, boolean realtime, QHStatAgent.DataUploadLevel level) {
        save(context, "event", event);
    }

    public static void savePageData(Context context, String sessionId, JSONObject page, QHStatAgent.DataUploadLevel level) throws JSONException {
        // Adds the session id to the given object itself before storing it.
        save(context, "page", page.put("session", sessionId));
    }

    public static void saveSocialData(Context context, JSONObject social) {
        save(context, "social", social);
    }

    /**
     * 全部缓存，按类型分组；没有缓存时返回 null。
     */
    public static Batch read() throws JSONException {
        JSONObject data = new JSONObject();
        long lastId = -1L;
        // Ordering by id makes lastId end as the largest id and keeps each type's array in
        // insertion order.
        Cursor cursor = helper.getReadableDatabase().query("cache", new String[]{"id", "type", "body"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                lastId = cursor.getLong(0);
                // Example: rows (1,event,A), (2,page,B) and (3,event,C) give
                // {"event":[A,C],"page":[B]} with lastId 3.
                JSONArray rows = data.optJSONArray(cursor.getString(1));
                if (rows == null) {
                    rows = new JSONArray();
                    data.put(cursor.getString(1), rows);
                }
                // A body that no longer parses throws JSONException, and the whole read fails.
                rows.put(new JSONObject(cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        // lastId stays -1 only when no row was read.
        return lastId < 0 ? null : new Batch(data, lastId);
    }

    public static void delete(long lastId) {
        // Removes every row up to and including lastId.
        helper.getWritableDatabase().delete("cache", "id <= ?", new String[]{String.valueOf(lastId)});
    }
}
