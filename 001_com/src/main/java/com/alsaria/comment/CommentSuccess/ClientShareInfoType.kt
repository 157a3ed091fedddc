/*
 * Lets Gson read a CommonModel wrapping ClientShareInfo by keeping the generic type.
 */
package com.alsaria.comment.CommentSuccess

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.comment.bean.ClientShareInfo

internal class ClientShareInfoType : TypeToken<CommonModel<ClientShareInfo>>()
