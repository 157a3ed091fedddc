/*
 * Shows a product's media as a horizontal carousel that snaps to one page at a time. When the
 * product has videos, the first page is a video player and each image follows as its own page.
 * bindProductInfo installs BannerAdapter and three kinds of listener: attach/detach listeners that
 * start video on Wi-Fi and stop it off-screen, a scroll listener that restyles the two tab buttons
 * and the page counter when scrolling settles, and the tab click handlers. The view is also the
 * PlaybackListener of the video page, so the play tab follows playback. currentView, set on
 * attach, is what pauseMedia and both tab handlers act on.
 */
package com.alsaria.route.ns.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.uikit.MediaLayout
import com.alsaria.android.foundation.uikit.PlaybackListener
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.NetworkUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.route.R
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.gallery.ImgGalleryActivity
import kotlinx.android.synthetic.main.ns_detail_banner_layout.view.*
import java.io.Serializable

class NsDetailBannerView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), PlaybackListener {
    /**
     * Set in onChildViewAttachedToWindow, so it holds whichever page attached most recently. It is
     * null until the first page attaches; pauseMedia checks for this, but the tab click handlers
     * do not.
     */
    private var currentView: View? = null

    init {
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.ns_detail_banner_layout, this)
        // Pages created without layout params get the full screen width and the pager's height, so
        // one page spans the carousel.
        banner_pager.layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        banner_pager.setNestedScrollingEnabled(false)
        //使得不管一次滑动手势移动了多少项，最终总是回到中间的那项
        PagerSnapHelper().attachToRecyclerView(banner_pager)
    }

    /**
     * Acts only when pause is true, and stops rather than pauses the player, and only when the
     * current page is the video page (type 0). It returns quietly if no page has attached yet.
     */
    fun pauseMedia(pause: Boolean) {
        if (pause) {
            val viewHolder = banner_pager.getChildViewHolder(currentView ?: return)
            if (viewHolder != null && viewHolder.itemViewType == 0) {
                (viewHolder.itemView.findViewById(R.id.media_layout) as MediaLayout).stop()
            }
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Height is a fixed 220:375 ratio of the screen width. For example, a width of 1080 px
        // gives 1080*220/375 = 633 px after integer division.
        layoutParams.height = DisplayUtils.getScreenWidth(context) * 220 / 375
    }

    /**
     * Called by the video page's MediaLayout; swaps the play tab to the pause label and icon.
     */
    override fun onStarted() {
        play_view.text = "暂停"
        play_view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mini_pause_ic, 0, 0, 0)
    }

    /**
     * On error, the tab keeps its current label and icon.
     */
    override fun onPauseChanged(error: Boolean, stop: Boolean) {
        if (!error) {
            play_view.text = "播放"
            play_view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mini_play_ic, 0, 0, 0)
        }
    }


    override fun onProgress(progress: Float) {
        play_view.setProgress(progress)
    }

    override fun onPlayChanged(loading: Boolean) {

    }

    @SuppressLint("SetTextI18n")
    fun bindProductInfo(productInfo: NsProductMainInfo?) {
        // The gradient is hidden only when both the image list and the video list are empty or
        // null.
        gradient_view.visibility = if (CollectionUtils.isEmpty(productInfo?.images) && CollectionUtils.isEmpty(productInfo?.productVideos)) View.GONE else View.VISIBLE
        id_view.text = "产品ID " + productInfo?.productId
        // Captured once here, so the counters in the listeners below keep using this bind's image
        // count.
        val images = productInfo?.images ?: ArrayList()
        banner_pager.adapter = BannerAdapter(context, productInfo, this)
        banner_pager.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            // Stops a video page that leaves the window so it does not keep playing off-screen.
            override fun onChildViewDetachedFromWindow(view: View) {
                val viewHolder = banner_pager.getChildViewHolder(view)
                if (viewHolder != null && viewHolder.itemViewType == 0) {
                    val itemView = viewHolder.itemView
                    val mediaLayout = itemView.findViewById<MediaLayout>(R.id.media_layout)
                    mediaLayout?.stop()
                }
            }

            // Autoplays the video page on attach only while on Wi-Fi.
            override fun onChildViewAttachedToWindow(view: View) {
                currentView = view
                val viewHolder = banner_pager.getChildViewHolder(view)
                if (viewHolder != null && viewHolder.itemViewType == 0 && NetworkUtils.isWifiConnected(context)) {
                    val itemView = viewHolder.itemView
                    val mediaLayout = itemView.findViewById<MediaLayout>(R.id.media_layout)
                    mediaLayout?.play()
                }
            }

        })
        // Runs once a fling has snapped and the pager is idle. The first visible position is then
        // the page being shown.
        banner_pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstPos = layoutManager.findFirstVisibleItemPosition()
                    if (firstPos != -1) {
                        var pics: String
                        val holder = recyclerView.findViewHolderForLayoutPosition(firstPos)
                        // On the video page, the play tab is highlighted and the counter shows the
                        // total image count. On an image page, it shows the image's index among
                        // the images.
                        if (holder!!.itemViewType == 0) {
                            applyTabStyles(play_view, pics_view)
                            pics = images.size.toString() + "张"
                        } else {
                            play_view.clearProgress()
                            applyTabStyles(pics_view, play_view)
                            // With no video page, position 0 is the first image, so +1 is added.
                            // With a video page, the position is already one ahead. For example,
                            // with 3 images, position 2 shows "2/3" with a video and "3/3"
                            // without.
                            pics = if (CollectionUtils.isEmpty(productInfo?.productVideos)) (firstPos + 1).toString() + "/" + images.size else firstPos.toString() + "/" + images.size
                        }
                        pics_view.text = pics
                    }
                }
            }
        })
        // The adapter still shows one placeholder page when there are no images, but the counter
        // is hidden.
        if (images.isEmpty()) {
            pics_view.visibility = View.GONE
        }
        // With no videos, the play tab is hidden and the counter's left-to-right constraint is
        // unset (-1). The counter is then pinned 15dp from the right and starts at "1/N".
        if (CollectionUtils.isEmpty(productInfo?.productVideos)) {
            play_view.visibility = View.GONE
            val layoutParams = pics_view.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.leftToRight = -1
            layoutParams.rightMargin = DisplayUtils.dpToPx(15)
            pics_view.layoutParams = layoutParams
            pics_view.text = "1/" + images.size
        } else {
            // On an image page, this jumps back to the video page at position 0. On the video
            // page, it starts playback.
            play_view.setOnClickListener {
                val holder = banner_pager.getChildViewHolder(currentView!!)
                if (holder.itemViewType == 1) {
                    banner_pager.moveToPosition(0)
                } else {
                    val itemView = holder.itemView
                    val mediaLayout = itemView.findViewById<MediaLayout>(R.id.media_layout)
                    mediaLayout.play()
                }
            }
            // Only acts on the video page, moving to position 1, the first image.
            pics_view.setOnClickListener {
                val holder = banner_pager.getChildViewHolder(currentView!!)
                if (holder.itemViewType == 0) {
                    banner_pager.moveToPosition(1)
                }
            }
            pics_view.text = images.size.toString() + "张"
        }
    }

    /**
     * Highlights left with a two-colour gradient and gives right a flat translucent colour (its
     * start and end colours are equal). It does nothing when either tab is hidden, so a lone
     * counter keeps its style.
     */
    private fun applyTabStyles(left: ShapedTextView, right: ShapedTextView) {
        if (left.visibility == View.GONE || right.visibility == View.GONE) {
            return
        }
        left.startColor = Color.parseColor("#FC6B42")
        left.endColor = Color.parseColor("#FC9242")
        left.refreshBackground()
        right.startColor = Color.parseColor("#80000000")
        right.endColor = right.startColor
        right.refreshBackground()
    }

    /**
     * Page type 0 is the single video page and type 1 is an image page.
     */
    private class BannerAdapter internal constructor(private val context: Context, private val productInfo: NsProductMainInfo?,
                                                     private val mediaListener: PlaybackListener) : RecyclerView.Adapter<SimpleHolder>() {
        private val videos = productInfo?.productVideos
        private val images = productInfo?.images
        /**
         * Maps each position to a page type. It is rebuilt in getItemCount and read by
         * getItemViewType.
         */
        private val itemTypes = SparseIntArray()

        /**
         * The video page is wired once at creation rather than in onBindViewHolder, because there
         * is only one. Its cover is the first image and its id is the first video's, with an empty
         * id passed as null.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            if (viewType == 0) {
                val holder = SimpleHolder(context, R.layout.ns_media_layout, parent)
                val itemView = holder.itemView
                (itemView.findViewById(R.id.media_layout) as MediaLayout).addPlaybackListener(mediaListener)
                itemView.findViewById<ImageView>(R.id.volume_view).setOnClickListener(MuteClickListener(itemView))
                itemView.findViewById<ImageView>(R.id.full_screen_view).setOnClickListener(FullScreenClickListener(itemView))
                (holder.itemView.findViewById(R.id.media_layout) as MediaLayout).loadDefaultCover(images?.getOrNull(0)?.pictureUrl)
                (holder.itemView.findViewById(R.id.media_layout) as MediaLayout).setVideoId(if (TextUtils.isEmpty(videos!![0].videoId)) null else videos[0].videoId)
                return holder
            }
            //商品详情-顶部功能-查看图片
            val holder = SimpleHolder(context, R.layout.ns_banner_layout, parent)
            // Opens the gallery with newImages and records the click, but only when newImages is
            // non-empty.
            holder.itemView.setOnClickListener {
                //判空处理
                if (productInfo?.newImages != null && !productInfo.newImages.isEmpty()) {
                    RouteSensorsTracker.instance.trackDetailModuleClick(productInfo.productMark,"顶部功能", "查看图片")
                    val intent = Intent(context, ImgGalleryActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("imgMap", productInfo.newImages as Serializable?)
                    intent.putExtra("bundle", bundle)
                    context.startActivity(intent)
                }
            }
            return holder
        }

        /**
         * Rebuilds itemTypes on every call. A video gives position 0 type 0, then each image adds
         * a type-1 position. If both are absent, one type-1 placeholder is added. For example, one
         * video and 2 images give {0:0, 1:1, 2:1} and a count of 3.
         */
        override fun getItemCount(): Int {
            var position = 0
            if (!CollectionUtils.isEmpty(videos)) {
                itemTypes.put(position++, 0)
            }

            if (images != null) {
                for (image in images) {
                    itemTypes.put(position++, 1)
                }
            }
            if (position == 0) {
                itemTypes.put(position++, 1)
            }
            return position
        }

        override fun getItemViewType(position: Int): Int {
            return itemTypes.get(position)
        }

        /**
         * Image pages shift the position back by one when a video page occupies position 0. The
         * placeholder page, shown when there are no images, gets a null url and relies on the
         * default drawable passed to ImageLoader.
         */
        override fun onBindViewHolder(holder: SimpleHolder, rawPosition: Int) {
            var position = rawPosition
            if (holder.itemViewType == 1) {
                val imageView = holder.itemView as ImageView
                var url: String? = null
                if (images != null && !images.isEmpty()) {
                    if (!CollectionUtils.isEmpty(videos)) {
                        position--
                    }
                    url = images[position].pictureUrl
                }

                ImageLoader.display(url, imageView, R.drawable.comm_coverdefault)
            }
        }

        /**
         * Chooses the volume icon from whether the media is currently playing.
         */
        private class MuteClickListener internal constructor(private val itemView: View) : View.OnClickListener {

            override fun onClick(v: View) {
                val mediaLayout = itemView.findViewById<MediaLayout>(R.id.media_layout)
                itemView.findViewById<ImageView>(R.id.volume_view).setImageResource(if (mediaLayout.isPlaying()) R.drawable.mute_ic else R.drawable.unmute_ic)
            }
        }

        /**
         * Hands off to the MediaLayout's player activity for full-screen viewing.
         */
        private class FullScreenClickListener internal constructor(private val itemView: View) : View.OnClickListener {

            override fun onClick(v: View) {
                val mediaLayout = itemView.findViewById<MediaLayout>(R.id.media_layout)
                mediaLayout.openPlayerActivity()
            }
        }
    }
}
