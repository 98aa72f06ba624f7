/*
 * Runs the buffer's checkAndUploadLog on whatever thread executes it.
 */
package com.cocos.analytics.storage;

class FlushTask implements Runnable {
    private final EventBuffer buffer;

    FlushTask(EventBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void run() {
        buffer.checkAndUploadLog();
    }
}
