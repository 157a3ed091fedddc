/*
 * Abstract RecyclerView adapter base for SimpleHolder rows that keeps its Context and a
 * SparseIntArray named typeCounts.
 */
package com.alsaria.android.main.adapterChain

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.SparseIntArray

import com.alsaria.android.main.travelHome.SimpleHolder

abstract class BaseRecyclerAdapter(val context: Context) : RecyclerView.Adapter<SimpleHolder>() {

    val typeCounts = SparseIntArray()

}
