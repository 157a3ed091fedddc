/*
 * Fills a ticket notice section: it inflates a label and content pair into a container and builds
 * the content text with tappable links from ScenicSpots. Content comes from sub-spots if there are
 * any, otherwise from desc, otherwise from content. For the openTime type, after layout it posts
 * the section's height to the toPolicy LiveDataBus channel.
 */
package com.alsaria.ticket.detail

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.LiveDataBus
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.ScenicSpots

class TicketNoticeBinder(private val context: Context, private val scenicSpots: ScenicSpots) {

    fun addNoticeItems(viewGroup: ViewGroup) {
        // Relies on the layout adding its two TextViews directly to viewGroup; otherwise the index
        // casts below fail.
        View.inflate(context, R.layout.ticket_notice_item_layout, viewGroup)
        // The inflated layout appends a label view followed by a content view
        val childCount = viewGroup.childCount
        val labelView = viewGroup.getChildAt(childCount -2) as TextView
        labelView.text = scenicSpots.label
        val conentView = viewGroup.getChildAt(childCount -1) as TextView
        renderContent(conentView)
        // Posting waits until layout has run, so both heights are measured when the runnable reads
        // them.
        if("openTime" == scenicSpots.type)labelView.post(PolicyHeightRunnable(labelView,conentView))

    }

    /**
     * Example: two sub-spots, "A" with a link named "L" and "B" with none, give "AL\nB". If no
     * source has text, the view gets empty text.
     */
    fun renderContent(contentView: TextView) {
        val content = SpannableStringBuilder()
        if (CollectionUtils.isNotEmpty(scenicSpots.subSpots)) {
            scenicSpots.subSpots?.forEach {
                if (!TextUtils.isEmpty(it.desc)) content.append(it.desc)
                it.linkVoList?.forEach {
                    appendLink(it.displayLinkName,it.url,content)
                }
                // Adds a newline between entries but not after the last one.
                if(scenicSpots.subSpots!!.indexOf(it)< scenicSpots.subSpots!!.size-1)content.append("\n")
            }
            contentView.text = content
        } else if (!TextUtils.isEmpty(scenicSpots.desc)) {
            content.append(scenicSpots.desc)
            appendLink(scenicSpots.displayLinkName, scenicSpots.url, content)
        }else if(!TextUtils.isEmpty(scenicSpots.content)){
            content.append(scenicSpots.content)
            appendLink(scenicSpots.displayLinkName, scenicSpots.url, content)
        }
        // ClickableSpan gets taps only with LinkMovementMethod, and the transparent highlight
        // hides the pressed background.
        contentView.movementMethod = LinkMovementMethod.getInstance()
        contentView.highlightColor = Color.TRANSPARENT
        contentView.text = content
    }

    private fun appendLink(linkName: String?, url: String?, content: SpannableStringBuilder) {
        // The early return also guarantees that linkName is non-null for the !! below.
        if (TextUtils.isEmpty(linkName)) return
        content.append(linkName)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View?) {
                HybridNavigator.startActivityWithUrl(context, url, "", false)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Overriding without calling super sets only the color, so the default underline
                // is not applied.
                ds.color = Color.parseColor("#5CA2F8")
            }
        }
        // The span covers just the name that was appended: for "Open" plus "Map", it runs from 4
        // to 7.
        content.setSpan(clickableSpan, content.length - linkName!!.length, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private class PolicyHeightRunnable(val labelView: TextView, val contentView: TextView) : Runnable {
        override fun run() {
            // The sum of both heights plus 56dp converted to pixels.
            LiveDataBus.getLiveData("toPolicy").value = labelView.height+contentView.height + DisplayUtils.dp2px(56)
        }
    }
}
