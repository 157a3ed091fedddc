/*
 * Builds a RecyclerView adapter from thirteen home item types. Each item is attached to the
 * adapter and then linked into a HomeChain that starts at index 0. Counting, item offsets, holder
 * creation and binding are all handed to the chain's head, and the number of sections comes from
 * the HomeDataProvider singleton. viewTypes maps positions to view types and is emptied at the
 * start of each count pass.
 */
package com.alsaria.android.main.travelHome.adapter

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.util.SparseIntArray
import android.view.ViewGroup
import com.alsaria.android.main.travelHome.SimpleHolder
import com.alsaria.android.main.travelHome.util.HomeDataProvider

class HomeAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val viewTypes = SparseIntArray()
    private lateinit var realChain: HomeChain

    init {
        val newItems = arrayListOf<HomeItem>()
        newItems += FirstHomeItem.create()
        newItems += SecondHomeItem.create()
        newItems += ThirdHomeItem.create()
        newItems += FourthHomeItem.create()
        newItems += FifthHomeItem.create()
        newItems += SixthHomeItem.create()
        newItems += SeventhHomeItem.create()
        newItems += EighthHomeItem.create()
        newItems += NinthHomeItem.create()
        newItems += TenthHomeItem.create()
        newItems += EleventhHomeItem.create()
        newItems += TwelfthHomeItem.create()
        newItems += ThirteenthHomeItem.create()

        for (item in newItems) {
            // Items are attached before the chain is built, so each item already holds this
            // adapter when the chain is created.
            item.attach(this@HomeAdapter)
        }

        realChain = HomeChain(newItems, 0)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as SimpleHolder, position)
    }

    /**
     * Changing the key re-renders only the first position whose view type equals the provider's
     * selectionViewType, passing the position string as the payload; assigning the same value does
     * nothing. Reading itemCount here reruns getItemCount, which clears and recounts viewTypes
     * before the scan.
     */
    var selectedKey: String = "0"
        set(value) {
            if (field != value) {
                field = value
                for (position in 0 until itemCount) {
                    if (viewTypes.get(position) == HomeDataProvider.getInstance().selectionViewType) {
                        notifyItemChanged(position, position.toString())
                        break
                    }
                }
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        // Cleared on every call, so viewTypes holds only what the latest pass records;
        // getItemViewType reads it by position.
        viewTypes.clear()
        // 增加一个整形变量，用于记录最上层解析的位置
        var topLayerVariable = 0
        for (i in 0 until HomeDataProvider.getInstance().sectionCount) {
            // The running total is threaded through the sections: count receives the position
            // reached so far and returns the new one. With zero sections the adapter is empty.
            topLayerVariable = realChain.head().count(topLayerVariable, i)
        }
        return topLayerVariable
    }

    override fun getItemViewType(position: Int) = viewTypes.get(position)

    fun getItemOffsets(outRect: Rect, index: Int, count:Int){
        realChain.head().offsets(outRect, index, count)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
        return realChain.head().create(context, parent, viewType)
    }

    fun bindHolder(holder: SimpleHolder, position: Int) {
        realChain.head().bind(context, holder, position)
    }
}
