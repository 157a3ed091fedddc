/*
 * Wraps a view as a plain RecyclerView holder; the secondary constructor inflates the layout
 * resource into the parent without attaching it.
 */
package com.alsaria.android.main.travelHome

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class SimpleHolder(view: View) : RecyclerView.ViewHolder(view) {
    constructor(context: Context, layoutRes: Int, parent: ViewGroup) : this(LayoutInflater.from(context).inflate(layoutRes, parent,false))
}
