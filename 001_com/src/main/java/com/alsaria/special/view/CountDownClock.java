/*
 * Shows a days/hours/minutes/seconds countdown built from four two-digit CountDownDigit views, and
 * ticks it down once per second. A daemon Timer on a background thread runs TickTask, which posts
 * an empty message to ClockHandler. The handler calls onTick on its own thread, which decrements
 * remainingSeconds, redraws through setCountDown, then fires the warning and finish listeners.
 * Detaching from the window stops the timer and remembers whether it was running, and reattaching
 * restarts it from the stored remaining seconds.
 */
package com.alsaria.special.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alsaria.special.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class CountDownClock extends LinearLayout {

    public interface FinishListener {
        void onFinish();
    }

    public interface WarningListener {
        void onWarning();
    }

    private CountDownDigit dayDigit;
    private CountDownDigit hourDigit;
    private CountDownDigit minuteDigit;
    private CountDownDigit secondDigit;

    private TextView dayText;
    private TextView colon1Text;
    private TextView colon2Text;

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * The single countdown value. updateDisplay clamps it to zero or more, and only onTick
     * decrements it.
     */
    private long remainingSeconds;
    /**
     * Set on detach when a timer existed, and cleared on every attach.
     */
    private boolean resumeOnAttach;
    /**
     * Scratch buffer of tens/units pairs for days, hours, minutes and seconds, rewritten on every
     * update.
     */
    private long digits[] = new long[8];

    private FinishListener finishListener;
    private WarningListener warningListener;
    /**
     * Zero disables warnings; any positive value makes every tick below it call the warning
     * listener.
     */
    private long warningThreshold = 0;

    public CountDownClock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public CountDownClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this view as root attaches the layout's children to the clock, so
     * count_down_clock must contain these ids.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.count_down_clock, this);

        dayDigit = view.findViewById(R.id.day_digit);
        hourDigit = view.findViewById(R.id.hour_digit);
        minuteDigit = view.findViewById(R.id.minute_digit);
        secondDigit = view.findViewById(R.id.second_digit);

        dayText = view.findViewById(R.id.tv_day);
        colon1Text = view.findViewById(R.id.tv_colon1);
        colon2Text = view.findViewById(R.id.tv_colon2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach && remainingSeconds > 0) {
            startTimer(remainingSeconds);
        }
        resumeOnAttach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Captured before stopTimer nulls mTimer. A clock detached mid-countdown therefore resumes
        // on reattach, while one that was stopped or finished does not.
        resumeOnAttach = mTimer != null;
        stopTimer();
        super.onDetachedFromWindow();
    }


    /**
     * The values 0, 1 and anything else select three text color sets for the day label and colons.
     * The same value is passed to each digit pair, which picks its own background.
     */
    public void setColorScheme(int colorScheme) {
        if (colorScheme == 0) {
            dayText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
            colon1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
            colon2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
        } else if(colorScheme == 1){
            dayText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            colon1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            colon2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        }else{
            dayText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_74737c));
            colon1Text.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            colon2Text.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        }

        dayDigit.setColorScheme(colorScheme);
        hourDigit.setColorScheme(colorScheme);
        minuteDigit.setColorScheme(colorScheme);
        secondDigit.setColorScheme(colorScheme);
    }

    public void setDigitTextSize(int textSize) {
        dayText.setTextSize(textSize);
        colon1Text.setTextSize(textSize);
        colon2Text.setTextSize(textSize);
        dayDigit.setDigitTextSize(textSize);
        hourDigit.setDigitTextSize(textSize);
        minuteDigit.setDigitTextSize(textSize);
        secondDigit.setDigitTextSize(textSize);
    }

    /**
     * Redraws without starting the timer, which is why onTick uses it. A running timer keeps
     * ticking from the new value, because onTick reads remainingSeconds.
     */
    public void setCountDown(long seconds) {
        updateDisplay(seconds, false);
    }

    public void setCountDownWithWarning(long seconds, long warning) {
        updateDisplay(seconds, true);
        warningThreshold = warning;
    }

    public void updateDisplay(long seconds, boolean started) {
        remainingSeconds = seconds <= 0 ? 0 : seconds;
        // For 90061 seconds: days are 90061/3600/24 = 1, hours 25 % 24 = 1, minutes 1501 % 60 = 1
        // and seconds 1, so the pairs read 01 01:01:01.
        digits[0] = (remainingSeconds / 3600 / 24) / 10;
        digits[1] = (remainingSeconds / 3600 / 24) % 10;
        digits[2] = (remainingSeconds / 3600 % 24) / 10;
        digits[3] = (remainingSeconds / 3600 % 24) % 10;
        digits[4] = (remainingSeconds / 60 % 60) / 10;
        digits[5] = (remainingSeconds / 60 % 60) % 10;
        digits[6] = (remainingSeconds % 60) / 10;
        digits[7] = (remainingSeconds % 60) % 10;

        // At 100 days or more the tens digit exceeds 9, which CountDownDigit.setDigits ignores, so
        // the day pair is pinned to 99.
        if (digits[0] > 9){
            dayDigit.setDigits(9,9);
        }else {
            dayDigit.setDigits(digits[0], digits[1]);
        }
        hourDigit.setDigits(digits[2], digits[3]);
        minuteDigit.setDigits(digits[4], digits[5]);
        secondDigit.setDigits(digits[6], digits[7]);

        // Only calls with started=true restart the timer, and startTimer stops any running one
        // first, so repeated calls never stack timers.
        if (remainingSeconds > 0 && started) {
            startTimer(remainingSeconds);
        }
    }

    /**
     * Runs on the handler thread, once per queued message. The warning check uses strict
     * less-than, so with a threshold of 10 the listener fires at 9, 8 and so on down to 0, on
     * every tick.
     */
    private void onTick() {
        --remainingSeconds;
        setCountDown(remainingSeconds);

        if(warningThreshold > 0 && remainingSeconds < warningThreshold){
            if(warningListener != null){
                warningListener.onWarning();
            }
        }

        // Finish is reported before stopTimer, so a new timer that the listener starts is
        // cancelled by the stopTimer that follows.
        if (remainingSeconds == 0) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
            stopTimer();
        }
    }

    //启动计时器
    public void startTimer(long remainingTime) {
        // stopTimer also clears pending handler messages, so a tick queued by the old timer cannot
        // decrement the new countdown.
        stopTimer();
        // A daemon timer thread does not keep the process alive on its own.
        mTimer = new Timer(true);
        mTimerTask = new TickTask(this);
        //1000ms后开启定时器，每秒触发一次
        mTimer.scheduleAtFixedRate(mTimerTask, 1000, 1000);
    }

    private void tick() {
        // Runs on the timer thread. The redraw is posted to the handler, whose onTick decrements
        // and reads remainingSeconds on the handler thread when the message is handled.
        handler.sendEmptyMessage(0);
    }

    //停止定时器、销毁任务
    public void stopTimer() {
        // Each field is nulled after it is cancelled, so calling stopTimer twice, or before any
        // start, does nothing extra.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (handler != null) {
            // A null token removes every pending tick message, so no onTick runs after the stop
            // even if the timer has already posted one.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the clock weakly; once the clock is collected, each run does nothing until the timer
     * is cancelled.
     */
    private static class TickTask extends TimerTask {
        private WeakReference<CountDownClock> clockRef;

        TickTask(CountDownClock clock) {
            clockRef = new WeakReference<>(clock);
        }

        @Override
        public void run() {
            if (clockRef.get() != null) {
                clockRef.get().tick();
            }
        }
    }

    /**
     * Created during construction through the no-argument Handler constructor, so ticks are
     * delivered on the looper of the thread that built the view.
     */
    Handler handler = new ClockHandler(this);

    private static class ClockHandler extends Handler {

        private WeakReference<CountDownClock> clockRef;

        ClockHandler(CountDownClock clock) {
            clockRef = new WeakReference<>(clock);
        }

        @Override
        public synchronized void handleMessage(Message msg) {
            if (clockRef.get() != null) {
                clockRef.get().onTick();
            }
        }
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setWarningListener(WarningListener warningListener) {
        this.warningListener = warningListener;
    }

}
