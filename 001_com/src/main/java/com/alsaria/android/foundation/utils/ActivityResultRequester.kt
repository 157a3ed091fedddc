/*
 * Starts activities for a result through a headless AvoidOnResultFragment attached to the host
 * activity. Each result is handed to a callback kept under its request code. Either constructor
 * finds that fragment by tag or adds a new one, so all requesters on one activity share a single
 * fragment and its callback table.
 */
package com.alsaria.android.foundation.utils

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alsaria.android.foundation.business.navigation.SchemaRouter

//借助无界面的AvoidOnResultFragment启动页面，并通过回调接收结果
class ActivityResultRequester {
    private var resultFragment: AvoidOnResultFragment? = null

    constructor(fragment: Fragment) {
        // Throws if the fragment is not currently attached to an activity.
        val activity = fragment.activity!!
        resultFragment = getOrCreateFragment(activity)
    }

    constructor(activity: FragmentActivity) {
        resultFragment = getOrCreateFragment(activity)
    }

    private fun getOrCreateFragment(activity: FragmentActivity): AvoidOnResultFragment {
        val fragment: AvoidOnResultFragment? = findFragment(activity)
        if (fragment == null) {
            val ret = AvoidOnResultFragment()
            val fm = activity.supportFragmentManager
            fm.beginTransaction().add(ret, TAG)
                    .commitAllowingStateLoss()
            // Runs the add immediately, so the new fragment is attached before it is asked to
            // start an activity.
            fm.executePendingTransactions()
            return ret
        }
        return fragment
    }

    private fun findFragment(activity: FragmentActivity): AvoidOnResultFragment? {
        return activity.supportFragmentManager.findFragmentByTag(TAG) as? AvoidOnResultFragment
    }

    fun startForResult(intent: Intent, requestCode: Int, callback: ResultCallback) {
        resultFragment?.startIntentForResult(intent, requestCode, callback)
    }

    fun startForResultBySchema(intent: Intent, schema: String, requestCode: Int, callback: ResultCallback) {
        // The callback is stored directly here because the router, not startIntentForResult,
        // starts this request.
        resultFragment?.callbacks?.put(requestCode, callback)
        SchemaRouter.openFragmentForResult(resultFragment!!, schema, intent, requestCode)
    }

    /**
     * Marker type: AvoidOnResultFragment still invokes it when the result Intent is null.
     */
    interface SimpleResultCallback : ResultCallback

    fun interface ResultCallback {
        fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    companion object {
        private const val TAG = "AvoidOnResult"
    }

}
