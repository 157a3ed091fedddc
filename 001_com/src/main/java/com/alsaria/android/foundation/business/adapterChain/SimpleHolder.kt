/*
 * ViewHolder built either from a layout resource inflated against parent without attaching it, or
 * from an existing view.
 */
package com.alsaria.android.foundation.business.adapterChain

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SimpleHolder : RecyclerView.ViewHolder {
    constructor(context: Context, resource: Int, parent: ViewGroup) : super(LayoutInflater.from(context).inflate(resource, parent, false)) {

    }

    constructor(view: View) : super(view)
}
