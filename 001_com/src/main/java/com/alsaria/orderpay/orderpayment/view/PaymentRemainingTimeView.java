/*
 * Countdown display that splits a count of seconds into hour, minute and second text fields, each
 * zero-padded to at least two digits; OrderPaymentFragment feeds it the starting value and then
 * every tick.
 */
package com.alsaria.orderpay.orderpayment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

public class PaymentRemainingTimeView extends VstPayBaseView {
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;

    public PaymentRemainingTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();

        inflate(getContext(), R.layout.payment_remaining_time, this);
        hourView = (TextView) findView(this, R.id.payment_remaining_hour);
        minuteView = (TextView) findView(this, R.id.payment_remaining_minute);
        secondView = (TextView) findView(this, R.id.payment_remaining_second);
    }

    private void setTimeText(String mHour, String mMinute, String mSecond) {
        hourView.setText(mHour);
        minuteView.setText(mMinute);
        secondView.setText(mSecond);
    }

    /**
     * Zero and negative counts, including the final -1 tick, show 00:00:00. Examples: 7200 gives
     * 02:00:00, 3725 gives 01:02:05 (hour 1, remainder 125, so 2 minutes and 5 seconds), and 125
     * gives 00:02:05.
     */
    public void setRemainingSeconds(int mRemainingSecond) {
        if (mRemainingSecond <= 0) {
            setTimeText("00", "00", "00");
        } else {
            int mMinute = mRemainingSecond / 60;
            // Hours are padded only below 10, so 100 hours or more show three or more digits.
            if (mRemainingSecond >= 3600) {
                int hour = mRemainingSecond / 3600;
                // Seconds left after removing whole hours, split below into minutes and seconds.
                int i = mRemainingSecond - (hour * 3600);
                int min = i / 60;
                int sec = i % 60;
                String tmpHour = "" + hour;
                String tmpMin = "" + min;
                String tmpSec = "" + sec;
                if (hour < 10) {
                    tmpHour = "0" + tmpHour;
                }
                if (min < 10) {
                    tmpMin = "0" + tmpMin;
                }
                if (sec < 10) {
                    tmpSec = "0" + tmpSec;
                }
                setTimeText(tmpHour, tmpMin, tmpSec);
            } else {
                // Below an hour the hour field is fixed at 00 and only minutes and seconds are
                // computed.
                int mSecond = mRemainingSecond % 60;
                String tempMinute = "";
                String tempSecond = "";
                if (mMinute >= 10) {
                    tempMinute = mMinute + "";
                } else {
                    tempMinute = "0" + mMinute;
                }

                if (mSecond >= 10) {
                    tempSecond = mSecond + "";
                } else {
                    tempSecond = "0" + mSecond;
                }

                setTimeText("00", tempMinute, tempSecond);
            }
        }
    }
}
