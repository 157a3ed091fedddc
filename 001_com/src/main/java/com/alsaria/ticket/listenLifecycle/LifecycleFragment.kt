/*
 * Relays the host's lifecycle events to a LifecycleListener through a headless fragment, with at
 * most one such fragment per FragmentManager. addIfAbsent looks for an existing fragment by tag
 * and falls back to pendingFragments while a commit is still waiting to run. It attaches a new
 * fragment only when neither lookup finds one. Each lifecycle override calls super first and then
 * forwards the event to lifeListener, which may be null.
 */
package com.alsaria.ticket.listenLifecycle

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * activity生命周期监听Fragment
 */

@NBSInstrumented
class LifecycleFragment : Fragment() {
    companion object {
         /**
          * This is the same simple class name that addIfAbsent searches for, so a lookup by tag
          * finds fragments added under it.
          */
         private val fragTag = LifecycleFragment::class.java.simpleName
         /**
          * Holds a fragment from its commit until the posted removal runs, covering repeat calls
          * made before the transaction has executed.
          */
         private val pendingFragments = HashMap<FragmentManager, LifecycleFragment>()
        fun addIfAbsent(manager: FragmentManager, lifeListener: LifecycleListener) {
            // A fragment committed but not yet added is found in pendingFragments.
            val realItem = manager.findFragmentByTag(LifecycleFragment::class.java.simpleName) ?: pendingFragments[manager]
            // If one is already present, it keeps its own listener; the given listener is used
            // only when the existing fragment has none.
            (realItem as? LifecycleFragment)?.let { if (it.lifeListener == null) it.lifeListener = lifeListener }
            // This also catches a fragment of another type found under the tag, in which case a
            // new LifecycleFragment is still added.
            if (realItem !is LifecycleFragment) {
                 val fragment = LifecycleFragment().apply {
                     this.lifeListener = lifeListener
                     }
                 pendingFragments[manager] = fragment
                 manager.beginTransaction().add(fragment,fragTag)
                        .commitAllowingStateLoss()
                 // The removal is queued on the main looper after the commit, so the map entry
                 // covers calls made before that queued message runs.
                 Handler(Looper.getMainLooper()).post { pendingFragments.remove(manager) }
            }
        }
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * The listener is not saved with the fragment's state, so a fragment the manager restores
     * starts with null here until addIfAbsent sets it.
     */
    var lifeListener: LifecycleListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        lifeListener?.onCreate(savedInstanceState)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name)
        super.onStart()
        lifeListener?.onStart()
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(javaClass.name, isVisible)
        super.onPause()
        lifeListener?.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // The listener hears onResume before the Sensors Data resume tracking runs.
        lifeListener?.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifeListener?.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        lifeListener?.onStop()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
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
