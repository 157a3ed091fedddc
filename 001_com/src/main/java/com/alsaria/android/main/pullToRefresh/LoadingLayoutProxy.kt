/*
 * A BaseLoadingLayout that holds a hash set of other loading layouts, created empty in init, and
 * its own findViewById cache. It overrides none of the base hooks, so each one stays a no-op.
 */
package com.alsaria.android.main.pullToRefresh

import android.content.Context
import android.view.View

class LoadingLayoutProxy(context: Context): BaseLoadingLayout(context) {

    /**
     * Being a hash set, it keeps only one entry when the same layout is added twice.
     */
    private val layouts: HashSet<BaseLoadingLayout>

        private var viewCache7: HashMap<Int, View?>? = null
        override fun findCachedView(id: Int): View? {
            if (viewCache7 == null) {
                viewCache7 = hashMapOf()
            }

            var view: View? = viewCache7!!.get(id)
            if (view == null) {
                view = findViewById(id)
                viewCache7!!.put(id, view)
            }

            return view
        }

    init {
        layouts = hashSetOf()
	}
}
