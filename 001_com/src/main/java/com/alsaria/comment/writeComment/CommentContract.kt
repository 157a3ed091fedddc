/*
 * Declares the contract between the write-comment screen and its presenter. BasePresenter is a
 * ComponentHost typed to MvpModel and View2 and built with a null argument. View2 lists the
 * callbacks that hand loaded data to the screen: place details, the commit result, rating
 * dimensions, activities, an existing comment, image URLs and a photo upload request.
 */
package com.alsaria.comment.writeComment

import com.alsaria.android.comment.pbc.bean.CommentDetailVo
import com.alsaria.android.comment.pbc.bean.RopCmtActivityResponse
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost
import com.alsaria.android.foundation.framework.component.mvp.MvpModel
import com.alsaria.android.foundation.framework.component.mvp.MvpView
import com.alsaria.comment.bean.CmtPoiDetail
import com.alsaria.comment.bean.CommitCommentModel
import com.alsaria.comment.bean.MineCommentUploadImgModel
import com.tellevio.android.model.MineCommentDimension

interface CommentContract {
    abstract class BasePresenter: ComponentHost<MvpModel, View2>(null)
    interface View2: MvpView {
        fun showPoiDetail(poiDetail: CmtPoiDetail)
        fun showCommitResult(response: CommitCommentModel?)
        /**
         * Callers that omit showUploadProgress get true.
         */
        fun uploadPhotos(uploadImgModel: MineCommentUploadImgModel?, showUploadProgress: Boolean =true)
        fun showDimensions(dimensions: List<MineCommentDimension.CommentDimensionData?>?)
        fun showActivities(activities: List<RopCmtActivityResponse?>)
        fun showCommentDetail(commentDetail: CommentDetailVo)
        fun showImageUrls(imgUrls: List<String>)
    }
}
