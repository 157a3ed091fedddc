/*
 * Drives a ListView of comment rows: an optional banner for saved drafts, then either a header
 * plus one row per pending comment, or a single empty-state row. getCount reloads drafts from
 * storage and rebuilds the position-to-type map in typeArray. getView, getItemViewType and
 * getCommentDetail all read that map, so they depend on getCount having run for the current data.
 * Each row type recycles its views by checking the holder class stored in the view tag. Comment
 * rows wire click handlers that open the write screen, fetch share content over the network and
 * pass it to ShareProvider, or route to a repurchase or detail page.
 */
package com.alsaria.comment.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.alsaria.android.archmage.runtime.ServiceLocator
import com.alsaria.android.comment.pbc.bean.CommentDetailVo
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.bean.RopShareContent
import com.alsaria.android.foundation.business.constant.ShareWhich
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.statistic.umeng.Analytics
import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.share.pbc.service.ShareProvider
import com.alsaria.comment.R
import com.alsaria.comment.activity.DraftsActivity
import com.alsaria.comment.bean.COMMENT_CATEGORY_CODE
import com.alsaria.comment.util.CommentBundleUtil
import com.alsaria.comment.util.trackModuleClickWithProduct
import com.alsaria.comment.writeComment.MineCommentWriteActivity
import com.alsaria.comment.writeComment.WriteCommentConfig
import com.alsaria.storage.model.CommentDraftModel

/**
 * comments, inflater and requestShareContent come from BaseCommentAdapter; mFragment receives the
 * write-screen result through its own startActivityForResult.
 */
class UnCommentAdapter(private val context: Context, private val mFragment: LvmmBaseFragment) : BaseCommentAdapter(context) {

    /**
     * Maps each adapter position to a row type: 0 draft banner, 1 header, 2 comment, 3 empty
     * placeholder. Keys always run 0..count-1 with no gaps, because getCount assigns them in
     * sequence.
     */
    private val typeArray: SparseIntArray = SparseIntArray()
    /**
     * Fetched from ServiceLocator on the first successful share response and reused afterwards.
     */
    private var shareHelper: ShareProvider? = null
    /**
     * Reloaded on each getCount call; the draft banner reads its size when it binds.
     */
    private var draftModels: List<CommentDraftModel>? = null

    /**
     * Only meaningful for comment rows; see getCommentDetail for the offset it applies.
     */
    override fun getItem(position: Int): Any {
        return getCommentDetail(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Rebuilds typeArray from scratch. Example: 2 drafts and 3 comments give 0→0, 1→1, 2→2, 3→2,
     * 4→2 and a count of 5. No drafts and no comments give 0→3 and a count of 1.
     */
    override fun getCount(): Int {
        var position = 0
        // Queried from storage every time the list asks for its size, so the banner follows drafts
        // saved or removed on other screens.
        draftModels = CommentDraftModel.queryForAll(context)
        typeArray.clear()

        if (CollectionUtils.isNotEmpty(draftModels)) {
            typeArray.put(position, 0)
            position += 1
        }

        // The header row is only emitted together with at least one comment row; an empty list
        // gets the placeholder instead.
        if (!comments.isEmpty()) {
            typeArray.put(position, 1)
            position += 1
            var commentIndex = 0
            while (commentIndex < comments.size) {
                typeArray.put(position, 2)
                position += 1
                commentIndex += 1
            }
        } else {
            typeArray.put(position, 3)
            position += 1
        }

        return position
    }

    /**
     * Must cover every value put into typeArray (0 through 3), since ListView keeps a separate
     * recycle pool per type.
     */
    override fun getViewTypeCount(): Int {
        return 4
    }

    override fun getItemViewType(position: Int): Int {
        // SparseIntArray.get returns 0 for a missing key, so a position outside the last getCount
        // result would be treated as the draft banner.
        return typeArray.get(position)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val self = convertView
        val itemViewType = getItemViewType(position)

        when (itemViewType) {
            0 -> {
                // Reuses the recycled view only when its tag is a DraftHolder; a view from another
                // row type is never rebound here.
                val draftHolder = if (self != null && self.tag is DraftHolder) {
                    self.tag as DraftHolder
                } else {
                    val view = inflater.inflate(R.layout.draft_count_view, null)
                    DraftHolder().apply {
                        rootView = view
                        draftCountView = view.findViewById(R.id.count_view) as TextView
                        view.tag = this
                    }
                }

                // Shows the draft count captured by the latest getCount.
                draftHolder.draftCountView.text = "${draftModels?.size}条点评未完成"
                draftHolder.rootView.setOnClickListener {
                    context.startActivity(Intent(context, DraftsActivity::class.java))
                }
                return draftHolder.rootView
            }
            1 -> {
                var view = self
                // BonusHolder holds no views; it only marks the inflated header so the header can
                // be recognised when recycled.
                if (view == null || view.tag !is BonusHolder) {
                    view = inflater.inflate(R.layout.comment_bonus_view, null)
                    view?.tag = BonusHolder()
                }
                // Opens the template URL from a new WriteCommentConfig in a hybrid page.
                view?.findViewById<View>(R.id.bonus_view)?.setOnClickListener { HybridNavigator.startActivityWithUrl(context, WriteCommentConfig().templateUrl, "", false) }
                return view!!
            }
            2 -> {
                val view: View
                val holder: CommentHolder
                if (self == null || self.tag !is CommentHolder) {
                    val cv = inflater.inflate(R.layout.uncomment_item, null)
                    holder = CommentHolder().apply {
                        orderTypeView = cv.findViewById(R.id.order_type) as TextView
                        ordernumView = cv.findViewById(R.id.ordernum) as TextView
                        scoreView = cv.findViewById(R.id.order_score) as TextView
                        productNameView = cv.findViewById(R.id.title) as TextView
                        writeCommentView = cv.findViewById(R.id.writecomment) as TextView
                        uncomment_share_tv = cv.findViewById(R.id.uncomment_share_tv) as TextView
                        uncomment_share_icon = cv.findViewById(R.id.uncomment_share_icon) as ImageView
                        reOrderView = cv.findViewById(R.id.reorder_view)
                    }
                    cv.tag = holder
                    view = cv
                } else {
                    holder = self.tag as CommentHolder
                    view = self
                }

                val vo = getCommentDetail(position)

                // The code type supplies an optional name resource (0 means none, so the text is
                // cleared) and a left icon.
                val commentType = COMMENT_CATEGORY_CODE.getCommentType(vo, true)
                if (commentType.nameRes != 0) {
                    holder.orderTypeView.setText(commentType.nameRes)
                } else {
                    holder.orderTypeView.text = ""
                }
                holder.orderTypeView.setCompoundDrawablesWithIntrinsicBounds(commentType.icRes, 0, 0, 0)
                // COMMON comments are titled by place name and all others by product name; the
                // same choice is repeated for tracking and sharing below.
                holder.productNameView.text = if ("COMMON" == vo.cmtType) vo.placeName else vo.productName

                if (!TextUtils.isEmpty(vo.point)) {
                    holder.scoreView.visibility = View.VISIBLE
                    val str = "" + vo.point + ""
                    holder.scoreView.text = str
                } else {
                    holder.scoreView.visibility = View.GONE
                }

                // INVISIBLE rather than GONE keeps the space of the order-number slot for COMMON
                // rows.
                if ("COMMON" == vo.cmtType) {
                    holder.ordernumView.visibility = View.INVISIBLE
                } else {
                    holder.ordernumView.visibility = View.VISIBLE
                    holder.ordernumView.text = "" + vo.orderId
                }

                // Recycled rows may carry the previous row's listener and visibility, so every
                // branch sets visibility explicitly.
                if ("COMMON" == vo.cmtType) {
                    holder.reOrderView.visibility = View.GONE
                    holder.reOrderView.setOnClickListener(null)
                } else if (vo.showRepurchaseForComment) {
                    holder.reOrderView.setVisibility(View.VISIBLE)
                } else {
                    holder.reOrderView.setOnClickListener(null)
                    holder.reOrderView.setVisibility(View.GONE)
                }

                // The share button is bound per row. A click is ignored when the item has no main
                // client order item, because productId is read from it.
                if (vo.showShareReward) {
                    holder.uncomment_share_tv.visibility = View.VISIBLE
                    holder.uncomment_share_icon.visibility = View.VISIBLE
                    holder.uncomment_share_tv.setOnClickListener {
                        if (vo.mainClientOrderItemBaseVo == null) {
                            return@setOnClickListener
                        }
                        val productId = vo.mainClientOrderItemBaseVo!!.productId
                        val productName = if ("COMMON" == vo.cmtType) vo.placeName else vo.productName
                        trackModuleClickWithProduct("", "", "", 2, productId, productName)
                        val params = HttpRequestParams().apply {
                            addParam("productId", productId)
                            addParam("orderId", vo.orderId)
                        }
                        // Category sent with the share request: the father code when it is a
                        // ticket code, otherwise the fixed route-scene-hotel code for sub-category
                        // "181", otherwise the item's own categoryCode. The same value is also set
                        // on the share builder.
                        val categoryCode = if (CommentBundleUtil.isTicketCode(vo.fatherCategoryCode)) {
                            vo.fatherCategoryCode
                        } else {
                            val mainBasicOrderItem = vo.mainBasicOrderItem
                            if ("181" == mainBasicOrderItem?.subCategoryId) {
                                "CATEGORY_ROUTE_SCENE_HOTEL"
                            } else {
                                vo.categoryCode
                            }
                        }
                        params.addParam("categoryCode", categoryCode)

                        requestShareContent(context, params, object : ApiCallback(false) {
                            override fun onSuccess(response: String?) {
                                // Sharing goes ahead only when the parsed code equals 1 and data
                                // is present; any other non-null response shows the server message
                                // as a toast.
                                val commonModel = JsonUtils.fromJsonType<CommonModel<RopShareContent>>(response, object : TypeToken<CommonModel<RopShareContent>>() {}.type)
                                if (commonModel?.code != null && commonModel.code == 1) {
                                    val ropShareContent = commonModel.data ?: return
                                    try {
                                        if (shareHelper == null) {
                                            shareHelper = ServiceLocator.getService(ShareProvider::class.java)
                                        }
                                        // The context is cast to Activity here. Any exception
                                        // thrown while building or sending the share, including
                                        // one from this cast, is swallowed by the catch below.
                                        val shareOption = ShareProvider.ShareBuilder(context as Activity)
                                        shareOption.addChannel(ShareWhich.ALL)
                                                .setTitle(if (TextUtils.isEmpty(ropShareContent.productName)) ropShareContent.mainTitle else ropShareContent.productName)
                                                .setContent(ropShareContent.shareCategoryDesc)
                                                .setImageUrl(ropShareContent.photoURL)
                                                .setPoster(true)
                                                .setWxFavTitle(vo.orderId)
                                                .setCopyUrl(ropShareContent.productId)
                                                .setShareSource(productName)
                                                .setShareTag("")
                                                .setShareSubtitle("")
                                                .setCategoryCode(categoryCode)
                                                .setQrUrl(ropShareContent.productURL)
                                        shareHelper!!.shareWithParams(shareOption)
                                    } catch (e: Exception) {

                                    }

                                } else if (commonModel != null) {
                                    ToastUtils.showToast(context, 0, commonModel.message, 0)
                                }
                            }

                            // Network failures give no feedback to the user.
                            override fun onFailure(status: Int, error: Throwable?) {
                            }
                        })
                    }
                } else {
                    holder.uncomment_share_tv.visibility = View.GONE
                    holder.uncomment_share_icon.visibility = View.GONE
                }

                // The write button shows only for items whose comment is still valid.
                // startActivityForResult goes through mFragment with request code 0, so the
                // fragment, not the activity, receives the result.
                if (vo.cmtValid) {
                    holder.writeCommentView.visibility = View.VISIBLE
                    holder.writeCommentView.setOnClickListener { view ->
                        Analytics.logEvent(context, "")
                        val intent = Intent(context, MineCommentWriteActivity::class.java)
                        intent.putExtra("bundle", CommentBundleUtil.buildDetailBundle(vo))
                        mFragment.startActivityForResult(intent, 0)
                    }
                } else {
                    holder.writeCommentView.visibility = View.GONE
                    holder.writeCommentView.setOnClickListener(null)
                }
                // Installed on every comment row after the branches above, so it replaces the null
                // listeners they set; the view is hidden in those cases.
                holder.reOrderView.setOnClickListener(View.OnClickListener {
                    trackModuleClickWithProduct("", "", "", 3, if (vo.mainClientOrderItemBaseVo != null) vo.mainClientOrderItemBaseVo!!.productId else null, if ("COMMON" == vo.cmtType) vo.placeName else vo.productName)
                    // An empty bizType is treated as a missing order, and the click stops with a
                    // toast.
                    if ("" == vo.bizType) {
                        ToastUtils.showToast(context, R.drawable.comm_face_fail, context.getString(R.string.order_not_exist), 0)
                        return@OnClickListener
                    }
                    // Group-buy and seckill items open their H5 page first, or else the special
                    // detail screen built from the main client order item. With neither available,
                    // the click does nothing after tracking. Other sale channels use the
                    // category-specific detail page.
                    if ("groupbuy" == vo.saleChannel || "seckill" == vo.saleChannel) {
                        if (!TextUtils.isEmpty(vo.h5Url)) {
                            val hybridIntent = Intent().apply {
                                putExtra("url", vo.h5Url)
                                putExtra("isShowActionBar", false)
                            }
                            SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", hybridIntent)
                            return@OnClickListener
                        } else if (vo.mainClientOrderItemBaseVo != null) {
                            val clientBaseVo = vo.mainClientOrderItemBaseVo!!
                            Intent().apply {
                                putExtra("bundle", Bundle().apply {
                                    putString("productId", clientBaseVo.productId)
                                    putString("suppGoodsId", clientBaseVo.suppGoodsId)
                                    putString("branchType", clientBaseVo.branchType)
                                })
                                SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", this)
                            }
                        }
                    } else {
                        routeToDetail(vo)
                    }
                })
                return view
            }
            3 -> {
                // Placeholder comes from BaseCommentAdapter and marks a reusable empty-state
                // TextView.
                val noCommentView = if (self != null && self.tag is BaseCommentAdapter.Placeholder) {
                    self as TextView
                } else {
                    (inflater.inflate(R.layout.no_comment_view, null) as TextView).apply { tag = BaseCommentAdapter.Placeholder() }
                }
                noCommentView.text = "亲，你还没有相关的订单哦"
                return noCommentView
            }
            else -> return self!!
        }
    }

    private fun routeToDetail(vo: CommentDetailVo) {
        // When no category code matches the item, nothing is opened.
        COMMENT_CATEGORY_CODE.getCommentCategoryCode(vo)?.intent2DetailActivity(context, vo)
    }

    /**
     * indexOfValue(2) equals the position of the first comment row, because keys are contiguous
     * from 0. Example: with drafts, the first comment row is position 2, so position 4 maps to
     * comments[2]; without drafts the offset is 1.
     */
    fun getCommentDetail(position: Int): CommentDetailVo {
        return comments[position - typeArray.indexOfValue(2)]
    }

    /**
     * rootView is kept because the holder is stored on the inflated root, which getView returns.
     */
    internal class DraftHolder {
        lateinit var rootView: View
        lateinit var draftCountView: TextView
    }

    internal class BonusHolder

    internal class CommentHolder {
        lateinit var orderTypeView: TextView
        lateinit var ordernumView: TextView
        lateinit var scoreView: TextView
        lateinit var productNameView: TextView
        lateinit var writeCommentView: TextView
        lateinit var reOrderView: View
        lateinit var uncomment_share_tv: TextView
        lateinit var uncomment_share_icon: ImageView
    }
}
