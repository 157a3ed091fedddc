/*
 * Response model whose only payload is a ResponseData. ResponseData declares no fields, and as a
 * non-static inner class each instance belongs to an enclosing FavoriteResponse.
 */
package com.alsaria.base.favorite;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

public class FavoriteResponse extends BaseModel{
    private ResponseData data;

    public FavoriteResponse() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public ResponseData getData() {
        return data;
    }

    public void setData(ResponseData data) {
        this.data = data;
    }

    public class ResponseData {
    }
}
