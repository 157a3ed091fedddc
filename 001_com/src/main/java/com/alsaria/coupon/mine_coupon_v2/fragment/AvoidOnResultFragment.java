/*
 * Routes each activity result delivered to this fragment to the listener stored under its request
 * code. The entry is removed before the call, so a stored listener runs at most once.
 */
package com.alsaria.coupon.mine_coupon_v2.fragment;

import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.alsaria.coupon.mine_coupon_v2.widget.ActivityResultHolder;

public class AvoidOnResultFragment extends Fragment {

    private SparseArray<ActivityResultHolder.ActivityResultListener> resultCallbacks = new SparseArray<>(1);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultHolder.ActivityResultListener listener = resultCallbacks.get(requestCode);
        resultCallbacks.remove(requestCode);

        // Results whose request code has no listener are dropped.
        if (listener == null) {
            return;
        }
        listener.onActivityResult(requestCode, resultCode, data);
    }
}
