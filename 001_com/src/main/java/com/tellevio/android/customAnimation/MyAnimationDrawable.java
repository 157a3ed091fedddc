/*
 * Deprecated AnimationDrawable that, on start, posts one callback to the subclass's
 * onAnimationStep after frameDelay milliseconds. stop or cancelScheduledFrames removes that
 * pending callback.
 */
package com.tellevio.android.customAnimation;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

@Deprecated
public abstract class MyAnimationDrawable extends AnimationDrawable {

    Runnable frameRunnable;
    Handler handler;

    @Override
    public void start() {
        super.start();
        // The Handler binds to the Looper of the thread that first calls start, so the step runs
        // on that thread.
        if (handler == null)
            handler = new Handler();
        // Removing the earlier runnable first keeps repeated start() calls from queuing several
        // steps.
        handler.removeCallbacks(frameRunnable);
        // The runnable is kept in frameRunnable so that cancelScheduledFrames can later remove
        // this exact instance.
        handler.postDelayed(frameRunnable = new MyAnimationDrawableRunnable(this), frameDelay);

    }

    protected abstract void onAnimationStep();


    private int frameDelay;

    // cancel scheduled frames
    public void cancelScheduledFrames() {
        if (handler != null) {
            handler.removeCallbacks(frameRunnable);

        }
    }

    @Override
    public void stop() {
        super.stop();
        cancelScheduledFrames();
    }

    /** 定时到了执行一步动画 */
    static class MyAnimationDrawableRunnable implements Runnable {
        private final MyAnimationDrawable drawable;

        MyAnimationDrawableRunnable(MyAnimationDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void run() {
            drawable.onAnimationStep();
        }
    }
}
