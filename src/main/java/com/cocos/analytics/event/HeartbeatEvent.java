/*
 * A heartbeat event that also carries the app's package name.
 */
package com.cocos.analytics.event;

import android.content.Context;

public class HeartbeatEvent extends AnalyticsEvent {
    public HeartbeatEvent(Context context) {
        super("heartbeat");
        put("package", context.getPackageName());
    }
}
