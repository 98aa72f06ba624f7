/*
 * Lets a scheduler or test call the buffer's sendHeartbeat as a Runnable.
 */
package com.cocos.analytics.storage;

final class HeartbeatTask implements Runnable {
    private final EventBuffer buffer;

    HeartbeatTask(EventBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void run() {
        buffer.sendHeartbeat();
    }
}
