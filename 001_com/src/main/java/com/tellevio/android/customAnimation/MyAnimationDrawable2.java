/*
 * Wraps another AnimationDrawable and passes start, stop and isRunning through to it. The
 * subclass's onAnimationStep is called once the wrapped animation's total frame time has passed
 * after start.
 */
package com.tellevio.android.customAnimation;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

public abstract class MyAnimationDrawable2 extends AnimationDrawable {

    Runnable frameRunnable;
    Handler handler;
    private AnimationDrawable drawable;
    private int totalDuration = 0;

    public MyAnimationDrawable2(AnimationDrawable drawable) {
        this.drawable = drawable;
        // Sums every frame duration once, at construction: three frames of 100 ms give 300 ms, and
        // frames added to the wrapped drawable later are not counted.
        for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
            totalDuration += drawable.getDuration(i);
        }
    }

    @Override
    public void start() {
        drawable.start();
        if (handler == null)
            handler = new Handler();
        handler.removeCallbacks(frameRunnable);
        // The step is posted once per start, after totalDuration milliseconds; any earlier pending
        // step is removed first so restarts do not stack.
        handler.postDelayed(frameRunnable = new MyAnimationDrawable2Runnable(this), totalDuration);

    }

    @Override
    public boolean isRunning() {
        return drawable.isRunning();
    }

    protected abstract void onAnimationStep();


    // cancel scheduled frames
    public void cancelScheduledFrames() {
        if (handler != null) {
            handler.removeCallbacks(frameRunnable);

        }
    }

    @Override
    public void stop() {
        drawable.stop();
        // Stopping only the wrapped drawable would still let a pending step fire, so the callback
        // is removed as well.
        cancelScheduledFrames();
    }

    /** 被包装的动画播完一轮时执行一步 */
    static class MyAnimationDrawable2Runnable implements Runnable {
        private final MyAnimationDrawable2 drawable;

        MyAnimationDrawable2Runnable(MyAnimationDrawable2 drawable) {
            this.drawable = drawable;
        }

        @Override
        public void run() {
            drawable.onAnimationStep();
        }
    }
}
