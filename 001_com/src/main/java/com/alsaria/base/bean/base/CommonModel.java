/*
 * Generic response wrapper on BaseModel with a payload of type T in data, plus a second slot of
 * the same type in datas; either may stay null.
 */
package com.alsaria.base.bean.base;

import com.alsaria.android.foundation.bean.BaseModel;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class CommonModel<T> extends BaseModel {

    public T data;

    //专供 周边游 api
    public T datas;

    public CommonModel() {
        // 引用 AntilazyLoad，防止类被预校验
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

}
