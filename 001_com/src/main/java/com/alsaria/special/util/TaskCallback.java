/*
 * One-method listener: implementers put their follow-up work in onDone, which takes no arguments
 * and returns nothing.
 */
package com.alsaria.special.util;

/**
 * 任务完成后，回调
 */
public interface TaskCallback {
    void onDone();
}
