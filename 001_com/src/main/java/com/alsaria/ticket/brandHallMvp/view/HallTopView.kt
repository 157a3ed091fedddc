/*
 * Shows a brand header with a square logo sized from the screen width, and the brand name and
 * slogan placed to its right. The constructor inflates the layout and fixes sizes once.
 * bindBrandInfo then fills the logo and texts, and can be called again for new data. Child views
 * come through findViewCached, so repeated binds skip the tree search. On each measure the view
 * also resizes an empty_view in the window's root to follow its own tallest height.
 */
package com.alsaria.ticket.brandHallMvp.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.brandHall.BrandInfo
import com.alsaria.ticket.detail.TicketImageLoader
import com.alsaria.ticket.transform.RoundCornersTransformation

class HallTopView(context: Context, attributeSet: AttributeSet): ConstraintLayout(context, attributeSet) {

    private var maxMeasuredHeight: Int = 0
    private var viewCache: HashMap<Int, View?>? = null

    init {
        ConstraintLayout.inflate(context, R.layout.brand_title_layout, this)
        DisplayUtils.setPaddingDp(this, 14, 20, 14, 22, true)
        DisplayUtils.setBackgroundRes(this, R.drawable.brand_border)

        val logoIV = findViewCached(R.id.title_iv) as ImageView
        val layoutParams = logoIV.layoutParams as LayoutParams
        // Logo side is 12% of screen width, truncated: a 1080 px screen gives 129 px, and the next
        // line copies it to height to keep the logo square.
        layoutParams.width = (DisplayUtils.screenWidth(context).toDouble() * 0.12).toInt()
        layoutParams.height = layoutParams.width

        val titleTV = findViewCached(R.id.title_view) as TextView
        val texLayoutParams = titleTV.layoutParams as LayoutParams
        // The title starts 10dp past the logo's right edge, so this must follow the logo sizing
        // above.
        texLayoutParams.leftMargin = layoutParams.width + DisplayUtils.dp(10)

        // In Android a null listener still marks the view clickable, so taps on the header are
        // consumed but do nothing.
        setOnClickListener(null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keep the root's empty_view in step with the tallest height measured so far
        if(maxMeasuredHeight < measuredHeight) {
            // Height only grows, so a shorter later measure leaves empty_view alone. For example,
            // a 300 px measure with 30dp at 3x density (90 px) gives empty_view 210 px.
            maxMeasuredHeight = measuredHeight
            // empty_view must exist under the root and carry ConstraintLayout params, or the
            // lookup or cast fails.
            val emptyView = rootView.findViewById<View>(R.id.empty_view)
            val layoutParams = emptyView.layoutParams as LayoutParams
            layoutParams.height = measuredHeight - DisplayUtils.dp(30)
        }
    }

    fun bindBrandInfo(brandInfo: BrandInfo) {
        Glide.with(context)
                .load(TicketImageLoader.toFullImageUrl(brandInfo.imageUrl))
                .placeholder(R.drawable.comm_coverdefault_92)
                .error(R.drawable.comm_coverdefault_92)
                .bitmapTransform(RoundCornersTransformation(context, findViewCached(R.id.title_iv) as ImageView).let { tf ->
                    tf.setRadius(5f)
                    tf.setBorderColor(Color.parseColor("#E4E4E4"))
                    tf
                })
                .into(findViewCached(R.id.title_iv) as ImageView)

        (findViewCached(R.id.title_view) as TextView).text = brandInfo.brandName
        (findViewCached(R.id.subtitle_view) as TextView).text = brandInfo.slogan
    }

    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A lookup that found nothing stores null, which reads the same as absent, so that id is
        // searched again on the next call.
        var view = viewCache!![id]
        if (view == null) {
            view = this.findViewById(id)
            viewCache!![id] = view
        }

        return view
    }
}
