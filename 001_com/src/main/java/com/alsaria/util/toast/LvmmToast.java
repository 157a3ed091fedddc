/*
 * Shows dialog-based toasts one after another through a static queue of at most 50, with showing
 * and dismissing posted to the main looper. show enqueues the toast and, when activeCount is zero,
 * marks a cycle active and posts pollRunnable. showNextToast peeks the head, posts its show, and
 * after its duration posts its dismiss and the next poll. dismissDialog removes the head, and an
 * empty queue drops activeCount back to zero. Only an Activity context gets a dialog, so toasts
 * from other contexts never enter the queue.
 */
package com.alsaria.util.toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.alsaria.util.LogUtil;
import com.alsaria.util.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * LvmmToast
 * 
 * <p>
 * 用Dialog实现、按队列依次显示的toast
 * 
 */
public class LvmmToast implements Toaster {

	private long duration;
	private static Handler handler = new Handler(Looper.getMainLooper());
	private static BlockingQueue<LvmmToast> queue = new ArrayBlockingQueue<LvmmToast>(50);
	private static AtomicInteger activeCount = new AtomicInteger();
	private static final Runnable pollRunnable = new PollRunnable();
	private WeakReference<Activity> activityRef;
	private Dialog dialog;
	private final Runnable showRunnable = new ShowRunnable(this);
	private final Runnable dismissRunnable = new DismissRunnable(this);

	public LvmmToast(Context context) {
		if (context instanceof Activity) // 绑定Activity
		{
			activityRef = new WeakReference<Activity>((Activity) context);
			dialog = new Dialog(context, R.style.toast_dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}

	@Override
	public Toaster setGravity(int gravity, int xOffset, int yOffset) {
		return this;
	}

	/**
	 * Values are milliseconds for postDelayed; 0 and 1, the values of Toast.LENGTH_SHORT and
	 * LENGTH_LONG, become 1500 and 2000.
	 */
	@Override
	public Toaster setDuration(long duration) {
		if (duration < 0) {
			this.duration = 0;
		}
		if (duration == 0) {
			this.duration = 1500;
		} else if (duration == 1) {
			this.duration = 2000;
		} else {
			this.duration = duration;
		}
		return this;
	}

	@Override
	public Toaster setView(View layout) {
		if (dialog != null)
			dialog.setContentView(layout);
		return this;
	}

	@Override
	public void show() {
		if (dialog != null) {
			// offer returns false when 50 toasts are already waiting, and this toast is then
			// dropped without notice.
			queue.offer(this);
			if (activeCount.get() == 0) {
				activeCount.incrementAndGet();
				handler.post(pollRunnable);
			}
			LogUtil.log("LvmmToast show queue size:" + queue.size());
		}
	}

	@Override
	public void cancel() {
		if (activeCount.get() == 0 && queue.isEmpty()) {
			return;
		}
		// Acts only on the queue head, the toast showing now or shown next: the pending poll is
		// removed, the dismiss runs, then polling resumes.
		if (equals(queue.peek())) {
			handler.removeCallbacks(pollRunnable);
			handler.post(dismissRunnable);
			handler.post(pollRunnable);
		}
	}

	final void showDialog() {
		Activity activity = activityRef.get();
		// Activity.isDestroyed exists only from API 17, so older versions fall back to
		// isFinishing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (dialog != null && activity != null
					&& !activity.isDestroyed()) {
				dialog.show();
			}
		} else {
			if (dialog != null && activity != null
					&& !activity.isFinishing()) {
				dialog.show();
			}
		}
		LogUtil.log("LvmmToast handShow sQueue ize:" + queue.size());
	}

	final void dismissDialog() {
		Activity activity = activityRef.get();
		if (dialog != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				if (activity != null && !activity.isDestroyed()) {
					dialog.dismiss();
				}
			} else {
				if (activity != null && !activity.isFinishing()) {
					dialog.dismiss();
				}
			}
			// The head is removed even when the activity is gone, and dialog is nulled, so a
			// second dismiss does nothing.
			queue.poll();
			dialog = null;
		}
	}

	static void showNextToast() {
		LvmmToast tipsToast = queue.peek();
		if (tipsToast == null) {
			activeCount.decrementAndGet();
		} else {
			handler.post(tipsToast.showRunnable);
			handler.postDelayed(tipsToast.dismissRunnable, tipsToast.duration);
			handler.postDelayed(pollRunnable, tipsToast.duration);
		}
	}
	

}
