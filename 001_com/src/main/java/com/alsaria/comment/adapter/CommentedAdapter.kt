/*
 * Adapter for a list of the user's posted comments that shows a single placeholder row when the
 * list is null or empty. getView reuses rows by checking the view tag, then runs a fixed sequence
 * of bind steps that fill a ViewHolder2 from one CommentDetailVo. Some steps read visibility that
 * other steps set, so their order matters. Taps go to three places: handleCommentClick for the
 * title and repurchase button, a share-content request that opens the share sheet, and
 * CommentDetailActivity for the body, satisfaction, seller area and images. The ShareProvider is
 * looked up once, on the first successful share response, and then kept in shareHelper.
 */
package com.alsaria.comment.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.gson.reflect.TypeToken
import com.alsaria.android.archmage.runtime.ServiceLocator
import com.alsaria.android.comment.pbc.bean.CommentDetailVo
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.bean.RopShareContent
import com.alsaria.android.foundation.business.constant.ShareWhich
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.android.foundation.uikit.view.CustomGridView
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.share.pbc.service.ShareProvider
import com.alsaria.comment.R
import com.alsaria.comment.activity.CommentDetailActivity
import com.alsaria.comment.bean.COMMENT_CATEGORY_CODE
import com.alsaria.comment.util.CommentBundleUtil
import com.alsaria.comment.util.trackModuleClickWithProduct
import com.alsaria.comment.view.AlbumView
import com.alsaria.comment.view.CommentedPhotoView
import com.alsaria.comment.writeComment.WriteCommentConfig

/**
 * The context is used to start activities and for colors, and it is cast to Activity when sharing,
 * so the share flow only works when an Activity is passed in.
 */
class CommentedAdapter(private val context: Context) : BaseCommentAdapter(context) {

    /**
     * Null until the first successful share response; after that the same provider is reused for
     * the life of the adapter.
     */
    private var shareHelper: ShareProvider? = null
    /**
     * Only stateLabels is read, in bindSatisfaction; indices 0 to 3 match the drawables state1 to
     * state4.
     */
    private val writeHelper by lazy { WriteCommentConfig() }

    override fun getCount(): Int {
        // A null or empty list still reports one row so the placeholder can be drawn. For example,
        // null gives 1 row and three comments give 3 rows.
        return if (comments.isNullOrEmpty()) 1 else comments.size
    }

    /**
     * Delegates to getCommentAt, which asserts the element is non-null.
     */
    override fun getItem(position: Int): Any {
        return getCommentAt(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        // Type 0 is the placeholder and type 1 is a comment row, so the list view never hands a
        // row of one kind to the other.
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether data exists, not on position, so every visible row has
        // the same type at any one time.
        return if (!comments.isNullOrEmpty()) 1 else 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val type = getItemViewType(position)
        var directView = convertView
        when (type) {
            0 -> {
                //没数据
                if (directView?.tag is BaseCommentAdapter.Placeholder) {
                } else {
                    // A recycled view is reused only when its tag is a Placeholder; any other view
                    // is replaced by a fresh inflation.
                    directView = inflater.inflate(R.layout.no_comment_view, null)
                    directView?.tag = BaseCommentAdapter.Placeholder()
                }
                // Assumes the root of no_comment_view is a TextView; a different root would fail
                // this cast.
                val textViw = directView as TextView
                textViw.text = "亲，你还没有相关的订单哦"
            }
            1 -> {
                //有数据
                val holder: ViewHolder2
                // The holder lookups run only when a view is inflated; recycled rows take the
                // cached views from the tag.
                if (directView?.tag is ViewHolder2) {
                    holder = directView.tag as ViewHolder2
                } else {
                    directView = inflater.inflate(R.layout.commented_item, null)
                    holder = ViewHolder2()
                    holder.orderTypeView = directView!!.findViewById<View>(R.id.order_type) as TextView
                    holder.ordernumView = directView!!.findViewById<View>(R.id.ordernum) as TextView
                    holder.verticalLine = directView!!.findViewById<View>(R.id.vertical_line)
                    holder.productNameView = directView!!.findViewById<View>(R.id.title) as TextView
                    holder.orderScoreView = directView!!.findViewById<View>(R.id.order_score) as TextView
                    holder.orderTimeView = directView!!.findViewById<View>(R.id.order_time) as TextView
                    holder.zhAuditStatuView = directView!!.findViewById<View>(R.id.ispass) as TextView
                    holder.satisfactionView = directView!!.findViewById<View>(R.id.satisfaction) as TextView
                    holder.commentTextView = directView!!.findViewById<View>(R.id.comment_texts) as TextView
                    holder.commentGridview = directView!!.findViewById<View>(R.id.comment_gridview) as AlbumView
                    holder.usefullView = directView!!.findViewById<View>(R.id.usefull_view) as TextView
                    holder.reOrderView = directView!!.findViewById<View>(R.id.reorder_view)
                    holder.sellerLayout = directView!!.findViewById<View>(R.id.seller_layout)
                    holder.commentShareTv = directView.findViewById<View>(R.id.comment_share_tv) as TextView
                    holder.commentShareIcon = directView.findViewById<View>(R.id.comment_share_icon) as ImageView
                    directView.tag = holder
                }

                val commentData = getCommentAt(position)

                // bindRepurchase reads usefullView visibility, which bindUseful has just set. It
                // also reads commentShareIcon visibility, which bindShareReward sets only
                // afterwards. On a recycled row that value comes from the previously bound comment
                // or from the layout.
                bindType(commentData, holder)
                bindOrderNum(commentData, holder)
                bindSatisfaction(commentData, holder)
                bindAuditStatus(commentData, holder)
                bindContent(commentData, holder)
                bindPictures(commentData, holder)
                bindCreateTime(commentData, holder)
                bindPoint(commentData, holder)
                bindUseful(commentData, holder)
                bindRepurchase(commentData, holder)
                bindShareReward(commentData, holder)
                bindListeners(holder, commentData)
            }
        }
        // Both branches assign directView before this point, so the assertion holds.
        return directView!!
    }

    fun getCommentAt(position: Int): CommentDetailVo {
        // Throws NullPointerException if the list holds a null at this position.
        return comments[position]!!
    }

    private fun bindType(commentData: CommentDetailVo, holder: ViewHolder2) {
        val type = COMMENT_CATEGORY_CODE.getCommentType(commentData, true)
        // A nameRes of 0 means the type has no label, so the text is cleared; an icRes of 0 sets
        // no left drawable.
        if (type.nameRes != 0) {
            holder.orderTypeView.setText(type.nameRes)
        } else {
            holder.orderTypeView.text = ""
        }
        holder.orderTypeView.setCompoundDrawablesWithIntrinsicBounds(type.icRes, 0, 0, 0)
        // COMMON comments show the place name and other comments show the product name. The same
        // rule is repeated in bindShareReward and handleCommentClick.
        val productName = if ("COMMON" == commentData.cmtType) {
            commentData.placeName
        } else {
            commentData.productName
        }
        holder.productNameView.text = productName
        holder.productNameView.setOnClickListener { handleCommentClick(commentData, 0) }
    }

    private fun bindOrderNum(commentData: CommentDetailVo, holder: ViewHolder2) {
        if ("COMMON" == commentData.cmtType) {
            // INVISIBLE rather than GONE keeps the space in the row, so the layout does not shift
            // for COMMON comments.
            holder.verticalLine.visibility = View.INVISIBLE
            holder.ordernumView.visibility = View.INVISIBLE
        } else {
            holder.verticalLine.visibility = View.VISIBLE
            holder.ordernumView.visibility = View.VISIBLE
            holder.ordernumView.text = "订单号：${commentData.orderId}"
        }
    }

    private fun bindSatisfaction(commentData: CommentDetailVo, holder: ViewHolder2) {
        when {
            // Scores 0 to 2 fall to the else branch and show state1 with label 0. A score of 3
            // shows state2 with label 1, 4 shows state3 with label 2, and 5 shows state4 with
            // label 3. Any other score outside 0..2 matches no inner branch and leaves the view as
            // it was.
            commentData.score !in 0..2 -> if (commentData.score == 3) {
                holder.satisfactionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state2, 0, 0, 0)
                holder.satisfactionView.text = writeHelper.stateLabels[1]
            } else if (commentData.score == 4) {
                holder.satisfactionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state3, 0, 0, 0)
                holder.satisfactionView.text = writeHelper.stateLabels[2]
            } else if (commentData.score == 5) {
                holder.satisfactionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state4, 0, 0, 0)
                holder.satisfactionView.text = writeHelper.stateLabels[3]
            }
            else -> {
                holder.satisfactionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state1, 0, 0, 0)
                holder.satisfactionView.text = writeHelper.stateLabels[0]
            }
        }
    }

    private fun bindAuditStatus(commentData: CommentDetailVo, holder: ViewHolder2) {
        // The status text comes straight from the data. AUDIT_GOING and AUDIT_SUCCESS are both
        // shown in color ff8800, and every other status in color 666666.
        holder.zhAuditStatuView.text = commentData.zhAuditStatu
        when {
            "AUDIT_GOING" == commentData.isAudit -> holder.zhAuditStatuView.setTextColor(ContextCompat.getColor(context, R.color.color_ff8800))
            "AUDIT_SUCCESS" == commentData.isAudit -> holder.zhAuditStatuView.setTextColor(ContextCompat.getColor(context, R.color.color_ff8800))
            else -> holder.zhAuditStatuView.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
        }
    }

    private fun bindContent(commentData: CommentDetailVo, holder: ViewHolder2) {
        holder.commentTextView.text = commentData.cmtContent
    }

    private fun bindPictures(commentData: CommentDetailVo, holder: ViewHolder2) {
        val pictures = commentData.cmtPictures
        val gridView = holder.commentGridview
        // A null or empty picture list hides the grid with GONE. Otherwise a new
        // CommentedPhotoView is created on every bind.
        if (pictures != null && pictures.size > 0) {
            gridView.visibility = View.VISIBLE
            gridView.showImages(pictures, null, CommentedPhotoView(context))
        } else {
            gridView.visibility = View.GONE
        }
    }

    private fun bindCreateTime(commentData: CommentDetailVo, holder: ViewHolder2) {
        if (!StringUtils.isEmpty(commentData.cmtCreateTime)) {
            val time = commentData.cmtCreateTime
            // Keeps only the first 16 characters. A 19-character value loses its last 3
            // characters, while 16 or fewer are shown unchanged; a null or empty value clears the
            // text.
            if (time.length > 16) {
                holder.orderTimeView.text = time.substring(0, 16)
            } else {
                holder.orderTimeView.text = commentData.cmtCreateTime
            }
        } else {
            holder.orderTimeView.text = ""
        }
    }

    private fun bindPoint(commentData: CommentDetailVo, holder: ViewHolder2) {
        // Hidden only for an empty value or exactly "0". A value such as "00" would still be
        // shown, for example as 获得00驴镑.
        if (!StringUtils.isEmpty(commentData.point) && "0" != commentData.point) {
            holder.orderScoreView.visibility = View.VISIBLE
            holder.orderScoreView.text = "获得" + commentData.point + "驴镑"
        } else {
            holder.orderScoreView.visibility = View.GONE
        }
    }

    private fun bindUseful(commentData: CommentDetailVo, holder: ViewHolder2) {
        val isAudit = commentData.isAudit
        // The useful count and praise icon appear only for approved comments; every other audit
        // state hides the view.
        if ("AUDIT_SUCCESS" == isAudit) {
            holder.usefullView.text = "有用 " + commentData.usefulCount
            holder.usefullView.visibility = View.VISIBLE
            holder.usefullView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.default_praise, 0, 0, 0)
        } else {
            holder.usefullView.visibility = View.GONE
        }
    }

    private fun bindRepurchase(commentData: CommentDetailVo, holder: ViewHolder2) {
        // COMMON comments and comments without the repurchase flag are handled the same way. The
        // listener is cleared so a recycled row keeps no old click. When the useful view is
        // visible, the button becomes GONE if the share icon is visible and INVISIBLE otherwise,
        // which holds its space; when the useful view is hidden, the button is GONE.
        when {
            "COMMON" == commentData.cmtType -> {
                holder.reOrderView.setOnClickListener(null)
                if (holder.usefullView.visibility == View.VISIBLE) {
                    holder.reOrderView.visibility = if (holder.commentShareIcon.visibility == View.VISIBLE) View.GONE else View.INVISIBLE
                } else {
                    holder.reOrderView.visibility = View.GONE
                }
            }
            commentData.showRepurchaseForComment -> {
                holder.reOrderView.visibility = View.VISIBLE
                // A repurchase tap reaches handleCommentClick with type 1, which tracks the click
                // as 再次预订.
                holder.reOrderView.setOnClickListener { handleCommentClick(commentData, 1) }
            }
            else -> {
                holder.reOrderView.setOnClickListener(null)
                if (holder.usefullView.visibility == View.VISIBLE) {
                    holder.reOrderView.visibility = if (holder.commentShareIcon.visibility == View.VISIBLE) View.GONE else View.INVISIBLE
                } else {
                    holder.reOrderView.visibility = View.GONE
                }
            }
        }
    }

    private fun bindShareReward(commentData: CommentDetailVo, holder: ViewHolder2) {
        //分享奖励图标
        if (commentData.showShareReward) {
            holder.commentShareTv.visibility = View.VISIBLE
            holder.commentShareIcon.visibility = View.VISIBLE
            holder.commentShareTv.setOnClickListener {
                // With no main order item the tap does nothing at all, not even tracking.
                val orderBaseVo = commentData.getMainClientOrderItemBaseVo() ?: return@setOnClickListener
                val productId = orderBaseVo.productId
                val productName = if ("COMMON" == commentData.cmtType) {
                    commentData.placeName
                } else {
                    commentData.productName
                }
                trackModuleClickWithProduct("点评列表页", "已点评", "分享", 2, productId, productName)

                val params = HttpRequestParams()
                params.addParam("productId", productId)
                params.addParam("orderId", commentData.orderId)
                // The category code is chosen in order. First comes fatherCategoryCode when it is
                // a ticket code. Next, a subCategoryId of "181" maps to
                // CATEGORY_ROUTE_SCENE_HOTEL. Otherwise categoryCode is used. The chosen value is
                // also passed later as the WeChat favorite content.
                val categoryCode = if (CommentBundleUtil.isTicketCode(commentData.fatherCategoryCode))
                    commentData.fatherCategoryCode
                else
                    if ("181" == commentData.mainBasicOrderItem?.subCategoryId)
                        "CATEGORY_ROUTE_SCENE_HOTEL"
                    else
                        commentData.categoryCode
                params.addParam("categoryCode", categoryCode)

                // Only a success response is handled; onFailure below ignores errors, so a failed
                // request gives the user no feedback.
                requestShareContent(context, params, object : ApiCallback(false) {
                    override fun onSuccess(data: String?) {

                        val type = object : TypeToken<CommonModel<RopShareContent>?>() {}.type
                        val share = JsonUtils.fromJsonType<CommonModel<RopShareContent>>(data, type)
                        // A response that fails to parse ends the flow silently.
                        if (null == share) {
                            return
                        }

                        // A code of 1 means the share data is present. Any other code shows the
                        // server message in a toast.
                        if (share.code == 1) {
                            share.data?.let {
                                try {
                                    if (shareHelper == null) {
                                        shareHelper = ServiceLocator.get(ShareProvider::class.java)
                                    }
                                    // This cast throws unless the adapter was built with an
                                    // Activity; the catch below hides that.
                                    val shareBuilder = ShareProvider.ShareBuilder(context as Activity)
                                    shareBuilder
                                            .addChannel(ShareWhich.ALL)
                                            .setTitle(if (TextUtils.isEmpty(share.data?.productName)) it.mainTitle else share.data?.productName)//标题
                                            .setContent(it.shareCategoryDesc)//内容
                                            .setImageUrl(it.photoURL)//图片
                                            .setPoster(true)
                                            .setWxFavTitle(commentData.orderId)
                                            .setCopyUrl(it.productId)
                                            .setShareSource(productName)
                                            .setShareTag("点评列表页")
                                            .setShareSubtitle("已点评_分享功能弹层_赚驴镑")
                                            .setWxFavContent(categoryCode)
                                            .setQrUrl(it.productURL)
                                    // Any exception from building or opening the share sheet is
                                    // swallowed, so the tap then has no visible effect.
                                    shareHelper!!.shareWithParams(shareBuilder)
                                } catch (e: Exception) {
                                }
                            }

                        } else {
                            ToastUtils.showToast(context, 0, share.message, 0)
                        }
                    }

                    override fun onFailure(errorType: Int, error: Throwable?) = Unit
                })
            }
        } else {
            // Without the share reward, both the text and the icon are removed from the layout.
            holder.commentShareTv.visibility = View.GONE
            holder.commentShareIcon.visibility = View.GONE
        }

    }

    //点击标题（type 0）或再次预订（type 1）后埋点并跳转
    private fun handleCommentClick(commentData: CommentDetailVo, type: Int) {
        val productName = if ("COMMON" == commentData.cmtType) {
            commentData.placeName
        } else {
            commentData.productName
        }
        // productId may be null here; it is passed to tracking as-is.
        val productId = commentData.mainClientOrderItemBaseVo?.productId
        // Type 0 tracks the product name with index 1, and type 1 tracks 再次预订 with index 3; the
        // share click uses index 2.
        if (type == 0) {
            trackModuleClickWithProduct("点评列表页", "已点评", productName, 1, productId, productName)
        } else {
            trackModuleClickWithProduct("点评列表页", "已点评", "再次预订", 3, productId, productName)
        }
        // Tracking has already been sent at this point. BIZ_BEE orders then show a not-found toast
        // and open nothing.
        if ("BIZ_BEE" == commentData.bizType) {
            ToastUtils.showToast(context, R.drawable.comm_face_fail, context.getString(R.string.order_not_exist), 0)
            return
        }

        // Group-buy and seckill comments never reach jumpToDetail. They open h5Url in a web view
        // without an action bar, or the special detail page with the product, goods and branch
        // ids. If there is neither a URL nor a main order item, nothing opens.
        if ("groupbuy" == commentData.saleChannel || "seckill" == commentData.saleChannel) {
            if (!TextUtils.isEmpty(commentData.h5Url)) {
                val intent = Intent()
                intent.putExtra("url", commentData.h5Url)
                intent.putExtra("isShowActionBar", false)
                SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent)
            } else {
                val subOrder = commentData.mainClientOrderItemBaseVo
                if (subOrder != null) {
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putString("productId", subOrder.productId)
                    bundle.putString("suppGoodsId", subOrder.suppGoodsId)
                    bundle.putString("branchType", subOrder.branchType)
                    intent.putExtra("bundle", bundle)
                    SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent)
                }
            }
            return
        }
        //跳转详情
        jumpToDetail(commentData)
    }

    private fun jumpToDetail(commentData: CommentDetailVo) {
        // If no category handler matches the comment, the tap does nothing.
        val instance = COMMENT_CATEGORY_CODE.getCommentCategoryCode(commentData)
        instance?.intent2DetailActivity(context, commentData)
    }

    private fun bindListeners(holder: ViewHolder2, commentData: CommentDetailVo) {
        // One listener is shared by four views. It passes the whole CommentDetailVo as a
        // Serializable under commentModel, inside the extra named bundle.
        val onClickListener = View.OnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("commentModel", commentData)
            val intentCommentDetail = Intent(context, CommentDetailActivity::class.java)
            intentCommentDetail.putExtra("bundle", bundle)
            context.startActivity(intentCommentDetail)
        }
        holder.satisfactionView.setOnClickListener(onClickListener)
        holder.commentTextView.setOnClickListener(onClickListener)
        holder.sellerLayout.setOnClickListener(onClickListener)
        holder.commentGridview.setItemClickListener(object : CustomGridView.OnItemClickListener {
            // Tapping an image opens the comment detail rather than the image itself; the null
            // view is never read by the listener.
            override fun onItemClick(gridView: CustomGridView, child: View, internalIndex: Int) = onClickListener.onClick(null)
        })
    }

    /**
     * Caches the row's child views. Every lateinit field is assigned in getView before the first
     * bind, so reading them from the bind methods is valid.
     */
    class ViewHolder2 {
        lateinit var orderTypeView: TextView
        lateinit var ordernumView: TextView
        lateinit var verticalLine: View
        lateinit var productNameView: TextView
        lateinit var orderScoreView: TextView
        lateinit var orderTimeView: TextView
        lateinit var zhAuditStatuView: TextView
        lateinit var satisfactionView: TextView
        lateinit var commentTextView: TextView
        lateinit var commentGridview: AlbumView//显示评论图片的Gridview
        lateinit var usefullView: TextView
        lateinit var reOrderView: View
        lateinit var sellerLayout: View
        lateinit var commentShareTv: TextView
        lateinit var commentShareIcon: ImageView
    }
}
