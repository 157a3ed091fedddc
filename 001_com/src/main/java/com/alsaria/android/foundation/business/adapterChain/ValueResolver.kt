/*
 * Maps an item index and an optional value to a resolved value.
 */
package com.alsaria.android.foundation.business.adapterChain

interface ValueResolver {
    fun resolve(index: Int, value: Any?): Any?
}
