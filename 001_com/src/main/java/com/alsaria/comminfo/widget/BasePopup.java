/*
 * Shows a view built by a subclass in a PopupWindow anchored to the bottom, and fades the host
 * activity's window between full and half alpha while the popup is open. show() builds a new
 * PopupWindow from createContentView() each time, then starts a worker thread that lowers the
 * shared alpha field in 0.01 steps and posts a message for each step. The Handler writes that
 * value into the window attributes on its own thread. Dismissal calls restoreBackground(), which
 * ends the dimming loop through the dimming flag and starts a second thread that raises alpha back
 * to 1. Both threads change alpha under a lock on this object.
 */
package com.alsaria.comminfo.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alsaria.comminfo.R;

import java.lang.ref.WeakReference;

public abstract class BasePopup {
    protected Activity activity;
    protected PopupWindow popupWindow = null;
    protected WindowManager.LayoutParams layoutParams = null;
    protected LayoutInflater inflater = null;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * The handler field is initialized while this constructor runs, so the popup must be built on
     * a thread with a Looper, and alpha updates are later applied on that thread.
     */
    public BasePopup(Activity activity) {
        this.activity = activity;
        init();
    }

    public void show(View parent) {
        initPopuptWindow();
        backgroundAlpha();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void init() {
        // Keeps the window's attribute object so applyAlpha() can change its alpha and apply it
        // again.
        layoutParams = activity.getWindow().getAttributes();
        inflater = activity.getLayoutInflater();
    }

    public abstract View createContentView();

    private void initPopuptWindow() {
        // createContentView() is called on every show, and the view it returns becomes the content
        // of a new PopupWindow.
        View view = createContentView();
        popupWindow = new PopupWindow(view, width, height, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.PushAnimation);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // 当popWin消失时恢复背景亮度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                restoreBackground();
            }
        });
    }

    private volatile float alpha = 1.0F;

    private volatile boolean dimming = false;

    /**
     * Dimming starts at alpha 1.0 and subtracts 0.01 about every 5 ms until alpha is no longer
     * above 0.5. That is about 50 steps, or roughly a quarter second, with one handler message per
     * step.
     */
    private void backgroundAlpha() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dimming = true;
        new Thread(new Runnable() {
            public void run() {
                while (dimming && alpha > 0.5f) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Checking the flag again under the lock means a dismissal that arrives during
                    // the sleep stops the loop before the next decrement.
                    synchronized (BasePopup.this) {
                        if (!dimming) {
                            break;
                        }
                        alpha -= 0.01f;
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    private Handler handler = new BackgroundAlphaHandler(this);

    private static class BackgroundAlphaHandler extends Handler {
        private final WeakReference<BasePopup> activityRef;

        private BackgroundAlphaHandler(BasePopup activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BasePopup outerClass = activityRef.get();
            if (outerClass != null) {
                outerClass.applyAlpha();
            }
        }
    }
    /**
     * Runs on the handler's thread and writes the current shared alpha, not a value carried by the
     * message, so merged or late messages still end at the latest level.
     */
    private void applyAlpha() {
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * Clearing dimming under the same lock as the decrement means the dim thread makes no further
     * decrement once this block ends. The fade-in loop below then climbs in 0.01 steps back to 1.
     */
    private void restoreBackground() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        synchronized (this) {
            dimming = false;
        }
        new Thread(new Runnable() {
            public void run() {
                while (alpha < 1f) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (BasePopup.this) {
                        alpha += 0.01f;
                    }
                    BasePopup.this.handler.sendEmptyMessage(0);
                }
                Thread.currentThread().interrupt();
            }
        }).start();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
