/*
 * Keeps channel, global KVs and event ids in static memory and logs them, sending nothing to
 * TalkingData's servers.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for TalkingData's analytics agent, which no registry serves: it keeps the global KVs
 * and the event ids here, and logs them when LOG_ON.
 */
public class TCAgent {

    public static boolean LOG_ON;
    public static String channelId;
    public static final Map<String, Object> globalKVs = new HashMap<String, Object>();
    public static final List<String> events = new ArrayList<String>();

    public static void init(Context context, String appId, String channelId) {
        TCAgent.channelId = channelId;
        log("init " + appId + " " + channelId);
    }

    public static void setGlobalKV(String key, Object value) {
        globalKVs.put(key, value);
        log("kv " + key + "=" + value);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, null);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> map) {
        events.add(eventId);
        log("event " + eventId + " " + label + " " + map);
    }

    private static void log(String msg) {
        if (LOG_ON) {
            Log.d("TCAgent", msg);
        }
    }
}
