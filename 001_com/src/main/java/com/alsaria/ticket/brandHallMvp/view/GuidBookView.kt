/*
 * A white card that shows a guide book: a background image sized to the screen width, a row of
 * square ticket labels and a row of module tiles. Tapping a label or a tile opens its URL through
 * HybridNavigator. bindGuideBook checks the book, then fills the background, the tickets and the
 * modules in that order. Both rows are cleared before they are refilled, so binding again replaces
 * the old children.
 */
package com.alsaria.ticket.brandHallMvp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.imageloader.transform.RoundedCornersTransformation
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.brandHall.GuideBook
import com.alsaria.ticket.detail.TicketImageLoader
import kotlinx.android.synthetic.main.guide_book_layout.view.*

class GuidBookView(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    init {
        // Inflating into this view lets the synthetic ids such as bg_view and tickets_layout
        // resolve against these children.
        inflate(context, R.layout.guide_book_layout, this)
        setBackgroundColor(0xFFFFFFFF.toInt())
        DisplayUtils.setPaddingDp(this, 0, 0, 0, 15, true)
    }

    // Throws NullPointerException if the book or its scenic list is null. An empty list hides the
    // card and returns before any binding, so earlier children stay in place but are hidden.
    fun bindGuideBook(book: GuideBook?) {
        if (book==null) {
            throw NullPointerException()
        }
        if (book.brandStoreScenicsList==null) {
            throw NullPointerException()
        }
        if (book.brandStoreScenicsList.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        bindBackground(book)
        bindTickets(book)
        bindModules(book)
    }

    private fun bindBackground(book: GuideBook) {
        val imgBackWidth = DisplayUtils.screenWidth(context) - DisplayUtils.dpToPx(30)
        // Keeps a 345:187 ratio. For example, a 1080px screen at density 3 gives 1080 - 90 = 990
        // wide and 990 * 187 / 345 = 536 high.
        val imgBackHeight = imgBackWidth * 187 / 345

        // bg_view and fg_view get the same size, so the foreground exactly covers the background.
        bg_view.layoutParams.let {
            it as LayoutParams
            it.width = imgBackWidth
            it.height = imgBackHeight
        }
        fg_view.layoutParams.let {
            it as LayoutParams
            it.width = imgBackWidth
            it.height = imgBackHeight
        }
        bg_view.setCornerRadius(DisplayUtils.dpToPx(5))
        fg_view.setCornerRadius(DisplayUtils.dpToPx(5))
        Glide.with(context).load(TicketImageLoader.toFullImageUrl(book.backImageUrl)).into(bg_view)
    }

    private fun bindTickets(book: GuideBook) {
        tickets_layout.removeAllViews()
        if (CollectionUtils.isEmpty(book.brandStoreScenicsList)) {
            return
        }
        for (b in book.brandStoreScenicsList) {
            // inflate with a parent attaches the new view and returns the parent, so the new label
            // is read back as the last child.
            inflate(context, R.layout.guide_book_ticket_view, tickets_layout)
            val view = tickets_layout.getChildAt(tickets_layout.childCount - 1) as TextView
            val params = view.layoutParams
            // Square labels at 18% of the screen width, about 194px on a 1080px screen.
            params.width = (DisplayUtils.screenWidth(context) * 0.18).toInt()
            params.height = params.width
            view.text = b.mainTitle
            view.setOnClickListener {
                HybridNavigator.startActivityWithUrl(context, b.url, b.mainTitle, false)
            }
        }
    }

    private fun bindModules(book: GuideBook) {
        other_layout.removeAllViews()
        if (CollectionUtils.isEmpty(book.brandStoreModuleList)) {
            return
        }
        for (b in book.brandStoreModuleList) {
            inflate(context, R.layout.guide_book_other_view, other_layout)
            val view = other_layout.getChildAt(other_layout.childCount - 1) as ViewGroup
            val params = view.layoutParams
            // Three tiles fit the width left after a 30dp margin and 20dp of gaps, with a 108:65
            // ratio. For example, (1080 - 90 - 60) / 3 = 310 wide and 310 * 65 / 108 = 186 high.
            params.width = (DisplayUtils.screenWidth(context) - DisplayUtils.dpToPx(30) - DisplayUtils.dpToPx(20)) / 3
            params.height = params.width * 65 / 108
            // The placeholder is shown while the image loads, and the image is drawn with rounded
            // corners.
            Glide.with(context).load(TicketImageLoader.toFullImageUrl(b.imageUrl)).placeholder(R.drawable.round_corner_bg)
                    .bitmapTransform(RoundedCornersTransformation(context, 5, 0)).into(view.findViewById<ImageView>(R.id.background_view))
            view.setOnClickListener {
                HybridNavigator.startActivityWithUrl(context, b.url, b.mainTitle, false)
            }

            val m = view.findViewById<TextView>(R.id.main_view)
            m.text = b.mainTitle
            val s = view.findViewById<TextView>(R.id.sub_view)
            s.text = b.subTitle
        }
    }
}
