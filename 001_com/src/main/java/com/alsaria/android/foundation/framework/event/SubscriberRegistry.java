package com.alsaria.android.foundation.framework.event;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

/**
 * Observers registered by event name, so a page can hand a value to a screen that is waiting
 * for it (the web page's region number to the traveller form, for example).
 */
public class SubscriberRegistry {
    private static final SubscriberRegistry INSTANCE = new SubscriberRegistry();

    private final Map<String, Observer> subscribers = new HashMap<>();

    public static SubscriberRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribe(String event, Observer subscriber) {
        subscribers.put(event, subscriber);
    }

    /** The observer registered under the name, or null. */
    public synchronized Observer getSubscriber(String event) {
        return subscribers.get(event);
    }
}
