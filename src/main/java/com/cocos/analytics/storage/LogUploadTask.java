package com.cocos.analytics.storage;

// The periodic check does a FlushTask's work, so rows left by a failed upload are sent later.
final class LogUploadTask extends FlushTask {
    LogUploadTask(EventBuffer buffer) {
        super(buffer);
    }
}
