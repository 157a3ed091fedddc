/*
 * Shows a product's banner as a horizontally paged RecyclerView that holds at most one video page
 * followed by one page per product picture, plus two overlay buttons for jumping between the video
 * and the pictures. bindProduct installs the adapter, the snap helper and the child and scroll
 * listeners. A child-attach listener tracks currentView, which pauseCurrentMedia and the button
 * clicks read. The view also acts as the PlaybackListener for the video page, so player callbacks
 * update the play button's label, icon and progress. In the adapter, view type 0 is the video page
 * and type 1 is a picture page.
 */
package com.alsaria.ticket.ticketDetailMvp.view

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
import com.alsaria.ticket.R
import com.alsaria.ticket.activity.ShowPicturesActivity
import com.alsaria.ticket.bean.ClientImageBaseVo
import com.alsaria.ticket.bean.ClientTicketProductVo
import kotlinx.android.synthetic.main.ticket_detail_banner_layout.view.*

class TicketBannerView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), PlaybackListener {

    // The page most recently attached to the pager. When that page detaches, another attached
    // child replaces it. It is null until the first child attaches.
    private var currentView: View? = null

    init {
        initView()
    }

    // Inflates the banner layout into this view and makes the pager scroll horizontally.
    private fun initView() {
        inflate(context, R.layout.ticket_detail_banner_layout, this)
        // Every item defaults to the full screen width, so each page fills the screen and snaps as
        // a single page.
        banner_pager.layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        banner_pager.isNestedScrollingEnabled = false
    }


    // Stops playback only when asked to pause and the current page is the video page; a false
    // argument does nothing.
    fun pauseCurrentMedia(pause: Boolean) {
        if (pause) {

            val holder = banner_pager.getChildViewHolder(currentView!!)
            if (holder != null && holder.itemViewType == 0) {
                val view = holder.itemView
                view.findViewById<MediaLayout>(R.id.media_layout).stop()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Sets the banner height to two thirds of the screen width, for example 720 px on a 1080
        // px wide screen.
        layoutParams.height = DisplayUtils.getScreenWidth(context) * 2 / 3
    }

    // Called by the video player when playback starts; switches the play button to its pause label
    // and icon.
    override fun onStarted() {
        play_view.setText("暂停")
        play_view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mini_pause_ic, 0, 0, 0)
    }

    // Resets the button to its play label and icon only when the first flag is false.
    override fun onPauseChanged(p1: Boolean, p2: Boolean) {
        if (!p1) {
            play_view.setText("播放")
            play_view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mini_play_ic, 0, 0, 0)
        }

    }

    override fun onPlayChanged(loading: Boolean) {
    }

    // Forwards the player's progress value to the play button.
    override fun onProgress(progress: Float) {
        play_view.setProgress(progress)
    }

    // Builds the pages from the product and wires the pager listeners and buttons; a null picture
    // list is treated as empty.
    @SuppressLint("SetTextI18n")
    fun bindProduct(ticketDetailVo: ClientTicketProductVo) {
        val picList = ticketDetailVo.clientImageBaseVos ?: arrayListOf()
        banner_pager.adapter = BannerAdapter(context, ticketDetailVo, picList, this)
        PagerSnapHelper().attachToRecyclerView(banner_pager)
        // Keeps currentView pointed at a live page and starts or stops the video as its page
        // enters or leaves the window.
        banner_pager.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                // When the current page leaves, the first other attached child becomes current, so
                // the button clicks still find a holder.
                if (currentView === view) {
                    for (i in 0 until banner_pager.childCount) {
                        val child = banner_pager.getChildAt(i)
                        if (child !== view) {
                            currentView = child
                            break
                        }
                    }
                }
                // Stops a video page whenever it leaves the window, so playback does not continue
                // off screen.
                val holder = banner_pager.getChildViewHolder(view)
                if (holder?.itemViewType == 0) {
                    //VideoView
                    holder.itemView.findViewById<MediaLayout>(R.id.media_layout)?.stop()
                }

            }

            override fun onChildViewAttachedToWindow(view: View) {
                currentView = view
                val holder = banner_pager.getChildViewHolder(view)
                // Autoplay happens only on Wi-Fi; on other networks the video waits for a click on
                // the play button.
                if (holder?.itemViewType == 0 && NetworkUtils.isWifiConnected(context)) {
                    //VideoView
                    holder.itemView.findViewById<MediaLayout>(R.id.media_layout)?.play()
                }
            }
        })
        // Once scrolling settles, this highlights the button that matches the visible page and
        // updates the picture counter text.
        banner_pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val pos = layoutManager.findFirstVisibleItemPosition() //Might be -1
                    if (pos != RecyclerView.NO_POSITION) {
                        val itemAtPos = recyclerView.findViewHolderForLayoutPosition(pos)!!
                        // On the video page the play button is highlighted and the counter shows
                        // the total number of pictures.
                        val text = if (itemAtPos.itemViewType == 0) {
                            styleButtons(play_view, pics_view)
                            "${picList.size}张"
                        } else {
                            play_view.refreshBackground()
                            styleButtons(pics_view, play_view)
                            // Without a video, picture positions start at 0, so 1 is added:
                            // position 0 of 3 shows "1/3". With a video at position 0, the first
                            // picture sits at layout position 1, so that position is used as is:
                            // position 2 of 3 shows "2/3".
                            if (CollectionUtils.isEmpty(ticketDetailVo.videoVoList)) {
                                "${pos + 1}/${picList.size}"
                            } else "$pos/${picList.size}"
                        }
                        pics_view.text = text
                    }
                }
            }
        })
        // With no pictures the counter button is hidden; styleButtons then returns early and
        // leaves both buttons unstyled.
        if (picList.isEmpty()) {
            pics_view.visibility = View.GONE
        }
        // Without a video the play button is hidden and the counter moves to the right edge with a
        // 15 dp margin, starting at the first picture.
        if (CollectionUtils.isEmpty(ticketDetailVo.videoVoList)) {
            play_view.visibility = View.GONE
            val layoutParams = pics_view.layoutParams as LayoutParams
            layoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET
            layoutParams.rightMargin = DisplayUtils.dp2px(15)
            pics_view.layoutParams = layoutParams
            pics_view.text = "1/${picList.size}"
        } else {
            // From a picture page this jumps to the video at position 0; on the video page it
            // starts playback.
            play_view.setOnClickListener {
                val holder = banner_pager.getChildViewHolder(currentView!!)
                if (holder.itemViewType == 1) {
                    banner_pager.moveToPosition(0)
                } else {
                    val view = holder.itemView
                    view.findViewById<MediaLayout>(R.id.media_layout).play()
                }
            }
            // From the video page this jumps to position 1, the first picture; on a picture page
            // the click does nothing.
            pics_view.setOnClickListener {
                val holder = banner_pager.getChildViewHolder(currentView!!)
                if (holder.itemViewType == 0) {
                    banner_pager.moveToPosition(1)
                }
            }
            // With a video the first page is the video, so the counter starts by showing the
            // picture total.
            pics_view.text = "${picList.size}张"
        }

    }

    // Gives b1 the orange gradient and b2 a flat translucent dark fill; it does nothing if either
    // button is hidden.
    private fun styleButtons(b1: ShapedTextView, b2: ShapedTextView) {
        if (b1.visibility == View.GONE || b2.visibility == View.GONE) return
        b1.apply {
            startColor = Color.parseColor("#FC6B42")
            endColor = Color.parseColor("#FC9242")
            refreshBackground()
        }
        b2.apply {
            startColor = Color.parseColor("#80000000")
            endColor = startColor
            refreshBackground()
        }
    }

    // Supplies the video page, when the product has videos, followed by one page per picture. The
    // view types are recorded in viewTypes.
    internal class BannerAdapter(
            private val context: Context,
            private val detailVo: ClientTicketProductVo,
            private val picList: ArrayList<ClientImageBaseVo>?,
            private val mediaListener: PlaybackListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Maps each adapter position to its view type. It is filled only in getItemCount, so
         * getItemViewType depends on getItemCount having run first.
         */
        private val viewTypes = SparseIntArray()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindImage(holder as SimpleHolder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createHolder(parent, viewType)
        }

        /**
         * Counts the pages and records their types. A video takes position 0 and pictures follow
         * it. For example, a video plus 3 pictures gives 4 items with types 0,1,1,1.
         */
        override fun getItemCount(): Int {
            var index = 0
            if (!CollectionUtils.isEmpty(detailVo.videoVoList)) {
                viewTypes.put(0, 0)
                index = 1
            }
            picList?.let {
                for (item in it) {
                    viewTypes.put(index, 1)
                    index++
                }
            }
            // With neither a video nor pictures, one picture page is still produced, and it shows
            // the default cover.
            if (index == 0) {
                viewTypes.put(index, 1)
                index++
            }
            return index

        }

        /**
         * Only picture pages are bound here. The video page is fully set up in createHolder.
         */
        fun bindImage(holder: SimpleHolder, position: Int) {
            if (holder.itemViewType == 1) {
                val picView = holder.itemView
                val imagePath = picList?.takeIf { it.isNotEmpty() }?.let {
                    // The position is shifted back by one when the video occupies position 0, so
                    // the first picture is always index 0.
                    val pos = if (CollectionUtils.isEmpty(detailVo.videoVoList)) {
                        position
                    } else {
                        position - 1
                    }
                    it[pos].compressPicUrl
                }
                // A null path, such as for the placeholder page with no pictures, leaves only the
                // default cover drawable.
                ImageLoader.display(imagePath, picView as ImageView, R.drawable.comm_coverdefault)
            }
        }

        /**
         * Builds a video page (type 0) or a picture page (type 1) and attaches the click handlers
         * each kind needs.
         */
        fun createHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            return if (viewType == 0) {
                val holder = SimpleHolder(context, R.layout.ticket_media_layout, parent)
                with(holder.itemView) {
                    findViewById<MediaLayout>(R.id.media_layout).addPlaybackListener(mediaListener)
                    // The volume icon is chosen from whether the player reports that it is playing
                    // at the moment of the click.
                    findViewById<ImageView>(R.id.volume_view).setOnClickListener {
                        findViewById<ImageView>(R.id.volume_view).setImageResource(
                                if (findViewById<MediaLayout>(R.id.media_layout).isPlaying())
                                    R.drawable.mute_ic
                                else R.drawable.unmute_ic
                        )
                    }
                    findViewById<ImageView>(R.id.full_screen_view).setOnClickListener {
                        findViewById<MediaLayout>(R.id.media_layout).openPlayerActivity()
                    }
                    // The first picture serves as the video's cover, or no cover when there are no
                    // pictures.
                    val cover = if (CollectionUtils.isNotEmpty(picList)) picList?.get(0)?.compressPicUrl else null
                    findViewById<MediaLayout>(R.id.media_layout).loadDefaultCover(cover)
                    // Only the first video is used, and an empty id is passed on as null.
                    findViewById<MediaLayout>(R.id.media_layout).setVideoId(
                            detailVo.videoVoList!![0].videoCcId.takeUnless { TextUtils.isEmpty(it) }
                    )
                }
                holder
            } else {
                val holder = SimpleHolder(context, R.layout.ticket_banner_layout, parent)
                // Opens the picture viewer with the product id, the title, the full picture list
                // and the comment-picture flag; it does nothing when there are no pictures.
                holder.itemView.setOnClickListener {
                    if (picList == null || picList.isEmpty()) {
                        return@setOnClickListener
                    }
                    val intent = Intent(context, ShowPicturesActivity::class.java)
                    val bundle = Bundle().apply {
                        putString("productId", detailVo.productId)
                        putString("title", detailVo.productName)
                        putSerializable("images", picList)
                        putBoolean("showCommentPic", detailVo.showCmtPic)
                    }
                    intent.putExtra("bundle", bundle)
                    context.startActivity(intent)
                }
                holder
            }
        }

        /**
         * SparseIntArray returns 0 for a position it has not recorded, which is the video type.
         */
        override fun getItemViewType(position: Int): Int {
            return viewTypes.get(position)
        }

    }

}
