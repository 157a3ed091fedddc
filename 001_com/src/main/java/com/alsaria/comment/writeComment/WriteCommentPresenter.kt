/*
 * Drives a write-comment screen: it reads order, product and POI identifiers from the launching
 * Bundle, requests the data the screen needs, and passes each parsed result to the view. start
 * runs loadData, which either fetches the order detail first when opened from a push and then runs
 * loadData again, or picks the order-based or POI-based dimension request and also loads
 * activities and tags. Each uploadPhoto call sends one file with an MD5 sign, and submitComment
 * posts the finished form with the collected picture URLs. The dialogs are shared across these
 * requests, and productId can be replaced by the order detail response before tags are requested.
 */
package com.alsaria.comment.writeComment

import android.content.Context
import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.alsaria.android.comment.pbc.bean.CommentDetailVo
import com.alsaria.android.comment.pbc.bean.CommentUrlEnum
import com.alsaria.android.comment.pbc.bean.RopCmtActivityResponse
import com.alsaria.android.comment.pbc.bean.RopResponseContent
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.UserManager
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.network.Urls
import com.alsaria.android.foundation.uikit.dialog.LoadingDialogHelper
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.utils.Md5Utils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.comment.bean.CmtPoiDetail
import com.alsaria.comment.bean.CommitCommentModel
import com.alsaria.comment.bean.MineCommentUploadImgModel
import com.tellevio.android.model.MineCommentDimension
import com.tellevio.android.model.MineCommentDimension.CommentDimensionData
import java.io.File
import java.security.NoSuchAlgorithmException

class WriteCommentPresenter(context: Context, bundle: Bundle) : CommentContract.BasePresenter() {
    private val context = context
    private val bundle = bundle
    /**
     * Shown by loadOrderDetail and loadDimensions; the callbacks of those requests, and of the POI
     * detail and latitude requests, dismiss it.
     */
    private val dialog: LoadingDialogHelper = LoadingDialogHelper(context)
    /**
     * Created on first use in submitComment and kept for later submissions, so its message and
     * size are set only once.
     */
    private val loadingDialog: LoadingDialogHelper by lazy { LoadingDialogHelper(context).setMessage(false, "小驴正在处理...").setSize(166, 54) }
    /**
     * Must be set through setLoadingLayout before loadData reaches the POI branch (no orderId and
     * not from push); reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var loadingLayout: LoadingLayout1
    /**
     * Mutable because the order detail response can replace the Bundle value; loadTags skips its
     * request while this is null.
     */
    private var productId: String? = bundle.getString("productId")
    private val orderId: String? = bundle.getString("orderId")
    private val fatherCategoryCode: String? = bundle.getString("FatherCategoryCode")
    private val bizType: String? = bundle.getString("bizType")
    private val poiId: String? = bundle.getString("poiId")
    /**
     * Mutable so loadData can clear it; the second loadData call after the order detail then takes
     * the normal branch instead of requesting the order again.
     */
    private var comefrom: String? = bundle.getString("comefrom")
    private val uploadDialog : UploadDialog by lazy { UploadDialog(context) }
    override fun start() {
        loadData()
    }

    public fun setLoadingLayout(loadingLayout: LoadingLayout1) {
        this.loadingLayout = loadingLayout
    }

    override fun loadData() {
        // Example: comefrom "from_push" clears the field and loads the order; on success loadData
        // runs again with comefrom null, and a non-empty orderId then leads to loadDimensions.
        if ("from_push" == comefrom) {
            // 从推送点击进来
            comefrom = null
            loadOrderDetail()
        } else {
            // A non-empty orderId selects order-based dimensions keyed by bizType; otherwise the
            // POI detail and its latitudes are both requested with poiId.
            if (!StringUtils.isEmpty(orderId)) {
                // 收集点评维度
                loadDimensions(bizType, orderId)
            } else {
                // 收集产品点评维度
                loadPoiDetail(loadingLayout)
                loadLatitudes()
            }
            // Both branches end here, so activities and tags are requested on every normal pass,
            // while the push path requests them only after the order detail succeeds.
            loadActivities()
            // 获取关键字
            loadTags()
        }
    }

    /**
     * A TypeToken subclass keeps the full generic type at runtime so Gson can build CommonModel
     * with CommentDetailVo data; the other nested Type classes below follow the same pattern.
     */
    private class OrderDetailType : TypeToken<CommonModel<CommentDetailVo>>()
    fun loadOrderDetail() {
        /**
         * Reads the Bundle rather than the comefrom field, because loadData has already set the
         * field to null before calling this method.
         */
        if ("from_push" == bundle.getString("comefrom")) {
            val serializable = bundle.getSerializable("commentModel")
            // The safe cast yields null when the extra is missing or of another type, and
            // fatherCategoryCode is then sent as null.
            val model: CommentDetailVo? = serializable as? CommentDetailVo
            dialog.show(false)
            val params = HttpRequestParams()
            params.addParam("bizType", "BIZ_VST")
            params.addParam("orderId", orderId)
            params.addParam("fatherCategoryCode", model?.fatherCategoryCode)
            // queryType is CATEGORY_TRAFFIC_NS only when the Bundle's FatherCategoryCode equals
            // that value; an empty or any other code sends BIZ_VST.
            if (StringUtils.isEmpty(fatherCategoryCode)) {
                params.addParam("queryType", "BIZ_VST")
            } else {
                if (fatherCategoryCode == "CATEGORY_TRAFFIC_NS") {
                    params.addParam("queryType", "CATEGORY_TRAFFIC_NS")
                } else {
                    params.addParam("queryType", "BIZ_VST")
                }
            }
            ApiProvider.request(context, Urls.UrlEnum.MINE_ORDER_DETAIL, params, object : RequestCallback(this, false) {

                override fun onSuccess(response: String) {
                    val commonModel = JsonUtils.fromJsonType<CommonModel<CommentDetailVo>>(response, OrderDetailType().type)
                    dialog.dismiss()
                    if (commonModel != null) {
                        val commentModel: CommentDetailVo? =
                            commonModel.data
                        if (commentModel != null) {
                            view.showCommentDetail(commentModel)
                            // productId is updated before loadData runs again, so the tag request
                            // in that pass uses the ordered product rather than the Bundle value.
                            commentModel.getMainClientOrderItemBaseVo()?.productId?.let { productId = it }
                            loadData()
                        }
                    }
                    if (commonModel == null) {
                        return
                    }
                    val commentModel = commonModel.data ?: return
                    val itemBaseVo =
                        commentModel.getMainClientOrderItemBaseVo() ?: return
                    val id = itemBaseVo.productId ?: return
                    productId = id
                    return
                }

                // On failure loadData is not run again, so dimensions, activities and tags are
                // never requested for a push launch.
                override fun onFailure(code: Int, error: Throwable) {
                    dialog.dismiss()
                }

            })

        }
    }

    private class PoiDetailType : TypeToken<CommonModel<CmtPoiDetail>>()
    fun loadPoiDetail(loadingLayout: LoadingLayout1) {
        /**
         * The request goes through the supplied loading layout instead of ApiProvider, using the
         * poiId from the Bundle.
         */
        loadingLayout.fetchData(
            Urls.UrlEnum.COMMENT_POI_DETAIL,
            HttpRequestParams("poiId", poiId),
            object : RequestCallback(this, false) {
                override fun onSuccess(response: String) {
                    val commonModel =
                        JsonUtils.fromJsonType<CommonModel<CmtPoiDetail>>(response, PoiDetailType().type)
                    val commentModel: CmtPoiDetail? = commonModel?.data
                    // A missing body or null data leaves the view unchanged; the dialog is
                    // dismissed either way.
                    if (commentModel != null) {
                        view.showPoiDetail(commentModel)
                    }
                    dialog.dismiss()
                }

                override fun onFailure(code: Int, error: Throwable) {
                    dialog.dismiss()
                }

            }
        )
    }

    private class LatitudesType : TypeToken<CommonModel<RopResponseContent<CommentDimensionData>>>()

    fun loadLatitudes() {
        /**
         * The same poiId is sent under the parameter name placeId.
         */
        ApiProvider.request(
            context,
            Urls.UrlEnum.COMMENT_POI_LATITUDES,
            HttpRequestParams("placeId", poiId),
            object : RequestCallback(this) {

                override fun onSuccess(response: String) {
                    val commonModel = JsonUtils.fromJsonType<CommonModel<RopResponseContent<CommentDimensionData>>>(response, LatitudesType().type)
                    if (commonModel != null) {
                        val commentDimension: RopResponseContent<CommentDimensionData>? =
                            commonModel.data
                        if (commentDimension != null) {
                            // A null list skips showDimensions, so the view keeps whatever it
                            // showed before.
                            var datas = commentDimension.getList()
                            if (datas != null) {
                                view.showDimensions(datas)
                            }
                        }
                    }
                    dialog.dismiss()
                }

                // Unlike the BIZ_VST order branch, a failure here does not call
                // showDimensions(null).
                override fun onFailure(code: Int, error: Throwable) {
                    dialog.dismiss()
                }

            }
        )
    }

    private class DimensionType : TypeToken<CommonModel<RopResponseContent<CommentDimensionData>>>()
    /**
     * bizType BIZ_VST calls MINE_ORDER_COMMENT_LATITUDES and unwraps a CommonModel; any other
     * value, including null, calls QUERY_COMMENT_DIMENSION and parses the body directly as
     * MineCommentDimension.
     */
    fun loadDimensions(bizType: String?, orderId: String?) {
        dialog.show(false)
        if ("BIZ_VST" == bizType) {
            var params = HttpRequestParams()
            params.addParam("orderId", orderId)
            // Example: FatherCategoryCode CATEGORY_TRAFFIC_NS adds platForm=ns to the orderId; any
            // other code sends orderId alone.
            if (!StringUtils.isEmpty(fatherCategoryCode)
                && "CATEGORY_TRAFFIC_NS" == fatherCategoryCode
            ) {
                // 查询ns的点评维度
                params.addParam("platForm", "ns")
            }
            ApiProvider.request(
                context,
                Urls.UrlEnum.MINE_ORDER_COMMENT_LATITUDES,
                params,
                object : RequestCallback(this, false) {
                    override fun onSuccess(response: String) {
                        var commonModel = JsonUtils.fromJsonType<CommonModel<RopResponseContent<CommentDimensionData>>>(response, DimensionType().type)
                        if (commonModel != null) {
                            val commentDimension: RopResponseContent<CommentDimensionData>? =
                                commonModel.data
                            if (commentDimension != null) {
                                val datas = commentDimension.getList()
                                if (datas != null) {
                                    view.showDimensions(datas)
                                }
                            }
                        }
                        dialog.dismiss()
                    }

                    override fun onFailure(code: Int, error: Throwable) {
                        // 点评维度收集异常时，不显示点评维度
                        view.showDimensions(null)
                        dialog.dismiss()
                    }

                }
            )
            // Returning here keeps the generic dimension query from also being sent for BIZ_VST
            // orders.
            return
        }
        var params = HttpRequestParams()
        params.addParam("orderId", orderId)
        ApiProvider.request(
            context,
            Urls.UrlEnum.QUERY_COMMENT_DIMENSION,
            params,
            object : RequestCallback(this, false) {
                override fun onSuccess(response: String) {
                    val commentDimension =
                        JsonUtils.fromJson(response, MineCommentDimension::class.java)
                    if (commentDimension != null) {
                        val datas = commentDimension.datas
                        if (datas != null) {
                            view.showDimensions(datas)
                        }
                    }
                    dialog.dismiss()
                }

                override fun onFailure(code: Int, error: Throwable) {
                    dialog.dismiss()
                }

            }
        )
    }

    private class ActivityListType : TypeToken<CommonModel<List<RopCmtActivityResponse>>>()
    fun loadActivities() {
        /**
         * Example: orderId "12345" sends cmtType COM; a null or empty orderId sends EXP.
         */
        var cmtType = if (!StringUtils.isEmpty(orderId)) "COM" else "EXP"
        ApiProvider.request(
            context,
            CommentUrlEnum.COMMENT_ACTIVITY,
            HttpRequestParams("cmtType", cmtType),
            object : RequestCallback(this) {

                override fun onSuccess(response: String) {
                    val commonModel = JsonUtils.fromJsonType<CommonModel<MutableList<RopCmtActivityResponse>>>(
                        response,
                        ActivityListType().type
                    )
                    if (commonModel != null) {
                        val activities: MutableList<RopCmtActivityResponse>? = commonModel.data
                        if (activities != null) {
                            view.showActivities(activities)
                        }
                    }
                }

                // Failures are ignored, so the view simply shows no activities.
                override fun onFailure(code: Int, error: Throwable) {
                }
            }
        )
    }

    private class TagListType : TypeToken<CommonModel<List<String>>>()
    /**
     * Keeps a reference to the presenter so the callback can reach its view when the response
     * arrives.
     */
    private class TagsCallback(ch: ComponentHost<*, *>?, presenter: WriteCommentPresenter) : RequestCallback(ch) {
        private val presenter: WriteCommentPresenter = presenter
        override fun onSuccess(response: String) {
            val commonModel = JsonUtils.fromJsonType<CommonModel<MutableList<String>>>(response, TagListType().type)
            val imageUrls: MutableList<String>?
            if (commonModel != null) {
                imageUrls = commonModel.data
                // Both a null and an empty list are skipped, so showImageUrls only ever gets at
                // least one entry.
                if (imageUrls != null && imageUrls.isNotEmpty()) {
                    presenter.view.showImageUrls(imageUrls)
                }
            }
        }

        override fun onFailure(code: Int, error: Throwable) {
        }

    }

    fun loadTags() {
        // Only null stops the request; an empty productId is still sent.
        if (productId == null) {
            return
        }
        ApiProvider.request(context, CommentUrlEnum.COMMENT_GET_TAGS, HttpRequestParams("productId", productId), TagsCallback(this, this))
    }


    fun uploadPhoto(filePath: String) {

        // The check keeps a second upload from restarting the animation while an earlier one is
        // still in progress.
        if (!uploadDialog.isShowing) {
            uploadDialog.startAnimation().show()
        }

        // 签名：会话标识拼接固定串后取 MD5
        val signData: String = UserManager.getSessionId(context) + "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0="
        // If the MD5 algorithm is unavailable the exception is only logged, sign keeps its initial
        // value, and the upload is still sent.
        var sign: String = ""
        try {
            sign = Md5Utils.md5Lower(signData)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        val file = File(filePath)
        val params = HttpRequestParams()
        params.addParam("sign", sign)
        params.addParam("fileName", file.name)
        // The file is sent as a multipart part alongside its name and the sign, posted rather than
        // requested.
        params.addFileParam("file", file)
        ApiProvider.post(context, CommentUrlEnum.MINE_COMMENT_UPLOADIMG, params, object :
            RequestCallback(this, false) {
            override fun onSuccess(response: String) {
                // Success leaves uploadDialog open; it is closed later by dismissUpload or
                // submitComment.
                val uploadImgModel = JsonUtils.fromJson(response, MineCommentUploadImgModel::class.java)
                view.uploadPhotos(uploadImgModel)
            }

            override fun onFailure(code: Int, error: Throwable) {
                // On failure the view is told with a null model and false, and the upload dialog
                // is closed here.
                view.uploadPhotos(null,false)
                uploadDialog.dismiss()
            }

        })

    }

    /**
     * Lets the view close the upload dialog after its uploads finish, without acting when it is
     * already hidden.
     */
    fun dismissUpload() {
        if (uploadDialog.isShowing) {
            uploadDialog.dismiss()
        }
    }

    fun submitComment(params: HttpRequestParams, uploadUrls: ArrayList<String>) {
        // Any upload dialog is closed before the submit dialog appears, so the two are never shown
        // together.
        uploadDialog.dismiss()
        loadingDialog.show()
        // The pictures field is added only when at least one URL was collected, so a comment
        // without photos sends no pictures list.
        if (uploadUrls.isNotEmpty()) {
            params.addListParam("pictures", uploadUrls)
        }
        ApiProvider.post(context, CommentUrlEnum.MINE_WRITE_COMMENT, params, object : RequestCallback(this, false) {
            override fun onSuccess(response: String) {
                val model = CommitCommentModel.parseFromJson(response)
                view.showCommitResult(model)
                loadingDialog.dismiss()
            }

            override fun onFailure(code: Int, error: Throwable) {
                // A null result tells the view the submission failed; on success it receives the
                // parsed CommitCommentModel.
                view.showCommitResult(null)
                loadingDialog.dismiss()
            }

        })
    }

}
