/*
 * Abstract base that creates a MsgHandler tied to itself at construction; subclasses must
 * implement processMessage.
 */
package com.tellevio.android.travel.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

@Deprecated
public abstract class MsgQueue {

	private Handler handler;

	@SuppressLint("HandlerLeak")
	public MsgQueue() {
        handler = null;

        // If the constructing thread has no Looper, no handler is created and the field stays
        // null.
        if (Looper.myLooper()!=null) {
            handler = new MsgHandler(this);
        }
	}


	public abstract void processMessage(Message msg);

}
