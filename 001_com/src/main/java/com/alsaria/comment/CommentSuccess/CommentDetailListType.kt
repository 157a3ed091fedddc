/*
 * Captures the nested generic type CommonModel<RopResponseContent<CommentDetailVo>> so that
 * SuccessPresenter can read the waiting-comment list from JSON.
 */
package com.alsaria.comment.CommentSuccess

import com.google.gson.reflect.TypeToken
import com.alsaria.android.comment.pbc.bean.CommentDetailVo
import com.alsaria.android.comment.pbc.bean.RopResponseContent
import com.alsaria.android.foundation.bean.CommonModel

internal class CommentDetailListType : TypeToken<CommonModel<RopResponseContent<CommentDetailVo>>>()
