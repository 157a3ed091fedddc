/*
 * Shows the comment block of a ticket detail list as one node of an adapter chain. The block is
 * either a header with the positive-rate percentage, average score and comment count above a
 * nested list of up to two comments and an optional link to all comments, or a no-comments item
 * once both loads have finished without comments. The comment list and the rating statistics
 * arrive through their own property setters in either order, and each setter calls
 * notifyDataChange once enough has arrived; resolveItemType then claims a position with type 22
 * when comments are stored or type 23 otherwise. The inner CommentAdapter binds each comment's
 * stars, text with expand and collapse, pictures, like button, reply count and first reply.
 * Per-comment UI state such as expansion, measured line overflow and like status is kept on the
 * RecommentData objects, so it survives view recycling.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO
import com.alsaria.android.comment.pbc.bean.CommentUrlEnum
import com.alsaria.android.comment.pbc.bean.RecommentData
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.utils.ActivityResultRequester
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.ClientTicketProductVo

import kotlinx.android.synthetic.main.comment_layout.view.*
import kotlinx.android.synthetic.main.ticket_lookmore_view.view.*
import kotlinx.android.synthetic.main.user_comment_layout.view.*

import java.text.DecimalFormat

class TicketCommentSection : AdapterChainNode() {

    /**
     * Product this section belongs to; it is read only when the look-more link is tapped, so it
     * must be assigned before then or the lateinit access throws.
     */
    lateinit var detailVo: ClientTicketProductVo

    private var compactMode = false

    /**
     * 点评
     */
    var recommends: List<RecommentData>? = null
        set(value) {
            // Marks the comment load as finished even when null arrives; a null value never clears
            // a list stored earlier.
            commentsLoaded = true
            value?.let {
                field = value
                // Notifies on every non-null list, whether or not the statistic has arrived yet.
                notifyDataChange(latitudeStatistic)
            }

            // Both loads finished with nothing stored: this is the state in which resolveItemType
            // accepts the no-comments type 23, so a refresh is requested with an empty string.
            if (statisticLoaded && value == null && latitudeStatistic == null) {
                notifyDataChange("")
            }
        }

    /**
     * 点评统计
     */
    var latitudeStatistic: ClientLatitudeStatisticVO? = null
        set(value) {
            statisticLoaded = true
            value?.let {
                field = value
                // A non-null statistic triggers a refresh only when the comment list is already
                // stored; if the statistic comes first, the later recommends setter does the
                // notifying.
                if (commentsLoaded && recommends != null) {
                    notifyDataChange(recommends)
                }
            }

            // Mirror of the check in the recommends setter, so the empty result is reported by
            // whichever load finishes second.
            if (commentsLoaded && value == null && recommends == null) {
                notifyDataChange("")
            }
        }

    /**
     * Both flags only go from false to true, set by the setters above, and together tell an empty
     * result apart from one still loading.
     */
    private var statisticLoaded = false
    private var commentsLoaded = false

    fun setCompactMode(compact: Boolean) {
        this.compactMode = compact
    }

    init {
        // Slot 0 of types (22) is the header-plus-comments item and slot 1 (23) the no-comments
        // item; the methods below compare against these slots.
        types.add(22)
        types.add(23)
    }

    /**
     * Claims at most one position: with a stored list only type 22 is accepted, with no list but
     * both loads done only type 23. On a match it records the type for this position and returns
     * the next position, otherwise it returns position unchanged. Example: position 5, recommends
     * set, viewType 22 gives itemTypes[5] = 22 and a return value of 6.
     */
    override fun resolveItemType(position: Int, viewType: Int): Int {
        val recommends = this.recommends
        if (recommends != null) {
            if (viewType == types[0]) {
                adapter.itemTypes.put(position, viewType)
                return position + 1
            }
        } else if (statisticLoaded && commentsLoaded) {
            if (viewType == types[1]) {
                adapter.itemTypes.put(position, viewType)
                return position + 1
            }
        }
        return position
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, viewType: Int) {
        // Every item of this section gets a 10dp gap above it, whatever its type.
        outRect.top = DisplayUtils.dp2px(10)
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        // Any type other than types[0] gets the static no-comments layout, which bindSection
        // leaves untouched.
        return if (viewType == types[0]) {
            createCommentHolder(context, parent)
        } else {
            SimpleHolder(context, R.layout.user_nocomment_layout, parent)
        }
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        bindSection(context, holder)
    }

    //创建评论项
    private fun createCommentHolder(context: Context, group: ViewGroup): SimpleHolder {
        // Builds the type-22 holder around a nested RecyclerView whose adapter receives the
        // recommends list as it is at creation time; the !! below holds because resolveItemType
        // hands out type 22 only while recommends is non-null.
        val itemRoot = LayoutInflater.from(context).inflate(R.layout.user_comment_layout, group, false)
        val commentLayout = itemRoot.findViewById<RecyclerView>(R.id.comment_layout)
        commentLayout.isNestedScrollingEnabled = false

        // Items get full width and wrap their height when no layout params are supplied.
        itemRoot.comment_layout.layoutManager = object : LinearLayoutManager(context) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            }
        }
        itemRoot.comment_layout.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val paint: Paint = Paint()

            init {
                paint.color = Color.parseColor("#E4E4E4")
            }

            // Only the look-more row (type 1) gets spacing, 10dp above and 20dp below; comment
            // rows get none.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val viewHolder = parent.getChildViewHolder(view)
                if (viewHolder != null) {
                    val type = viewHolder.itemViewType
                    if (type == 1) {
                        outRect.top = DisplayUtils.dp2px(10)
                        outRect.bottom = DisplayUtils.dp2px(20)
                    } else {
                        outRect.set(0, 0, 0, 0)
                    }
                }
            }

            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                // Draws a light grey hairline across the top edge of each visible comment row
                // (type 0), as wide as that row; look-more rows get no line.
                val childs = (0 until parent.childCount).map { parent.getChildAt(it) }
                for (child in childs) {
                    val viewHolder = parent.getChildViewHolder(child)
                    if (viewHolder != null && viewHolder.itemViewType == 0) {
                        c.drawLine(0f, child.top.toFloat(), child.width.toFloat(), child.top.toFloat(), paint)
                    }
                }
            }
        })
        itemRoot.comment_layout.adapter = CommentAdapter(context, recommends!!)
        return SimpleHolder(itemRoot)
    }

    /**
     * Lists at most two comments, then an optional look-more row; type 0 rows are comments whose
     * position equals their index in comments, and type 1 is the look-more link.
     */
    private inner class CommentAdapter(private val context: Context, private val comments: List<RecommentData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Position-to-type map, rebuilt on each getItemCount call and read by getItemViewType.
         */
        private val itemTypes = SparseIntArray()

        override fun getItemCount(): Int {
            // Example: 5 comments and recommendCount 40 give {0:0, 1:0, 2:1} and a count of 3; 1
            // comment and recommendCount 2 give {0:0} and a count of 1.
            itemTypes.clear()
            comments.take(2).indices.forEach { itemTypes.put(it, 0) }
            // The look-more row depends on the server's total comment count, not the list size,
            // and appears only for totals above 2.
            val count = latitudeStatistic?.recommendCount ?: 0
            if (count > 2) {
                itemTypes.put(itemTypes.size(), 1)
            }
            return itemTypes.size()
        }

        override fun getItemViewType(position: Int): Int {
            // A position missing from the map reads as 0, the comment type.
            return itemTypes.get(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindViewHolder(holder as SimpleHolder, position)
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): SimpleHolder =
                if (viewType == 0) {
                    SimpleHolder(context, R.layout.comment_layout, parent)
                } else {
                    SimpleHolder(context, R.layout.ticket_lookmore_view, parent)
                }

        fun bindViewHolder(holder: SimpleHolder, position: Int) {
            // Both binders run on every row; each checks the holder's type and does nothing for
            // the other type.
            bindComment(holder, position)
            bindLookMore(holder)
        }

        private fun bindComment(holder: SimpleHolder, position: Int) {
            //绑定数据
            if (holder.itemViewType == 0) {
                val itemRoot = holder.itemView
                val data = comments[position]
                ImageLoader.display(data.userImg,
                        itemRoot.avatar_view,
                        R.drawable.default_avator)

                itemRoot.name_view.text = data.userName
                // Names longer than 20 characters are cut to their first 20 plus "..."; a
                // 25-character name shows 20 characters and the dots.
                if (!TextUtils.isEmpty(data.userName) && data.userName.length > 20) {
                    itemRoot.name_view.text = StringBuilder().append(data.userName.substring(0, 20)).append("...").toString()
                }
                // Badges compare against exact strings; any other value, null included, hides
                // them.
                itemRoot.real_travel_view.visibility = if ("EXPERIENCE" == data.cmtType) View.VISIBLE else View.GONE
                itemRoot.jinghua_view.visibility = if ("Y" == data.isBest()) View.VISIBLE else View.GONE

                bindStars(data, itemRoot)
                bindContent(data, itemRoot)
                bindPictures(data, itemRoot)

                bindUsefulView(data, itemRoot)

                bindReplyCount(data, itemRoot)
                itemRoot.date_view.text = data.createdTime
                bindReply(data, itemRoot)
            }
        }

        private fun bindLookMore(holder: SimpleHolder) {
            //查看全部点评
            if (holder.itemViewType == 1) {
                holder.itemView.lookmore_view.text = "查看全部点评"
                // Tapping opens the all-comments screen through the schema router, passing product
                // fields from detailVo and the current statistic object inside the extra named
                // "bundle".
                holder.itemView.lookmore_view.setOnClickListener {
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putString("productId", detailVo.productId)
                    bundle.putString("productName", detailVo.productName)
                    bundle.putString("dest_id", detailVo.mainDestId)
                    bundle.putString("commentType", "PLACE")
                    bundle.putSerializable("commentLatitude", latitudeStatistic)
                    bundle.putString("bu", detailVo.bu)
                    bundle.putString("buName", detailVo.buName)
                    intent.putExtra("bundle", bundle)
                    SchemaRouter.openSchemaWithIntent(context, "comment/AllCommentActivity", intent)
                }
            }
        }

        private fun bindStars(data: RecommentData, itemRoot: View) {
            val stars = listOf<ImageView>(
                    itemRoot.first_star,
                    itemRoot.second_star,
                    itemRoot.third_star,
                    itemRoot.four_star,
                    itemRoot.five_star)
            // The text form of avgScore is split at the decimal point: the integer part gives the
            // count of solid stars and the first decimal digit decides the next star. Example: 4.6
            // gives 4 solid stars, then a half star; 3.2 gives 3 solid, then hollow fourth and
            // fifth stars. The integer part must be within 0..5 and the text must have a digit
            // after a point for the indexing below.
            val score = data.avgScore.toString()

            val full = score.split(".")[0].toInt()
            val next = score.split(".")[1].substring(0, 1).toInt()

            repeat(full) {
                stars[it].setImageResource(R.drawable.solid_star)
            }

            // A score of 5.x fills all five stars, leaving no partial star to set.
            if (full < 5) {
                setStarImage(stars[full], next)
            }

            // Resets stars left over from a recycled row; it starts after the partial star, so for
            // 5.0 the range is empty.
            for (i in full + 1 until stars.size) {
                stars[i].setImageResource(R.drawable.hollow_star)
            }

            itemRoot.score_view.text = score
        }

        // picks the star image from the first decimal digit of the score
        private fun setStarImage(star: ImageView, score: Int) {
            // Digits 0-2 give a hollow star, 3-7 a half star, 8-9 a solid one; the digit is
            // truncated, not rounded, so 4.29 counts as 2.
            if (score < 3) {
                star.setImageResource(R.drawable.hollow_star)
            } else if (score in 3..7) {
                star.setImageResource(R.drawable.half_star)
            } else {
                star.setImageResource(R.drawable.solid_star)
            }
        }

        private fun bindContent(data: RecommentData, itemRoot: View) {
            itemRoot.content_view.text = data.content

            itemRoot.expand_view.setOnClickListener {
                setContentExpanded(data, itemRoot, !data.isExpand())
            }

            // Overflow is measured only on the first bind of each comment and cached on the data
            // object through isLineCaculate and hasMoreLine, so recycled rows reuse the result.
            if (!data.isLineCaculate) {
                // The text is measured against the screen width minus 30dp as the content width;
                // more than 3 lines shows the expand toggle.
                val contentWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(30)
                if (DisplayUtils.isExceedingLines(itemRoot.content_view, contentWidth, 3)) {
                    itemRoot.expand_view.visibility = View.VISIBLE
                    data.hasMoreLine = true
                } else {
                    itemRoot.expand_view.visibility = View.GONE
                    data.hasMoreLine = false
                }
                itemRoot.content_view.maxLines = 3
                data.isLineCaculate = true
            } else {
                // Later binds restore the expanded or collapsed state saved on the data object,
                // since the recycled view may still show another comment's state.
                if (data.hasMoreLine) {
                    itemRoot.expand_view.visibility = View.VISIBLE
                    setContentExpanded(data, itemRoot, data.isExpand())
                } else {
                    itemRoot.content_view.maxLines = 3
                    itemRoot.expand_view.visibility = View.GONE
                }
            }
        }

        private fun setContentExpanded(data: RecommentData, itemRoot: View, expand: Boolean) {
            // Expanding lifts the line limit and moves the toggle below the text; collapsing
            // limits the text to 3 lines and aligns the toggle with the text's bottom edge. The
            // state is written to the data object so bindContent can restore it on rebind.
            val params = itemRoot.expand_view.layoutParams as ConstraintLayout.LayoutParams
            if (expand) {
                data.setIsExpand(true)
                itemRoot.content_view.maxLines = Integer.MAX_VALUE
                params.apply {
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    topToBottom = R.id.content_view
                }

                itemRoot.expand_view.text = "收起"
                itemRoot.expand_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.content_collapse, 0)
            } else {
                data.setIsExpand(false)
                itemRoot.content_view.maxLines = 3
                params.apply {
                    bottomToBottom = R.id.content_view
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                }

                itemRoot.expand_view.text = "展开"
                itemRoot.expand_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.content_expand, 0)
            }

            // Reassigning the modified params makes the view lay out again with the new
            // constraints.
            itemRoot.expand_view.layoutParams = params
        }

        private fun bindPictures(data: RecommentData, itemRoot: View) {
            val pictures = listOf(
                    itemRoot.first_view,
                    itemRoot.second_view,
                    itemRoot.third_view)

            // All picture views are hidden first because the row may be recycled from a comment
            // with a different picture count.
            itemRoot.picture_layout.visibility = View.GONE
            pictures.forEach { it.visibility = View.GONE }
            itemRoot.big_view.visibility = View.GONE
            itemRoot.pic_count_view.visibility = View.GONE

            //如果没图片
            if (CollectionUtils.isEmpty(data.cmtPictureList)) {
                return
            } else {
                itemRoot.picture_layout.visibility = View.VISIBLE
            }

            // Ignores taps on hidden views and opens the gallery with every picture URL of the
            // comment, not just the first three; the start position is the slot index among the
            // three small views, or 0 for the single large view.
            val clickListener = View.OnClickListener {
                if (it.visibility == View.VISIBLE) {
                    val intent = Intent(context, ImageGalleryActivity::class.java)
                    val bundle = Bundle()
                    bundle.putStringArray("images", data.cmtPictureList!!.map { it.getBigPicUrl() }.toTypedArray())
                    if (it != itemRoot.big_view) {
                        bundle.putInt("position", pictures.indexOf(it as CroppedImageView))
                    } else {
                        bundle.putInt("position", 0)
                    }
                    intent.putExtra("bundle", bundle)
                    context.startActivity(intent)
                }
            }

            pictures.forEach { it.setOnClickListener(clickListener) }
            itemRoot.big_view.setOnClickListener(clickListener)

            // Only the first three pictures are shown: one picture uses the large view, while two
            // or three fill the small slots left to right, the last used slot getting rounded
            // right corners.
            data.cmtPictureList?.take(3)?.let {
                if (it.size == 1) {
                    itemRoot.big_view.visibility = View.VISIBLE
                    val url = it[0].getBigPicUrl()
                    ImageLoader.display(url,
                            itemRoot.big_view,
                            R.drawable.comm_coverdefault_comment)
                } else {
                    for (i in it.indices) {
                        val url = it[i].getBigPicUrl()
                        pictures[i].visibility = View.VISIBLE
                        setPictureRounded(pictures[i], i == it.size - 1)
                        ImageLoader.display(url,
                                pictures[i],
                                R.drawable.comm_coverdefault_comment)
                    }
                    // Unused slots become INVISIBLE rather than GONE, so they keep their space in
                    // the layout.
                    for (i in it.size until pictures.size) {
                        pictures[i].visibility = View.INVISIBLE
                    }
                    itemRoot.pic_count_view.visibility =
                            if (data.cmtPictureList.size > 3) {
                                val sb = SpannableStringBuilder()
                                // More than three pictures adds a "+N" badge for the rest; 7
                                // pictures give "+4", with the number enlarged to 30dp and the
                                // plus sign left at the view's own size.
                                sb.append("+${data.cmtPictureList.size - 3}")
                                sb.setSpan(AbsoluteSizeSpan(30, true), 1, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                itemRoot.pic_count_view.text = sb
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                }
            }
        }

        private fun setPictureRounded(picture: CroppedImageView, rightEdge: Boolean) {
            // Right corners are 8dp on the last used slot and 0 elsewhere; the view is updated and
            // redrawn only when its right-top corner differs, and both right corners are set
            // together.
            val corner = if (rightEdge) DisplayUtils.dp2px(8).toFloat() else 0f
            if (picture.getRightTopCorner() != corner) {
                picture.setRightTopCorner(corner)
                picture.setRightBottomCorner(corner)
                picture.invalidate()
            }
        }

        private fun bindUsefulView(data: RecommentData, itemRoot: View) {
            // The like button is hidden for hotel comments but still bound either way.
            itemRoot.useful_view.visibility =
                    if ("CATEGORY_HOTEL" == data.vstType) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

            itemRoot.useful_view.setCompoundDrawablesWithIntrinsicBounds(
                    if (data.isAddUseFull) {
                        R.drawable.solid_praise_ic
                    } else {
                        R.drawable.hollow_praise_ic
                    }
                    , 0, 0, 0)

            itemRoot.useful_view.text = data.usefulCount.toString()
            // Each tap sends one add or remove request chosen by the flag at tap time.
            itemRoot.useful_view.setOnClickListener {
                toggleUseful(data, it as TextView)
            }
        }

        private fun bindReplyCount(data: RecommentData, itemRoot: View) {
            itemRoot.reply_count_view.text = data.replyCount.toString()
            itemRoot.reply_count_view.setOnClickListener {
                //拥有评论,进入评论详情
                val intent = Intent()
                val bundle = Bundle()
                bundle.putSerializable("CommentItem", data)
                intent.putExtra("bundle", bundle)
                // With a FragmentActivity context the reply screen is started for a result with
                // request code 10, and a returned commentVo copies its like flag and count into
                // this comment and rebinds the like button; any other context just opens the
                // screen, and nothing is copied back.
                if (context is FragmentActivity) {
                    ActivityResultRequester(context).startForResultBySchema(intent, "comment/ReplyDetailActivity", 10, object : ActivityResultRequester.ResultCallback {
                        override fun onResult(resultCode: Int, requestCode: Int, resultData: Intent?) {
                            val serializableExtra = resultData?.getSerializableExtra("commentVo")
                            // A missing extra or one that is not a RecommentData ends the callback
                            // with nothing changed.
                            val d = serializableExtra as? RecommentData ?: return
                            data.setIsAddUseFull(d.isAddUseFull)
                            data.usefulCount = d.usefulCount
                            bindUsefulView(data, itemRoot)
                        }
                    })
                } else {
                    SchemaRouter.openSchemaWithIntent(context, "comment/ReplyDetailActivity", intent)
                }
            }
        }

        private fun bindReply(data: RecommentData, itemRoot: View) {
            // Hidden by default; only the first entry of alsariaReplies is shown, its content
            // parsed as HTML.
            itemRoot.reply_layout.visibility = View.GONE
            data.alsariaReplies?.firstOrNull()?.let {
                itemRoot.reply_layout.visibility = View.VISIBLE
                // Android N and later use the overload with flags in legacy mode; older versions
                // only have the single-argument form.
                itemRoot.reply_view.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(it.content, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(it.content)
                }
            }
        }

        private fun toggleUseful(data: RecommentData, button: TextView) {
            // An already liked comment sends the remove request, any other the add request.
            val urlEnum = if (data.isAddUseFull) {
                //取消点赞
                CommentUrlEnum.COMMENT_CUT_USEFULL_COUNT
            } else {
                //给评论点赞
                CommentUrlEnum.COMMENT_ADD_USEFULL_COUNT
            }
            val params = HttpRequestParams("commentId", data.commentId)
            ApiProvider.request(context, urlEnum, params, object : ApiCallback(false) {
                override fun onSuccess(response: String?) {
                    // Parses the body as CommonModel<Int>; flag, count and icon change only when
                    // code is 1 and data is present, and in every other case model stays null and
                    // the slow-network toast is shown.
                    val model = JsonUtils.fromJsonType<CommonModel<Int>>(response,
                            object : TypeToken<CommonModel<Int>>() {}.type)?.takeIf {
                        it.code == 1
                    }?.data?.let {
                        data.setIsAddUseFull(!data.isAddUseFull)
                        // The flag is flipped before this call, so isAdd is the new state: true
                        // after adding, false after removing.
                        updateUsefulCount(button, data.isAddUseFull, it, data)
                        button.setCompoundDrawablesWithIntrinsicBounds(if (data.isAddUseFull) {
                            R.drawable.solid_praise_ic
                        } else {
                            R.drawable.hollow_praise_ic
                        }, 0, 0, 0)
                    }
                    if (model == null) {
                        ToastUtils.showToast(context, R.drawable.comm_face_fail, context.getString(R.string.error_str_network_slow), Toast.LENGTH_SHORT)
                    }
                }

                // A failed request leaves flag, count and icon unchanged and shows the same toast.
                override fun onFailure(status: Int, error: Throwable?) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail,
                            context.getString(R.string.error_str_network_slow), Toast.LENGTH_SHORT)
                }
            })
        }

        private fun updateUsefulCount(view: TextView, isAdd: Boolean, usefulCount: Int, data: RecommentData) {
            // The new count is derived from the number the button shows rather than the server's
            // value, as long as that text is a plain integer; "12" with a like added gives 13, and
            // a removal from "0" stays 0 through the floor.
            val count = view.text.toString()
            if (!StringUtils.isEmpty(count)) {
                try {
                    var countInt = count.toInt()
                    countInt = if (isAdd) countInt + 1 else countInt - 1
                    if (countInt < 0) countInt = 0
                    view.text = countInt.toString()
                    data.usefulCount = countInt
                } catch (e: Exception) {
                    // When the text is not a plain integer, the server's returned value is moved
                    // by one instead, again floored at 0; a returned 5 with a like added gives 6.
                    var countInt = if (isAdd) usefulCount + 1 else usefulCount - 1
                    if (countInt < 0) countInt = 0
                    view.text = countInt.toString()
                    data.usefulCount = countInt
                }

            } else {
                // Empty text takes the server's value as it is, without adding or subtracting.
                view.text = usefulCount.toString()
                data.usefulCount = usefulCount
            }
        }
    }

    private fun bindSection(context: Context, holder: SimpleHolder) {
        val itemRoot = holder.itemView
        // Only the type-22 header is filled here; the no-comments layout has nothing to bind.
        if (holder.itemViewType == types[0]) {
            //好评率，评论基本信息
            latitudeStatistic?.clientLatitudeStatistics?.firstOrNull {
                it.latitudeId == "FFFFFFFFFFFFFFFFFFFFFFFFFFFF"
            }?.let {
                // A blank formatAvgScore shows as "0%"; a value of "96" yields "96%好评率".
                val percentString = (if (!StringUtils.isEmpty(it.formatAvgScore)) {
                    it.formatAvgScore + "%"
                } else {
                    "0%"
                }) + "好评率"
                itemRoot.percent_view.text = percentString

                bindAvgScore(context, itemRoot.avg_score_view, it)
            }

            // The count line is shown only once a statistic is stored; it uses the server total
            // recommendCount, so 40 gives "40条评论".
            latitudeStatistic?.let {
                itemRoot.count_view.text = it.recommendCount.toString() + "条评论"
                itemRoot.count_view.visibility = View.VISIBLE
                itemRoot.count_line.visibility = View.VISIBLE
            }
        }
    }

    private fun bindAvgScore(context: Context, view: TextView, model: ClientLatitudeStatisticVO.ClientLatitudeStatisticModel) {
        val ssb = SpannableStringBuilder()
        // The score is formatted with exactly one decimal, so 4.56 becomes "4.6分" and 4 becomes
        // "4.0分"; the bold style covers every character but the last, and the trailing unit
        // character is set to 12dp.
        ssb.append(DecimalFormat("0.0").format(model.avgScore))
        ssb.append("分")
        ssb.setSpan(TextAppearanceSpan(context, R.style.style_24_333333_bold), 0, ssb.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(AbsoluteSizeSpan(12, true), ssb.length - 1, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = ssb
    }
}
