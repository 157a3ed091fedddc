package com.tellevio.android.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * The wait after an order's certificate SMS is sent, before it may be sent again. One wait runs
 * at a time for the whole app: it holds the order id, counts down a second at a time and shows
 * the seconds left after the text of the resend button it is given; when the wait ends the button
 * is enabled again and the order id is cleared.
 */
public final class CountDown {

    /** Seconds before the certificate may be sent again. */
    public static final int WAIT_SECONDS = 60;

    private static final CountDown INSTANCE = new CountDown();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String orderId;
    private TextView button;
    private String buttonText;
    private int remain;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remain--;
            if (remain <= 0) {
                finish();
            } else {
                showRemain();
                handler.postDelayed(this, 1000);
            }
        }
    };

    private CountDown() {
    }

    public static CountDown getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void init(Context context) {
        setContext(context);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSendingOrderId(String orderId) {
        setOrderId(orderId);
    }

    /** The order whose wait runs, or null when none does. */
    public String getOrderId() {
        return orderId;
    }

    public String getSendingOrderId() {
        return orderId;
    }

    public String getCountingOrderId() {
        return orderId;
    }

    /** The button that shows the wait; it is disabled while the wait runs. */
    public void setButton(TextView button) {
        this.button = button;
        if (button != null) {
            String text = button.getText().toString();
            int suffix = text.lastIndexOf('(');
            buttonText = suffix > 0 && text.endsWith("s)") ? text.substring(0, suffix) : text;
            if (running) {
                showRemain();
            }
        }
    }

    public void bindButton(TextView button) {
        setButton(button);
    }

    public void setSendingBtn(TextView button) {
        setButton(button);
    }

    /** The seconds left as "(42s)", "" when no wait runs. */
    public String getRemainTime() {
        return running ? "(" + remain + "s)" : "";
    }

    public String getRemainingTime() {
        return getRemainTime();
    }

    public String getStr() {
        return getRemainTime();
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isTimering() {
        return running;
    }

    /** Starts the wait for the order. */
    public void start(String orderId) {
        if (running && !TextUtils.equals(orderId, this.orderId)) {
            handler.removeCallbacks(tick);
            running = false;
        }
        this.orderId = orderId;
        start();
    }

    /** Starts the wait, unless one runs already. */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        remain = WAIT_SECONDS;
        showRemain();
        handler.postDelayed(tick, 1000);
    }

    public void startTimer() {
        start();
    }

    /** Ends the wait of the order at once, so its certificate may be sent again. */
    public void remove(String orderId) {
        if (orderId != null && orderId.equals(this.orderId)) {
            handler.removeCallbacks(tick);
            finish();
        }
    }

    public void removeOrder(String orderId) {
        remove(orderId);
    }

    private void showRemain() {
        if (button != null) {
            button.setEnabled(false);
            button.setText(buttonText + getRemainTime());
        }
    }

    private void finish() {
        running = false;
        remain = 0;
        orderId = null;
        if (button != null) {
            button.setEnabled(true);
            button.setText(buttonText);
        }
        button = null;
    }
}
