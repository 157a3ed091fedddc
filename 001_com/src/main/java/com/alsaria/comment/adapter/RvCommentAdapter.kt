/*
 * Turns a list of comment records into RecyclerView rows, followed by one footer row that shows
 * the paging state. Each comment row is filled by bindItem, which hands each section to its own
 * binder: stars, collapsible text, up to three pictures, the useful toggle, the reply count, the
 * official reply and the related product. Per-row UI state (expanded, measured, useful flag and
 * count) is written back onto each RecommentData, so it survives view recycling. Setting
 * loadingState redraws only the footer. In the retry state, a footer tap switches back to loading
 * and calls loadListener. Useful taps call the server through ApiProvider and update the row in
 * place on success.
 */
package com.alsaria.comment.adapter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.alsaria.android.comment.pbc.bean.CommentUrlEnum
import com.alsaria.android.comment.pbc.bean.RecommentData
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.ActivityResultRequester
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.comment.R
import com.alsaria.comment.bean.RecommentCategoryCode
import com.alsaria.comment.holdview.SimpleHolder
import java.lang.reflect.Type
import java.util.ArrayList

/**
 * RecyclerView评论列表适配器
 */
class RvCommentAdapter(private val context: Context, private val loadListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getComments returns this same list, not a copy. Nothing in this class calls a notify method
     * when the list changes, so code that mutates it must notify the adapter itself.
     */
    private val comments = ArrayList<RecommentData>()
    /**
     * Read only in bindRelated, so changing it affects rows bound afterwards, not rows already on
     * screen.
     */
    private var showRelatedProduct: Boolean = false
    /**
     * 获取加载状态（0/正在加载 1/到底 2/上拉查看 3/重新加载）
     */
    var loadingState: Int = 0
        set(loadingState) {
            // An unchanged value returns early, so the footer is not rebound for nothing.
            if (field == loadingState) {
                return
            } else {
                field = loadingState
            }
            // itemCount - 1 is always the footer, because itemCount is comments.size + 1. The
            // payload is not read here: only the two-argument onBindViewHolder is overridden, so
            // RecyclerView rebinds the footer fully.
            notifyItemChanged(itemCount - 1, "loading")
        }

    init {
        // getItemId returns the position, so an item's stable id is simply its current index.
        setHasStableIds(true)
    }

    fun getComments(): ArrayList<RecommentData> {
        return this.comments
    }

    fun setShowRelatedProduct(show: Boolean) {
        this.showRelatedProduct = show
    }

    /**
     * The extra slot is the footer, so an empty list still shows one row, the footer at position
     * 0.
     */
    override fun getItemCount(): Int {
        return comments.size + 1
    }

    /**
     * Type 0 is a comment row, and type 1 is the footer at the last position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < comments.size) 0 else 1
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        bindHolder(holder as SimpleHolder, pos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
        // The view type alone picks the layout: comment layout for 0, footer layout for anything
        // else.
        return if (viewType == 0) SimpleHolder(context, R.layout.core_comment_layout, parent) else SimpleHolder(context, R.layout.comments_footer, parent)
    }

    fun bindHolder(holder: SimpleHolder, position: Int) {
        // Both binders check itemViewType and return at once for the wrong type, so only one of
        // them does work for any holder.
        bindItem(holder, position)
        bindFooter(holder)
    }

    private fun bindItem(holder: SimpleHolder, position: Int) {
        if (holder.itemViewType != 0) {
            return
        }
        val itemView = holder.itemView
        // Safe to index because view type 0 is only returned for positions below comments.size.
        val data = comments[position]
        // 头像
        ImageLoader.display(data.userImg, itemView.findViewById<CroppedImageView>(R.id.avatar_view), R.drawable.default_avator);
        // 昵称
        itemView.findViewById<TextView>(R.id.name_view).setText(data.userName)
        // Names longer than 20 characters are cut. For example, a 25-character name shows its
        // first 20 characters plus "...".
        if (!TextUtils.isEmpty(data.userName) && data.userName.length > 20){
            itemView.findViewById<TextView>(R.id.name_view).setText(data.userName.substring(0, 20) + "...")
        }
        // 旅游达人
        itemView.findViewById<ShapedTextView>(R.id.real_travel_view).visibility = if ("EXPERIENCE" == data.cmtType) View.VISIBLE else View.GONE
        // 精华
        itemView.findViewById<ShapedTextView>(R.id.jinghua_view).visibility = if ("Y" == data.isBest()) View.VISIBLE else View.GONE
        // 评分
        bindStars(data, itemView)
        // 内容
        bindContent(data, itemView)
        // 图片
        bindPictures(data, itemView)
        // 有用
        bindUseful(data, itemView)
        // 回复
        bindReplyCount(data, itemView)
        // 日期
        if (!TextUtils.isEmpty(data.createdTime) && data.createdTime.length > 10){
            itemView.findViewById<TextView>(R.id.date_view).setText(data.createdTime.substring(0, 10))
        } else {
            itemView.findViewById<TextView>(R.id.date_view).setText(data.createdTime)
        }
        // 官方回复
        bindReply(data, itemView)
        // 相关产品
        bindRelated(data, itemView)
    }

    /**
     * 绑定底部加载Holder
     */
    private fun bindFooter(holder: SimpleHolder) {
        if (holder.itemViewType != 1) {
            return
        }

        val itemView = holder.itemView
        // Resets the listener on every bind, because a recycled footer may still hold the retry
        // listener from state 3. The no-op listener also swallows taps in the other states.
        itemView.setOnClickListener(NoOpClickListener())
        when (loadingState) {
            0 -> {
                itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.loading_tv).text = "努力加载中..."
            }
            1 -> {
                itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.loading_tv).text = "亲，已经到底了"
            }
            2 -> {
                itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.loading_tv).text = "上拉查看更多"
            }
            else -> {
                itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.loading_tv).text = "点击重试"
                itemView.setOnClickListener(object : OnClickListener {

                    override fun onClick(v: View?) {
                        // Setting 0 first rebinds the footer to show loading, then the owner's
                        // listener is called with a null view to start the reload.
                        loadingState = 0
                        loadListener.onClick(null)
                    }
                })
            }
        }
    }

    private fun bindStars(data: RecommentData, view: View) {
        // Stars in display order, so index i is the (i+1)-th star.
        val stars = arrayListOf<ImageView>(view.findViewById(R.id.first_star), view.findViewById(R.id.second_star),
                view.findViewById(R.id.third_star), view.findViewById(R.id.four_star), view.findViewById(R.id.five_star))
        // The score is split at its decimal point, and only the first decimal digit is used. For
        // example, 3.8 gives 3 solid stars, then digit 8 fills star index 3 as solid, and star
        // index 4 is hollow.
        val commentScorStr = data.avgScore.toString()
        val temp = commentScorStr.split(".")
        val scoreSolid = Integer.parseInt(temp[0])
        val scoreHalf = Integer.parseInt(temp[1].substring(0, 1))
        for (i in 0 until scoreSolid) {
            stars[i].setImageResource(R.drawable.solid_star)
        }
        // With a score of 5 there is no star left for the fraction; the guard avoids indexing
        // stars[5].
        if (scoreSolid < 5)
            setStarImage(stars[scoreSolid], scoreHalf)
        // 小数部分对应的星已单独设置，从其后一颗开始置为空心
        for (i in scoreSolid + 1 until stars.size) {
            stars[i].setImageResource(R.drawable.hollow_star)
        }
        view.findViewById<TextView>(R.id.score_view).setText(commentScorStr)
    }

    /**
     * Maps the first decimal digit to the partial star: 0–2 hollow, 3–7 half, 8–9 solid.
     */
    private fun setStarImage(star: ImageView, scoreHalf: Int) {
        if (scoreHalf < 3)
            star.setImageResource(R.drawable.hollow_star)
        else if (3 <= scoreHalf && 7 >= scoreHalf)
            star.setImageResource(R.drawable.half_star)
        else
            star.setImageResource(R.drawable.solid_star)
    }

    private fun bindContent(b: RecommentData, c: View) {
        // 内容
        c.findViewById<TextView>(R.id.content_view).setText(b.content)
        // The listener captures this row's data and view, and toggles from the expand flag stored
        // on the data, so the state is kept in the model.
        c.findViewById<TextView>(R.id.expand_view).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                setExpanded(b, c, !b.isExpand)
            }
        })
        // Only the first bind of a record measures the text, using screen width minus 30dp against
        // three lines. The result is cached in hasMoreLine and isLineCaculate, so later rebinds
        // skip the measurement.
        if (!b.isLineCaculate) {
            val maxWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(30)
            //判断文字行数是否大于3
            val moreThan3Lines = DisplayUtils.isExceedingLines(c.findViewById<TextView>(R.id.content_view), maxWidth, 3)
            if (moreThan3Lines) {
                c.findViewById<TextView>(R.id.expand_view).visibility = View.VISIBLE
                // Long text starts collapsed.
                setExpanded(b, c, false)
                b.hasMoreLine = true
            } else {
                c.findViewById<TextView>(R.id.expand_view).visibility = View.GONE
                b.hasMoreLine = false
            }
            // Caps both long and short text at three lines after the first measurement.
            c.findViewById<TextView>(R.id.content_view).maxLines = 3
            b.isLineCaculate = true
        } else {
            // Later binds restore the saved state: long text reapplies its stored expand flag, and
            // short text hides the toggle.
            if (b.hasMoreLine) {
                c.findViewById<TextView>(R.id.expand_view).visibility = View.VISIBLE
                setExpanded(b, c, b.isExpand)
            } else {
                c.findViewById<TextView>(R.id.content_view).maxLines = 3
                c.findViewById<TextView>(R.id.expand_view).visibility = View.GONE
            }
        }
    }

    /**
     * Updates the model flag and the views together. Expanded means unlimited lines with the
     * toggle placed below the content. Collapsed means three lines with the toggle bottom-aligned
     * to the content.
     */
    private fun setExpanded(data: RecommentData, c: View, isExpanded: Boolean) {
        val tv = c.findViewById<TextView>(R.id.expand_view)
        val lp = tv.layoutParams as ConstraintLayout.LayoutParams
        if (isExpanded) {
            data.setIsExpand(true)
            c.findViewById<TextView>(R.id.content_view).maxLines = Integer.MAX_VALUE
            lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            lp.topToBottom = R.id.content_view
            c.findViewById<TextView>(R.id.expand_view).setText("收起")

            c.findViewById<TextView>(R.id.expand_view).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.content_collapse, 0)
        } else {
            data.setIsExpand(false)
            c.findViewById<TextView>(R.id.content_view).maxLines = 3
            lp.bottomToBottom = R.id.content_view
            lp.topToBottom = ConstraintLayout.LayoutParams.UNSET
            c.findViewById<TextView>(R.id.expand_view).setText("展开")

            c.findViewById<TextView>(R.id.expand_view).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.content_expand, 0)
        }
        // The constraint fields were changed on the existing params object; setting them back is
        // what makes the new constraints take effect in layout.
        c.findViewById<TextView>(R.id.expand_view).setLayoutParams(lp)
    }

    private fun bindPictures(b: RecommentData, c: View) {
        val picViews = arrayListOf<CroppedImageView>(c.findViewById(R.id.first_view),
                c.findViewById(R.id.second_view), c.findViewById(R.id.third_view))
        // The picture area, thumbnails, large view and count badge are all hidden first, because a
        // recycled row may still show another comment's pictures.
        c.findViewById<ConstraintLayout>(R.id.picture_layout).visibility = View.GONE
        for (v in picViews) {
            v.visibility = View.GONE;
        }
        c.findViewById<CroppedImageView>(R.id.big_view).visibility = View.GONE;
        c.findViewById<ShapedTextView>(R.id.pic_count_view).visibility = View.GONE
        // A null or empty picture list leaves the whole section hidden.
        if (CollectionUtils.isEmpty(b.cmtPictureList)) {
            return
        }
        c.findViewById<ConstraintLayout>(R.id.picture_layout).visibility = View.VISIBLE

        val listener = object : OnClickListener {
            override fun onClick(v: View) {
                // Hidden views are ignored, so only pictures actually shown open the gallery.
                if (v.visibility == View.VISIBLE) {
                    val intent = Intent(context, ImageGalleryActivity::class.java)
                    val bundle = Bundle()
                    // The gallery gets every picture URL, not just the three shown.
                    val picArray = b.cmtPictureList!!.map { it.bigPicUrl }.toTypedArray()
                    bundle.putStringArray("images", picArray)
                    // A thumbnail opens at its own index among the three. The large view is only
                    // used for a single picture, so it opens at 0.
                    if (v != c.findViewById<CroppedImageView>(R.id.big_view)) {
                        bundle.putInt("position", picViews.indexOf(v))
                    } else {
                        bundle.putInt("position", 0)
                    }
                    intent.putExtra("bundle", bundle)
                    context.startActivity(intent)
                }
            }
        }

        for (v in picViews) {
            v.setOnClickListener(listener)
        }
        c.findViewById<CroppedImageView>(R.id.big_view).setOnClickListener(listener)

        // At most three pictures are shown; extras are only counted in the badge.
        val pictures = b.cmtPictureList?.take(3)
        if (pictures != null) {
            // Exactly one picture uses the large view. Two or three use the thumbnail row.
            if (pictures.size == 1) {
                c.findViewById<CroppedImageView>(R.id.big_view).visibility = View.VISIBLE
                ImageLoader.display(pictures[0].bigPicUrl, c.findViewById<CroppedImageView>(R.id.big_view),
                        R.drawable.comm_coverdefault_comment)
            } else {
                for (i in pictures.indices) {
                    val picture = pictures[i].bigPicUrl
                    picViews[i].visibility = View.VISIBLE
                    // Only the last shown thumbnail gets 8dp rounded right corners; the others are
                    // reset to square.
                    setPictureCorner(picViews[i], i == pictures.size - 1)
                    ImageLoader.display(picture, picViews[i], R.drawable.comm_coverdefault_comment)
                }
                // With two pictures, the third slot is INVISIBLE rather than GONE, so it keeps its
                // space and the first two keep their size.
                for (i in pictures.size until picViews.size) {
                    picViews[i].visibility = View.INVISIBLE
                }
                // The badge shows how many are hidden. For example, 5 pictures gives "+2", and the
                // size span covers the digits from index 1, leaving "+" at its default size.
                if (b.cmtPictureList!!.size > 3) {
                    val ssb = SpannableStringBuilder();
                    ssb.append("+" + (b.cmtPictureList!!.size - 3));
                    // 设置相对大小属性，改变字体大小
                    ssb.setSpan(AbsoluteSizeSpan(30, true), 1, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    c.findViewById<ShapedTextView>(R.id.pic_count_view).visibility = View.VISIBLE
                    c.findViewById<ShapedTextView>(R.id.pic_count_view).setText(ssb)
                } else {
                    c.findViewById<ShapedTextView>(R.id.pic_count_view).visibility = View.GONE
                }
            }
        }
    }

    private fun setPictureCorner(view: CroppedImageView, isLast: Boolean) {
        val radius = if (isLast) DisplayUtils.dp2px(8).toFloat() else 0f
        // Only the top-right corner is compared. When it already matches, neither corner is set
        // again.
        if (view.getRightTopCorner() != radius) {
            view.setRightTopCorner(radius)
            view.setRightBottomCorner(radius)
        }
    }

    private fun bindUseful(b: RecommentData, view: View) {
        // A comment the user has marked useful shows a solid icon and bold count; otherwise a
        // hollow icon and normal weight.
        val useIcon = if (b.isAddUseFull) R.drawable.solid_praise_ic else R.drawable.hollow_praise_ic
        view.findViewById<TextView>(R.id.useful_view).paint.isFakeBoldText = b.isAddUseFull
        view.findViewById<TextView>(R.id.useful_view).setCompoundDrawablesWithIntrinsicBounds(useIcon, 0, 0, 0)
        view.findViewById<TextView>(R.id.useful_view).setText(b.usefulCount.toString())
        view.findViewById<TextView>(R.id.useful_view).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // The tapped TextView is passed on, so the result can update this row directly
                // without a rebind.
                requestUsefulToggle(b, v as TextView)
            }
        })
    }

    private fun bindReplyCount(b: RecommentData, c: View) {
        c.findViewById<TextView>(R.id.reply_count_view).setText(b.replyCount.toString())
        // Opens the reply detail screen with the comment serialized in the bundle. Inside a
        // FragmentActivity, it waits for a result with request code 10. Otherwise it opens the
        // screen without a result.
        c.findViewById<TextView>(R.id.reply_count_view).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // 打开评论详情页
                val intent = Intent()
                val bundle = Bundle()
                bundle.putSerializable("CommentItem", b)
                intent.putExtra("bundle", bundle)
                if (context is FragmentActivity) {
                    val fMgr: FragmentActivity = context
                    val resultRequester = ActivityResultRequester(fMgr)
                    resultRequester.startForResultBySchema(intent, "comment/ReplyDetailActivity", 10, object : ActivityResultRequester.ResultCallback {
                        override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                            // UseFull 更新
                            val commentVo = data?.getSerializableExtra("commentVo") as? RecommentData ?: return
                            b.setIsAddUseFull(commentVo.isAddUseFull)
                            b.usefulCount = commentVo.usefulCount
                            // Copies the detail screen's useful flag and count, then rebinds only
                            // the useful section of the captured row view.
                            bindUseful(b, c)
                        }
                    });
                } else {
                    SchemaRouter.openSchemaWithIntent(context, "comment/ReplyDetailActivity", intent)
                }
            }
        })
    }

    private fun bindReply(data: RecommentData, view: View) {
        // Hidden first so a recycled row does not keep a previous reply. Only the first reply is
        // shown, parsed as HTML, with the flagged fromHtml used on Android N and later.
        view.findViewById<LinearLayout>(R.id.reply_layout).visibility = View.GONE
        val reply = data.alsariaReplies?.firstOrNull()
        if (reply != null) {
            view.findViewById<LinearLayout>(R.id.reply_layout).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.reply_view).setText(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(reply.content, Html.FROM_HTML_MODE_LEGACY) else
                Html.fromHtml(reply.content)
            )
        }
    }

    private fun bindRelated(c: RecommentData, view: View) {
        // The section is hidden when the feature is off, the link is missing, or the product name
        // is empty.
        if (!showRelatedProduct || c.link == null || StringUtils.isEmpty(c.link.productName)) {
            view.findViewById<LinearLayout>(R.id.related_layout).visibility = View.GONE
            return
        }

        view.findViewById<TextView>(R.id.related_view).text = c.link.productName
        view.findViewById<LinearLayout>(R.id.related_layout).visibility = View.VISIBLE

        val categoryCode = RecommentCategoryCode.getCategoryCode(c.link.fatherCategoryCode)
        // The arrow shows only for an on-sale product whose category is not OTHER, and for hotels
        // only when a wapUrl exists. For example, an on-sale hotel with an empty wapUrl gets no
        // arrow.
        if ((c.link.saleFlag && RecommentCategoryCode.CATEGORY_OTHER !== categoryCode)
                && (RecommentCategoryCode.CATEGORY_HOTEL !== categoryCode || !StringUtils.isEmpty(c.link.wapUrl))) {
            val clickIcon = R.drawable.right_ic
            view.findViewById<TextView>(R.id.related_view).setCompoundDrawablesWithIntrinsicBounds(0, 0, clickIcon, 0)
        } else {
            view.findViewById<TextView>(R.id.related_view).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        // The layout click always goes to the category's intent2Detail, whether or not the arrow
        // is shown.
        view.findViewById<LinearLayout>(R.id.related_layout).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                categoryCode.intent2Detail(context, c.link)
            }
        })

        // The name TextView forwards its click to the layout via performClick, so both take the
        // same path.
        view.findViewById<TextView>(R.id.related_view).setOnClickListener(RelatedClickListener(view))
    }

    private fun requestUsefulToggle(b: RecommentData, c: TextView) {
        // The endpoint is chosen from the current flag, before it is flipped: marked calls cut,
        // unmarked calls add.
        val api = if (b.isAddUseFull) CommentUrlEnum.COMMENT_CUT_USEFULL_COUNT else CommentUrlEnum.COMMENT_ADD_USEFULL_COUNT
        val request = HttpRequestParams("commentId", b.commentId)
        ApiProvider.request(context, api, request, object : ApiCallback(false) {
            override fun onSuccess(response: String?) {
                val type: Type = object : TypeToken<CommonModel<Int>>() {}.type
                val respDataCtx = JsonUtils.fromJsonType(response, type) as CommonModel<Int>?
                var usefulCount = if (respDataCtx?.code == 1) respDataCtx.data else null
                if (usefulCount == null) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, context.getString(R.string.error_str_network_slow), Toast.LENGTH_SHORT);
                    return
                }
                // The flag flips only after the server confirms, so the count update and icon
                // below use the new state.
                b.setIsAddUseFull(!b.isAddUseFull)
                updateUsefulCount(c, b.isAddUseFull, usefulCount!!, b)
                c.paint.isFakeBoldText = b.isAddUseFull
                val useIcon = if (b.isAddUseFull) R.drawable.solid_praise_ic else R.drawable.hollow_praise_ic
                c.setCompoundDrawablesWithIntrinsicBounds(useIcon, 0, 0, 0);
            }

            override fun onFailure(status: Int, error: Throwable?) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, context.getString(R.string.error_str_network_slow), Toast.LENGTH_SHORT);
            }
        })
    }

    /**
     * Adjusts the shown count by one from the current text, clamped at zero. For example, "7" with
     * add gives "8", and "0" with cut stays "0". If the text is not a number, the server value is
     * moved one step instead. If the text is empty, the server value is used as is.
     */
    private fun updateUsefulCount(view: TextView, isAdd: Boolean, usefulCount: Int, data: RecommentData) {
        val curCountStr = view.text.toString()
        if (!StringUtils.isEmpty(curCountStr)) {
            try {
                var curCount = Integer.parseInt(curCountStr)
                if (isAdd) curCount++ else curCount--
                if (curCount < 0) curCount = 0
                view.text = curCount.toString()
                data.usefulCount = curCount
            } catch (e: Exception) {
                var curCount = if (isAdd) usefulCount + 1 else usefulCount - 1
                if (curCount < 0) curCount = 0
                view.text = curCount.toString()
                data.usefulCount = curCount
            }
        } else {
            view.text = usefulCount.toString()
            data.usefulCount = usefulCount
        }
    }

    /**
     * Consumes taps on the footer in states that should not react.
     */
    private class NoOpClickListener : OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Lets a child view trigger the click handler of the row's related-product layout.
     */
    private class RelatedClickListener(val root: View) : OnClickListener {
        override fun onClick(v: View) {
            root.findViewById<LinearLayout>(R.id.related_layout).performClick()
        }
    }

    companion object
}
