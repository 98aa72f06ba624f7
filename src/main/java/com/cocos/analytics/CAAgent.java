/*
 * Holds the app context and server URL that the analytics classes read through sharedInstance,
 * which returns null until init runs.
 */
package com.cocos.analytics;

import android.content.Context;

public final class CAAgent {
    private static volatile CAAgent instance = null;

    private Context context;

    private String serverUrl;

    public static void init(Context context, String serverUrl) {
        // The agent is filled in before being stored in the volatile field, so other threads never
        // see it half set.
        CAAgent agent = new CAAgent();
        agent.context = context.getApplicationContext();
        agent.serverUrl = serverUrl;
        instance = agent;
    }

    public static boolean isInited() {
        return instance != null;
    }

    public static CAAgent sharedInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
