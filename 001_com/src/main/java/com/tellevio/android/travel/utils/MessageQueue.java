/*
 * Base class whose handleMessage subclasses implement. If the constructing thread has a Looper,
 * postMessage queues the message through a Handler on that thread and handleMessage runs there
 * later. Without a Looper, handleMessage runs at once on the caller's thread. Messages should come
 * from obtainMessage so they match whichever path is used.
 */
package com.tellevio.android.travel.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 异步消息队列，使用Handler的sendMessage方法异步执行handleMessage
 */
public abstract class MessageQueue
{
    /**
     * Null when the constructing thread had no Looper; this decides both postMessage and
     * obtainMessage.
     */
    private Handler handler = null;

    @SuppressLint("HandlerLeak")
    public MessageQueue()
    {
        if (Looper.myLooper() != null)
        {
            handler = new MessageHandler(this);
        }
    }

    /**
     * 派发消息到Handler所在线程执行handleMessage方法，没有Handler时直接执行
     * @param msg
     *            消息
     */
    protected void postMessage(Message msg)
    {
        if (handler != null)
        {
            handler.sendMessage(msg);
        }
        else
        {
            this.handleMessage(msg);
        }
    }

    /**
     * 获取消息实例
     * @param what
     *            标识
     * @param obj
     *            附带对象
     * @return 消息
     */
    protected Message obtainMessage(int what, Object obj)
    {
        // Both branches take a pooled Message; the Handler branch also sets the message target to
        // that handler.
        Message msg = null;
        if (handler != null)
        {
            msg = handler.obtainMessage(what, obj);
        }
        else
        {
            msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
        }

        return msg;
    }

    /**
     * 处理异步消息
     * 
     * @param msg
     *            异步消息
     */
    public abstract void handleMessage(Message msg);
}
