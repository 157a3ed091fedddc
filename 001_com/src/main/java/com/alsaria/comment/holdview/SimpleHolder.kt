/*
 * A RecyclerView holder that inflates the given layout resource against parent without attaching
 * it.
 */
package com.alsaria.comment.holdview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SimpleHolder(context: Context, resource: Int, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(resource, parent, false))
