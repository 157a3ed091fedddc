/*
 * Renders a list of ticket specs, one row per spec, with each row holding a nested list of that
 * spec's goods driven by a TicketSpeciesGoodsAdapter. updateSpecs fills the spec list, dropping
 * specs without goods and working out each spec's lowest price. bindSpecHolder then sets up the
 * row's header, price text, fold icon and "more" button. The row layout depends on the spec count:
 * with several specs an expanded row shows all its goods, while a lone spec shows five goods until
 * its more button is pressed. Clicks on the fold area and the more button flip the spec objects'
 * isExpand and isGoodsAllExpand flags and refresh the nested adapter in place.
 */
package com.alsaria.ticket.ticketDetailMvp.view.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.legacy.widget.Space
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.ui.textview.Drawable2CenterTextView
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.ClientTicketGoodsSpecVO
import com.alsaria.ticket.bean.TicketTypeVo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * bookListener and detailListener are handed unchanged to every nested goods adapter this creates.
 */
class TicketSpeciesAdapter(
    private val context: Context,
    private val bookListener: View.OnClickListener,
    private val detailListener: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds only specs whose goods list is not empty; positions, rows and itemCount all read from
     * it.
     */
    private val specList = ArrayList<ClientTicketGoodsSpecVO>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createSpecHolder(viewGroup, i)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        bindSpecHolder(viewHolder as SimpleHolder, i)
    }

    /**
     * Same as the four-argument form without forcing a rebuild.
     */
    fun updateSpecs(allGoodsExpand: Boolean, showSpecPrice: Boolean, list: List<ClientTicketGoodsSpecVO>) {
        updateSpecs(allGoodsExpand, showSpecPrice, list, false)
    }

    fun updateSpecs(allGoodsExpand: Boolean, showSpecPrice: Boolean, list: List<ClientTicketGoodsSpecVO>, forceUpdate: Boolean) {
        // The list is rebuilt only when its contents differ from the incoming list or forceUpdate
        // is set. Because specs without goods are filtered out, an incoming list that holds such a
        // spec never compares equal and is always rebuilt. notifyDataSetChanged runs in every
        // case.
        if (specList != list || forceUpdate) {
            specList.clear()
            val temp = list.filter { CollectionUtils.isNotEmpty(it.ticketGoodsVoList) }
            specList.addAll(temp)
            if (showSpecPrice && specList.isNotEmpty()) {
                // When prices are shown, the first kept spec is expanded if allGoodsExpand is set
                // or the first incoming entry is already expanded; other specs keep their own
                // flag.
                specList[0].isExpand = allGoodsExpand || list[0].isExpand
            }
            for (vo in specList) {
                updateMinSellPrice(vo)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Stores the spec's lowest goods price as formatted text in minSellPrice, which renderMinPrice
     * reads during binding.
     */
    private fun updateMinSellPrice(vo: ClientTicketGoodsSpecVO) {
        if (CollectionUtils.isEmpty(vo.ticketGoodsVoList)) return
        val goodsList: List<TicketTypeVo> = vo.ticketGoodsVoList
        // Each goods counts at the lower of its sell and display price. A missing or unparseable
        // price never wins, and goods with neither are skipped: sell "88" with display "80" gives
        // 80.
        val minSellPrice = goodsList.map {
            minOf(
                parsePriceOrDefault(it.sellPrice, Double.MAX_VALUE),
                parsePriceOrDefault(it.displayPrice, Double.MAX_VALUE)
            )
        }.filter { it < Double.MAX_VALUE }.minOrNull()
        // If no goods has a usable price, minSellPrice keeps its previous value.
        if (minSellPrice != null) {
            vo.minSellPrice = StringUtils.formatPrice(minSellPrice.toString())
        }
    }

    private fun parsePriceOrDefault(priceStr: String?, default: Double): Double {
        var result = default
        if (!TextUtils.isEmpty(priceStr)) {
            try {
                result = priceStr!!.toDouble()
            } catch (ignored: Exception) {
            }
        }
        return result
    }

    override fun getItemCount(): Int {
        return specList.size
    }


    /**
     * Each row gets its nested list and goods adapter once, at creation. bindSpecHolder reuses
     * that adapter through a cast, so it must stay a TicketSpeciesGoodsAdapter.
     */
    private fun createSpecHolder(viewGroup: ViewGroup, i: Int): SimpleHolder {
        val holder = SimpleHolder(context, R.layout.spec_ticket_item, viewGroup)
        holder.itemView.findViewById<RecyclerView>(R.id.spec_goods_layout).apply {
            layoutManager = LinearLayoutManager(this@TicketSpeciesAdapter.context)
            // Nested scrolling is off, so the inner list moves with the outer list instead of
            // scrolling on its own.
            isNestedScrollingEnabled = false
            adapter = TicketSpeciesGoodsAdapter(this@TicketSpeciesAdapter.context, bookListener, detailListener)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                private val paint = Paint().apply {
                    color = Color.parseColor("#E4E4E4")
                }

                // Draws a divider along the top edge of each child after the first, inset on both
                // sides by DisplayUtils.dpToPx(15). With three children, lines go above children 1
                // and 2.
                override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    for (index in 1..parent.childCount) {
                        if (index <= parent.childCount - 1) {
                            val child = parent.getChildAt(index)
                            val margin = DisplayUtils.dpToPx(15).toFloat()
                            val startX = if (index == 0) 0f else margin
                            val endX = if (index == 0) child.width.toFloat()
                            else (child.width - margin)
                            c.drawLine(startX, child.top.toFloat(), endX, child.top.toFloat(), paint)
                        }
                    }
                }
            })
        }
        return holder
    }

    /**
     * Every view in the row is reset because a recycled holder may have shown another spec.
     * goodsSize is captured for the click listeners below.
     */
    private fun bindSpecHolder(viewHolder: SimpleHolder, i: Int) {
        val root = viewHolder.itemView
        val spec = specList[i]
        // A single spec hides the header group and uses a white background; several specs show the
        // header on a different background color.
        if (itemCount <= 1) {
            root.findViewById<Group>(R.id.spec_group).visibility = View.GONE
            root.setBackgroundColor(Color.parseColor("#FFFFFF"))
        } else {
            root.findViewById<Group>(R.id.spec_group).visibility = View.VISIBLE
            root.setBackgroundColor(Color.parseColor("#FBFBFB"))
        }
        root.findViewById<TextView>(R.id.spec_category_tv).text = spec.goodsSpec

        renderMinPrice(spec, root)
        // Call order matters: setAllExpanded comes before setSelectedSpec, because setSelectedSpec
        // rebuilds the displayed goods from the allExpanded value set just before it.
        val goodsAdapter =
            root.findViewById<RecyclerView>(R.id.spec_goods_layout).adapter as TicketSpeciesGoodsAdapter
        val goodsSize = if (CollectionUtils.isNotEmpty(spec.ticketGoodsVoList)) {
            val expandGoods = spec.ticketGoodsVoList.size
            // This branch covers an expanded spec with more than five goods. With several specs,
            // all goods are shown and the more button is hidden. A lone spec shows the button and
            // lists five goods until isGoodsAllExpand is set; for eight goods, five are shown and
            // the button offers three more.
            if (spec.isExpand && expandGoods > 5) {
                if (itemCount > 1) {
                    root.findViewById<View>(R.id.spec_goods_line).visibility = View.GONE
                    root.findViewById<Drawable2CenterTextView>(R.id.spec_goods_more).visibility =
                        View.GONE
                    goodsAdapter.setAllExpanded(true)
                    goodsAdapter.setSelectedSpec(spec)
                    goodsAdapter.setGoodsList(spec.ticketGoodsVoList)
                } else {
                    root.findViewById<View>(R.id.spec_goods_line).visibility = View.VISIBLE
                    root.findViewById<Drawable2CenterTextView>(R.id.spec_goods_more).visibility =
                        View.VISIBLE
                    renderMoreButton(root, spec.isGoodsAllExpand, expandGoods)
                    goodsAdapter.setAllExpanded(spec.isGoodsAllExpand)
                    goodsAdapter.setSelectedSpec(spec)
                    goodsAdapter.setGoodsList(
                        if (spec.isGoodsAllExpand) spec.ticketGoodsVoList else spec.ticketGoodsVoList.take(
                            5
                        )
                    )
                }
            } else {
                root.findViewById<View>(R.id.spec_goods_line).visibility = View.GONE
                root.findViewById<Drawable2CenterTextView>(R.id.spec_goods_more).visibility =
                    View.GONE
                // This branch covers collapsed specs and specs with five or fewer goods. With
                // several specs, the selected spec drives the list, which stays empty while
                // collapsed. With a single spec, setSpecList lists the goods of every kept spec
                // regardless of isExpand.
                if (itemCount > 1) {
                    goodsAdapter.setAllExpanded(true)
                    goodsAdapter.setSelectedSpec(spec)
                } else {
                    goodsAdapter.setSpecList(specList)
                }
                // goodsList must hold at least as many entries as the displayed goods, since the
                // goods adapter indexes both with the same position.
                goodsAdapter.setGoodsList(spec.ticketGoodsVoList)
            }
            // goodsSize becomes the spec's goods count, or 0 when the spec has none.
            expandGoods
        } else {
            root.findViewById<View>(R.id.spec_goods_line).visibility = View.GONE
            root.findViewById<Drawable2CenterTextView>(R.id.spec_goods_more).visibility = View.GONE
            0
        }
        // spec_folded is shown while the spec is expanded, spec_unfolded otherwise.
        root.findViewById<ImageView>(R.id.spec_fold_iv)
            .setImageResource(if (spec.isExpand) R.drawable.spec_folded else R.drawable.spec_unfolded)
        root.findViewById<Space>(R.id.spec_space)
            .setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
            // toggleExpanded flips isExpand on the adapter's selected spec, rebuilds its items and
            // returns the new state. The icon and more button then follow the same rules as in
            // binding; the goods list itself is not replaced here.
            val isExpand = goodsAdapter.toggleExpanded()
            root.findViewById<ImageView>(R.id.spec_fold_iv).setImageResource(if (isExpand) R.drawable.spec_folded else R.drawable.spec_unfolded)
            if (isExpand && goodsSize > 5) {
                if (itemCount > 1) {
                    root.findViewById<View>(R.id.spec_goods_line).visibility = View.GONE
                    root.findViewById<Drawable2CenterTextView>(R.id.spec_goods_more).visibility =
                        View.GONE
                } else {
                    root.findViewById<View>(R.id.spec_goods_line).visibility = View.VISIBLE
                    root.findViewById<Drawable2CenterTextView>(R.id.spec_goods_more).visibility =
                        View.VISIBLE
                    renderMoreButton(root, spec.isGoodsAllExpand, goodsSize)
                }
            } else {
                root.findViewById<View>(R.id.spec_goods_line).visibility = View.GONE
                root.findViewById<Drawable2CenterTextView>(R.id.spec_goods_more).visibility =
                    View.GONE
            }
                                // Reports the click to Sensors Analytics once the handler has run.
                                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        root.findViewById<Drawable2CenterTextView>(R.id.spec_goods_more).setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
            // Switches this spec between five goods and all of its goods. setAllExpanded again
            // comes before setSelectedSpec, so the rebuild sees the new flag.
            spec.isGoodsAllExpand = !spec.isGoodsAllExpand
            renderMoreButton(root, spec.isGoodsAllExpand, goodsSize)
            goodsAdapter.setAllExpanded(spec.isGoodsAllExpand)
            goodsAdapter.setSelectedSpec(spec)
            goodsAdapter.setGoodsList(if (spec.isGoodsAllExpand) spec.ticketGoodsVoList else spec.ticketGoodsVoList.take(5))
                                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })

    }

    /**
     * Sets the more button's label and end-side icon. When collapsed, the label counts the hidden
     * goods as goodsSize - 5, so nine goods gives 4.
     */
    private fun renderMoreButton(root: View, allExpand: Boolean, goodsSize: Int) {
        root.findViewById<Drawable2CenterTextView>(R.id.spec_goods_more).text =
            if (allExpand) "收起" else "展开更多(" + (goodsSize - 5) + "个)"
        root.findViewById<Drawable2CenterTextView>(R.id.spec_goods_more)
            .setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (allExpand) R.drawable.blue_fold_ic
                else R.drawable.blue_unfold_ic,
                0
            )
    }

    /**
     * Builds the price label from the currency sign, the price and a one-character suffix, each
     * with its own span; "80" gives "¥80起", with the price span covering indices 1 to 3. An empty
     * minSellPrice returns early and leaves the view's text unchanged.
     */
    private fun renderMinPrice(spec: ClientTicketGoodsSpecVO, root: View) {
        if (TextUtils.isEmpty(spec.minSellPrice)) {
            return
        }
        val minPriceStr = SpannableStringBuilder().append("¥").append(spec.minSellPrice).append("起")
        // The currency sign is sized 12 in dp units, because the second argument is true.
        val priceUnitStyle = AbsoluteSizeSpan(12, true)
        val priceStyle = TextAppearanceSpan(context, R.style.style_20_FF5A68_bold)
        val suffixStyle = TextAppearanceSpan(context, R.style.style_12_ff5a68)
        minPriceStr.setSpan(priceUnitStyle, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        minPriceStr.setSpan(
            priceStyle,
            1,
            minPriceStr.length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        minPriceStr.setSpan(
            suffixStyle,
            minPriceStr.length - 1,
            minPriceStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        root.findViewById<TextView>(R.id.spec_sell_price).text = minPriceStr
    }
}
