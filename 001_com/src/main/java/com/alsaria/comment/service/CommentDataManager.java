package com.alsaria.comment.service;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment lists that are shown (each a CommentService, named by its list): a comment written,
 * or a draft changed, makes the named list reload.
 */
public class CommentDataManager {
    private static final CommentDataManager INSTANCE = new CommentDataManager();
    private final List<CommentService> observers = new ArrayList<>();

    public static CommentDataManager getInstance() {
        return INSTANCE;
    }

    public void registerObserver(CommentService observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(CommentService observer) {
        observers.remove(observer);
    }

    /** The lists of that name are no longer told of changes. */
    public void remove(String name) {
        for (CommentService observer : new ArrayList<>(observers)) {
            if (name != null && name.equals(observer.getName())) {
                observers.remove(observer);
            }
        }
    }

    /** Every list reloads. */
    public void refresh() {
        for (CommentService observer : new ArrayList<>(observers)) {
            observer.reload();
        }
    }

    /** The lists of that name reload. */
    public void sendEvent(String name) {
        for (CommentService observer : new ArrayList<>(observers)) {
            if (name != null && name.equals(observer.getName())) {
                observer.reload();
            }
        }
    }
}
