/*
 * Logs the time between named points in a piece of code while the static enabled flag is on, and
 * does nothing at all while it is off. Constructing a stopwatch marks "Start". Each addSplit
 * appends a timestamped split to a singly linked list. printReport then prints each gap between
 * consecutive splits, with its share of the total.
 */
package com.alsaria.android.foundation.utils;

import android.util.Log;

import java.util.Locale;

/**
 * 计时器
 */
public class Stopwatch {
    /**
     * The flag is read on every call. Turning it on after construction makes the first addSplit or
     * printReport start the clock at that moment.
     */
    public static boolean enabled = false;

    private final String label;
    private final String logTag;

    private Split head;

    private class Split {
        final long startNanos;
        final String splitLabel;

        Split next;

        Split(String splitLabel) {
            this.startNanos = System.nanoTime();
            this.splitLabel = splitLabel;

            this.next = null;
        }
    }

    public Stopwatch(String label) {
        this(label, "Stopwatch");
    }


    public Stopwatch(String label, String logTag) {
        this.label = label;
        this.logTag = logTag;
        start();
    }

    private void start() {
        if (!enabled) {
            return;
        }

        head = new Split("Start");
        log("Start");
    }


    public void addSplit(String splitLabel) {
        if (!enabled) {
            return;
        }

        if (head == null) {
            start();
        }

        Split split = new Split(splitLabel);
        log("done, " + splitLabel);

        Split tail = head;
        // Each append walks the whole list from head to tail.
        while (tail.next != null) {
            tail = tail.next;
        }

        tail.next = split;
    }

    public void printReport() {
        if (!enabled) {
            return;
        }

        if (head == null) {
            start();
        }

        log(repeatString(20, "—"));

        // Totals are in milliseconds. For splits at 0, 2 and 5 ms, the lines read 2.000 ms (40.0%)
        // and 3.000 ms (60.0%), with a total of 5.000 ms.
        float totalTime = 0;
        Split tail = head;
        while (tail.next != null) {
            totalTime += (tail.next.startNanos - tail.startNanos) / 1_000_000f;
            tail = tail.next;
        }

        tail = head;
        while (tail.next != null) {
            float splitTime = (tail.next.startNanos - tail.startNanos) / 1_000_000f;
            log(String.format(Locale.US, "|   %10.3f ms, (%5.1f%%) %s", splitTime, splitTime / totalTime * 100, tail.next.splitLabel));
            tail = tail.next;
        }

        log(String.format(Locale.US, "|   %10.3f ms, (100.0%%) total.", totalTime));

        log(repeatString(20, "—"));
    }

    private void log(String msg) {
        Log.d(logTag, String.format(Locale.US, "%s %s: %s", "\u2693", label, msg));
    }

    private static String repeatString(int times, String s) {
        // Builds a string of the given number of zeros and replaces each zero with s, so times 3
        // with "ab" gives "ababab".
        return String.format("%0" + times + "d", 0).replace("0", s);
    }
}
