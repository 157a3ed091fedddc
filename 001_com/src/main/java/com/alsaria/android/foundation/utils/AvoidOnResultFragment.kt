/*
 * Keeps callbacks by request code and starts activities for a result from this fragment. When a
 * result arrives, it removes the matching callback and invokes it at most once.
 */
package com.alsaria.android.foundation.utils

import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.Fragment
import com.alsaria.android.foundation.utils.ActivityResultRequester.ResultCallback
import com.alsaria.android.foundation.utils.ActivityResultRequester.SimpleResultCallback

class AvoidOnResultFragment:Fragment(){

    // 按 requestCode 保存回调
    val callbacks = SparseArray<ResultCallback>(1)

    fun startIntentForResult(intent: Intent, requestCode: Int, callback: ResultCallback) {
        // A second request with the same code replaces the earlier callback.
        callbacks.put(requestCode, callback)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val callback = callbacks[requestCode]
        callbacks.remove(requestCode)
        if (callback != null) {
            // A null data Intent reaches only SimpleResultCallback implementations. Other
            // callbacks are dropped without being called.
            if (callback is SimpleResultCallback || data != null) {
                callback.onResult(requestCode, resultCode, data)
            }
        }
    }

}
