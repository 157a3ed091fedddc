/*
 * Headless fragment that forwards its own lifecycle callbacks to registered LifeListener objects,
 * so code holding only a FragmentManager can follow the host's lifecycle. addListener finds or
 * adds one such fragment per manager, tagged with the class simple name. It then appends the
 * listener unless one with the same non-empty tag is already there. pendingFragments covers the
 * gap between committing the add and the manager knowing the fragment. removeListeners drops the
 * given listeners, or the fragment itself when none are given, and several callbacks also report
 * to the Sensors Data tracking helper.
 */
package com.alsaria.android.foundation.utils.listenLifecycle

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alsaria.android.foundation.utils.AppLogger
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 用于生命周期快速监听
 */
class LifecycleFragment : Fragment() {
    /**
     * Every callback below dereferences each entry with !!, so null must never be stored here even
     * though the element type allows it.
     */
    val listeners = ArrayList<LifeListener?>()
    private var viewCache: HashMap<Any, Any>? = null

    /**
     * Only listeners registered before the add transaction executes receive onCreate; later ones
     * start from whatever callback comes next.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        for (listener in listeners) {
            listener!!.onCreate(savedInstanceState)
        }
    }

    override fun onStart() {
        super.onStart()
        for (listener in listeners) {
            listener!!.onStart()
        }
    }


    override fun onPause() {
        super.onPause()
        for (listener in listeners) {
            listener!!.onPause()
        }
    }

    override fun onStop() {
        super.onStop()
        for (listener in listeners) {
            listener!!.onStop()
        }
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        AppLogger.logWarnWithTag("LifecycleFragment", "onResume")
        for (listener in listeners) {
            listener!!.onResume()
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Iterates a copy so a listener can remove itself during onDestroy without a
        // ConcurrentModificationException; the other callbacks iterate the live list.
        for (listener in ArrayList(listeners)) {
            listener!!.onDestroy()
        }
    }

    fun clearCache() {
        if (viewCache?.isNotEmpty() == true) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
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

    companion object {
        /**
         * Fragments committed but not yet executed, keyed by manager; findFragmentByTag cannot see
         * them yet, so without this map two addListener calls in one main-thread pass would add
         * two fragments.
         */
        private val pendingFragments = HashMap<FragmentManager, LifecycleFragment>()

        /**
         * Same string as the lookup tag used in addListener and removeListeners, so the fragment
         * added with it is found again.
         */
        val tag: String?
            get() {
                val TAG = LifecycleFragment::class.java.simpleName
                return TAG
            }

        /**
         * pendingFragments is a plain HashMap also changed from a main-looper post, so calls
         * belong on the main thread.
         */
        fun addListener(manager: FragmentManager, lifeListener: LifeListener) {
            // Reuse the fragment already attached or pending on this manager, so all listeners on
            // one manager share it.
            var fragment = manager.findFragmentByTag(LifecycleFragment::class.java.simpleName) as? LifecycleFragment
                ?: pendingFragments[manager]
            if (fragment == null) {
                fragment = LifecycleFragment()
                pendingFragments[manager] = fragment
                manager.beginTransaction().add(fragment, tag).commitAllowingStateLoss()
                // Queued after the commit, so the entry is dropped on a later main-looper message
                // rather than immediately.
                Handler(Looper.getMainLooper()).post { pendingFragments.remove(manager) }
            }
            // Non-empty tags are unique per fragment: with a listener tagged "a" present, a second
            // "a" listener is silently dropped and the first keeps its callbacks. Empty-tag
            // listeners are always appended, even the same instance twice.
            if (!TextUtils.isEmpty(lifeListener.getTag())) {
                if (fragment.listeners?.find {
                        it?.getTag() == lifeListener.getTag()
                    } == null) {
                    fragment.listeners?.add(lifeListener)
                }
            } else {
                fragment.listeners?.add(lifeListener)
            }
        }

        fun removeListeners(manager: FragmentManager, vararg listeners: LifeListener?) {
            val fragment = manager.findFragmentByTag(LifecycleFragment::class.java.simpleName) as? LifecycleFragment
            // Only a fragment the manager already knows is found; one still waiting in
            // pendingFragments is not.
            if (fragment != null) {
                // Passing no listeners removes the whole fragment and with it every listener;
                // otherwise each is removed by equals, and unknown ones are ignored.
                if (listeners.isEmpty()) {
                    manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                } else {
                    for (listener in listeners) {
                        fragment.listeners?.remove(listener)
                    }
                }
            }
        }
    }
}
