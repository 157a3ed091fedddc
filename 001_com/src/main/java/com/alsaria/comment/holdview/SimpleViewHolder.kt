/*
 * A RecyclerView holder that wraps an already built item view.
 */
package com.alsaria.comment.holdview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
