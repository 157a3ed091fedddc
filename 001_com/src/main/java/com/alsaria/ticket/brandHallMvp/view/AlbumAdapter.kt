/*
 * Shows a list of albums in a RecyclerView, with each album's images in one AlbumView row. When
 * there is more than one album, a plain title row comes before each album row. getItemCount and
 * getItemViewType set up this pairing. createHolder builds the matching view, and bindHolder maps
 * a position back to its album by halving it. Tapping an image opens one of two activities, chosen
 * by the tapped MorePicView's isLast flag: a gallery that starts at that image, or a grid that
 * shows every image of the album.
 */
package com.alsaria.ticket.brandHallMvp.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.activity.ImageGridviewShowActivity
import com.alsaria.ticket.bean.ClientImageBaseVo
import com.alsaria.ticket.bean.brandHall.BrandTicketInfoVo
import com.alsaria.ticket.holdView.SimpleRecyclerHolder
import com.alsaria.ticket.view.AlbumView
import com.alsaria.ticket.view.MorePicView

/**
 * Reads albums by index only and never changes the list, so any change to its contents needs the
 * adapter to be notified by its owner.
 */
class AlbumAdapter(private val context: Context, private val albums: List<BrandTicketInfoVo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // With more than one album, even positions are title rows and odd positions are album rows.
    override fun getItemViewType(position: Int): Int {
        // With one album the only position is 0, so the type is 0. createHolder and bindHolder
        // still treat that row as an album, because their title branch also requires more than one
        // row.
        if (itemCount == 1) {
            return position
        } else {
            return position % 2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * Any type 0 row in a multi-row list becomes a TextView built in code. Every other row
     * inflates brand_album, and that layout's root must be an AlbumView or the cast below throws.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): SimpleRecyclerHolder {
        if (viewType == 0) {
            if (itemCount > 1) {
                val textView = TextView(context)
                textView.setBackgroundColor(Color.WHITE)
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)
                // A fixed 40dp height across the full width, with 10 left and right padding
                // applied through DisplayUtils.
                textView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(40))
                textView.gravity = Gravity.CENTER_VERTICAL
                DisplayUtils.setPadding(textView as View, 10, 0, 10, 0, true)
                return SimpleRecyclerHolder(textView)
            }
        }

        val holder = SimpleRecyclerHolder(context, R.layout.brand_album, parent)
        val albumView = holder.itemView as AlbumView

        // The listener is attached once when the holder is created. It reads the album from the
        // clicked child's tag at click time, so a recycled holder acts on whatever album was last
        // bound to it.
        albumView.setItemClickListener(object : AlbumView.ItemClickListener {

            // Builds an array the same size as the list, holding each image's compressPicUrl at
            // that image's index.
            private fun extractImageUrls(list: ArrayList<ClientImageBaseVo>): Array<String?> {
                val strings = arrayOfNulls<String>(list.size)
                for (imageVo in list) {
                    strings[list.indexOf(imageVo)] = imageVo.compressPicUrl
                }
                return strings
            }

            // Both extras go inside a nested Bundle under the "bundle" key, together with the
            // index of the first image to show.
            private fun startGallery(position: Int, strings: Array<String?>) {
                val intent = Intent(context, ImageGalleryActivity::class.java)
                val bundle = Bundle()
                bundle.putStringArray("images", strings)
                bundle.putInt("position", position)
                intent.putExtra("bundle", bundle)
                context.startActivity(intent)
            }

            private fun startGridView(title: String?, strings: Array<String?>) {
                val intent = Intent(context, ImageGridviewShowActivity::class.java)
                val bundle = Bundle()
                bundle.putString("title", title)
                bundle.putStringArray("images", strings)
                intent.putExtra("bundle", bundle)
                context.startActivity(intent)
            }

            // The clicked child must be a MorePicView whose tag holds a BrandTicketInfoVo. The
            // position is passed on as the gallery's starting index.
            override fun onItemClick(view: AlbumView, child: View, position: Int) {
                val brandTicketInfoVo = child.tag as BrandTicketInfoVo
                val images = extractImageUrls(brandTicketInfoVo.imageList)
                val title = brandTicketInfoVo.mainTitle
                if ((child as MorePicView).isLast) {
                    startGridView(title, images)
                } else {
                    startGallery(position, images)
                }
            }
        })
        return holder
    }

    /**
     * position / 2 maps both rows of a pair to the same album. For example, with three albums,
     * positions 4 and 5 both give albums[2]: 4 is its title and 5 is its images.
     */
    fun bindHolder(holder: SimpleRecyclerHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            if (itemCount > 1) {
                val textView = holder.itemView as TextView
                textView.setText(albums[position / 2].mainTitle)
                return
            }
        }

        val albumView = holder.itemView as AlbumView
        // Collects each image's compressPicUrl in order and hands the list to setUrls together
        // with the album.
        val list = ArrayList<String>()
        val brandTicketInfoVo = albums[position / 2]
        for (imageVo in brandTicketInfoVo.imageList) {
            val url = imageVo.compressPicUrl
            list.add(url)
        }
        albumView.setUrls(list, brandTicketInfoVo)
    }

    /**
     * One album gives one row. Otherwise there are two rows per album, so three albums give 6 and
     * zero albums give 0.
     */
    override fun getItemCount(): Int {
        if (albums.size == 1) {
            return albums.size
        } else {
            return albums.size * 2
        }
    }

    /**
     * The cast holds because every holder comes from createHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as SimpleRecyclerHolder, position)
    }
}
