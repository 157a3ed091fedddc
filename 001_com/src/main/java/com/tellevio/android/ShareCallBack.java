/*
 * Process-wide holder for one share result callback. One side sets a callback, and whoever learns
 * the outcome calls notifySuccess or notifyFailure; both do nothing when no callback is set.
 * clearInstance drops the holder and its callback, so the next getInstance starts empty.
 */
package com.tellevio.android;

/**
 * 分享回调
 */
public class ShareCallBack {

    private OnMethodCallback callback;

    private ShareCallBack() {
    }

    static ShareCallBack instance;

    public static ShareCallBack getInstance() {
        if (instance == null) {
            instance = new ShareCallBack();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    public void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void notifyFailure() {
        if (callback != null) {
            callback.onFailure();
        }
    }

    public void setCallback(OnMethodCallback callback)
    {
        this.callback = callback;
    }

    public interface OnMethodCallback {
        void onSuccess();
        void onFailure();
    }
}
