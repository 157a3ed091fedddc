/*
 * A vertical LinearLayoutManager built from layoutContext, whose default child params fill the
 * parent's width and wrap the content's height.
 */
package com.alsaria.route.ns.book.hotelPackageBook.holderLike

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TypeOfAdditionLayoutManager(private val context: Context, layoutContext: Context) :
    LinearLayoutManager(layoutContext) {
    /**
     * RecyclerView applies these only to children added without RecyclerView layout params.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

}
