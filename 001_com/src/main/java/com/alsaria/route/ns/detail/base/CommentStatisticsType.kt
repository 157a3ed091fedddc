/*
 * Gson type token; subclassing TypeToken keeps CommonModel<NsCommentStatistics> available at
 * runtime for parsing.
 */
package com.alsaria.route.ns.detail.base

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.route.ns.bean.NsCommentStatistics

class CommentStatisticsType : TypeToken<CommonModel<NsCommentStatistics>>()
