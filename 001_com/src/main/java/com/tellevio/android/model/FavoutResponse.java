package com.tellevio.android.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 收藏/取消收藏的结果，只看 code
 */
public class FavoutResponse extends BaseModel {
}
