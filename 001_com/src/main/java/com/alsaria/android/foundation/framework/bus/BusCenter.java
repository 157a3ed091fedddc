package com.alsaria.android.foundation.framework.bus;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

/**
 * Hands a result from a web page back to the native screen that opened it: the screen registers
 * an observer under an event name before it opens the page, and the web bridge takes the observer
 * under that name and passes the page's value to it. A later registration replaces an earlier one.
 */
public final class BusCenter {

    private static final BusCenter INSTANCE = new BusCenter();

    private final Map<String, Observer> observers = new HashMap<>();

    private BusCenter() {
    }

    public static BusCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String event, Observer observer) {
        observers.put(event, observer);
    }

    /** The observer registered under the event name, or null. */
    public synchronized Observer getSubscriber(String event) {
        return observers.get(event);
    }
}
