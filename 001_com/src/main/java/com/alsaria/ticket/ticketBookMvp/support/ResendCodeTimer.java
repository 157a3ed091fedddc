/*
 * Drives the countdown on a resend-code TextView: each tick writes the whole seconds left, and
 * finishing re-enables the view with its resend label and resets the counter.
 */
package com.alsaria.ticket.ticketBookMvp.support;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class ResendCodeTimer extends CountDownTimer {

    private TextView textView;
    private int secondsLeft =60;

    public ResendCodeTimer(long minutes, long interval, TextView aTextView) {
        // The total duration is 60 × minutes milliseconds, so passing 1000 gives 60,000 ms.
        super(60L * minutes, interval);
        textView = aTextView;
    }

    @Override
    public void onFinish() {
        AppLogger.logInfo("thread name finish is:"+Thread.currentThread().getName());
        secondsLeft = 60;
        textView.setTextColor(0xFF333333);
        textView.setEnabled(true);
        textView.setText("重发验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        AppLogger.logInfo("thread name tick is:"+Thread.currentThread().getName());
        // Integer division already truncates, so 59,400 ms gives 59.
        secondsLeft = (int)Math.floor(millisUntilFinished/1000);

        DisplayUtils.setText(textView, secondsLeft + "秒后重发");
    }

    public boolean isReset(){
        // True before the first tick and again after onFinish, because both leave the counter at
        // 60.
        return secondsLeft ==60;
    }
}
