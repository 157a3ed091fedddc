/*
 * Lets subclasses send messages that handleMessage2 receives on the thread that constructed the
 * object when that thread has a Looper, and otherwise synchronously on the posting thread.
 */
package com.alsaria.travelnote.fuck.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 消息处理基类
 */
public abstract class MessageHandler {
    private Handler handler = null;

    @SuppressLint("HandlerLeak")
    public MessageHandler() {
        // Without a Looper a Handler cannot be created, so handler stays null and postMessage
        // falls back to a direct call.
        if (null != Looper.myLooper()) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    MessageHandler.this.handleMessage2(msg);
                }
            };
        }
    }

    public abstract void handleMessage2(Message msg);

    protected void postMessage(Message msg) {
        if (null != handler)
            handler.sendMessage(msg);
        else
            handleMessage2(msg);
    }

    protected Message createMessage(int what, Object obj) {
        Message msg;
        if (null != handler) {
            msg = handler.obtainMessage(what, obj);
        } else {
            msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
        }
        return msg;
    }
}
