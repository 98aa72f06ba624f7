/*
 * Wraps one shared SQLite database of pending events; every method locks on the class, so callers
 * on different threads take turns, and open must run, after CAAgent.init, before the others, which
 * use db without a null check.
 */
package com.cocos.analytics.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.Logger;

final class EventDatabase {
    private static SQLiteDatabase db = null;

    static synchronized boolean isOpen() {
        return db != null && db.isOpen();
    }

    /**
     * A SQLiteException is only logged, so db may still be null after this call.
     */
    static synchronized void open() {
        try {
            db = CAAgent.sharedInstance().getContext()
                    .openOrCreateDatabase("cocos_analytics.db", Context.MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS events"
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, content BLOB)");
        } catch (SQLiteException e) {
            Logger.logException(e);
        }
    }

    static synchronized long count() {
        return DatabaseUtils.queryNumEntries(db, "events");
    }

    /**
     * Bound arguments keep the type and bytes out of the SQL text.
     */
    static synchronized void insert(String type, byte[] content) {
        db.execSQL("INSERT INTO events (type, content) VALUES (?, ?)", new Object[] {type, content});
    }

    /**
     * Columns are id then content, read by index in DatabaseUploadTask; the caller must close the
     * cursor.
     */
    static synchronized Cursor query() {
        return db.rawQuery("SELECT id, content FROM events ORDER BY id", null);
    }

    // Later rows get higher ids, so this deletes exactly the rows read up to lastId.
    static synchronized void deleteUpTo(long lastId) {
        db.execSQL("DELETE FROM events WHERE id <= ?", new Object[] {lastId});
    }
}
