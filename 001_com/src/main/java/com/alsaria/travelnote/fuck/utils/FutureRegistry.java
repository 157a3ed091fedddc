/*
 * Declares TaskCallback, the listener through which download tasks report a percentage progress
 * and a final Result, RIGHT for success and LEFT for failure.
 */
package com.alsaria.travelnote.fuck.utils;

import android.database.CursorJoiner.Result;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public class FutureRegistry {
    private static FutureRegistry instance;
    private static Map<String, Future<?>> futures = Collections.synchronizedMap(new HashMap<String, Future<?>>());
    
    public interface TaskCallback {
        public void onProgress(float progress);
        public void onFinished(Result result);
    }
}
