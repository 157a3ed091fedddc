/*
 * Shows a countdown as four two-digit groups for days, hours, minutes and seconds, each drawn by a
 * CountDownDigit. updateDisplay splits the remaining value into eight digits and, when asked,
 * starts a one-second repeating Timer through startTimer. The attach and detach callbacks stop
 * that timer when the view leaves the window and restart it from remainingTime when the view
 * returns. remainingTime, offset, handler and the two listeners are package-private, and
 * CountDownTask and CountDownHandler are both constructed with this view.
 */
package com.tellevio.android.groupon.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.util.Timer;
import java.util.TimerTask;

/**
 * CountDownClock
 * 倒计时时钟
 *
 */
public class CountDownClock extends LinearLayout {

    private Context context;

    // 用来存放数字的数组
    private long[] digits = new long[8];
    private CountDownDigit dayDigit, hourDigit, minuteDigit, secondDigit;

    private Timer timer;
    private TimerTask timerTask;

    long remainingTime;
    /**
     * Set on detach when a timer was running, so that the next attach restarts the countdown;
     * cleared on every attach.
     */
    private boolean resumeOnAttach;

    OnClockCompleteListener clockCompleteListener;
    OnKnockOutListener knockOutListener;

    long offset = 0;
    Handler handler = new CountDownHandler(this);


    public CountDownClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }

        this.context = context;

        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // 获得主布局
        View layout = inflater.inflate(R.layout.count_down_clock, this);

        // 初始化
        dayDigit = (CountDownDigit) layout.findViewById(R.id.day_digit);
        hourDigit = (CountDownDigit) layout.findViewById(R.id.hour_digit);
        minuteDigit = (CountDownDigit) layout.findViewById(R.id.minute_digit);
        secondDigit = (CountDownDigit) layout.findViewById(R.id.second_digit);

    }

    /**
     * Only redraws the digits; a timer that is already running keeps running.
     */
    public void setTime(long time) {
        updateDisplay(time, false);
    }

    public void setTimeWithOffset(long time, long offset) {
        updateDisplay(time, true);
        this.offset = offset;
    }

	/**
	 * 设置要显示的时间。
	 * 
	 * @param millisecond
	 *            倒计时总时间
	 */
    public void updateDisplay(long millisecond, boolean needTimer) {
        // Negative values are clamped to zero, which shows all zeros and never starts a timer.
        if (millisecond <= 0) {
            millisecond = 0l;
        }

        remainingTime = millisecond;

        // 分别获取秒，分钟，小时，天的十位数,个位数。
        digits[0] = (millisecond / 3600 / 24) / 10; // 天的十位
        // Worked example: 90061 gives 90061 / 3600 = 25, so 25 / 24 = 1 day and 25 % 24 = 1 hour.
        // Then 90061 / 60 % 60 = 1 minute and 90061 % 60 = 1 second, shown as 01 01 01 01.
        digits[1] = (millisecond / 3600 / 24) % 10; // 天的个位
        digits[2] = ((millisecond / 3600) % 24) / 10; // 小时的十位
        digits[3] = ((millisecond / 3600) % 24) % 10; // 小时的个位
        digits[4] = ((millisecond / 60) % 60) / 10; // 分钟的十位
        digits[5] = ((millisecond / 60) % 60) % 10; // 分钟的个位
        digits[6] = (millisecond % 60) / 10; // 秒的十位
        digits[7] = (millisecond % 60) % 10; // 秒的个位

        // 如果天的十位大于9，默认显示 99天
        if (digits[0] > 9) {
            // A day count of 100 or more needs more than two digits, so the day group is pinned at
            // 99.
            dayDigit.setDigits(9, 9);
        } else {
            dayDigit.setDigits(digits[0], digits[1]);
        }

        hourDigit.setDigits(digits[2], digits[3]);
        minuteDigit.setDigits(digits[4], digits[5]);
        secondDigit.setDigits(digits[6], digits[7]);

        if (millisecond > 0 && needTimer) {
            // 开始计数
            startTimer(millisecond);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // remainingTime is the value last passed to updateDisplay, and the restart uses it as it
        // stands.
        if (resumeOnAttach && remainingTime > 0) {
            startTimer(remainingTime);
        }
        resumeOnAttach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before stopTimer, which sets timer to null.
        resumeOnAttach = timer != null;
        stopTimer();
        super.onDetachedFromWindow();
    }

    // 开始计数
    public void startTimer(long millisecond) {
        // Cancels any running timer first, so repeated calls never leave two tasks ticking.
        stopTimer();
        // A daemon timer cannot keep the process alive. Its ticks run on the timer's own thread,
        // not on the UI thread.
        timer = new Timer(true);// 以守护线程运行
        timerTask = new CountDownTask(this);
        // The first tick comes after one second and then every second at a fixed rate, so late
        // ticks are caught up rather than skipped.
        timer.scheduleAtFixedRate(timerTask, 1 * 1000, 1 * 1000);
    }

    // 结束计数
    public void stopTimer() {
        // Does nothing when no timer exists; purge drops cancelled tasks from the timer's queue.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public void setOnClockCompleteListener(OnClockCompleteListener completeListener) {
        clockCompleteListener = completeListener;
    }

    public void setOnKnockOutListener(OnKnockOutListener knockOutListener) {
        this.knockOutListener = knockOutListener;
    }

    public interface OnClockCompleteListener {
        void onClockComplete();
    }

    public interface OnKnockOutListener {
        void onKnockOut();
    }

}
