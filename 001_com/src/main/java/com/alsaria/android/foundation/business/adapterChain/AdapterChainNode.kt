/*
 * Base class for the nodes of a chain that splits a RecyclerView adapter's work by view type. Each
 * dispatch method checks whether the incoming view type is in this node's types list. If it is,
 * the node handles the call through its own ChainHandler methods; if not, the call goes to the
 * ChainStep, which has already been advanced to the next node. The adapter field must be assigned
 * before notifyDataChange or the position helpers are used, because they read the adapter's
 * itemTypes map.
 */
package com.alsaria.android.foundation.business.adapterChain

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.utils.CollectionUtils

/**
 * Adapter场景中使用的 Chain 节点，负责：
 *
 * 1，type的处理 2，数据状态的维护
 *
 * 其他类型按照顺序分发到链中的下一个节点进行处理
 *
 */
abstract class AdapterChainNode : ChainHandler {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: BaseRecyclerAdapter
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the node, and
     * notifyDataChange posts onto it.
     */
    val handler = Handler()
    /**
     * The view types this node claims, in order; notifyDataChange picks one of them by its index.
     */
    val types = ArrayList<Int>()
    var notifyEnabled = false

    fun getItemOffsets3(chain: ChainStep, outRect: Rect, index: Int, viewType: Int, view: View, parent: RecyclerView) {
        if (types.contains(viewType)) {
            getItemOffsets(outRect, index, viewType, view, parent)
        } else {
            chain.getItemOffsets(outRect, index, viewType, view, parent)
        }
    }

    fun getItemOffsets4(chain: ChainStep, outRect: Rect, index: Int, viewType: Int) {
        if (types.contains(viewType)) {
            getItemOffsets2(outRect, index, viewType)
        } else {
            chain.getItemOffsets2(outRect, index, viewType)
        }
    }

    fun resolveItemType(chain: ChainStep, index: Int, viewType: Int): Int {
        if (types.contains(viewType)) {
            return resolveItemType(index, viewType)
        } else {
            return chain.resolveItemType(index, viewType)
        }
    }

    /**
     * Forwarding can come back as null when no later node claims the type.
     */
    fun createViewHolder(chain: ChainStep, context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        if (types.contains(viewType)) {
            return createViewHolder(context, parent, viewType)
        } else {
            return chain.createViewHolder(context, parent, viewType)
        }
    }

    fun bindViewHolder(chain: ChainStep, context: Context, holder: SimpleHolder, index: Int) {
        if (types.contains(holder.itemViewType)) {
            bindViewHolder(context, holder, index)
        } else {
            chain.bindViewHolder(context, holder, index)
        }
    }

    /**
     * 刷新types[index]对应的条目，data为空时移除该条目
     */
    fun notifyDataChange(data: Any?, index: Int = 0) {
        // Posting defers the adapter notification to the handler's thread instead of sending it
        // inside the caller.
        handler.post {
            // When data is null and types[index] is present in itemTypes, that entry is removed;
            // otherwise the first position whose type matches is refreshed.
            if (data == null && adapter.itemTypes.indexOfValue(types[index]) != -1) {
                adapter.notifyItemRemoved(adapter.itemTypes.indexOfValue(types[index]))
            } else {
                for (i in 0 until adapter.itemCount) {
                    if (adapter.itemTypes.get(i) == types[index]) {
                        // The view type is passed as a string payload, and return@post stops after
                        // the first match, so at most one item is refreshed.
                        adapter.notifyItemChanged(i, types[index].toString())
                        return@post
                    }
                }
            }
        }
    }

    fun isFirstType(type: Int): Boolean {
        return adapter.itemTypes.indexOfValue(type) == 0
    }

    /**
     * This is true only when both types are present and type2 sits exactly one slot after type1,
     * for example slots 3 and 4; the order matters, so swapping the two arguments gives false.
     */
    fun isConsecutiveType(type1: Int, type2: Int): Boolean {
        val indexOfValue = adapter.itemTypes.indexOfValue(type1)
        val indexOfValue1 = adapter.itemTypes.indexOfValue(type2)
        return indexOfValue != -1 && indexOfValue1 != -1 && (indexOfValue1 - indexOfValue == 1)
    }

    /**
     * With no arguments this is false; otherwise it returns true as soon as CollectionUtils
     * reports any of the lists as not empty.
     */
    fun hasAnyItems(vararg list: List<*>?): Boolean {
        if (list.isEmpty()) {
            return false
        }

        for (l in list) {
            if (CollectionUtils.isNotEmpty(l)) {
                return true
            }
        }

        return false
    }


}
