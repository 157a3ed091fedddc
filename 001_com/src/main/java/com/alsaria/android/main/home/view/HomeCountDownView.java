/*
 * Counts down in a text view to an end time given in seconds on the SystemClock.elapsedRealtime
 * clock, updating once a second through a Handler message with what 10086. beginCountDown clears
 * any running count and draws the first value at once. At zero the view shows an ended label,
 * notifies the listener once and clears its state. Detaching stops the ticks, and attaching
 * resumes them while endTime is still positive.
 */
package com.alsaria.android.main.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.alsaria.util.LogUtil;

public class HomeCountDownView extends AppCompatTextView {

  private long endTime = -1;
  private OnCountDownFinishListener listener;
  private Handler handler;
  boolean attached = false;

  public HomeCountDownView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initHandler();
  }

  public HomeCountDownView(Context context) {
    this(context, null);
  }

  public HomeCountDownView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @SuppressLint("HandlerLeak")
  void initHandler() {
    // A Handler built without a Looper binds to the constructing thread's looper, so ticks run on
    // that thread.
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        if (msg.what == 10086) {
          updateCountDown();
        }
      }
    };
  }

  public void beginCountDown(long endTime, OnCountDownFinishListener listener) {
    LogUtil.log("HomeCountDownView", "beginCountDown() called with: endTime = [" + endTime + "]");
    // Clearing first removes any pending tick, so only one tick chain runs.
    this.stopCountDown(true);
    this.endTime = endTime;
    this.listener = listener;
    updateCountDown();
  }

  public void showPending() {
    setText("即将开始");
    stopCountDown(true);
  }

  private void updateCountDown() {

    // endTime must be in elapsed-realtime seconds, not wall-clock time. Example: 90061 s left
    // shows 01 day and 01 : 01 : 01.
    long timeout = this.endTime - SystemClock.elapsedRealtime() / 1000L;
    if (timeout <= 0) {
      setText("已结束");
      LogUtil.log("HomeCountDownView", "groupbuy item time out need request new data");
      if (listener != null) {
        listener.onFinished();
      }
      // Clearing sets endTime to 0 and drops the listener, so a later attach neither restarts nor
      // notifies again.
      stopCountDown(true);
      return;
    }
    // The text is only updated while attached.
    if (attached) {
      int day = (int) (timeout / (24 * 60 * 60));
      timeout %= 24 * 60 * 60;
      int hour = (int) timeout / (60 * 60);
      timeout %= 60 * 60;
      int min = (int) timeout / 60;
      timeout %= 60;
      int second = (int) timeout;
      String formatStr = "距结束 : %02d 天 %02d : %02d : %02d";
      setText(String.format(formatStr, day, hour, min, second));
    }
    // The next tick is scheduled whether or not the text was updated.
    handler.sendMessageDelayed(handler.obtainMessage(10086), 1000);
  }

  public void stopCountDown(boolean clearData) {
    LogUtil.log("HomeCountDownView", "stop() called");
    if (handler != null) {
      handler.removeMessages(10086);
    }
    if (clearData) {
      endTime = 0; // 清除记录的秒数
      listener = null;
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    attached = false;
    stopCountDown(false);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
    if (endTime > 0) {
      // Removing any pending tick first keeps one chain. The initial -1 and the cleared 0 both
      // skip the restart.
      stopCountDown(false);
      updateCountDown();
    }
  }

  public interface OnCountDownFinishListener {
    void onFinished();
  }
}
