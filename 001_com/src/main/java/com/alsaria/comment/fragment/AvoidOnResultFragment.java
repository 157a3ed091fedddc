/*
 * Starts activities for a result and hands each result to the callback registered under its
 * request code. The callback is removed before it runs, so each registration fires at most once,
 * and a result whose code has no callback is ignored.
 */
package com.alsaria.comment.fragment;

import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.alsaria.comment.util.ActivityResultHelper;

/**
 * 按 requestCode 把 onActivityResult 分发给对应的回调
 */
public class AvoidOnResultFragment extends Fragment {

    private SparseArray<ActivityResultHelper.OnResultCallback> callbacks = new SparseArray<>(1);

    public void startForResult(Intent intent, int request, ActivityResultHelper.OnResultCallback callback) {
        // Reusing a request code replaces the earlier callback.
        callbacks.put(request, callback);
        startActivityForResult(intent, request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        ActivityResultHelper.OnResultCallback callback = callbacks.get(requestCode);
        callbacks.remove(requestCode);
        if (callback == null) {
            return;
        }

        callback.onResult(requestCode, resultCode, resultData);
    }

}
