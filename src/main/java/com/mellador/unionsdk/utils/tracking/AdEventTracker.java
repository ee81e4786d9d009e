/*
 * Collects an event name, string parameters in insertion order and an optional duration through
 * chainable setters, then writes them as one debug line on send. The aliases of put and
 * setDuration all reach the same two fields. build returns the same object, and Builder only
 * passes on the name.
 */
package com.mellador.unionsdk.utils.tracking;

import com.mellador.unionsdk.utils.Logger;

import java.util.LinkedHashMap;

/**
 * One tracking event: a name, its parameters and an optional duration, logged on send.
 */
public class AdEventTracker {
    private static final String TAG = "AdEventTracker";
    private final String name;
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    /**
     * -1 means no duration was set; send appends the duration only when it is zero or more.
     */
    private long duration = -1;

    public AdEventTracker(String name) {
        this.name = name;
    }

    public AdEventTracker put(String key, String value) {
        // A repeated key replaces its value but keeps its first position in the printed order.
        params.put(key, value);
        return this;
    }

    public AdEventTracker param(String key, String value) {
        return put(key, value);
    }

    public AdEventTracker addParam(String key, String value) {
        return put(key, value);
    }

    public AdEventTracker setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AdEventTracker duration(long duration) {
        return setDuration(duration);
    }

    public AdEventTracker putTime(long duration) {
        return setDuration(duration);
    }

    public AdEventTracker value(long duration) {
        return setDuration(duration);
    }

    public AdEventTracker build() {
        return this;
    }

    public void send() {
        // For example, name show, a param pos=1 and a duration of 20 log as: show {pos=1}
        // duration=20.
        Logger.log(TAG, name + " " + params + (duration >= 0 ? " duration=" + duration : ""));
    }

    public static class Builder extends AdEventTracker {
        public Builder(String name) {
            super(name);
        }
    }
}
