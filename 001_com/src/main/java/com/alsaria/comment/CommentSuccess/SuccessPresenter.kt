/*
 * Fills the comment success screen by starting four model requests from loadData: share info, ads,
 * gift pictures and the list of comments still to write. Each callback parses the JSON string
 * through JsonUtils, using a TypeToken subclass when the payload is generic. It passes the parsed
 * data to the view only when that data is present. Failures of the share, ad and gift requests are
 * dropped with no view call. The comment-list request is the one with a follow-up: when it fails,
 * or returns no comments, the presenter chains a second request for recommended comments.
 */
package com.alsaria.comment.CommentSuccess

import android.app.Activity
import android.content.Context
import com.alsaria.android.comment.pbc.bean.CommentDetailVo
import com.alsaria.android.comment.pbc.bean.RopResponseContent
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.comment.R
import com.alsaria.comment.bean.ClientShareInfo
import com.alsaria.comment.bean.CommentAdVo
import com.alsaria.comment.bean.RecommendGift
import com.alsaria.comment.bean.RecommendedCommentModel

class SuccessPresenter(private val context: Context, private val model: SuccessModel = SuccessModel(context)) : SuccessContract.Presenter(model) {

    override fun loadData() {

        loadClientShareInfo()

        loadCommentAds()

        loadRecommendGift()

        // The cast requires the presenter's context to be an Activity whose layout holds
        // R.id.load_view, or loadData throws before the list request starts.
        val load_view = (context as Activity).findViewById<LoadingLayout1>(R.id.load_view)
        loadCommentList(load_view)
    }

    fun loadClientShareInfo(){
        model.loadShareContent(object : RequestCallback(this) {
            override fun onSuccess(result: String?) {
                val commonModel = JsonUtils.fromJsonType<CommonModel<ClientShareInfo>>(result, ClientShareInfoType().type)
                // A null response, null data or null clientShareInfos skips the view call.
                commonModel?.data?.clientShareInfos?.let { view.showShareInfo(it) }
            }

            override fun onFailure(state: Int, throwable: Throwable?) {

            }
        })
    }

    fun loadCommentAds(){
        model.loadAdInfo(object : RequestCallback(this) {
            override fun onSuccess(result: String?) {
                val commonModel = JsonUtils.fromJsonType<CommonModel<List<CommentAdVo>>?>(result, CommentAdListType().type)
                // Ads reach the view only when the parsed datas list exists and holds at least one
                // item; null or empty results show nothing.
                if (commonModel?.datas?.isNotEmpty() == true) {
                    view.showAds(commonModel.datas)
                }
            }

            override fun onFailure(state: Int, throwable: Throwable?) {

            }
        })
    }

    fun loadRecommendGift(){
        model.loadSuccessPics(object : RequestCallback(this) {
            override fun onSuccess(result: String?) {
                // RecommendGift is not generic, so its plain class is enough for parsing.
                val recommendGift = JsonUtils.fromJson<RecommendGift>(result, RecommendGift::class.java)
                recommendGift?.datas?.let {
                    view.showGift(it)
                }
            }

            override fun onFailure(state: Int, throwable: Throwable?) {

            }
        })
    }

    fun loadCommentList(loadView: LoadingLayout1){
        model.loadWaitingComments(loadView, object : RequestCallback(this) {
            override fun onSuccess(result: String?) {

                val commonModel = JsonUtils.fromJsonType<CommonModel<RopResponseContent<CommentDetailVo>>>(result, CommentDetailListType().type)
                // The return inside the inline let exits onSuccess itself. A non-empty list
                // therefore shows details and skips the fallback, while a null model, null data,
                // null list or empty list all fall through to loadRecommendedComments.
                commonModel?.data?.list?.let {
                    if (it.isNotEmpty()) {
                        view.showDetails(it)
                        return
                    }
                }
                loadRecommendedComments()
            }

            override fun onFailure(state: Int, throwable: Throwable?) {
                // A failed list request falls back the same way as an empty one, so the screen
                // still tries to show recommended comments.
                loadRecommendedComments()
            }
        })
    }

    /**
     * Called from both fallback paths of loadCommentList; the view receives data only when the
     * response parses with non-null data.
     */
    fun loadRecommendedComments() {

        model.loadRecommendedComments(object : RequestCallback(this) {
            override fun onSuccess(result: String?) {
                val recommendedCommentCommonModel = JsonUtils.fromJsonType<CommonModel<RecommendedCommentModel>>(result, RecommendedCommentType().type)
                recommendedCommentCommonModel?.data?.let { view.showRecommendedComments(it) }
            }

            override fun onFailure(state: Int, throwable: Throwable?) {}
        })
    }
}
