package com.alsaria.android.foundation.utils;

import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;

/**
 * Starts a page for a result and hands the result to a callback instead of the caller's
 * onActivityResult: the request goes through a headless fragment added to the activity.
 */
public class ActivityResultRequester {

    private static final String TAG = "ActivityResultRequester";

    public interface ResultCallback {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    /** A callback that is called even when the page returns no data. */
    public interface SimpleResultCallback extends ResultCallback {
    }

    /** Keeps one callback per request code; each fires at most once. */
    public static class ResultFragment extends Fragment {
        private final SparseArray<ResultCallback> callbacks = new SparseArray<>(1);

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultCallback callback = callbacks.get(requestCode);
            callbacks.remove(requestCode);
            if (callback != null && (callback instanceof SimpleResultCallback || data != null)) {
                callback.onResult(requestCode, resultCode, data);
            }
        }
    }

    private final ResultFragment resultFragment;

    public ActivityResultRequester(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        resultFragment = fragment;
    }

    public ActivityResultRequester(Fragment fragment) {
        this(fragment.requireActivity());
    }

    /** Starts the intent's page; its result goes to the callback. */
    public void startForResult(Intent intent, int requestCode, ResultCallback callback) {
        resultFragment.callbacks.put(requestCode, callback);
        resultFragment.startActivityForResult(intent, requestCode);
    }

    /** Opens the page of a route key ("module/Page") with the intent's extras. */
    public void startForResultBySchema(Intent intent, String schema, int requestCode, ResultCallback callback) {
        resultFragment.callbacks.put(requestCode, callback);
        SchemaRouter.openFragmentForResult(resultFragment, schema, intent, requestCode);
    }
}
