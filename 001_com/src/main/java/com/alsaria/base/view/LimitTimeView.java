/*
 * Shows a day/hour/minute/second countdown in a horizontal row whose child views come from a
 * layout resource chosen by the timeLayout attribute. startCountDown creates an inner
 * CountDownTimer that ticks once per second. Each tick stores the remainder in remainingMillis and
 * splits it into two-digit fields, and the finish callback zeros them. When a Handler has been
 * set, starting and finishing post the start and end message codes to it. The countdown stops when
 * cancelCountDown is called or when the view is detached from the window.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.R;
import com.alsaria.android.foundation.utils.StringUtils;

import java.text.DecimalFormat;

/**
 * 倒计时时间控件
 * 
 * layout属性中设置时间的layout
 */
public class LimitTimeView extends LinearLayout
{
    /**
     * Message codes posted to the handler: this one when a countdown starts, the next when it
     * finishes; setHandler clears both from a handler being replaced.
     */
    private static final int MESSAGE_START_COUNT_DOWN = 0x111;
    private static final int MESSAGE_COUNT_DOWN_END = 0x112;
    
    private CountDownTask countDownTask;
    /**
     * Last remainder reported by a tick, zeroed on finish and 0 before any tick; startCountDown
     * reads it to resume instead of using its argument.
     */
    private long remainingMillis;
    
    private TextView statusView;
    private TextView dayView;
    private TextView dayUnitView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    
    /**
     * Optional receiver of the start and end messages; while it is null no messages are sent.
     */
    private Handler handler;
    
    public LimitTimeView(Context context)
    {
        super(context);
        init(context, null);
    }
    
    public LimitTimeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs)
    {
        setOrientation(HORIZONTAL);
        // Default layout, kept when the attribute is absent or reading the attributes throws.
        int timeLayoutId = R.layout.v7_limit_time_view;
        TypedArray typedArray = null;
        try
        {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitTimeView);
            timeLayoutId = typedArray.getResourceId(R.styleable.LimitTimeView_timeLayout, R.layout.v7_limit_time_view);
            setGravity(typedArray.getInt(R.styleable.LimitTimeView_android_gravity, Gravity.CENTER_VERTICAL));
        }
        catch (Exception e)
        {
            // fall back to the default layout and gravity
            timeLayoutId = R.layout.v7_limit_time_view;
            setGravity(Gravity.CENTER_VERTICAL);
        }
        finally
        {
            if (null != typedArray)
            {
                // A TypedArray must be recycled once read; the finally block does this on both the
                // normal and the exception path.
                typedArray.recycle();
            }
        }
        // Attaches the chosen layout's views as children of this row; a custom layout must contain
        // the day, day unit, hour, minute and second ids, because the timer callbacks use those
        // views without null checks, while the status view may be absent.
        inflate(context, timeLayoutId, LimitTimeView.this);
        statusView = (TextView)findViewById(R.id.time_status_view);
        dayView = (TextView)findViewById(R.id.day_view);
        dayUnitView = (TextView)findViewById(R.id.day_unit_view);
        hourView = (TextView)findViewById(R.id.hour_view);
        minuteView = (TextView)findViewById(R.id.minute_view);
        secondView = (TextView)findViewById(R.id.second_view);
    }
    
    /**
     * 设置时间前的状态文本
     */
    public void setStatusText(String text)
    {
        // Empty text is ignored, so the previous status text stays.
        if (!StringUtils.isEmpty(text) && null != statusView)
        {
            statusView.setText(text);
        }
    }
    
    /**
     * 开始倒计时
     * @param millis 指定倒计时毫秒数
     */
    public void startCountDown(long millis)
    {
        // Trace: startCountDown(60000), then about 20 s later startCountDown(5000): the old task
        // is cancelled, remainingMillis is about 40000, so the countdown restarts from 40000 and
        // 5000 is not used; after a finish the remainder is 0, so the argument is used.
        if(countDownTask != null)
        {
            countDownTask.cancel();
            countDownTask = null;
            if(0 != remainingMillis)
            {
                countDownTask = new CountDownTask(remainingMillis, 1000);
                countDownTask.start();
                if(null != handler)
                {
                    handler.sendEmptyMessage(MESSAGE_START_COUNT_DOWN);
                }
                return;
            }
        }
        countDownTask = new CountDownTask(millis, 1000);
        countDownTask.start();
        if(null != handler)
        {
            handler.sendEmptyMessage(MESSAGE_START_COUNT_DOWN);
        }
    }

    /**
     * 停止倒计时
     */
    public void cancelCountDown()
    {
        // Nulling the task makes the next startCountDown begin from its argument rather than the
        // stored remainder.
        if(countDownTask != null)
        {
            countDownTask.cancel();
            countDownTask = null;
        }
    }
    
    @Override
    public Handler getHandler()
    {
        return handler;
    }

    public void setHandler(Handler handler)
    {
        if(null != this.handler)
        {
            // Drops messages still queued on the replaced handler so it does not receive a late
            // start or end code.
            this.handler.removeMessages(MESSAGE_START_COUNT_DOWN);
            this.handler.removeMessages(MESSAGE_COUNT_DOWN_END);
        }
        this.handler = handler;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Stops further ticks once the view leaves the window; remainingMillis keeps its last
        // value.
        cancelCountDown();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    private class CountDownTask extends CountDownTimer
    {
        
        private CountDownTask(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onTick(long millisUntilFinished)
        {
            remainingMillis = millisUntilFinished;
            // Worked example: 90061000 ms gives 90061 s, so sec 1, min 1501 % 60 = 1, hour 25 % 24
            // = 1 and day 25 / 24 = 1, shown as 01 day 01:01:01; the part below one second is
            // dropped.
            long second = millisUntilFinished / 1000;
            int sec = (int)(second % 60);
            int min = (int)(second / 60 % 60);
            int hour = (int)(second / 3600 % 24);
            int day = (int)(second / 3600 / 24);
            setTwoDigitText(dayView, day);
            setTwoDigitText(hourView, hour);
            setTwoDigitText(minuteView, min);
            setTwoDigitText(secondView, sec);
            // The day field and its unit are hidden together while fewer than 24 hours remain.
            dayView.setVisibility(0 == day ? View.GONE : View.VISIBLE);
            dayUnitView.setVisibility(dayView.getVisibility());
        }
        
        @Override
        public void onFinish()
        {
            // Zeroing the remainder makes the next startCountDown use its argument.
            remainingMillis = 0;
            dayView.setText("00");
            hourView.setText("00");
            minuteView.setText("00");
            secondView.setText("00");
            if(null != handler)
            {
                handler.sendEmptyMessage(MESSAGE_COUNT_DOWN_END);
            }
        }
        
        private void setTwoDigitText(TextView view, int value)
        {
            // The pattern pads to at least two digits: 5 becomes 05, while a day count of 123
            // stays 123.
            DecimalFormat df = new DecimalFormat("#00");  
            view.setText(df.format(value));
        }
    }
}
