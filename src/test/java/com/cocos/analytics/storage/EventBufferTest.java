/*
 * Tests EventBuffer against a local HTTP server that records each request body and answers with
 * the status held in answer, with CAAgent pointed at it. Each test checks what the server received
 * or the row count in EventDatabase, after waiting for the buffer's upload task to finish.
 */
package com.cocos.analytics.storage;

import static org.junit.Assert.*;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.AnalyticsEvent;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventBufferTest {
    private final StringBuffer received = new StringBuffer();
    private volatile int answer = 200;
    private EventBuffer buffer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the server URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.append(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(answer, -1);
            exchange.close();
        });
        server.start();
        CAAgent.init(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort());
        buffer = new EventBuffer();
    }

    /**
     * Polls up to 100 times, 100 ms apart, about 10 seconds in all, for an upload task to exist,
     * then blocks until it finishes.
     */
    private void awaitUpload() throws Exception {
        for (int i = 0; i < 100 && buffer.uploadTask == null; i++) {
            Thread.sleep(100);
        }
        buffer.uploadTask.get();
    }

    @Test
    public void addedEventReachesServerAndLeavesDatabase() throws Exception {
        buffer.addEvent(new AnalyticsEvent("level_start"));
        awaitUpload();
        assertTrue(received.indexOf("\"name\":\"level_start\"") >= 0);
        assertEquals(0, EventDatabase.count());
    }

    @Test
    public void refusedUploadKeepsRowsForNextCheck() throws Exception {
        // A 500 answer makes the upload task keep the row in the database.
        answer = 500;
        buffer.addEvent(new AnalyticsEvent("refused"));
        awaitUpload();
        assertEquals(1, EventDatabase.count());
        answer = 200;
        // Run directly, the periodic task should start a fresh upload, which now succeeds and
        // clears the row.
        new LogUploadTask(buffer).run();
        awaitUpload();
        assertEquals(0, EventDatabase.count());
    }

    @Test
    public void heartbeatOnlyWhileStarted() throws Exception {
        new HeartbeatTask(buffer).run();
        buffer.startHeartbeat();
        new HeartbeatTask(buffer).run();
        buffer.stopHeartbeat();
        new HeartbeatTask(buffer).run();
        awaitUpload();
        // Splitting on heartbeat gives 2 parts when the word appears exactly once, the heartbeat
        // sent while started.
        assertEquals(2, received.toString().split("heartbeat").length);
    }

    @Test
    public void destroyMovesBufferedEventsIntoDatabase() throws Exception {
        // Holding the database's lock keeps the queued FlushTask from moving the event first.
        synchronized (EventDatabase.class) {
            buffer.addEvent(new AnalyticsEvent("quit"));
            buffer.destroy();
            assertEquals(1, EventDatabase.count());
        }
    }
}
