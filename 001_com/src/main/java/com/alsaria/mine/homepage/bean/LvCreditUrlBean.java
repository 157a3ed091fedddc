/*
 * Response model whose data field is a plain string, not an object.
 */
package com.alsaria.mine.homepage.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class LvCreditUrlBean extends BaseModel{
    public String  data;
}
