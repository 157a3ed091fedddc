/*
 * Declares the contract between a presenter and its view. View2 lists what can be displayed: share
 * entries, ads, comment details, recommended comments and a gift. Presenter is a ComponentHost
 * typed over an MvpModel and a View2, built from the model it is given.
 */
package com.alsaria.comment.CommentSuccess

import com.alsaria.android.comment.pbc.bean.CommentDetailVo
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost
import com.alsaria.android.foundation.framework.component.mvp.MvpModel
import com.alsaria.android.foundation.framework.component.mvp.MvpView
import com.alsaria.comment.bean.ClientShareInfoVo
import com.alsaria.comment.bean.CommentAdVo
import com.alsaria.comment.bean.RecommendGift
import com.alsaria.comment.bean.RecommendedCommentModel

interface SuccessContract {
    interface View2 : MvpView {
        fun showShareInfo(shareInfoVoList: List<ClientShareInfoVo?>)
        fun showAds(commentAdList: List<CommentAdVo?>)
        fun showDetails(data: List<CommentDetailVo?>)
        fun showRecommendedComments(model: RecommendedCommentModel)
        fun showGift(data: RecommendGift.Data)
    }

    abstract class Presenter(model: MvpModel) : ComponentHost<MvpModel, View2>(model)
}
