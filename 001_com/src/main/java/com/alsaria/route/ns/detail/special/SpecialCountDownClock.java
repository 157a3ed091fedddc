/*
 * Countdown view that splits a number of seconds into days, hours, minutes and seconds across four
 * text views. Once started, a daemon Timer runs on its own thread once per second. Each run posts
 * a message to a Handler and lowers remainingSeconds. The Handler runs onTick on the thread that
 * built the view, redraws and calls the listeners. The timer task and the handler hold the view
 * only weakly. The timer runs until the count reaches zero or stopTimer is called.
 */
package com.alsaria.route.ns.detail.special;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.route.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义倒计时控件
 */
public class SpecialCountDownClock extends LinearLayout {

    private TextView dayView, hourView, minuteView, secondView;

    // 倒计时剩余的秒数
    private long remainingSeconds;
    /**
     * Index 0 is days, 1 hours, 2 minutes, 3 seconds.
     */
    private long[] timeParts = new long[4];
    /**
     * 0 turns off the near-end callback.
     */
    private long alertThreshold = 0L;

    Handler handler;
    private Timer timer;
    private TimerTask tickTask;

    public SpecialCountDownClock(Context context) {
        this(context, null);
    }

    public SpecialCountDownClock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        handler = new TickHandler(this);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.ns_special_count_down, this);
        secondView = view.findViewById(R.id.tv_second);
        minuteView = view.findViewById(R.id.tv_minute);
        hourView = view.findViewById(R.id.tv_hour);
        dayView = view.findViewById(R.id.tv_day);
    }

    /**
     * Shows the value without starting or stopping the timer; onTick also redraws through here.
     */
    public void setCountDown(long seconds) {
        updateDisplay(seconds, false);
    }

    /**
     * Starts ticking and enables the near-end callback below the threshold. The threshold is set
     * after the timer starts, but the first tick only comes one second later.
     */
    public void setCountDownWithThreshold(long seconds, long threshold) {
        updateDisplay(seconds, true);
        alertThreshold = threshold;
    }

    /**
     * Negative input is clamped to 0, and the timer only starts for a positive value when isStart
     * is true. For example, 90061 seconds gives 25 whole hours, so 1 day and 1 hour, then 1 minute
     * and 1 second.
     */
    public void updateDisplay(long seconds, boolean isStart) {
        if (seconds <= 0) {
            seconds = 0;
        }
        remainingSeconds = seconds;
        timeParts[0] = (seconds / 3600) / 24;
        timeParts[1] = (seconds / 3600) % 24;
        timeParts[2] = (seconds / 60) % 60;
        timeParts[3] = seconds % 60;
        try {
            dayView.setText(String.valueOf(timeParts[0]));
            hourView.setText(String.valueOf(timeParts[1]));
            minuteView.setText(String.valueOf(timeParts[2]));
            secondView.setText(String.valueOf(timeParts[3]));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (seconds > 0 && isStart) {
            startTimer();
        }
    }

    /**
     * Runs on the handler's thread with the value lowered by decrementSecond.
     */
    private void onTick() {
        setCountDown(remainingSeconds);
        // Fires on every tick while the count is below the threshold, not just once. With a
        // threshold of 60 it fires at each tick from 59 down to 0.
        if (alertThreshold > 0 && remainingSeconds < alertThreshold && nearEndListener != null) {
            nearEndListener.onNearEnd();
        }
        // At zero the finish listener is called before the timer is stopped.
        if (remainingSeconds == 0) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
            stopTimer();
        }
    }

    /**
     * Cancels the task and the timer and drops any queued tick messages, so no redraw follows a
     * stop. Null checks make repeated calls do nothing.
     */
    public void stopTimer() {
        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stops any running timer first, so only one timer ticks at a time. The daemon timer does not
     * keep the process alive. Fixed-rate scheduling makes the first tick one second after starting
     * and catches up on late runs.
     */
    public void startTimer() {
        stopTimer();

        timer = new Timer(true);
        tickTask = new TickTask(this);
        timer.scheduleAtFixedRate(tickTask, 1000, 1000);
    }

    /**
     * Runs on the timer thread. The message is sent before the decrement, but it is handled later
     * on the handler's thread.
     */
    private void decrementSecond() {
        handler.sendEmptyMessage(0);
        remainingSeconds--;
    }

    private static class TickTask extends TimerTask {

        /**
         * A weak reference, so a scheduled task does not keep a discarded view in memory.
         */
        private WeakReference<SpecialCountDownClock> targetView;

        TickTask(SpecialCountDownClock view) {
            this.targetView = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (targetView.get() != null) {
                targetView.get().decrementSecond();
            }
        }
    }

    private static class TickHandler extends Handler {

        /**
         * Weakly held for the same reason as in TickTask, since pending messages reference the
         * handler.
         */
        private WeakReference<SpecialCountDownClock> targetView;

        TickHandler(SpecialCountDownClock view) {
            this.targetView = new WeakReference<>(view);
        }

        @Override
        public synchronized void handleMessage(Message msg) {
            if (this.targetView.get() != null) {
                targetView.get().onTick();
            }
        }
    }

    /**
     * Called once when the count reaches zero, just before the timer stops.
     */
    private OnFinishListener finishListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * Called on each tick while the count is below alertThreshold.
     */
    private OnNearEndListener nearEndListener;

    public interface OnNearEndListener {
        void onNearEnd();
    }

    public void setOnNearEndListener(OnNearEndListener listener) {
        this.nearEndListener = listener;
    }
}
