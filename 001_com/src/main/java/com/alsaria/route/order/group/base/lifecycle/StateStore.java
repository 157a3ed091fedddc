/*
 * Holds key/value state in a Bundle and lets callers watch keys as RxJava 1 streams. observe hands
 * out one PublishSubject per key, prefixed with the stored value if any; put methods write the
 * Bundle and then push the new value to that key's subject. clear drops both subjects and values.
 */
package com.alsaria.route.order.group.base.lifecycle;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.HashMap;

import rx.Observable;

public class StateStore {
    protected HashMap<String, rx.subjects.Subject> subjects;
    protected Bundle state;

    public StateStore() {
        this(null);
    }

    /**
     * A null Bundle is swapped for an empty one, so state is never null.
     */
    public StateStore(Bundle state) {
        this.state = state;
        if (this.state == null) {
            this.state = new Bundle();
        }
        subjects = new HashMap<>();
    }

    public void clear() {
        // Subjects are dropped without completing; existing subscribers stay attached but get no
        // further values.
        subjects.clear();
        state.clear();
    }

    /**
     * One subject per key, created on first observe and reused after. A value already stored is
     * passed to startWith.
     */
    public Observable observe(String key) {
        rx.subjects.Subject subject;
        if (subjects.containsKey(key)) {
            subject = subjects.get(key);
        } else {
            subject = rx.subjects.PublishSubject.create();
            subjects.put(key, subject);
        }
        // A PublishSubject alone only gives values pushed after subscribing, so startWith makes
        // each new subscriber get the current value first.
        if (getValue(key) != null) {
            return subject.startWith(getValue(key));
        }
        return subject;
    }

    protected void notifyObservers(String key) {
        // Only keys already observed have a subject; writes to other keys notify nobody.
        if (subjects.containsKey(key)) {
            subjects.get(key).onNext(state.get(key));
        }
    }

    public Object getValue(String key) {
        return state.get(key);
    }

    public void putBoolean(@Nullable String key, boolean value) {
        state.putBoolean(key, value);
        notifyObservers(key);
    }
}
