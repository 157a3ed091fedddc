/*
 * Shows each view spot as its own row of the outer chained list, with an optional title, optional
 * description and a nested vertical list of images. setSpotList supplies the spots and
 * resolveItemType gives each one a position; bindViewHolder maps a position back to its spot and
 * hands that spot's images to the row's PicAdapter. Tapping an image opens ImageGalleryActivity
 * with every image URL of that spot and the tapped index.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike.kanglv

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.ClientImageBaseVo
import com.alsaria.ticket.bean.ClientProdViewSpotVo

class TypeOfPicTxt : AdapterChainNode() {
    private val spotList = ArrayList<ClientProdViewSpotVo>()

    init {
        // Adds view type 29 to this node's types.
        types.add(29)
    }

    /**
     * Copies the caller's items into this node's own list, so later changes to the passed list do
     * not alter what is shown.
     */
    fun setSpotList(spotList: ArrayList<ClientProdViewSpotVo>) {
        this.spotList.clear()
        this.spotList.addAll(spotList)
        notifyDataChange(spotList)
    }

    override fun getItemOffsets2(outRect: Rect, itemPosition: Int, adapterPosition: Int) {
        outRect.top = DisplayUtils.dpToPx(10)
    }

    /**
     * One outer position per spot; with startPosition 3 and two spots, positions 3 and 4 map to
     * chainIndex and 5 is returned.
     */
    override fun resolveItemType(startPosition: Int, chainIndex: Int): Int {
        var pos = startPosition
        for (i in spotList) {
            adapter.itemTypes.put(pos++, chainIndex)
        }
        return pos
    }

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): SimpleHolder? {
        val view = LayoutInflater.from(context).inflate(R.layout.pic_txt_layout, parent, false)
        val picRecyclerView = view.findViewById<RecyclerView>(R.id.pic_layout)
        // Overriding default params makes each image row fill the width and wrap its height.
        picRecyclerView.layoutManager = object : LinearLayoutManager(context) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        // Disabled so the image list does not scroll separately from the outer list.
        view.findViewById<RecyclerView>(R.id.pic_layout).isNestedScrollingEnabled = false
        view.findViewById<RecyclerView>(R.id.pic_layout).adapter = PicAdapter(context)
        view.findViewById<RecyclerView>(R.id.pic_layout).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                child: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Puts 10dp above every image in the nested list.
                outRect.top = DisplayUtils.dpToPx(10)
            }

        })
        return SimpleHolder(view)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, pos: Int) {
        // pos minus the index of the first itemTypes entry holding 29 is taken as the spot's index
        // in spotList.
        val offset = adapter.itemTypes.indexOfValue(29)
        val spot = spotList[pos - offset]
        val itemView = holder.itemView
        // Visibility is set on both branches because row views are reused, so a row bound to a
        // spot without a title must hide the one left from an earlier bind.
        if (!TextUtils.isEmpty(spot.spotName)) {
            val title = itemView.findViewById<TextView>(R.id.pic_title)
            title.visibility = View.VISIBLE
            title.text = spot.spotName
            // Shows the notice icon to the left of the title text.
            title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.notice_ic, 0, 0, 0)
        } else {
            itemView.findViewById<View>(R.id.pic_title).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(spot.spotDesc)) {
            val spotDesc = itemView.findViewById<TextView>(R.id.pic_content)
            spotDesc.visibility = View.VISIBLE
            spotDesc.text = spot.spotDesc
        } else {
            itemView.findViewById<View>(R.id.pic_content).visibility = View.GONE
        }
        (itemView.findViewById<RecyclerView>(R.id.pic_layout).adapter as PicAdapter).imageList =
            spot.imageList
    }


    inner class PicAdapter(private val context: Context) : RecyclerView.Adapter<SimpleHolder>() {
        /**
         * The setter refreshes the whole nested list, so assigning a spot's images in
         * bindViewHolder is enough to redraw them.
         */
        var imageList: List<ClientImageBaseVo>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            return SimpleHolder(context, R.layout.pic_txt_img_view, parent)
        }

        override fun getItemCount(): Int {
            // A null list shows no images.
            return imageList?.size ?: 0
        }

        override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
            val view = holder.itemView as CroppedImageView
            // Sets the size from the compressed width and height before loading, so the view can
            // size itself before the image arrives.
            view.setImageSize(imageList?.get(position)?.compressWidth!!, imageList?.get(position)?.compressHeight!!)
            ImageLoader.display(imageList?.get(position)?.compressPicUrl, view, R.drawable.comm_coverdefault_comment_2)
            view.setOnClickListener {
                context.startActivity(Intent(context, ImageGalleryActivity::class.java).apply {
                    val bundle = Bundle()
                    // Collects compressPicUrl from every image of this spot, not just the tapped
                    // one, so the gallery can page through them all starting at position.
                    val imgList = ArrayList<String?>()
                    imageList!!.forEach {
                        imgList.add(it.compressPicUrl)
                    }
                    bundle.putStringArray("images", imgList.toTypedArray())
                    bundle.putInt("position", position)
                    putExtra("bundle", bundle)
                })
            }
        }

    }

}
