/*
 * Streams the event rows from EventDatabase, oldest id first, into one HTTP POST to the URL given
 * to CAAgent.init; any exception is logged and leaves the rows stored for a later upload.
 */
package com.cocos.analytics.storage;

import android.database.Cursor;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Posts the stored events, one JSON event a line, and deletes them once the server answers OK.
final class DatabaseUploadTask implements Runnable {
    DatabaseUploadTask(EventBuffer buffer) {
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection =
                    (HttpURLConnection) new URL(CAAgent.sharedInstance().getServerUrl()).openConnection();
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            // Stays 0 when the table is empty, and ids start at 1, so the delete then removes
            // nothing.
            long lastId = 0;
            Cursor cursor = EventDatabase.query();
            while (cursor.moveToNext()) {
                lastId = cursor.getLong(0);
                out.write(cursor.getBlob(1));
                out.write('\n');
            }
            cursor.close();
            out.close();
            // Reading the response code sends the request once the body is closed; any code other
            // than 200 keeps the rows.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                EventDatabase.deleteUpTo(lastId);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
