/*
 * Base for per-request result callbacks. Each fire method wraps the matching hook in a Runnable
 * and decides where it runs. When callBackOnNetworkThread is true, it runs inline on the calling
 * thread; otherwise it goes to the main looper. Success and failure also move the call wrapper
 * through its phases: WAIT_IN_MSG_QUEUE while posted, BUSINESS_WORK during the hook, then DONE.
 * After the hook they call ApiEndpoint.finishRequest, even if the hook throws. Progress is
 * delivered only when trackProgress is set. Subclasses supply the dispatcher that drives these
 * fire methods.
 */
package com.alsaria.android.http.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsaria.android.http.ApiEndpoint;
import com.alsaria.android.http.OkCallWrapper;
import com.alsaria.android.http.c.HttpResult;

public abstract class ResultListener {

    private static final String TAG = "b";
    private static final boolean FIND_POTENTIAL_LEAKS = false;
    /**
     * Stamped as Message.what on queued success and failure messages, with the call wrapper as
     * msg.obj.
     */
    private static final int MAGIC_MSG_NUM = 136;

    /**
     * Bound to the main looper, so it can be created and posted to from any thread.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final boolean callBackOnNetworkThread;
    private final boolean trackProgress;

    protected ResultListener() {
        // Defaults to delivering on the main thread, with progress callbacks off.
        this(false, false);
    }

    /**
     * @param callBackOnNetworkThread true if callbacks should execute in the background thread,
     *                                otherwise put it in foreground by posting to the handler.
     * @param trackProgress           true if callbacks should execute the onProgress
     */
    protected ResultListener(boolean callBackOnNetworkThread,
                             boolean trackProgress) {
        this.callBackOnNetworkThread = callBackOnNetworkThread;
        this.trackProgress = trackProgress;
    }

    /**
     * Start to execute task,just for first time<br>
     * <p>
     * <b> <font color="red">Don't block this method</font>
     */
    public void onStart(long requestId) {
    }

    public abstract void onFailure(HttpResult result);

    public abstract void onSuccess(HttpResult result);

    /**
     * The task has been canceled
     */
    public void onCancelled(long requestId) {

    }

    /**
     * get current progress and the whole total bytes,if bytes has been completed,then isCompleted =
     * true
     *
     * @param progress    request completed bytes
     * @param total       total request body bytes
     * @param isCompleted true once the whole body has been read
     */
    public void onProgress(long progress, long total, boolean isCompleted) {

    }

    /**
     * Factory for the dispatcher that reads the response for request id and reports back to this
     * listener.
     */
    public abstract CallDispatcher getCallbackDispatcher(long id);


    protected void fireOnStart(final long id) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                onStart(id);
            }
        };

        if (callBackOnNetworkThread) {
            task.run();
        } else {
            // Start, cancel and progress use a plain post with no wrapper attached, unlike success
            // and failure.
            MAIN_HANDLER.post(task);
        }
    }

    protected void fireOnFailure(final HttpResult result, final OkCallWrapper callWrapper) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The phase switches when the hook actually starts, which after queuing may be
                // later than this method returns.
                callWrapper.setPhase(OkCallWrapper.RequestPhase.BUSINESS_WORK);
                try {
                    onFailure(result);
                } finally {
                    callWrapper.setPhase(OkCallWrapper.RequestPhase.DONE);
                    ApiEndpoint.finishRequest(result.getId());
                }
            }
        };

        if (callBackOnNetworkThread) {
            task.run();
        } else {
            // Sent as a Message rather than posted, so the wrapper travels along as msg.obj.
            enqueueTaskToMessageQueue(task, callWrapper);
            callWrapper.setPhase(OkCallWrapper.RequestPhase.WAIT_IN_MSG_QUEUE);
        }
    }

    protected void fireOnSuccess(final HttpResult result, final OkCallWrapper callWrapper) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                callWrapper.setPhase(OkCallWrapper.RequestPhase.BUSINESS_WORK);
                try {
                    onSuccess(result);
                } finally {
                    // Same cleanup guarantee as the failure path, applied after onSuccess.
                    callWrapper.setPhase(OkCallWrapper.RequestPhase.DONE);
                    ApiEndpoint.finishRequest(result.getId());
                }
            }
        };

        if (callBackOnNetworkThread) {
            task.run();
        } else {
            enqueueTaskToMessageQueue(task, callWrapper);
            callWrapper.setPhase(OkCallWrapper.RequestPhase.WAIT_IN_MSG_QUEUE);
        }
    }

    protected void fireOnCancelled(final long id) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                onCancelled(id);
            }
        };

        if (callBackOnNetworkThread) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }

    protected void fireOnProgress(final long currentBytes, final long totalBytes,
            final boolean isCompleted) {
        // Returns before allocating the Runnable when progress is off, since this can fire once
        // per 8 KiB chunk.
        if (!trackProgress) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                onProgress(currentBytes, totalBytes, isCompleted);
            }
        };

        if (callBackOnNetworkThread) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }

    /**
     * 把请求结果塞进主线程的消息队列中
     */
    private static boolean enqueueTaskToMessageQueue(Runnable r, OkCallWrapper callWrapper) {
        // Message.obtain with a Runnable makes the handler run r when the message is delivered.
        // sendMessage returns false if the main looper is quitting.
        Message msg = Message.obtain(MAIN_HANDLER, r);
        msg.obj = callWrapper;
        msg.what = MAGIC_MSG_NUM;
        return MAIN_HANDLER.sendMessage(msg);
    }
}
