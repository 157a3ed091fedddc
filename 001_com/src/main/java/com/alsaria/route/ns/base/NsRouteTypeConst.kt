/*
 * Holds one mutable list of chain nodes, returned by reference, plus a type count that subclasses
 * define.
 */
package com.alsaria.route.ns.base

import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode

abstract class NsRouteTypeConst {

    private val types = ArrayList<AdapterChainNode>()

    fun getTypes(): ArrayList<AdapterChainNode> {
        return types
    }

    abstract fun getTypeCount(): Int
}
