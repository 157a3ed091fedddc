/*
 * Supplies the food section rows of an adapter chain from one shared instance, registering two
 * item types: a single row of dish cards and one row per restaurant. Assigning foodInfo notifies
 * adapter2 so that the section's rows are removed or refreshed. resolveItemType then records
 * positions for those rows in adapter2.positionTypeMap, and only while tab 1 is selected. The bind
 * methods read the same foodInfo to fill each row, so the data, the position map and the bound
 * views must all come from the same value.
 */
package com.alsaria.android.main.travelHome.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.extensions.getLastView
import com.alsaria.android.main.extensions.setTextOrHide
import com.alsaria.android.main.model.FoodInfo
import com.alsaria.android.main.travelHome.util.HomeConfig
import com.alsaria.android.main.travelHome.util.HomeTracker

/**
 * 美食
 */
class FoodAdapter private constructor() : AdapterChainNode() {

    /**
     * One eagerly created instance is shared, so its foodInfo and types are the same wherever
     * getInstance is used.
     */
    companion object {
        private val instance = FoodAdapter()
        fun getInstance(): FoodAdapter {
            return instance
        }
    }

    /**
     * types[0] is the dish row type and types[1] the restaurant row type; the rest of the class
     * relies on this order.
     */
    init {

        this.types.add(HomeConfig.getInstance().codeNine)
        this.types.add(HomeConfig.getInstance().codeTen)
    }

    /**
     * Setting null while the section's rows are in the map reports them removed; any other
     * assignment refreshes the affected rows in place.
     */
    var foodInfo: FoodInfo? = null
        set(value) {
            field = value
            val isSuccess = value != null

            // indexOfValue gives the map index of the first entry holding the type, or -1 when the
            // type has no row.
            val foodIndex = adapter2.positionTypeMap.indexOfValue(types.get(0))
            val restaurantIndex = adapter2.positionTypeMap.indexOfValue(types.get(1))
            val itemList = arrayOf(HomeConfig.getInstance().codeSix, types.get(0), types.get(1))
            // The removal branch runs only when the value is null and at least one of the two
            // types is mapped; every other case falls through to the refresh loop.
            if (!isSuccess && (foodIndex != -1 || restaurantIndex != -1)) {
                if (foodIndex != -1) {
                    adapter2.notifyItemRemoved(foodIndex)
                }
                if (restaurantIndex != -1) {
                    adapter2.notifyItemRemoved(restaurantIndex)
                }
            } else {
                // Refreshes every position whose mapped type is codeSix or one of this node's
                // types, passing the position as a string payload; for example, rows 4, 5 and 6
                // mapped to these types get payloads "4", "5" and "6".
                for (i in 0..adapter2.itemCount - 1) {
                    if (itemList.toList().contains(adapter2.positionTypeMap.get(i)))
                        adapter2.notifyItemChanged(i, i.toString())
                }
            }
        }

    /**
     * The top gap is 45dp when isFirstType reports true, otherwise 20dp above the dish row and
     * 30dp above each restaurant row.
     */
    override fun getItemOffsets2(outRect: Rect, adapterPosition: Int, itemType: Int) {
        outRect.set(0, DisplayUtils.dpToPx(if (isFirstType(itemType)) 45 else if (itemType == types[0]) 20 else 30), 0, 0)
    }

    /**
     * Returns the next free position after claiming rows for this type, so the chain can place the
     * following node's rows after these.
     */
    override fun resolveItemType(startPos: Int, itemType: Int): Int {
        var startPos = startPos
        // On any other tab nothing is claimed and startPos comes back unchanged.
        if (TravelHomeTabDelegate.getInstance().selectedTab == 1) {
            if (itemType == types[0]) {    //特色
                foodInfo.takeIf { it != null && it!!.food != null && it!!.food!!.isNotEmpty() }?.let {
                    adapter2.positionTypeMap.put(startPos, itemType)
                    startPos++
                }
            } else {
                foodInfo?.let {
                    // One position per restaurant: with startPos 5 and three restaurants,
                    // positions 5, 6 and 7 get the type and 8 is returned.
                    it.restaurant?.takeIf { it != null && !it.isEmpty() }?.forEach {
                        adapter2.positionTypeMap.put(startPos, itemType)
                        startPos++
                    }

                }
            }

        }
        return startPos
    }

    /**
     * Ignores the selected tab, so it can return true even when resolveItemType claims no rows.
     */
    fun hasContent(): Boolean {
        val hasFood = foodInfo?.food != null && foodInfo!!.food!!.isNotEmpty()
        val hasRestaurant = foodInfo?.restaurant != null && !foodInfo!!.restaurant!!.isEmpty()
        return hasFood || hasRestaurant
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, itemType: Int): SimpleHolder? {
        return SimpleHolder(context, if (itemType == types[0]) R.layout.special_dishes else  R.layout.restaurant_view, parent)
    }

    /**
     * Rows are told apart by their view type; anything other than the dish type is bound as a
     * restaurant.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {

        if (holder.itemViewType == types.get(0)) {
            bindFood(context, holder)
        } else {
            bindRestaurant(context, holder, position)
        }
    }

    private fun bindFood(context: Context, holder: SimpleHolder) {
        (holder.itemView.findViewById<View>(R.id.dishes_layout) as LinearLayout).removeAllViews()
        // The container is emptied first so that a rebound holder does not collect duplicate dish
        // views.
        foodInfo?.food?.forEach { food ->
            View.inflate(context, R.layout.dishes_view, holder.itemView.findViewById<View>(R.id.dishes_layout) as LinearLayout)
            val view = (holder.itemView.findViewById<View>(R.id.dishes_layout) as LinearLayout).getLastView()
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams
            // Each dish card is a fifth of the screen width.
            layoutParams.width = (DisplayUtils.screenWidth(context) * 0.2).toInt()
            // Only the last dish gets a 15dp right margin; indexOf returns the first equal
            // element, so equal dishes resolve to the same index.
            layoutParams.rightMargin = if (foodInfo?.food!!.indexOf(food) != foodInfo!!.food!!.size - 1) 0 else DisplayUtils.dpToPx(15)
            view.setOnClickListener {
                // The tracked index is 1-based.
                HomeTracker.getInstance().trackModuleClick("", "", foodInfo?.food!!.indexOf(food) + 1)
                HybridNavigator.startActivityWithUrl(context, food.detailUrl,"", false)
            }
            ImageLoader.display(food.imgUrl, view.findViewById<View>(R.id.dishes_iv) as CroppedImageView, R.drawable.comm_coverdefault_180)
            (view.findViewById<View>(R.id.dishes_tv) as TextView).text = food.foodName
        }
    }

    private fun bindRestaurant(context: Context, holder: SimpleHolder, position: Int) {
        // Turns the adapter position into a restaurant index by counting map entries from the
        // first entry whose value is 10; for example, an entry at map index 5 with that first
        // entry at map index 3 gives realIndex 2, the third restaurant.
        val realIndex = adapter2.positionTypeMap.indexOfKey(position) - adapter2.positionTypeMap.indexOfValue(10)
        val restaurant = foodInfo!!.restaurant!![realIndex]
        // The section title shows only on the first restaurant row.
        holder.itemView.findViewById<TextView>(R.id.res_title)!!.visibility = if (realIndex == 0) View.VISIBLE else View.GONE
        // An empty listener makes the title clickable, so taps on it do not fall through to the
        // row's click listener.
        holder.itemView.findViewById<TextView>(R.id.res_title)!!.setOnClickListener {}
        val url = restaurant.imgUrl
        ImageLoader.display(url, holder.itemView.findViewById<View>(R.id.restaurant_iv) as CroppedImageView, R.drawable.comm_coverdefault_180)
        (holder.itemView.findViewById<View>(R.id.restaurant_title) as TextView).text = restaurant.destName
        holder.itemView.findViewById<TextView>(R.id.restaurant_intro).setTextOrHide(restaurant.intro)
        // Hidden by default so that a recycled view keeps no old comment; it is shown again only
        // when goodComment is present.
        holder.itemView.findViewById<TextView>(R.id.res_praise_view)!!.visibility = View.GONE
        restaurant.poiGoodCommentVO?.goodComment?.let {
            (holder.itemView.findViewById<View>(R.id.res_praise_view) as TextView).setTextOrHide(StringUtils.toSafeString(it) + "")

        }
        // Tracks the 1-based restaurant index, then opens that restaurant's detail URL.
        holder.itemView.setOnClickListener {
            HomeTracker.getInstance().trackModuleClick("", "", realIndex + 1)
            HybridNavigator.startActivityWithUrl(context, restaurant.detailUrl,"", false)
        }

    }
}
