/*
 * Lays out the write-comment photo grid: a fixed header view at position 0, then one tile per path
 * in CommentImageUtil.pendingPaths, then an add-photo tile. Counts and contents are read from that
 * shared list on every call, so callers must notify the adapter after changing it. Photo tiles
 * wire delete and outside clicks to the given listeners and start drags through the given
 * ItemTouchHelper. The first photo also reveals the header's one-time tip.
 */
package com.alsaria.comment.writeComment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.comment.R
import com.alsaria.comment.holdview.SimpleViewHolder
import com.alsaria.comment.util.CommentImageUtil
import com.alsaria.comment.view.DrawableTextView
import com.alsaria.comment.view.PhotoView

/**
 * @desc 相册适配器
 */
class PhotoAdapter(private val headerLayout:View, private val touchHelper: ItemTouchHelper,
                   private val clickListener:View.OnClickListener,
                   private val closeListener:View.OnClickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context = headerLayout.context
    private val inflater = LayoutInflater.from(context)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The cast throws unless the RecyclerView already uses a GridLayoutManager.
        val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
        // The header at 0 spans the whole row. Other items take (DisplayUtils.getScreenWidth(context) -
        // DisplayUtils.dpToPx(50)) / 5, the same value used as the image size when binding.
        gridLayoutManager.spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup(){
                    override fun getSpanSize(position: Int): Int {
                        return if (position == 0) gridLayoutManager.spanCount
                        else (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(50))/5
                    }
                }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindPhotoViewHolder(holder as SimpleViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return buildViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        // With 1 to 8 photos the count is header plus photos plus the add tile, e.g. 3 photos give
        // 5 items. At 9 or more it is capped at 10, so there is no add tile and only the first
        // nine photos show. With none, only the header is shown.
        return if (1 <= CommentImageUtil.pendingPaths.size
                && 8 >= CommentImageUtil.pendingPaths.size)
            CommentImageUtil.pendingPaths.size + 2 else if (CommentImageUtil.pendingPaths.size >= 9)
                10 else 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    fun buildViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        if (viewType == 0) {
            // The single header view is reused rather than inflated, so its holder is kept out of
            // the recycle pool.
            return SimpleViewHolder(headerLayout)
                    .apply {
                        setIsRecyclable(false)
                    }
        }

        val view = inflater.inflate(R.layout.photo_view, parent, false)

        return SimpleViewHolder(view)
    }

    fun bindPhotoViewHolder(holder: SimpleViewHolder, position: Int){
        if (position == 0) {
            return
        }

        val currentPosition = position - 1
        (holder.itemView as PhotoView).run {
            // An index equal to the list size is the add tile, placed after the last photo.
            if (currentPosition == CommentImageUtil.pendingPaths.size) {
                this.setScaleType(ImageView.ScaleType.FIT_XY)
                ImageLoader.display(null, this, R.drawable.comment_addpic)
                if (currentPosition == CommentImageUtil.maxImageCount) {
                    visibility = View.GONE
                }
                // Clears delete and drag handling so the add tile cannot be removed or dragged.
                setDeleteClickListener(null)
                setDragListener { }
            } else {
                var path = CommentImageUtil.pendingPaths[currentPosition]
                if (!StringUtils.isEmpty(path)) {
                    if (!path.startsWith("file://")) {
                        path = "file://$path"
                    }
                }
                this.setScaleType(ImageView.ScaleType.CENTER_CROP)
                // Five tiles per row after 50dp of margins. On a 1080px-wide screen where 50dp is
                // 150px, (1080 - 150) / 5 = 186px square.
                val size = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(50))/5
                Glide.with(context)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade()
                        .placeholder(R.drawable.comm_coverdefault_any)
                        .override(size, size)
                        .into(this)
                setDeleteClickListener(closeListener)
                // Drags start only from this listener, since PhotosTouchHelper turns off
                // long-press dragging.
                setDragListener { touchHelper.startDrag(holder) }

                // 第一张加提示
                if (currentPosition == 0 && "isShowed" !=
                        headerLayout.findViewById<DrawableTextView>(R.id.show_photo_tip).getTag(R.id.first_tag)){
                    headerLayout.findViewById<DrawableTextView>(R.id.show_photo_tip).visibility = View.VISIBLE
                    headerLayout.findViewById<DrawableTextView>(R.id.show_photo_tip)
                            .setClickListener(HideTipClickListener)
                }
            }
            setOutsideClickListener(clickListener)
        }
    }
}
