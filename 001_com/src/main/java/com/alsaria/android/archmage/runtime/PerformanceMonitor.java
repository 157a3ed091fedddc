/*
 * Callback base whose hooks all do nothing, so subclasses override only the timing events they
 * need. Durations are in nanoseconds.
 */
package com.alsaria.android.archmage.runtime;

public abstract class PerformanceMonitor {

	public void addTotalTime(long consumeNano) {

	}
	public void onTaskStarted(Class<? extends Object> taskClass) {

	}
	public void onTaskFinished(Class<? extends Object> taskClass, long consumeNano) {

	}

	public void onSessionStarted() {

	}
	public void addSessionTime(long consumeNano) {

	}
	/**
	 * BootTask reports its background runs through the foreground pair and its main-looper
	 * deliveries through the main pair, each with the elapsed nanoTime difference.
	 */
	public void onForegroundTaskStarted(Class<? extends Object> taskClass) {

	}
	public void onForegroundTaskFinished(Class<? extends Object> taskClass, long consumeNano) {

	}
	public void onSessionPaused() {

	}
	public void onMainTaskStarted(Class<? extends Object> taskClass) {

	}
	public void onMainTaskFinished(Class<? extends Object> taskClass, long consumeNano) {

	}
	public void onSessionEnd() {

	}
	public void onSessionIdle() {

	}

	/**
	 * BootTask fires these when the head or tail task of BootTaskRegistry runs in the background
	 * and on the main thread.
	 */
	public void onFirstTaskBegin() {

	}
	public void onLastTaskEnd() {

	}
	public void onFirstMainTaskBegin() {

	}
	public void onLastMainTaskEnd() {

	}
}
