/*
 * Lets a caller receive an activity result through a callback instead of overriding
 * onActivityResult itself. startForResult stores the callback in callbackArray under its request
 * code and then launches the intent. onActivityResult takes that callback out of the array and
 * invokes it once. The other overrides pass lifecycle events to the NBS and Sensors Data tracking
 * libraries around the normal super calls.
 */
package com.alsaria.android.main.util

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.SparseArray
import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class AvoidOnResultFragment : Fragment() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Maps each request code to the callback waiting for it; a second startForResult with the same
     * code replaces the earlier callback, so only the latest one is called.
     */
    val callbackArray = SparseArray<AvoidOnResult.ResultCallback>(1)


    fun startForResult(intent: Intent, requestCode: Int, callback: AvoidOnResult.ResultCallback) {
        // The callback is stored before launching, so it is already in place when the result
        // arrives.
        callbackArray.put(requestCode, callback)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The entry is removed before the call, so each stored callback runs at most once. For
        // example, after startForResult(i, 7, cb), a result for code 7 removes key 7 and calls cb,
        // and a second result for 7 finds nothing and returns. A code that was never stored yields
        // null, and the result is ignored.
        val callback = callbackArray.get(requestCode).apply { callbackArray.remove(requestCode)} ?: return

        callback.onResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the fragment's own creation falls inside the
        // trace.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        // The session is stopped before super.onPause, and the current visibility is passed along
        // with it.
        NBSFragmentSession.getInstance().fragmentSessionStopped(javaClass.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name)
        super.onStart()
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
