/*
 * Builds one event as a JSON object stamped with its name and creation time in milliseconds;
 * subclasses add their own fields through put.
 */
package com.cocos.analytics.event;

import com.cocos.analytics.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEvent {
    private final JSONObject json = new JSONObject();

    public AnalyticsEvent(String name) {
        put("name", name);
        put("time", System.currentTimeMillis());
    }

    /**
     * A failing put is logged and that key left out, so building an event never throws.
     */
    protected final void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

    public JSONObject toJson() {
        return json;
    }
}
