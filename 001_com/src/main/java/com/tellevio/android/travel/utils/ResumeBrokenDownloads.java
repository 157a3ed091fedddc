/*
 * Holds the callback interface through which OfflineTravelTasker reports a download's progress, as
 * a 0 to 100 percentage, and its result, RIGHT for success and LEFT for failure.
 */
package com.tellevio.android.travel.utils;

import android.database.CursorJoiner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public class ResumeBrokenDownloads {

	public static interface OnDownLoadListener {
		void onProgress(float pro);

		void onResult(CursorJoiner.Result ok);
	}

	private static ResumeBrokenDownloads instance = null;
	/** id对应的线程池 */
	private static Map<String, Future<?>> futures = Collections.synchronizedMap(new HashMap<String, Future<?>>());;

	public interface OnUploadListener {
	}
}
