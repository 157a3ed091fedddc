/*
 * Starts activities through a headless fragment tagged "AvoidOnResult", passing each request's
 * OnResultCallback to it along with the intent and request code. The constructor reuses that
 * fragment if the activity already has one and attaches a new one otherwise.
 */
package com.alsaria.comment.util;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alsaria.comment.fragment.AvoidOnResultFragment;

/**
 * Activity Result辅助类
 *
 */
public class ActivityResultHelper {

    public interface OnResultCallback {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    private AvoidOnResultFragment resultFragment;

    public ActivityResultHelper(FragmentActivity activity) {
        resultFragment = attachFragment(activity);
    }

    public ActivityResultHelper(Fragment fragment) {
        // The fragment must already be attached, because its activity is what hosts the result
        // fragment.
        this(fragment.getActivity());
    }

    private AvoidOnResultFragment attachFragment(FragmentActivity activity) {
        AvoidOnResultFragment fragment = findFragment(activity);
        if (fragment == null) {
            fragment = new AvoidOnResultFragment();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.beginTransaction().add(fragment, "AvoidOnResult").commitAllowingStateLoss();
            // Runs the add immediately so the fragment is attached before first use, and so a
            // second helper on the same activity finds it by tag instead of adding another.
            fragmentManager.executePendingTransactions();
        }

        return fragment;
    }

    private AvoidOnResultFragment findFragment(FragmentActivity activity) {
        return (AvoidOnResultFragment) activity.getSupportFragmentManager().findFragmentByTag("AvoidOnResult");
    }

    public void startActivityForResult(Intent intent, int requestCode, OnResultCallback callback) {
        resultFragment.startForResult(intent, requestCode, callback);
    }
}
