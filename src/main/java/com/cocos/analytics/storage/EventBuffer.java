/*
 * Buffers analytics events in memory and moves them into EventDatabase as "userEvent" records,
 * with upload work running on background threads. addEvent queues an event's JSON and schedules a
 * flush on the single scheduler thread, which also runs a heartbeat task every 30 seconds and a
 * log-upload task every 60 seconds. checkAndUploadLog opens the database if needed, flushes, and
 * submits at most one DatabaseUploadTask at a time. destroy flushes what remains and shuts down
 * both executors.
 */
package com.cocos.analytics.storage;

import android.content.Context;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.AnalyticsEvent;
import com.cocos.analytics.event.HeartbeatEvent;
import com.cocos.analytics.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public final class EventBuffer {
    /**
     * Static, so every EventBuffer instance shares this lock around pendingEvents.
     */
    private static final Object sLock = new Object();

    private ScheduledExecutorService scheduler = null;

    ExecutorService uploadExecutor = null;

    Future uploadTask = null;

    private JSONArray pendingEvents = new JSONArray();

    boolean heartbeatEnabled = false;

    public EventBuffer() {
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        // Both periodic tasks first run one full period after construction, for example 30 seconds
        // for the heartbeat task.
        this.scheduler.scheduleWithFixedDelay(new HeartbeatTask(this), 30, 30, TimeUnit.SECONDS);
        this.scheduler.scheduleWithFixedDelay(new LogUploadTask(this), 60, 60, TimeUnit.SECONDS);
        // A single thread means queued DatabaseUploadTask instances never run concurrently.
        this.uploadExecutor = Executors.newSingleThreadExecutor();
    }

    // Moves buffered events into the database and starts an upload if none is running
    void checkAndUploadLog() {
        Logger.info("checkAndUploadLog");
        if (CAAgent.isInited()) {
            if (!EventDatabase.isOpen()) {
                EventDatabase.open();
            }
            if (!EventDatabase.isOpen()) {
                Logger.error("checkAndUploadLog, database is not open!");
            } else {
                flushPendingEvents();
                // If an upload is still running, nothing is submitted; a later call starts the
                // next one once the current upload is done.
                if (EventDatabase.count() != 0 && (uploadTask == null || uploadTask.isDone())) {
                    uploadTask = uploadExecutor.submit(new DatabaseUploadTask(this));
                }
            }
        }
    }

    /**
     * Records are dropped, with only an error logged, when the database is not open.
     */
    private synchronized void saveRecord(String type, String content) {
        if (!EventDatabase.isOpen()) {
            Logger.error("addRecordToDataBase, database init failed!");
        } else {
            EventDatabase.insert(type, encodeUtf8(content));
        }
    }

    /**
     * Returns null for null input.
     */
    private static byte[] encodeUtf8(String s) {
        byte[] toBytes = null;
        if (s != null) {
            try {
                toBytes = s.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported
            }
        }
        return toBytes;
    }

    void sendHeartbeat() {
        // The flag is set by startHeartbeat and stopHeartbeat; while it is false, a call does
        // nothing.
        if (heartbeatEnabled) {
            Logger.info("send heartbeat event");
            Context context = CAAgent.sharedInstance().getContext();
            if (context != null) {
                addEvent(new HeartbeatEvent(context));
            }
        }
    }

    final void flushPendingEvents() {
        if (pendingEvents != null) {
            synchronized (sLock) {
                // An entry that fails to read is logged and skipped, and the remaining entries are
                // still saved.
                for (int i = 0; i < pendingEvents.length(); i++) {
                    try {
                        saveRecord("userEvent", pendingEvents.get(i).toString());
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                }
                // The array is replaced only after the loop, under the lock, so events added
                // during a flush wait for the next one.
                pendingEvents = new JSONArray();
            }
        }
    }

    public final void destroy() {
        Logger.info("destroy...");
        // The database is reopened only after initialization; the flush below saves nothing if it
        // stays closed.
        if (CAAgent.isInited() && !EventDatabase.isOpen()) {
            EventDatabase.open();
        }
        flushPendingEvents();
        scheduler.shutdown();
        uploadExecutor.shutdown();
    }


    public final void addEvent(AnalyticsEvent customEvent) {
        if (pendingEvents != null) {
            synchronized (sLock) {
                // Each event schedules its own flush, so several events added quickly can queue
                // several flush tasks.
                pendingEvents.put(customEvent.toJson());
                this.scheduler.execute(new FlushTask(this));
            }
        }
    }

    public final void stopHeartbeat() {
        heartbeatEnabled = false;
    }


    public final void startHeartbeat() {
        heartbeatEnabled = true;
    }

}
