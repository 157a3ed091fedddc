/*
 * Shows toasts as Dialogs attached to an Activity, one at a time, in the order show() was called.
 * show() puts the instance on a static queue and, if no dispatch loop is running, posts
 * dispatchNext on the main thread. dispatchNext shows the head of the queue and schedules both its
 * dismissal and its own next run after the head's duration. dismissDialog removes the head from
 * the queue and drops its dialog, so the next dispatch sees the following toast, or ends the loop
 * when the queue is empty.
 */
package com.alsaria.android.foundation.uikit.toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.AppLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *
 * 自定义吐司,基于Dialog按队列依次显示.
 */

class LvmmToast implements ToastApi {

    private static Handler handler = new Handler(Looper.getMainLooper());

    private Dialog dialog;

    private WeakReference<Activity> activityRef;

    private long duration;

    /**
     * Holds at most 50 pending toasts; offer() in show() returns false on a full queue, and that
     * toast is never shown.
     */
    private static BlockingQueue<LvmmToast> toastQueue = new ArrayBlockingQueue<LvmmToast>(50);

    /**
     * Used as a running flag: 1 while a dispatch loop is scheduled, back to 0 once dispatchNext
     * finds the queue empty.
     */
    private static AtomicInteger queueSize = new AtomicInteger();

    private static final Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            dispatchNext();
        }
    };

    /**
     * With a non-Activity context, both dialog and activityRef stay null, and show() then returns
     * without queuing.
     */
    public LvmmToast(Context context) {

        if(!(context instanceof Activity)){
            return;
        }
        activityRef = new WeakReference<>((Activity) context);

        dialog = new Dialog(context, R.style.toast_dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    /**
     * Ignored; the arguments are dropped and this is returned only for chaining.
     */
    @Override
    public ToastApi setGravity(int gravity, int xOffset, int yOffset) {

        return this;
    }

    /**
     * 0 and 1 mean short (1500 ms) and long (2000 ms), the values ToastUtils passes; any other
     * non-negative value is used as milliseconds, e.g. 3000 shows for three seconds.
     */
    @Override
    public ToastApi setDuration(long duration) {

        if(duration<0){
            this.duration = 0;
        }
        if(duration==0){
            this.duration = 1500;
        }else if(duration==1){
            this.duration = 2000;
        }else{
            this.duration = duration;
        }

        return this;
    }

    @Override
    public ToastApi setView(View view) {

        if(dialog!=null){
            dialog.setContentView(view);

        }

        return this;
    }

    @Override
    public ToastApi setText3(String str) {

        Context context = activityRef.get();
        if(context!=null){

            // Borrows the platform toast's default view and its message TextView as the dialog
            // content.
            View view =  Toast.makeText(context,str,Toast.LENGTH_SHORT).getView();

            if(view!=null){

                TextView tv = (TextView) view.findViewById(android.R.id.message);

                tv.setText(str);

                setView(view);
            }
        }

        return this;
    }

    @Override
    public void show() {

        if(dialog==null){
            return;
        }

        toastQueue.offer(this);

        if (queueSize.get() == 0) {

            queueSize.incrementAndGet();

            handler.post(dispatchRunnable);
        }

        AppLogger.logInfo("LvmmToast show queue size:" + toastQueue.size() );

    }

    @Override
    public void cancel() {

        if (queueSize.get() == 0 && toastQueue.isEmpty()) {
            return;
        }

        // Only the toast being shown can be cut short: the pending re-dispatch is removed, then
        // dismiss and dispatch are posted in that order, so the head is polled before the next
        // toast is picked. The still-delayed dismiss of this toast later runs on a null dialog and
        // does nothing.
        if (equals(toastQueue.peek())) {
            handler.removeCallbacks(dispatchRunnable);
            handler.post(dismissRunnable);
            handler.post(dispatchRunnable);
        }

    }

    private static void dispatchNext() {

        LvmmToast nextToast = toastQueue.peek();

        if (nextToast == null) {//队列为空

            queueSize.decrementAndGet();

        } else {

            handler.post(nextToast.showRunnable);

            // Dismiss is posted before the re-dispatch with the same delay, so it runs first and
            // polls this toast off the queue before dispatchNext peeks again.
            handler.postDelayed(nextToast.dismissRunnable, nextToast.duration);

            handler.postDelayed(dispatchRunnable, nextToast.duration);

        }

    }

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showDialog();
        }
    };

    private void showDialog() {

        Activity activity = activityRef.get();

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){

            if(dialog!=null && activity!=null&& !activity.isDestroyed())
                dialog.show();
        }else{
            if(dialog!=null && activity!=null&& !activity.isFinishing())
                dialog.show();
        }

        AppLogger.logInfo("LvmmToast handShow sQueue ize:" + toastQueue.size() );
    }

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissDialog();
        }
    };

    private void dismissDialog() {

        Activity activity = activityRef.get();

        if(dialog!=null){

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if(activity!=null&& !activity.isDestroyed())
                    dialog.dismiss();
            }else{
                if(activity!=null&& !activity.isFinishing())
                    dialog.dismiss();
            }

            toastQueue.poll();

            dialog = null;
        }

    }

}
